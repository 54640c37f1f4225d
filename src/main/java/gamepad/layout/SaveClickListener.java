/*
 * Sends the current layout to the edit listener as a confirmed result, listing each editor
 * button's model in button order. With no listener set, the click does nothing.
 */
package gamepad.layout;

import android.view.View;

import app.button.config.ButtonConfig;
import app.gamepad.editor.EditorButton;

import java.util.ArrayList;

public class SaveClickListener implements View.OnClickListener {

    private final GamepadEditLayout layout;

    public SaveClickListener(GamepadEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.editListener != null) {
            // A fresh list is built, so the receiver does not hold the layout's own list.
            ArrayList<ButtonConfig> configs = new ArrayList<>();
            for (EditorButton eb : layout.buttons) {
                configs.add(eb.model);
            }
            layout.editListener.onEditResult(true, configs);
        }
    }
}
