/*
 * Holds what a trend chart view reads: a title, a line color, a fill drawable and the day points.
 * bindData fills all of them from one ConsumeTredDATA, and each call replaces the previous values.
 */
package com.selravo.wjz.home.vm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.selravo.wjz.R;
import com.selravo.wjz.home.entity.ConsumeTredItemEntity;
import com.selravo.wjz.home.entity.data.ConsumeTredDATA;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily trend line of the home trend card: one point per day of the month, red for spending,
 * green for income, with a fill fading under the line.
 */
public class LineChartVM {

    public String chartTitle;
    public int lineColor;
    public Drawable fillDrawable;
    /**
     * Final and cleared on every bind, so a view holding this list sees the new points without
     * being given a new list.
     */
    public final List<ConsumeTredItemEntity> items = new ArrayList<>();

    private final Context context;

    public LineChartVM(Context context) {
        this.context = context;
    }

    public void bindData(ConsumeTredDATA data) {
        items.clear();
        // The record list must not be null, since addAll(null) throws.
        items.addAll(data.getConsume_record_list());
        lineColor = data.isExpense() ? Color.parseColor("#FF5A5B") : Color.parseColor("#3FBEA8");
        chartTitle = context.getString(data.isExpense() ? R.string.home_trend_expense : R.string.home_trend_income);
        // The gradient keeps the line's RGB and changes only the alpha. Starting from the expense
        // color 0xFFFF5A5B, the top is 0x66FF5A5B (alpha 102 of 255, about 40%) and the bottom is
        // 0x00FF5A5B, fully transparent.
        fillDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{(lineColor & 0x00FFFFFF) | 0x66000000, lineColor & 0x00FFFFFF});
    }
}
