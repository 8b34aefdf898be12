// Stand-in for MPAndroidChart (com.github.mikephil.charting): a layout the chart draws over the highlighted entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {
    private Chart<?> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(Chart<?> chart) {
        chartView = chart;
    }

    /** called with the entry before each draw; lays the marker out at its new size */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** draws the marker centred above (x, y), kept inside the chart */
    public void draw(Canvas canvas, float x, float y) {
        // This centres the marker above the point and keeps it inside the chart. MPAndroidChart
        // instead applies its settable offset, zero by default. Example: a width of 100 at x 30
        // gives a left of -20, which is raised to 0.
        float left = x - getWidth() / 2f;
        float top = y - getHeight();
        if (chartView != null) {
            left = Math.max(0f, Math.min(left, chartView.getWidth() - getWidth()));
            if (top < 0f) top = y;
        }
        int save = canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
