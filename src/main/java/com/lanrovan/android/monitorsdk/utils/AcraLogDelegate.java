package com.lanrovan.android.monitorsdk.utils;

import com.lanrovan.android.monitorsdk.crash.ACRA;

/**
 * Sends the crash collector's log through the monitor's log switch.
 */
public class AcraLogDelegate implements ACRA.ACRALog {
    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
