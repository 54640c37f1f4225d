package com.module.qjdesktop.commom.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The stream screen's user settings: picture-in-picture, the stream size (as "WxH"), and whether
 * a mouse's back button acts as Back rather than as a remote mouse button.
 */
public class PreferenceConfiguration {
    private static final String PIP_PREF = "checkbox_enable_pip";
    private static final String RESOLUTION_PREF = "list_resolution";
    private static final String MOUSE_NAV_BUTTONS_PREF = "checkbox_mouse_nav_buttons";
    private static final String DEFAULT_RESOLUTION = "1280x720";

    public boolean enablePip;
    public int width;
    public int height;
    public boolean mouseNavButtons;

    public static PreferenceConfiguration readPreferences(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        PreferenceConfiguration config = new PreferenceConfiguration();
        config.enablePip = prefs.getBoolean(PIP_PREF, false);
        config.mouseNavButtons = prefs.getBoolean(MOUSE_NAV_BUTTONS_PREF, false);
        String[] size = prefs.getString(RESOLUTION_PREF, DEFAULT_RESOLUTION).split("x");
        config.width = Integer.parseInt(size[0]);
        config.height = Integer.parseInt(size[1]);
        return config;
    }
}
