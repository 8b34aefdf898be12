/*
 * Sets an activity's status-bar colour after asking the window to draw system bar backgrounds,
 * which setStatusBarColor needs to take effect.
 */
package com.selravo.wjz.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Colours the status bar.
 */
public class StatusBarUtil {

    public static void setStatusBarColor2(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
