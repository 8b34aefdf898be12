package com.lanrovan.wjz.tool;

import android.content.res.Resources;

/**
 * 密度工具类
 */
public class DensityUtil {

    public static int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel for positive dp.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
