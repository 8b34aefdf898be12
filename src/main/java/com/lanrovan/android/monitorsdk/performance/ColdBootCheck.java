/*
 * startChecker sets the shared MonitorSDK.sColdBoot flag to true and posts a main-looper runnable
 * that sets it false after COLD_BOOT_WINDOW ms. stopChecker removes that runnable, so the flag
 * stays true only if stopChecker runs within the window.
 */
package com.lanrovan.android.monitorsdk.performance;

import android.os.Handler;
import android.os.Looper;

import com.lanrovan.android.monitorsdk.MonitorSDK;

/**
 * A launch counts as a cold boot only if an activity is created soon after it; when none comes
 * within the window (process started for a service or receiver) the flag is cleared.
 */
public class ColdBootCheck {

    private static final long COLD_BOOT_WINDOW = 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mChecker = new Runnable() {
        @Override
        public void run() {
            MonitorSDK.sColdBoot = false;
        }
    };

    public void startChecker() {
        MonitorSDK.sColdBoot = true;
        mHandler.postDelayed(mChecker, COLD_BOOT_WINDOW);
    }

    public void stopChecker() {
        // Removes every pending post, including repeats from several startChecker calls; once the
        // runnable has run, the flag stays false.
        mHandler.removeCallbacks(mChecker);
    }
}
