package com.welrarex.core.util;

public class ReflectUtil {

    /** Creates the named class through its constructor that takes the given types. */
    public static Object getInstance(String className, Class[] types, Object[] args) throws Exception {
        return Class.forName(className).getConstructor(types).newInstance(args);
    }
}
