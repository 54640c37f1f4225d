/*
 * Carries the remote screen size, the app window's left and top offsets on it and whether the
 * cursor is shown. SerializedName maps each field to a snake_case JSON key for Gson.
 */
package com.tencent.tcr.sdk.hide;

import com.google.gson.annotations.SerializedName;
import com.tencent.tcr.utils.GsonUtils;

public class RemoteDesktopInfo {
    @SerializedName("cursor_showing")
    public boolean mCursorShowing;

    @SerializedName("app_window_left_offset")
    public int mAppWindowLeftOffset;

    @SerializedName("app_window_top_offset")
    public int mAppWindowTopOffset;

    @SerializedName("screen_width")
    public int mScreenWidth;

    @SerializedName("screen_height")
    public int mScreenHeight;

    public RemoteDesktopInfo(boolean cursorShowing, int windowLeftOffset, int windowTopOffset, int screenWidth, int screenHeight) {
        this.mCursorShowing = cursorShowing;
        this.mAppWindowLeftOffset = windowLeftOffset;
        this.mAppWindowTopOffset = windowTopOffset;
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
    }

    /**
     * Serializes to JSON using those keys, e.g.
     * {"cursor_showing":true,"app_window_left_offset":0,...}, rather than printing a field list.
     */
    @Override
    public String toString() {
        return GsonUtils.getGson().toJson(this);
    }
}
