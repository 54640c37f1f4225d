/*
 * Reports a confirmed edit to the owner's edit listener, passing the preview button's current
 * model as a one-element list.
 */
package app.gamepad.editor;

import android.view.View;

import java.util.Arrays;

public class ConfirmListener implements View.OnClickListener {
  private final RenameButtonView owner;


  public ConfirmListener(RenameButtonView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    if (owner.editListener != null) {
      owner.editListener.onEditResult(true, Arrays.asList(owner.previewButton.model));
    }
  }
}
