/*
 * Click handler that opens the add-button view with type 1, replacing any open one, through
 * GamepadEditLayout.showEditor.
 */
package gamepad.layout;

import android.view.View;

public class JoystickClickListener implements View.OnClickListener{

    private final GamepadEditLayout layout;

    public JoystickClickListener(GamepadEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        GamepadEditLayout.showEditor(layout, 1);
    }
}
