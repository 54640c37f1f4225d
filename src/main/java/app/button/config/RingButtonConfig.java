/*
 * Ring-shaped button config with an outer icon, an inner radius and inner normal and pressed
 * icons; its applyPreset is empty, so subclasses supply the presets.
 */
package app.button.config;

import com.google.gson.annotations.SerializedName;

public class RingButtonConfig extends ButtonConfig {
    @SerializedName("outer_icon_name")
    public String outerIconName;

    @SerializedName("inner_radius")
    public String innerRadius;

    @SerializedName("inner_normal_icon_name")
    public String innerNormalIconName;

    @SerializedName("inner_pressed_icon_name")
    public String innerPressedIconName;

    @Override
    public void applyPreset(String presetName) {
    }
}
