// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie (or ring) with one slice per entry, tap to highlight, drag to rotate.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private float transparentCircleRadius = 55f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private float rotationAngle = 270f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float centerX, centerY, radius;
    private float downX, downY, downAngle, downRotation;
    private boolean rotating;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** hole radius, in percent of the pie's radius */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** centre text size, in dp */
    public void setCenterTextSize(float dp) {
        centerTextSize = dp;
    }

    /** highlights the slice at index h.getX(), without telling the listener; null clears */
    public void highlightValue(Highlight h) {
        highlight(h, false);
    }

    /** clears data and highlight */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    @Override
    protected Entry entryFor(Highlight h) {
        List<PieEntry> values = data.getDataSet().getValues();
        int index = (int) h.getX();
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    private int highlightedIndex() {
        return highlighted == null ? -1 : (int) highlighted.getX();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        List<PieEntry> values = set.getValues();
        float top = legendHeight();
        float shift = dp(set.getSelectionShift());
        centerX = getWidth() / 2f;
        centerY = top + (getHeight() - top) / 2f;
        radius = Math.max(0f, Math.min(getWidth(), getHeight() - top) / 2f - shift);
        float total = data.getYValueSum();
        if (total > 0f && radius > 0f) {
            float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
            float angle = rotationAngle;
            for (int i = 0; i < values.size(); i++) {
                float sweep = Math.abs(values.get(i).getY()) / total * 360f * phaseY;
                if (sweep > 0f) {
                    float r = i == highlightedIndex() ? radius + shift : radius;
                    float inner = drawHole ? radius * holeRadius / 100f : 0f;
                    float g = values.size() > 1 && sweep > gap ? gap : 0f;
                    slicePaint.setColor(set.getColor(i));
                    canvas.drawPath(slicePath(angle + g / 2, sweep - g, r, inner), slicePaint);
                }
                angle += sweep;
            }
            drawValues(canvas, set, total);
        }
        if (drawHole) {
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(100);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, slicePaint);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, slicePaint);
        }
        if (drawCenterText && centerText.length() > 0) drawCenterText(canvas);
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            labels.add(labelOf(values.get(i)));
            colors.add(set.getColor(i));
        }
        drawLegend(canvas, labels, colors);
    }

    private Path slicePath(float start, float sweep, float r, float inner) {
        Path path = new Path();
        oval.set(centerX - r, centerY - r, centerX + r, centerY + r);
        if (sweep >= 360f) {
            path.addOval(oval, Path.Direction.CW);
            if (inner > 0f) path.addCircle(centerX, centerY, inner, Path.Direction.CCW);
            return path;
        }
        path.arcTo(oval, start, sweep);
        if (inner > 0f) {
            oval.set(centerX - inner, centerY - inner, centerX + inner, centerY + inner);
            path.arcTo(oval, start + sweep, -sweep);
        } else {
            path.lineTo(centerX, centerY);
        }
        path.close();
        return path;
    }

    private void drawValues(Canvas canvas, PieDataSet set, float total) {
        List<PieEntry> values = set.getValues();
        float textSize = dp(set.getValueTextSize());
        if (textSize <= 0f && !drawEntryLabels) return;
        float inner = drawHole ? radius * holeRadius / 100f : 0f;
        float labelRadius = (radius + inner) / 2f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        float angle = rotationAngle;
        for (int i = 0; i < values.size(); i++) {
            PieEntry e = values.get(i);
            float sweep = Math.abs(e.getY()) / total * 360f * phaseY;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = centerX + (float) Math.cos(mid) * labelRadius;
            float y = centerY + (float) Math.sin(mid) * labelRadius;
            if (textSize > 0f) {
                // The value formatter always gets the entry's percent of the total: 30 out of a
                // sum of 120 gives 25. MPAndroidChart passes the raw value unless percent values
                // are turned on.
                float percent = Math.abs(e.getY()) / total * 100f;
                String text = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(percent) : String.valueOf(e.getY());
                textPaint.setTextSize(textSize);
                textPaint.setColor(set.getValueTextColor());
                canvas.drawText(text, x, y, textPaint);
            }
            String label = labelOf(e);
            if (drawEntryLabels && label.length() > 0) {
                textPaint.setTextSize(dp(10f));
                textPaint.setColor(Color.WHITE);
                canvas.drawText(label, x, y + dp(12f), textPaint);
            }
            angle += sweep;
        }
    }

    private static String labelOf(PieEntry e) {
        return e.getLabel() == null ? "" : e.getLabel();
    }

    private void drawCenterText(Canvas canvas) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dp(centerTextSize));
        paint.setColor(centerTextColor);
        float r = drawHole ? radius * holeRadius / 100f : radius;
        int width = Math.max(1, (int) (r * 2f * 0.9f));
        StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        int save = canvas.save();
        canvas.translate(centerX - width / 2f, centerY - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** angle of a point around the centre, in the chart's rotated frame (0..360) */
    private float angleOf(float x, float y) {
        double a = Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        return (float) ((a % 360 + 360) % 360);
    }

    /** index of the slice under (x, y); -1 off the ring */
    int sliceAt(float x, float y) {
        float dist = (float) Math.hypot(x - centerX, y - centerY);
        if (dist > radius || (drawHole && dist < radius * holeRadius / 100f)) return -1;
        float total = data.getYValueSum();
        if (total <= 0f) return -1;
        float angle = ((angleOf(x, y) - rotationAngle) % 360 + 360) % 360;
        List<PieEntry> values = data.getDataSet().getValues();
        float end = 0f;
        for (int i = 0; i < values.size(); i++) {
            end += Math.abs(values.get(i).getY()) / total * 360f * phaseY;
            if (angle < end) return i;
        }
        return -1;
    }

    @Override
    protected boolean onChartTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downAngle = angleOf(downX, downY);
                downRotation = rotationAngle;
                rotating = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (rotationEnabled && (rotating || Math.hypot(event.getX() - downX, event.getY() - downY) > slop)) {
                    rotating = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    // The pie follows the finger only while it is down. MPAndroidChart by default
                    // keeps turning after a fling and slows to a stop, which this stub does not
                    // do.
                    rotationAngle = downRotation + angleOf(event.getX(), event.getY()) - downAngle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!rotating && highlightPerTap) {
                    int index = sliceAt(event.getX(), event.getY());
                    if (index < 0 || index == highlightedIndex()) {
                        highlight(null, true);
                    } else {
                        PieEntry e = data.getDataSet().getValues().get(index);
                        highlight(new Highlight(index, e.getY(), 0), true);
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
