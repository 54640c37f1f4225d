/*
 * Receives the result of the add-button view: a null list sends the editor back to its main panel,
 * and otherwise the first config, if any, becomes a new button.
 */
package gamepad.layout;

import app.button.config.ButtonConfig;
import app.gamepad.editor.BaseEditView;

import java.util.List;

public class AddButtonListener implements BaseEditView.OnEditListener {

    private final GamepadEditLayout editor;

    public AddButtonListener(GamepadEditLayout editor) {
        this.editor = editor;
    }

    @Override
    public void onEditResult(boolean confirmed, List<ButtonConfig> configs) {
        // A null list is handled as a cancel, so nothing is added.
        if (configs == null) {
            editor.showMainPanel();
            return;
        }

        if (configs.size() > 0) {
            ButtonConfig newConfig = configs.get(0);
            editor.addButton(newConfig, true);
        }
    }

}
