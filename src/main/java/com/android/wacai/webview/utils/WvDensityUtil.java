/*
 * Rounds half up: 3 dp at density 1.5 is 4.5, and adding 0.5 before the cast gives 5.
 */
package com.android.wacai.webview.utils;

import android.content.Context;

public class WvDensityUtil {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
