/*
 * Built once when the class loads and shared by every caller.
 */
package com.tencent.tcr.utils;

import com.google.gson.Gson;

/**
 * One shared Gson.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
