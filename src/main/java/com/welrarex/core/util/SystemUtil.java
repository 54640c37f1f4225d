package com.welrarex.core.util;

import android.content.Context;

public class SystemUtil {

    /** True on HarmonyOS, whose build class names its OS brand "harmony". */
    public static boolean isHarmony(Context context) {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(buildEx)));
        } catch (Throwable e) {
            return false;
        }
    }
}
