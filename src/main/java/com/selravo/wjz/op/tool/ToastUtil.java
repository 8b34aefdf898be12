/*
 * Thin wrappers over Toast.makeText that show the message at once. showMessage maps a numeric
 * duration onto the two Android toast lengths.
 */
package com.selravo.wjz.op.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen.
 */
public class ToastUtil {

    public static void createToast(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param duration 1 for a long toast, anything else for a short one
     */
    public static void showMessage(Context context, CharSequence msg, long duration) {
        // Any value other than 1, including 0, gives a short toast.
        Toast.makeText(context, msg, duration == 1L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
