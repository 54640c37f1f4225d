package com.tencent.tcr.utils;

import com.tencent.component.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * Calls methods by name through a class loader.
 */
public class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    /**
     * Calls a static method, found by name and by the arguments' types.
     *
     * @param depth how many classes, from the named one up its superclasses, are searched
     */
    public static Object invokeMethod(String className, String methodName, Object receiver, Object[] args,
            int depth, ClassLoader loader) {
        return invokeMethod(className, methodName, null, receiver, args, depth, loader);
    }

    /**
     * Calls a method of a class that the loader loads.
     *
     * @param paramTypes the parameter types; null finds the method by name and the arguments' types
     * @param receiver   the object to call it on; null for a static method
     * @param depth      how many classes, from the named one up its superclasses, are searched
     * @return what the method returns; null when it can't be found or throws
     */
    public static Object invokeMethod(String className, String methodName, Class<?>[] paramTypes, Object receiver,
            Object[] args, int depth, ClassLoader loader) {
        try {
            Class<?> clazz = Class.forName(className, true, loader);
            for (int i = 0; i < depth && clazz != null; i++, clazz = clazz.getSuperclass()) {
                Method method = findMethod(clazz, methodName, paramTypes, args);
                if (method != null) {
                    method.setAccessible(true);
                    return method.invoke(receiver, args);
                }
            }
            LogUtils.e(TAG, "no method " + className + "." + methodName);
        } catch (ReflectiveOperationException e) {
            LogUtils.e(TAG, "invoke " + className + "." + methodName + " failed: " + e);
        }
        return null;
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>[] paramTypes, Object[] args) {
        if (paramTypes != null) {
            try {
                return clazz.getDeclaredMethod(name, paramTypes);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
        int count = args == null ? 0 : args.length;
        for (Method method : clazz.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || types.length != count) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < count && match; i++) {
                match = args[i] == null ? !types[i].isPrimitive() : box(types[i]).isInstance(args[i]);
            }
            if (match) {
                return method;
            }
        }
        return null;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        return Character.class;
    }
}
