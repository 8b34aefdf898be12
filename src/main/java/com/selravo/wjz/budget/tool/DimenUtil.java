/*
 * Converts a dip length to pixels by scaling it with the screen density, e.g. 8 dip at density 2.0
 * gives 16.0.
 */
package com.selravo.wjz.budget.tool;

import android.content.Context;

public class DimenUtil {
    public static float dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return dip * density;
    }
}
