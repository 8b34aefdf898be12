/*
 * Wraps a single WPieChart that fills the layout's width and passes each month's category totals
 * straight to it. The chart is built in code rather than inflated, so this layout always holds
 * exactly this one child.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selravo.wjz.model.database.UserCatelogNameIconCount;

import java.util.List;

/**
 * The home page's category pie of one month's expense or income.
 */
public class PieChartHomeShowLayout extends LinearLayout {

    private final WPieChart pieChart;

    public PieChartHomeShowLayout(Context context) {
        this(context, null);
    }

    public PieChartHomeShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pieChart = new WPieChart(context);
        // Full width, but as tall as the chart measures itself.
        addView(pieChart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<UserCatelogNameIconCount> items, boolean isCost) {
        // The list and the isCost flag go to the chart unchanged; nothing is copied or filtered
        // here.
        pieChart.setData(items, isCost);
    }
}
