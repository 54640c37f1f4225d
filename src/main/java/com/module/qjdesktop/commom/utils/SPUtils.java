/*
 * Reads and writes typed values in one private SharedPreferences file named config_QJ_cloud, held
 * in a static field. Every method opens the file from its context on first use and reuses it
 * afterwards, so the context passed to later calls is not used to find the file. Put methods with
 * no return value write in the background through apply, while putStringCall and putCommitInt
 * write through commit and return whether the write succeeded. Get methods return the given
 * default when the key is absent.
 */
package com.module.qjdesktop.commom.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地数据存储
 */
public class SPUtils {
    /**
     * Shared by every method; null until the first call opens the file.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * The Boolean value is unboxed, so a null val throws NullPointerException.
     */
    public static void putBoolean(Context context, String key, Boolean val) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config_QJ_cloud", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putBoolean(key, val).apply();
    }

    /**
     * A null defaultVal is unboxed when the call is made and throws NullPointerException, even if
     * the key exists.
     */
    public static boolean getBoolean(Context context, String key, Boolean defaultVal) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config_QJ_cloud", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean(key, defaultVal);
    }

    public static void putString(Context context, String key, String val) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config_QJ_cloud", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString(key, val).apply();
    }


    /**
     * Writes on the calling thread and returns true only when the value reached storage.
     */
    public static boolean putStringCall(Context context, String key, String val) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config_QJ_cloud", Context.MODE_PRIVATE);
        }
        return sharedPreferences.edit().putString(key, val).commit();
    }


    public static String getString(Context context, String key, String defaultVal) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config_QJ_cloud", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString(key, defaultVal);
    }

    public static void putInt(Context context, String key, int val) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config_QJ_cloud", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putInt(key, val).apply();
    }

    public static boolean putCommitInt(Context context, String key, int val) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config_QJ_cloud", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, val);
        return editor.commit();
    }
    
    public static void putFloat(Context context, String key, float val) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config_QJ_cloud", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putFloat(key, val).apply();
    }

    public static float getFloat(Context context, String key, float defaultVal) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config_QJ_cloud", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getFloat(key, defaultVal);
    }


    /**
     * SharedPreferences getters throw ClassCastException when the key holds a value of another
     * type.
     */
    public static int getInt(Context context, String key, int defaultVal) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config_QJ_cloud", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getInt(key, defaultVal);
    }

    public static void putLong(Context context, String key, long value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config_QJ_cloud", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config_QJ_cloud", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public static void remove(Context context, String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config_QJ_cloud", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().remove(key).apply();
    }
}
