package gamepad.select;

import app.button.config.ButtonConfig;

/**
 * Listener of a button palette (see app.gamepad.editor.BaseLayout).
 */
public interface SelectListener {

    /**
     * Receives the config of the button picked in the palette.
     */
    interface Callback extends SelectListener {
        void onButtonSelected(ButtonConfig config);
    }
}
