/*
 * String checks that accept null: null counts as empty, and two nulls count as equal.
 */
package com.lanrovan.lib.common.utils;

public class StrUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * Null equals null.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Another name for equals; both give the same result.
     */
    public static boolean isEqual(String a, String b) {
        return equals(a, b);
    }
}
