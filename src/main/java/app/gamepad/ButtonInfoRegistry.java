/*
 * Maps string layout keys for mouse, keyboard, gamepad, dpad, stick and trigger controls to
 * ButtonInfo entries, kept in one static HashMap that is filled once when the class loads. Each
 * entry holds a JSON instruction string for press and one for release. The dpad, stick and trigger
 * entries also name a config class and a button class. parseModels and parseModel turn JSON config
 * text into ButtonConfig objects: they read each object's "key", look up its entry, and let Gson
 * fill that entry's config class. createModel and createCommand build a preset config through
 * reflection instead, and createButton turns any such config into the matching ButtonLayout. A key
 * not in the map gives null from the single-key methods, and parseModels drops that element.
 */
package app.gamepad;

import android.content.Context;

import app.button.config.AnalogKeyButtonConfig;
import app.button.config.ButtonConfig;
import app.button.config.DpadButtonConfig;
import app.button.config.KeyButtonConfig;
import app.button.config.StickButtonConfig;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.component.utils.LogUtils;
import com.tencent.tcrgamepad.button.ButtonLayout;
import com.tencent.tcrgamepad.button.DpadButton;
import com.tencent.tcrgamepad.button.StickButton;
import com.tencent.tcrgamepad.button.TriggerButton;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ButtonInfoRegistry {
    /**
     * Every lookup in this class reads this map. It is filled only by the static block below and
     * read with no locking. Because HashMap keeps no insertion order, the order of the put calls
     * below does not matter. A second put with the same key would replace the earlier entry.
     */
    public static final HashMap<String, ButtonInfo> buttonInfos = new HashMap<>();

    static {
        // The mouse button entries use the two-argument constructor. The press string carries
        // "down": true and the release string carries "down": false, with the same type, so the
        // receiver matches the pair by type.
        buttonInfos.put("mouse_left", new ButtonInfo(
                "{\"type\": \"mouseleft\",\"down\": true}",
                "{\"type\": \"mouseleft\",\"down\": false}"));
        buttonInfos.put("mouse_right", new ButtonInfo(
                "{\"type\": \"mouseright\",\"down\": true}",
                "{\"type\": \"mouseright\",\"down\": false}"));
        buttonInfos.put("mouse_middle", new ButtonInfo(
                "{\"type\": \"mousemiddle\",\"down\": true}",
                "{\"type\": \"mousemiddle\",\"down\": false}"));
        // The two scroll entries send only a "delta" of 1 or -1 and have an empty release string.
        // For these keys, getEventJson(key, false) returns that empty string and not null, so
        // callers must check for empty as well as null before they send.
        buttonInfos.put("mouse_scroll_up", new ButtonInfo(
                "{\"type\": \"mousescroll\",\"delta\": 1}",
                ""));
        buttonInfos.put("mouse_scroll_down", new ButtonInfo(
                "{\"type\": \"mousescroll\",\"delta\": -1}",
                ""));

        // Each keyboard entry repeats the same key number in its press and release strings. Only
        // the "down" flag differs, so an entry sends matching press and release events for one key
        // number.
        buttonInfos.put("keyboard_Esc", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 27}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 27}"));
        buttonInfos.put("keyboard_F1", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 112}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 112}"));
        buttonInfos.put("keyboard_F2", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 113}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 113}"));
        buttonInfos.put("keyboard_F3", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 114}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 114}"));
        buttonInfos.put("keyboard_F4", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 115}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 115}"));
        buttonInfos.put("keyboard_F5", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 116}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 116}"));
        buttonInfos.put("keyboard_F6", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 117}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 117}"));
        buttonInfos.put("keyboard_F7", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 118}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 118}"));
        buttonInfos.put("keyboard_F8", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 119}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 119}"));
        buttonInfos.put("keyboard_F9", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 120}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 120}"));
        buttonInfos.put("keyboard_F10", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 121}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 121}"));
        buttonInfos.put("keyboard_F11", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 122}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 122}"));
        buttonInfos.put("keyboard_F12", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 123}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 123}"));
        buttonInfos.put("keyboard_`", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 192}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 192}"));
        buttonInfos.put("keyboard_0", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 48}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 48}"));
        buttonInfos.put("keyboard_1", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 49}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 49}"));
        buttonInfos.put("keyboard_2", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 50}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 50}"));
        buttonInfos.put("keyboard_3", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 51}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 51}"));
        buttonInfos.put("keyboard_4", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 52}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 52}"));
        buttonInfos.put("keyboard_5", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 53}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 53}"));
        buttonInfos.put("keyboard_6", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 54}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 54}"));
        buttonInfos.put("keyboard_7", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 55}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 55}"));
        buttonInfos.put("keyboard_8", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 56}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 56}"));
        buttonInfos.put("keyboard_9", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 57}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 57}"));
        buttonInfos.put("keyboard_-", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 189}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 189}"));
        buttonInfos.put("keyboard_=", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 187}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 187}"));
        buttonInfos.put("keyboard_Delete", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 8}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 8}"));
        buttonInfos.put("keyboard_Tab", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 9}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 9}"));
        buttonInfos.put("keyboard_q", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 81}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 81}"));
        buttonInfos.put("keyboard_w", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 87}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 87}"));
        buttonInfos.put("keyboard_e", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 69}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 69}"));
        buttonInfos.put("keyboard_r", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 82}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 82}"));
        buttonInfos.put("keyboard_t", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 84}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 84}"));
        buttonInfos.put("keyboard_y", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 89}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 89}"));
        buttonInfos.put("keyboard_u", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 85}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 85}"));
        buttonInfos.put("keyboard_i", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 73}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 73}"));
        buttonInfos.put("keyboard_o", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 79}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 79}"));
        buttonInfos.put("keyboard_p", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 80}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 80}"));
        buttonInfos.put("keyboard_[", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 219}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 219}"));
        buttonInfos.put("keyboard_]", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 221}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 221}"));
        buttonInfos.put("keyboard_\\", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 220}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 220}"));
        buttonInfos.put("keyboard_Enter", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 13}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 13}"));
        buttonInfos.put("keyboard_CapsLock", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 20}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 20}"));
        buttonInfos.put("keyboard_a", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 65}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 65}"));
        buttonInfos.put("keyboard_s", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 83}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 83}"));
        buttonInfos.put("keyboard_d", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 68}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 68}"));
        buttonInfos.put("keyboard_f", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 70}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 70}"));
        buttonInfos.put("keyboard_g", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 71}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 71}"));
        buttonInfos.put("keyboard_h", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 72}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 72}"));
        buttonInfos.put("keyboard_j", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 74}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 74}"));
        buttonInfos.put("keyboard_k", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 75}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 75}"));
        buttonInfos.put("keyboard_l", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 76}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 76}"));
        buttonInfos.put("keyboard_;", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 186}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 186}"));
        buttonInfos.put("keyboard_'", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 222}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 222}"));
        // The left and right Shift entries both send key 16. Events from the two buttons are
        // therefore identical, and the receiver cannot tell which side was used.
        buttonInfos.put("keyboard_Shift_L", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 16}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 16}"));
        buttonInfos.put("keyboard_Shift_R", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 16}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 16}"));
        buttonInfos.put("keyboard_z", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 90}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 90}"));
        buttonInfos.put("keyboard_x", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 88}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 88}"));
        buttonInfos.put("keyboard_c", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 67}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 67}"));
        buttonInfos.put("keyboard_v", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 86}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 86}"));
        buttonInfos.put("keyboard_b", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 66}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 66}"));
        buttonInfos.put("keyboard_n", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 78}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 78}"));
        buttonInfos.put("keyboard_m", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 77}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 77}"));
        buttonInfos.put("keyboard_,", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 188}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 188}"));
        buttonInfos.put("keyboard_.", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 190}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 190}"));
        buttonInfos.put("keyboard_/", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 191}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 191}"));
        // As with Shift, the left and right Ctrl entries share key 17, so their events are
        // identical.
        buttonInfos.put("keyboard_Ctrl_L", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 17}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 17}"));
        buttonInfos.put("keyboard_Ctrl_R", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 17}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 17}"));
        // The left and right Alt entries likewise share key 18.
        buttonInfos.put("keyboard_Alt_L", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 18}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 18}"));
        buttonInfos.put("keyboard_Alt_R", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 18}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 18}"));
        buttonInfos.put("keyboard_Space", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 32}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 32}"));


        // The keyboard arrow keys use the "keyboard" type. The gamepad arrow entries below use the
        // same arrow symbols with a "gamepad_" prefix and the "gamepadkey" type, so the two sets
        // never collide in the map.
        buttonInfos.put("keyboard_↑", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 38}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 38}"));
        buttonInfos.put("keyboard_←", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 37}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 37}"));
        buttonInfos.put("keyboard_↓", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 40}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 40}"));
        buttonInfos.put("keyboard_→", new ButtonInfo(
                "{\"type\": \"keyboard\",\"down\": true,\"key\": 39}",
                "{\"type\": \"keyboard\",\"down\": false,\"key\": 39}"));


        // The gamepad entries use the three-argument constructor with the flag set to true. Their
        // key values are all powers of two (1, 2, 4, 8 … 32768), so each value in this gamepad_
        // group is a distinct single bit. The values 1024 and 2048 do not appear here.
        buttonInfos.put("gamepad_↑", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 1}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 1}", true));
        buttonInfos.put("gamepad_↓", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 2}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 2}", true));
        buttonInfos.put("gamepad_←", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 4}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 4}", true));
        buttonInfos.put("gamepad_→", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 8}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 8}", true));
        // The face buttons a, b, x and y take the four highest bits in this group: 4096, 8192,
        // 16384 and 32768.
        buttonInfos.put("gamepad_a", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 4096}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 4096}", true));
        buttonInfos.put("gamepad_b", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 8192}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 8192}", true));
        buttonInfos.put("gamepad_x", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 16384}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 16384}", true));
        buttonInfos.put("gamepad_y", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 32768}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 32768}", true));
        buttonInfos.put("gamepad_lb", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 256}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 256}", true));
        buttonInfos.put("gamepad_rb", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 512}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 512}", true));
        buttonInfos.put("gamepad_l3", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 64}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 64}", true));
        buttonInfos.put("gamepad_r3", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 128}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 128}", true));
        buttonInfos.put("gamepad_start", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 16}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 16}", true));
        buttonInfos.put("gamepad_select", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 32}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 32}", true));
        // The ps4 face entries reuse exactly the values of gamepad_a, _b, _x and _y. For example,
        // both "gamepad_a" and "gamepad_ps4_a" send key 4096, so only the layout key differs and
        // the receiver sees the same event.
        buttonInfos.put("gamepad_ps4_a", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 4096}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 4096}", true));
        buttonInfos.put("gamepad_ps4_b", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 8192}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 8192}", true));
        buttonInfos.put("gamepad_ps4_x", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 16384}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 16384}", true));
        buttonInfos.put("gamepad_ps4_y", new ButtonInfo(
                "{\"type\": \"gamepadkey\",\"down\": true,\"key\": 32768}",
                "{\"type\": \"gamepadkey\",\"down\": false,\"key\": 32768}", true));


        // The dpad, stick and trigger entries have empty instruction strings, so getEventJson
        // returns "" for them. They are used mainly through their config and button classes in
        // parseModel, createModel and createButton. These two dpad entries pass false as the last
        // flag, while dpad_xbox and the sticks and triggers pass true.
        buttonInfos.put("dpad_wdsa", new ButtonInfo("", "", DpadButtonConfig.class, DpadButton.class, false));
        buttonInfos.put("dpad_↑→↓←", new ButtonInfo("", "", DpadButtonConfig.class, DpadButton.class, false));

        buttonInfos.put("dpad_xbox", new ButtonInfo("", "", DpadButtonConfig.class, DpadButton.class, true));
        // Both sticks share StickButtonConfig and StickButton. The layout key alone tells them
        // apart, and createModel passes that key to applyPreset.
        buttonInfos.put("stick_left", new ButtonInfo("", "", StickButtonConfig.class, StickButton.class, true));
        buttonInfos.put("stick_right", new ButtonInfo("", "", StickButtonConfig.class, StickButton.class, true));

        // The two triggers pair AnalogKeyButtonConfig with TriggerButton. createButton therefore
        // needs TriggerButton to have a public constructor that takes exactly (Context,
        // AnalogKeyButtonConfig).
        buttonInfos.put("trigger_lt_max", new ButtonInfo("", "", AnalogKeyButtonConfig.class, TriggerButton.class, true));
        buttonInfos.put("trigger_rt_max", new ButtonInfo("", "", AnalogKeyButtonConfig.class, TriggerButton.class, true));
    }

    /**
     * Turns one JSON element into a config, or returns null after logging a warning. The element
     * must be a JSON object with a "key" whose entry is in the map. Gson then deserializes the
     * whole object into that entry's config class. The element itself must not be Java null,
     * because the first check calls a method on it.
     */
    public static ButtonConfig parseModel(JsonElement jsonObj) {
        // A JSON null, array or primitive fails here. For example, an array element written as
        // null is logged and skipped by parseModels, not deserialized.
        if (!jsonObj.isJsonObject()) {
            LogUtils.w("TCGGamepad", "parseJsonObject is not isJsonObject, element:" + jsonObj);
            return null;
        }
        JsonObject object = jsonObj.getAsJsonObject();
        Gson gson = new Gson();
        // This checks that the member exists. Which config class to build depends on the key, so
        // the object cannot be deserialized until the key has been read.
        if (object.get("key") == null) {
            LogUtils.w("TCGGamepad", "parseJsonObject key is null, element:" + jsonObj);
            return null;
        }

        String key = object.get("key").getAsString();
        // The entry lookup is done by getButtonInfo, so an empty key string also ends up as null
        // here.
        ButtonInfo buttonInfo = getButtonInfo(key);
        if (buttonInfo != null) {
            // Gson fills the fields of the entry's config class from the same object, including
            // its "key" member. Members with no matching field are ignored. The cast holds only if
            // every registered config class extends ButtonConfig.
            ButtonConfig model = (ButtonConfig) gson.fromJson(object, buttonInfo.modelClass);
            LogUtils.d("TCGGamepad", "parseJsonObject model:" + buttonInfo.modelClass.toString());
            return model;
        }

        LogUtils.w("TCGGamepad", "parseJsonObject getButtonInfo is null, element:" + jsonObj);
        return null;
    }

    /**
     * Builds a default config for a layout key, with no JSON input. The entry's config class needs
     * a no-argument constructor that can be reached, because Class.newInstance calls it. The new
     * object then gets applyPreset(key), so one config class can hold different presets for
     * different keys, such as stick_left and stick_right.
     */
    public static ButtonConfig createModel(String key) {
        ButtonConfig model = null;
        ButtonInfo buttonInfo = getButtonInfo(key);
        if (buttonInfo == null) {
            return null;
        }

        try {
            // If this call throws one of the two caught exceptions, model is still null. The stack
            // trace is printed and null is returned, just as for an unknown key.
            model = (ButtonConfig) buttonInfo.modelClass.newInstance();
            // applyPreset runs outside the reflective call. Any unchecked exception it throws is
            // not caught here and reaches the caller.
            model.applyPreset(key);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Like createModel, but it also passes a command string to applyPreset(key, command). The
     * config is cast to KeyButtonConfig, so the entry's config class must be KeyButtonConfig or a
     * subclass. A ClassCastException is not among the caught exceptions.
     */
    public static KeyButtonConfig createCommand(String key, String command) {
        KeyButtonConfig config = null;
        ButtonInfo buttonInfo = getButtonInfo(key);
        if (buttonInfo == null) {
            return null;
        }

        try {
            config = (KeyButtonConfig) buttonInfo.modelClass.newInstance();
            // The key and the command go into the preset together. A config built here is later
            // handed to createButton like any other ButtonConfig.
            config.applyPreset(key, command);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // This is null for an unknown key or a failed instantiation. Otherwise it is the preset
        // config.
        return config;
    }

    /**
     * Builds the on-screen button for a config. It finds the entry through the config's key field,
     * so the config must not be null and its key must be in the map. It then calls the entry's
     * button class constructor through reflection. Every reflective failure is caught, printed and
     * logged as an error, and null is returned.
     */
    public static ButtonLayout createButton(Context context, ButtonConfig model) {
        ButtonLayout layout = null;
        // The button class comes from model.key and not from the config's own type. A config whose
        // key points to an entry with a different config class will fail at the constructor lookup
        // below.
        ButtonInfo buttonInfo = getButtonInfo(model.key);
        if (buttonInfo == null) {
            LogUtils.w("TCGGamepad", "createButton buttonInfo is null, model.key:" + model.key);
            return null;
        }

        try {
            // getConstructor looks only at public constructors, and it matches parameter types
            // exactly. The second parameter must be the config's runtime class, not a superclass
            // of it. For example, a DpadButtonConfig needs DpadButton(Context, DpadButtonConfig).
            Constructor constructor = buttonInfo.buttonClass.getConstructor(Context.class, model.getClass());
            layout = (ButtonLayout) constructor.newInstance(context, model);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        // A null layout here means one of the catch blocks ran. The error log includes the entry
        // so that the failing button class can be identified.
        if (layout == null) {
            LogUtils.e("TCGGamepad", "createButton failed, model.key:" + model.key + " buttonInfo:" + buttonInfo);
        } else {
            LogUtils.d("TCGGamepad", "createButton button:" + buttonInfo.buttonClass.toString());
        }
        return layout;
    }

    /**
     * Returns the JSON string to send for a press when isDown is true, or for a release when it is
     * false. A null or empty key, or a key not in the map, gives null.
     */
    public static String getEventJson(String layoutKey, boolean isDown) {
        if (layoutKey == null || layoutKey.length() == 0) {
            return null;
        }

        ButtonInfo buttonInfo = buttonInfos.get(layoutKey);
        if (buttonInfo == null) {
            return null;
        }

        // For example, getEventJson("keyboard_a", true) returns the press string with key 65, and
        // false returns the same string with "down": false. Scroll, dpad, stick and trigger keys
        // return "" for at least one direction.
        return isDown ? buttonInfo.downInstruction : buttonInfo.upInstruction;
    }

    /**
     * This is the single lookup used by parseModel, createModel, createCommand and createButton. A
     * null or empty key returns null before the map is read, and so does any key that was never
     * registered.
     */
    public static ButtonInfo getButtonInfo(String layoutKey) {
        if (layoutKey == null || layoutKey.length() == 0) {
            return null;
        }

        return buttonInfos.get(layoutKey);
    }

    /**
     * Parses a whole config text into a list of configs. Null or empty text returns null and not
     * an empty list, so callers must handle both. The text is trimmed before parsing, and
     * malformed JSON makes the parser throw an exception that is not caught here. Elements that
     * parseModel rejects are logged and left out, so the list can be shorter than the input.
     */
    public static List<ButtonConfig> parseModels(String cfg) {
        if (cfg == null || cfg.length() == 0) {
            LogUtils.w("TCGGamepad", "parseJsonCfg cfg is null");
            return null;
        }

        JsonElement rootElement = new JsonParser().parse(cfg.trim());
        ArrayList<ButtonConfig> models = new ArrayList<>();

        // A top-level array is parsed element by element. For example, an array of three objects
        // in which one has an unknown key gives a list of two configs, in the array's order.
        if (rootElement.isJsonArray()) {
            JsonArray jsonArray = rootElement.getAsJsonArray();
            for (JsonElement jsonObj : jsonArray) {
                ButtonConfig model = parseModel(jsonObj);
                if (model != null) {
                    models.add(model);
                } else {
                    LogUtils.w("TCGGamepad", "parseJsonCfg parseJsonObject model is null, jsonObj:" + jsonObj);
                }
            }
        } else {
            // Any other root, usually a single object, is handled as one element. The result is a
            // list with one config, or an empty list if parseModel returns null.
            ButtonConfig model = parseModel(rootElement);
            if (model != null) {
                models.add(model);
            } else {
                LogUtils.w("TCGGamepad", "parseJsonCfg parseJsonObject model is null, allJsonObject:" + rootElement);
            }
        }

        // This list is never null once parsing has been reached. An empty list means that the text
        // was parsed but no element produced a config.
        return models;
    }
}
