/*
 * Key-button config with separate normal and pressed styles. applyPreset sets position, a 110 by
 * 110 size and text colours, then picks icons, and for a few names the size, from the preset name.
 * The one-argument form passes an empty label. Subclasses such as the analog config call it
 * through super and then override fields.
 */
package app.button.config;

import com.google.gson.annotations.SerializedName;
import com.tencent.tcrgamepad.button.ButtonLayout;

public class KeyButtonConfig extends ButtonConfig {
    /**
     * Defaults to the NORMAL click mode code from ButtonLayout, and applyPreset leaves it
     * unchanged.
     */
    @SerializedName("click_mode")
    public String clickMode = ButtonLayout.ClickMode.NORMAL.getCode();

    /**
     * Both styles are created at construction so that applyPreset can write their fields directly.
     */
    @SerializedName("normal_view")
    public ButtonStateStyle normalView = new ButtonStateStyle();

    @SerializedName("pressed_view")
    public ButtonStateStyle pressedView = new ButtonStateStyle();

    @Override
    public void applyPreset(String presetName) {
        applyPreset(presetName, "");
    }

    public void applyPreset(String presetName, String text) {

        this.key = presetName;
        this.left = "0.45%";
        this.top = "0.3%";
        this.width = "110";
        this.height = "110";

        // Only the normal style gets the label, size and white colour; the pressed style gets just
        // the colour "#2684FF".
        this.normalView.textContent = text;
        this.normalView.textSize = "30";
        this.normalView.textColor = "#FFFFFF";
        this.pressedView.textColor = "#2684FF";

        // The exact matches come before the keyboard_/gamepad_ prefix branch, so gamepad_select,
        // gamepad_start, keyboard_Space and the four gamepad_ps4 letters keep their own icons;
        // reordering the chain would change this.
        if (presetName.equals("gamepad_select")) {
            this.width = "130";
            this.height = "60";
            this.normalView.iconName = "tcg_gamepad_select_normal";
            this.pressedView.iconName = "tcg_gamepad_select_pressed";

        } else if (presetName.equals("keyboard_Space")) {
            this.width = "62";
            this.height = "112";
            this.normalView.textContent = "";
            this.normalView.iconName = "tcg_keyboard_space";
            this.pressedView.iconName = "tcg_keyboard_space";

        } else if (presetName.equals("gamepad_start")) {
            this.width = "130";
            this.height = "60";
            this.normalView.iconName = "tcg_gamepad_start_normal";
            this.pressedView.iconName = "tcg_gamepad_start_pressed";

        } else if (presetName.equals("gamepad_ps4_x")) {
            this.normalView.iconName = "tcg_ps4_x_normal";
            this.pressedView.iconName = "tcg_ps4_x_pressed";
        } else if (presetName.equals("gamepad_ps4_y")) {
            this.normalView.iconName = "tcg_ps4_y_normal";
            this.pressedView.iconName = "tcg_ps4_y_pressed";
        } else if (presetName.equals("gamepad_ps4_a")) {
            this.normalView.iconName = "tcg_ps4_a_normal";
            this.pressedView.iconName = "tcg_ps4_a_pressed";
        } else if (presetName.equals("gamepad_ps4_b")) {
            this.normalView.iconName = "tcg_ps4_b_normal";
            this.pressedView.iconName = "tcg_ps4_b_pressed";

        } else if (presetName.indexOf("keyboard_") == 0 || presetName.indexOf("gamepad_") == 0) {
            this.normalView.iconName = "tcg_normal_btn_normal";
            this.pressedView.iconName = "tcg_normal_btn_pressed";

        } else if (presetName.equals("mouse_left")) {
            this.normalView.iconName = "tcg_mouse_left_normal";
            this.pressedView.iconName = "tcg_mouse_left_pressed";

        } else if (presetName.equals("mouse_right")) {
            this.normalView.iconName = "tcg_mouse_right_normal";
            this.pressedView.iconName = "tcg_mouse_right_pressed";

        } else if (presetName.equals("mouse_middle")) {
            this.normalView.iconName = "tcg_mouse_middle_normal";
            this.pressedView.iconName = "tcg_mouse_middle_pressed";

        } else if (presetName.equals("mouse_scroll_up")) {
            this.normalView.iconName = "tcg_mouse_up_normal";
            this.pressedView.iconName = "tcg_mouse_up_pressed";

        } else if (presetName.equals("mouse_scroll_down")) {
            this.normalView.iconName = "tcg_mouse_down_normal";
            this.pressedView.iconName = "tcg_mouse_down_pressed";
        }
    }
}
