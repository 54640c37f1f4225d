/*
 * Base config for an on-screen button: a key plus position and size, all strings under Gson names,
 * with an applyPreset that subclasses override to fill defaults.
 */
package app.button.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ButtonConfig {
    @SerializedName("key")
    public String key;

    @SerializedName("top")
    public String top;

    @SerializedName("left")
    public String left;

    @SerializedName("width")
    public String width;

    @SerializedName("height")
    public String height;

    /**
     * Deep copy through a Gson round trip that keeps the runtime subclass, and JSON shorter than
     * three characters yields null.
     */
    @Override
    public ButtonConfig clone() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        if (json == null || json.length() < 3) {
            return null;
        }
        return gson.fromJson(json, this.getClass());
    }

    public void applyPreset(String presetName) {

    }
}
