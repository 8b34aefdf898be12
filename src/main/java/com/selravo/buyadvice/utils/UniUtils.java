package com.selravo.buyadvice.utils;

import android.content.Context;

/**
 * Sizes shared by the buy-advice screens.
 */
public class UniUtils {

    private static final float SEARCH_BAR_HEIGHT_DP = 48f;

    /**
     * Height in pixels of the search bar row at the top of the advice page.
     */
    public static int getSearchBarHeight(Context context) {
        return (int) (SEARCH_BAR_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
