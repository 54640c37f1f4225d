/*
 * Wraps one static SharedPreferences file with typed getters and savers; every call goes to the
 * field set by init.
 */
package com.welrarex.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences (file "welrarex_sp"). {@link #init} must run first.
 */
public class SP {
    /**
     * Before init this is null, so any getter or saver throws a NullPointerException.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context keeps the static field from holding an activity.
        sp = context.getApplicationContext().getSharedPreferences("welrarex_sp", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a failed write is
        // not reported.
        sp.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public static void save(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static void save(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** An absent key gives "". */
    public static String getString(String key) {
        return sp.getString(key, "");
    }
}
