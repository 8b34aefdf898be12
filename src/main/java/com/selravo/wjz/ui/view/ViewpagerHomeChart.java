/*
 * A CustomViewPager with no behaviour of its own; both constructors pass straight to the parent,
 * so all paging and sizing come from it.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home page's pager of head charts; its height follows the tallest chart.
 */
public class ViewpagerHomeChart extends CustomViewPager {

    public ViewpagerHomeChart(Context context) {
        super(context);
    }

    public ViewpagerHomeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
