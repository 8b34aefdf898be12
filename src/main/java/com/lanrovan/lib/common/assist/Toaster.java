/*
 * Shows short toasts using the application context, which is taken at construction so the
 * passed-in context itself isn't kept.
 */
package com.lanrovan.lib.common.assist;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
    private Context context;

    public Toaster(Context context) {
        this.context = context.getApplicationContext();
    }

    public Toast makeToast(String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public void show(String message) {
        makeToast(message).show();
    }
}
