/*
 * Reads every instance field declared on the given class from both objects and collects those
 * whose values differ.
 */
package com.selravo.wjz.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Compares two objects of a class field by field.
 */
public class CompareUtils {

    /** The fields whose values differ, by name, with the value in now. */
    public static Map<String, Object> compare(Object before, Object now, Class<?> cls) throws IllegalAccessException {
        Map<String, Object> changed = new HashMap<>();
        // Only fields declared on cls itself are read, not inherited ones; static fields are
        // skipped.
        for (Field field : cls.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Needed so private fields can be read.
            field.setAccessible(true);
            Object a = field.get(before);
            Object b = field.get(now);
            // Two nulls count as equal; otherwise equals decides. 5 against 5 is unchanged, while
            // null against 5 is changed and 5 is recorded.
            if (a == null ? b != null : !a.equals(b)) {
                changed.put(field.getName(), b);
            }
        }
        return changed;
    }
}
