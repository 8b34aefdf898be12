// Stand-in for MPAndroidChart (com.github.mikephil.charting): platform helpers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.os.Build;

public class Utils {

    /** the platform's API level */
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Only here; uses the system display density.
     */
    public static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
