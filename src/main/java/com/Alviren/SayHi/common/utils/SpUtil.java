/*
 * Reads and writes booleans and strings in the "sayhi" preferences through one shared instance
 * that holds the preferences object.
 */
package com.alviren.sayhi.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alviren.sayhi.common.CommonAppContext;

/**
 * The app's stored settings (SharedPreferences "sayhi").
 */
public class SpUtil {

    private static SpUtil sInstance;
    private final SharedPreferences mSp;

    private SpUtil() {
        mSp = CommonAppContext.getInstance().getSharedPreferences("sayhi", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance() {
        // A held instance is replaced when CommonAppContext returns a different preferences object
        // than the one it holds.
        if (sInstance == null || sInstance.mSp != CommonAppContext.getInstance().getSharedPreferences("sayhi", Context.MODE_PRIVATE)) {
            sInstance = new SpUtil();
        }
        return sInstance;
    }

    /** An unset flag reads true, so a first start asks for the permissions. */
    public boolean getBooleanValue(String key) {
        return mSp.getBoolean(key, true);
    }

    public void setBooleanValue(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        mSp.edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key) {
        // Null means the key was never set.
        return mSp.getString(key, null);
    }

    public void setStringValue(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}
