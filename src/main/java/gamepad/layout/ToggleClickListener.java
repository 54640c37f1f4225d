/*
 * On click, flips the add-button label's selected state and shows the mode panel exactly while the
 * label is selected.
 */
package gamepad.layout;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {

    private final GamepadEditLayout layout;

    public ToggleClickListener(GamepadEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.addButtonLabel.setSelected(!layout.addButtonLabel.isSelected());
        layout.modePanel.setVisibility(layout.addButtonLabel.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }
}
