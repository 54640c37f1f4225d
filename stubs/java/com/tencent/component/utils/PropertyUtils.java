package com.tencent.component.utils;

import java.lang.reflect.Method;

/**
 * Stand-in for PropertyUtils of the cloud-render SDK's base library ("tcr base", not served):
 * reads an Android system property (android.os.SystemProperties), the default when unset.
 */
public class PropertyUtils {

    public static String getQuickly(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, defaultValue);
            return value == null || value.isEmpty() ? defaultValue : value;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        }
    }
}
