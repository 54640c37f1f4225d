/*
 * Handles the result of editing one existing button. The edit view is always removed. On confirm,
 * the old button is replaced by one built from the first returned config, if there is one.
 */
package gamepad.layout;

import app.button.config.ButtonConfig;
import app.gamepad.editor.BaseEditView;
import app.gamepad.editor.EditorButton;

import java.util.List;

public class EditResultListener implements BaseEditView.OnEditListener {

    private final GamepadEditLayout editor;
    private final BaseEditView editView;
    private final EditorButton button;

    public EditResultListener(GamepadEditLayout editor, BaseEditView editView, EditorButton button) {
        this.editor = editor;
        this.editView = editView;
        this.button = button;
    }

    @Override
    public void onEditResult(boolean confirmed, List<ButtonConfig> configs) {
        editor.removeView(editView);
        ButtonConfig newConfig = null;
        if (configs != null && configs.size() > 0) {
            newConfig = configs.get(0);
        }
        // On cancel the old button stays, while a confirmed null or empty list only deletes it.
        if (confirmed) {
            editor.removeView(button);
            editor.configs.remove(button.model);
            editor.buttons.remove(button);
            if (newConfig != null) {
                editor.addButton(newConfig, true);
            }
        }
        // Brings back the title, grid and buttons that were hidden when the editor opened.
        editor.showMainPanel();
    }

}
