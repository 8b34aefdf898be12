/*
 * Guards RxActivityResult.register with a static flag under the class lock, so repeated or
 * concurrent init calls register the application once.
 */
package com.lanrovan.android.rxactivityresult;

import android.app.Application;

import rx_activity_result.RxActivityResult;

/**
 * Sets up activity-result routing once per process.
 */
public class WacRxActivityResult {

    private static boolean initialized;

    public static synchronized void init(Application application) {
        if (!initialized) {
            RxActivityResult.register(application);
            initialized = true;
        }
    }
}
