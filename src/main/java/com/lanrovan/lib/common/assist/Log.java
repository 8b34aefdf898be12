/*
 * Static wrapper over android.util.Log that writes only while debugEnabled is true. Otherwise each
 * method logs nothing and returns 0, and getStackTrace returns an empty string.
 */
package com.lanrovan.lib.common.assist;

public class Log {
    /**
     * Public and mutable, so any caller can switch logging on or off at runtime. It defaults to
     * off.
     */
    public static boolean debugEnabled = false;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private Log() {}

    /**
     * Short alias that forwards to debug(tag, msg).
     */
    public static int d(String tag, String msg) { return debug(tag, msg); }
    public static int debug(String tag, String msg) {
        return debugEnabled ? android.util.Log.d(tag, msg) : 0;
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return debugEnabled ? android.util.Log.d(tag, msg, tr) : 0;
    }

    public static int info(String tag, String msg) {
        return debugEnabled ? android.util.Log.i(tag, msg) : 0;
    }

    public static int warn(String tag, String msg) {
        return debugEnabled ? android.util.Log.w(tag, msg) : 0;
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return debugEnabled ? android.util.Log.w(tag, msg, tr) : 0;
    }

    public static int error(String tag, String msg) {
        return debugEnabled ? android.util.Log.e(tag, msg) : 0;
    }

    public static int error(String tag, String msg, Throwable tr) {
        return debugEnabled ? android.util.Log.e(tag, msg, tr) : 0;
    }

    public static String getStackTrace(Throwable t) {
        return debugEnabled ? android.util.Log.getStackTraceString(t) : "";
    }
}
