/*
 * Converts dp to pixels with the display density, adding 0.5 so that positive results round to the
 * nearest pixel: 10 dp at density 2.75 gives 28 px. dpToPx, dip2px and dp2px use the system
 * resources, while dipToPx uses the given context's resources.
 */
package com.lanrovan.wjz.tool;

import android.content.Context;
import android.content.res.Resources;

/**
 * 密度工具类
 */
public class DensityUtil {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
