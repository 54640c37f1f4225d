/*
 * Key-button config with analog fields; its presets reuse the parent's layout and text, then add a
 * maximum of "255" and a damper step of "1.0".
 */
package app.button.config;

import com.google.gson.annotations.SerializedName;

public class AnalogKeyButtonConfig extends KeyButtonConfig {

    @SerializedName("max_value")
    public String maxValue;

    @SerializedName("damper_step")
    public String damperStep;

    @Override
    public void applyPreset(String presetName) {
        applyPreset(presetName, "");
    }

    @Override
    public void applyPreset(String presetName, String text) {
        super.applyPreset(presetName, text);

        this.maxValue = "255";
        this.damperStep = "1.0";

        // These are assigned after the super call, so they replace any preset-specific icons the
        // parent chose, such as gamepad_select's.
        this.normalView.iconName = "tcg_normal_btn_normal";
        this.pressedView.iconName = "tcg_normal_btn_pressed";
    }
}
