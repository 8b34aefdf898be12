// Stand-in for MPAndroidChart (com.github.mikephil.charting): the base view of a chart: data, highlight, legend, animation, touch.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected Highlight highlighted;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected boolean touchEnabled = true;
    protected MarkerView marker;
    private String noDataText = "No chart data available.";
    /**
     * The description is kept but never drawn in this stub; MPAndroidChart draws its text in the
     * chart's lower right corner.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    /** bounds are read again from the data */
    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    /** animates the x direction (points appear from left to right) */
    public void animateX(int durationMillis) {
        animate(durationMillis, null, true);
    }

    /** animates the y direction (values grow from zero) */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animate(durationMillis, easing, false);
    }

    private void animate(int durationMillis, TimeInterpolator easing, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        if (easing != null) animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (x) phaseX = (Float) a.getAnimatedValue();
                else phaseY = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** highlights h (null clears); the listener hears of it when asked */
    protected void highlight(Highlight h, boolean callListener) {
        Entry e = h == null || data == null ? null : entryFor(h);
        highlighted = e == null ? null : h;
        invalidate();
        if (callListener && listener != null) {
            if (highlighted == null) listener.onNothingSelected();
            else listener.onValueSelected(e, highlighted);
        }
    }

    protected abstract Entry entryFor(Highlight h);

    protected abstract void drawChart(Canvas canvas);

    protected abstract boolean onChartTouch(MotionEvent event);

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && noDataText.length() > 0) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(dp(12f));
                textPaint.setColor(0xfff7bd51);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        drawChart(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return super.onTouchEvent(event);
        return onChartTouch(event);
    }

    /** legend height at the top, if the legend is on */
    protected float legendHeight() {
        return legend.isEnabled() && !legend.isDrawInside() ? dp(legend.getTextSize()) + dp(10f) : 0f;
    }

    /** draws the legend along the top: a form in the label's colour, then the label */
    protected void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        if (!legend.isEnabled()) return;
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(8f), space = dp(6f);
        float total = 0f;
        for (String label : labels) total += form + space / 2 + textPaint.measureText(label) + space;
        float x = legend.isCentered() ? Math.max(dp(5f), (getWidth() - total) / 2f) : getPaddingLeft() + dp(5f);
        float baseline = dp(5f) + dp(legend.getTextSize());
        float mid = baseline - dp(legend.getTextSize()) / 3f;
        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < labels.size(); i++) {
            formPaint.setColor(colors.get(i));
            if (legend.isLineForm()) {
                formPaint.setStrokeWidth(dp(2f));
                canvas.drawLine(x, mid, x + form, mid, formPaint);
            } else {
                canvas.drawRect(x, mid - form / 2, x + form, mid + form / 2, formPaint);
            }
            x += form + space / 2;
            textPaint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x, baseline, textPaint);
            x += textPaint.measureText(labels.get(i)) + space;
        }
    }

    protected static float dp(float dp) {
        return Utils.dp(dp);
    }
}
