/*
 * Stick preset: a 340 by 340 ring at a fixed offset with inner radius 85 and the shared outer
 * icon. Only stick_left and stick_right set inner icons; any other name leaves them unchanged.
 */
package app.button.config;

/**
 * 摇杆按钮配置
 */
public class StickButtonConfig extends RingButtonConfig {

    @Override
    public void applyPreset(String presetName) {
        key = presetName;
        left = "0.45%";
        top = "0.35%";
        width = height = "340";
        innerRadius = "85";
        outerIconName = "tcg_stick_outer_xbox";

        if (presetName.equals("stick_left")) {
            innerNormalIconName = "tcg_stick_left_normal";
            innerPressedIconName = "tcg_stick_left_pressed";
        } else if (presetName.equals("stick_right")) {
            innerNormalIconName = "tcg_stick_right_normal";
            innerPressedIconName = "tcg_stick_right_pressed";
        }
    }
}
