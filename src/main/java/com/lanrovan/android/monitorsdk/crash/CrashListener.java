package com.lanrovan.android.monitorsdk.crash;

/**
 * Asked first about every uncaught exception; true means it was handled and the app goes on.
 */
public interface CrashListener {
    boolean uncaughtException(Thread thread, Throwable ex);
}
