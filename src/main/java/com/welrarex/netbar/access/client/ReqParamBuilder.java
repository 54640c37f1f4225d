/*
 * Flattens an object into a string map for request signing by reading each non-static field that
 * is declared on its runtime class, skipping fields that hold null. Scalars map to prefix plus the
 * field name. Lists, Sets and arrays spread into one entry per element, with keys numbered from 0.
 */
package com.welrarex.netbar.access.client;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ReqParamBuilder {
    /**
     * A private constructor, because the class only offers static methods.
     */
    private ReqParamBuilder() {
    }

    public static <T> Map<String, String> buildParam(String prefix, T target) throws IllegalAccessException {
        Map<String, String> m = new HashMap<>();
        // Fields inherited from superclasses are not read, and target must not be null.
        Field[] fs = target.getClass().getDeclaredFields();
        for (Field f : fs) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            String name = f.getName();
            // Lets private fields be read.
            f.setAccessible(true);
            Object val = f.get(target);
            if (Objects.isNull(val)) {
                continue;
            }
            if (val instanceof List) { //判断是否为List
                List<?> list = (List<?>) val;
                for (int i = 0; i < list.size(); i++) {
                    // With prefix "" and a field tags holding ["a","b"], this gives tags0=a and
                    // tags1=b.
                    m.put(prefix + name + i, list.get(i).toString());
                }
            } else if (val instanceof Set) {//判断是否为Set
                Set<?> set = (Set<?>) val;
                Iterator<?> it = set.iterator();
                int count = 0;
                // Numbering follows the set's iteration order, so a HashSet may number the same
                // elements differently than a sorted set.
                while (it.hasNext()) {
                    m.put(prefix + name + count++, it.next().toString());
                }
            } else if (f.getType().isArray()) {//判断是否为数组
                // Works for both object arrays and primitive arrays.
                int length = Array.getLength(val);
                for (int i = 0; i < length; i++) {
                    m.put(prefix + name + i, Array.get(val, i).toString());
                }
            } else {
                m.put(prefix + name, val.toString());
            }
        }
        return m;
    }
}
