/*
 * Click handler that sets the owner's preview button to the NORMAL click mode and refreshes the
 * mode labels through applyMode.
 */
package app.gamepad.editor;

import android.view.View;

import com.tencent.tcrgamepad.button.ButtonLayout;

public class NormalModeListener implements View.OnClickListener {
  private final RenameButtonView owner;

  public NormalModeListener(RenameButtonView owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(View view) {
    RenameButtonView.applyMode(owner, ButtonLayout.ClickMode.NORMAL);
  }
}
