/*
 * Builds direction-pad presets by first setting ring geometry and text style shared by all
 * presets. The preset name then picks four key commands, an outer icon and sometimes different
 * inner icons or radius. Each command comes from ButtonInfoRegistry.createCommand with a key name
 * and a label, and the resulting list replaces buttonList.
 */
package app.button.config;

import app.gamepad.ButtonInfoRegistry;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 方向键按钮配置
 */
public class DpadButtonConfig extends RingButtonConfig {

    @SerializedName("text_size")
    public String textSize = "30";

    @SerializedName("text_color")
    public String textColor;

    @SerializedName("button_list")
    public List<KeyButtonConfig> buttonList = new ArrayList<>();

    @Override
    public void applyPreset(String presetName) {
        // Every preset starts from the fields below, and the switch overrides only some of them
        // per case.
        key = presetName;
        left = "0.45%";
        top = "0.35%";
        // The chained assignment gives a square ring, 340 by 340.
        width = height = "340";
        innerRadius = "85";
        textSize = "30";
        textColor = "#FFFFFF";
        innerNormalIconName = "tcg_dpad_inner_normal";
        innerPressedIconName = "tcg_dpad_inner_pressed";

        // The list is built fresh and assigned at the end, so calling applyPreset again replaces
        // the earlier list instead of appending to it.
        var list = new ArrayList<KeyButtonConfig>();

        switch (presetName) {
            case "dpad_xbox":
                list.add(ButtonInfoRegistry.createCommand("gamepad_\u2191", "\u2191"));
                list.add(ButtonInfoRegistry.createCommand("gamepad_\u2192", "\u2192"));
                list.add(ButtonInfoRegistry.createCommand("gamepad_\u2193", "\u2193"));
                list.add(ButtonInfoRegistry.createCommand("gamepad_\u2190", "\u2190"));
                outerIconName = "tcg_dpad_outer_xbox";
                innerNormalIconName = "tcg_dpad_inner_xbox_normal";
                innerPressedIconName = "tcg_dpad_inner_xbox_pressed";
                // The xbox preset also swaps both inner icons and shrinks the inner radius from
                // the shared 85 to 70.
                innerRadius = "70";
                break;
            case "dpad_\u2191\u2192\u2193\u2190":
                list.add(ButtonInfoRegistry.createCommand("keyboard_\u2191", "\u2191"));
                list.add(ButtonInfoRegistry.createCommand("keyboard_\u2192", "\u2192"));
                list.add(ButtonInfoRegistry.createCommand("keyboard_\u2193", "\u2193"));
                list.add(ButtonInfoRegistry.createCommand("keyboard_\u2190", "\u2190"));
                outerIconName = "tcg_dpad_outer_updown";
                break;
            // The commands are added in the order the preset name spells, W, D, S, A, as the
            // arrow-key case does for its own name.
            case "dpad_wdsa":
                list.add(ButtonInfoRegistry.createCommand("keyboard_w", "W"));
                list.add(ButtonInfoRegistry.createCommand("keyboard_d", "D"));
                list.add(ButtonInfoRegistry.createCommand("keyboard_s", "S"));
                list.add(ButtonInfoRegistry.createCommand("keyboard_a", "A"));
                // This clears the inner normal icon set above for this preset only, while
                // innerPressedIconName keeps the shared default.
                innerNormalIconName = "";
                outerIconName = "tcg_dpad_outer_wdsa";
                break;
            // An unknown preset name keeps the shared defaults, leaves outerIconName as it was and
            // ends with an empty buttonList.
            default:
                break;
        }

        this.buttonList = list;
    }
}
