/*
 * Click handler that shows the owner's rename popup by adding it as a child of the owner view.
 */
package app.gamepad.editor;

import android.view.View;

public class ShowPopupListener implements View.OnClickListener {
  private final RenameButtonView owner;
  public ShowPopupListener(RenameButtonView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.addView(owner.popup);
  }
}
