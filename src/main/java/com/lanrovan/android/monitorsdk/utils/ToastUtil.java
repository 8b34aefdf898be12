/*
 * Shows short toasts by posting to the main looper, so callers on any thread can use it; the
 * public static switch showToast turns them all off at once.
 */
package com.lanrovan.android.monitorsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The monitor's on-screen hints, shown on the main thread and only while showToast is on.
 */
public class ToastUtil {
    /**
     * Off by default, so no toast appears until some code sets this to true.
     */
    public static boolean showToast = false;

    public static void showToast(final Context context, final String message) {
        if (!showToast || context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
