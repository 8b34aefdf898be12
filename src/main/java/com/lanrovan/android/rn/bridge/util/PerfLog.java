/*
 * Timestamped debug logging that stays silent until enabled is set.
 */
package com.lanrovan.android.rn.bridge.util;

import android.os.SystemClock;
import android.util.Log;

public class PerfLog {

    /**
     * volatile so a switch made on one thread is seen at once by logging threads.
     */
    public static volatile boolean enabled = false;

    /**
     * Logs the message with the time since boot, so marker lines can be diffed.
     */
    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, SystemClock.elapsedRealtime() + " " + msg);
        }
    }
}
