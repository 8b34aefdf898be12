package com.lanrovan.android.monitorsdk.utils;

/**
 * The monitor's log; prints only while sprintLog is on.
 */
public class Log {
    public static boolean sprintLog = false;

    private Log() {
    }

    public static void d(String tag, String msg) {
        if (sprintLog) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sprintLog) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sprintLog) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sprintLog) {
            android.util.Log.e(tag, msg, tr);
        }
    }
}
