/*
 * On click, detaches every editor button and empties both the button and config lists, then shows
 * the main panel.
 */
package gamepad.layout;

import android.view.View;

import app.gamepad.editor.EditorButton;

public class ClearClickListener implements View.OnClickListener {

    private final GamepadEditLayout layout;

    public ClearClickListener(GamepadEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.buttons != null && layout.buttons.size() != 0) {
            for (EditorButton eb: layout.buttons) {
                layout.removeView(eb);
            }
            layout.buttons.clear();
            layout.configs.clear();
        }
        // This runs even when there was nothing to clear.
        layout.showMainPanel();
    }
}
