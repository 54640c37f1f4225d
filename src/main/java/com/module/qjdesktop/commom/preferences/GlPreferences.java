/*
 * Loads the device's recorded GL renderer string from a private preferences file into a new holder
 * object.
 */
package com.module.qjdesktop.commom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The GL renderer string of the device, as last recorded ("" before any).
 */
public class GlPreferences {
    private static final String PREF_NAME = "GlPreferences";
    private static final String GL_RENDERER_PREF = "GlRenderer";

    public String glRenderer;

    public static GlPreferences readPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        GlPreferences glPrefs = new GlPreferences();
        // An absent key gives the empty string; the object is a snapshot and does not follow later
        // changes.
        glPrefs.glRenderer = prefs.getString(GL_RENDERER_PREF, "");
        return glPrefs;
    }
}
