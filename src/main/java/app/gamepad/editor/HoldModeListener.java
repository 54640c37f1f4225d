/*
 * Click handler that sets the owner's preview button to the HOLD click mode and refreshes the mode
 * labels through applyMode.
 */
package app.gamepad.editor;

import android.view.View;

import com.tencent.tcrgamepad.button.ButtonLayout;

public class HoldModeListener implements View.OnClickListener {
  private final RenameButtonView owner;

  public HoldModeListener(RenameButtonView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    RenameButtonView.applyMode(owner, ButtonLayout.ClickMode.HOLD);
  }
}
