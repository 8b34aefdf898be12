/*
 * Moves a callback onto the Android main thread.
 */
package com.lanrovan.android.rn.bridge.util;

import android.os.Handler;
import android.os.Looper;

import rx.functions.Action0;

public class ObservableHelper {

    /**
     * Runs the action on the main thread: at once when called there, else posted.
     */
    public static void execute(final Action0 action) {
        // Running inline on the main thread keeps the action ahead of code after the call; from
        // other threads it runs later, after queued main-thread work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.call();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    action.call();
                }
            });
        }
    }
}
