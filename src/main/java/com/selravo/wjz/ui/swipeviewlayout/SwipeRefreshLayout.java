/*
 * Gives the support library's pull-to-refresh layout this package's own class name without adding
 * behaviour; VPSwipeRefreshLayout builds on it for screens with pagers.
 */
package com.selravo.wjz.ui.swipeviewlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh layout: the support library's, under the name its screens use.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
