/*
 * Reports whether at least interval milliseconds have passed since the previous call, and every
 * call resets that shared timestamp.
 */
package com.selravo.wjz.shoplist.util;

public class FastUtils {
    private static long lastCallTime;

    public static boolean isIntervalElapsed(final int interval) {
        long currentTime = System.currentTimeMillis();
        boolean flag = currentTime - lastCallTime >= interval;
        lastCallTime = currentTime;
        return flag;
    }
}
