/*
 * Look of a button in one state: icon, text, text size defaulting to "30", text colour and
 * background, each a Gson-named string.
 */
package app.button.config;

import com.google.gson.annotations.SerializedName;

public class ButtonStateStyle extends ButtonConfig {

    @SerializedName("icon_name")
    public String iconName;

    @SerializedName("text_content")
    public String textContent;

    @SerializedName("text_size")
    public String textSize = "30";

    @SerializedName("text_color")
    public String textColor;

    @SerializedName("bgcolor")
    public String bgColor;
}
