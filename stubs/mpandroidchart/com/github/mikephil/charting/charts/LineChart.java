// Stand-in for MPAndroidChart (com.github.mikephil.charting): lines over an x axis, with fill, circles, legend and a marker on the touched entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean scaleEnabled = true;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** pinch zoom; this chart does not zoom, so it only records the wish */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= data.getDataSetCount()) return null;
        for (Entry e : data.line(h.getDataSetIndex()).getValues()) {
            if (e.getX() == h.getX()) return e;
        }
        return null;
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y * phaseY - yMin) / (yMax - yMin) * content.height();
    }

    private void computeBounds() {
        Float min = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : axisRight.getAxisMinimum();
        xMin = data.getXMin();
        xMax = data.getXMax();
        if (xMax <= xMin) xMax = xMin + 1f;
        yMin = min != null ? min : data.getYMin();
        yMax = Math.max(data.getYMax(), yMin);
        if (yMax <= yMin) yMax = yMin + 1f;
        // Only the top gets 10% headroom here. MPAndroidChart's y axes by default also leave 10%
        // below the minimum, unless an axis minimum is set.
        yMax += (yMax - yMin) * 0.1f;
        float top = legendHeight() + dp(8f);
        float bottom = xAxis.isEnabled() ? dp(xAxis.getTextSize()) + dp(8f) : dp(4f);
        textPaint.setTextSize(dp(axisLeft.getTextSize()));
        float left = axisLeft.isEnabled() ? textPaint.measureText(axisLeft.getFormattedLabel(yMax)) + dp(6f) : dp(10f);
        float right = axisRight.isEnabled() ? textPaint.measureText(axisRight.getFormattedLabel(yMax)) + dp(6f) : dp(10f);
        content.set(getPaddingLeft() + left, getPaddingTop() + top,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeBounds();
        if (content.width() <= 0 || content.height() <= 0) return;
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.line(i);
            drawLine(canvas, set);
            labels.add(set.getLabel() == null ? "" : set.getLabel());
            colors.add(set.getColor(0));
        }
        drawHighlight(canvas);
        drawLegend(canvas, labels, colors);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(0.5f));
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // This stub always draws five evenly spaced labels from yMin to yMax. MPAndroidChart picks
        // rounded intervals from the axis label count, which is six by default.
        for (int i = 0; i <= 4; i++) {
            float value = yMin + (yMax - yMin) * i / 4f;
            float y = content.bottom - content.height() * i / 4f;
            if (axis.isDrawGridLines()) {
                linePaint.setColor(0xffdddddd);
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
            float x = left ? content.left - dp(3f) : content.right + dp(3f);
            canvas.drawText(axis.getFormattedLabel(value), x, y + textPaint.getTextSize() / 3f, textPaint);
        }
        if (axis.isDrawAxisLine()) {
            linePaint.setColor(axis.getTextColor());
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, linePaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(0.5f));
        float widest = Math.max(textPaint.measureText(xAxis.getFormattedLabel(xMin)), textPaint.measureText(xAxis.getFormattedLabel(xMax)));
        float perUnit = content.width() / (xMax - xMin);
        int step = Math.max(1, (int) Math.ceil((widest + dp(4f)) / perUnit));
        // X labels always sit below the content here. MPAndroidChart's x axis is drawn at the top
        // by default unless its position is changed.
        float baseline = content.bottom + dp(4f) + textPaint.getTextSize();
        for (float x = (float) Math.ceil(xMin); x <= xMax; x += step) {
            float sx = px(x);
            if (xAxis.isDrawGridLines()) {
                linePaint.setColor(0xffdddddd);
                canvas.drawLine(sx, content.top, sx, content.bottom, linePaint);
            }
            canvas.drawText(xAxis.getFormattedLabel(x), sx, baseline, textPaint);
        }
        if (xAxis.isDrawAxisLine()) {
            linePaint.setColor(xAxis.getTextColor());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
        }
    }

    private List<PointF> points(LineDataSet set) {
        List<Entry> values = set.getValues();
        int count = (int) Math.ceil(values.size() * phaseX);
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i < count; i++) points.add(new PointF(px(values.get(i).getX()), py(values.get(i).getY())));
        return points;
    }

    private Path path(LineDataSet set, List<PointF> p) {
        Path path = new Path();
        path.moveTo(p.get(0).x, p.get(0).y);
        for (int i = 1; i < p.size(); i++) {
            PointF cur = p.get(i), prev = p.get(i - 1);
            if (set.isCubic()) {
                PointF before = p.get(Math.max(0, i - 2)), next = p.get(Math.min(p.size() - 1, i + 1));
                float k = 0.2f;
                path.cubicTo(prev.x + (cur.x - before.x) * k, prev.y + (cur.y - before.y) * k,
                        cur.x - (next.x - prev.x) * k, cur.y - (next.y - prev.y) * k, cur.x, cur.y);
            } else {
                path.lineTo(cur.x, cur.y);
            }
        }
        return path;
    }

    private void drawLine(Canvas canvas, LineDataSet set) {
        List<PointF> p = points(set);
        if (p.isEmpty()) return;
        Path line = path(set, p);
        if (set.isDrawFilled()) {
            Path fill = new Path(line);
            fill.lineTo(p.get(p.size() - 1).x, content.bottom);
            fill.lineTo(p.get(0).x, content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(set.getFillColor());
                linePaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, linePaint);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(set.getLineWidth()));
        linePaint.setColor(set.getColor(0));
        canvas.drawPath(line, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
        if (set.isDrawCircles()) {
            linePaint.setColor(set.getCircleColor());
            for (PointF point : p) canvas.drawCircle(point.x, point.y, dp(set.getCircleRadius()), linePaint);
        }
        if (set.getValueTextSize() > 0f) {
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < p.size(); i++) {
                float y = set.getValues().get(i).getY();
                String text = y == (long) y ? String.valueOf((long) y) : String.valueOf(y);
                canvas.drawText(text, p.get(i).x, p.get(i).y - dp(5f), textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null) return;
        Entry e = entryFor(highlighted);
        if (e == null) return;
        float x = px(e.getX()), y = py(e.getY());
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1f));
        linePaint.setColor(data.line(highlighted.getDataSetIndex()).getHighlightColor());
        // Only a vertical line is drawn. MPAndroidChart's line data sets also draw a horizontal
        // highlight line by default.
        canvas.drawLine(x, content.top, x, content.bottom, linePaint);
        if (marker != null) {
            marker.refreshContent(e, highlighted);
            marker.draw(canvas, x, y);
        }
    }

    /** the entry nearest to a touch point, over all lines */
    Highlight nearest(float tx, float ty) {
        computeBounds();
        Highlight best = null;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (Entry e : data.line(i).getValues()) {
                double d = Math.hypot(px(e.getX()) - tx, (py(e.getY()) - ty) / 4f);
                if (d < bestDist) {
                    bestDist = d;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    @Override
    protected boolean onChartTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            Highlight h = nearest(event.getX(), event.getY());
            if (h != null && (highlighted == null || h.getX() != highlighted.getX()
                    || h.getDataSetIndex() != highlighted.getDataSetIndex())) {
                highlight(h, true);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }
}
