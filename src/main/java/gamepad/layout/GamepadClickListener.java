/*
 * Click handler that opens the add-button view with type 2, replacing any open one, through
 * GamepadEditLayout.showEditor.
 */
package gamepad.layout;

import android.view.View;

public class GamepadClickListener implements View.OnClickListener{

    private final GamepadEditLayout layout;

    public GamepadClickListener(GamepadEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        GamepadEditLayout.showEditor(layout, 2);
    }
}
