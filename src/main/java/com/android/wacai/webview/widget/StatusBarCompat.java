/*
 * Sets the status bar color from Lollipop on. From Marshmallow it also sets or clears the light
 * status bar flag, which gives dark icons.
 */
package com.android.wacai.webview.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colors the status bar to match the nav bar; non-zero flags ask for dark status bar icons.
 */
public class StatusBarCompat {
    public static void setColor(Activity activity, int color, int flags) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The window must draw system bar backgrounds for setStatusBarColor to have any effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int vis = decor.getSystemUiVisibility();
            // Only the light-status-bar bit changes; other visibility flags already on the decor
            // view are kept.
            vis = flags != 0 ? vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(vis);
        }
    }
}
