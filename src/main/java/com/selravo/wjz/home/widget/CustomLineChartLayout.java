package com.selravo.wjz.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.selravo.wjz.home.entity.ConsumeTredItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The trend card's line chart: the line's name top left, the amounts as a polyline scaled to the
 * largest one, the fill drawable clipped under the line, and the first and last dates below.
 */
public class CustomLineChartLayout extends FrameLayout {

    private final List<ConsumeTredItemEntity> items = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Drawable fillDrawable;
    private String lineName;

    public CustomLineChartLayout(Context context) {
        this(context, null);
    }

    public CustomLineChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(dp(11));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setLineFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
        invalidate();
    }

    public void setLineName(String name) {
        lineName = name;
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setItems(List<ConsumeTredItemEntity> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.getTextSize() * 1.5f;
        if (lineName != null) {
            canvas.drawText(lineName, getPaddingLeft(), textPaint.getTextSize(), textPaint);
        }
        if (items.isEmpty()) {
            return;
        }
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float top = textHeight, bottom = getHeight() - getPaddingBottom() - textHeight;
        double max = 0;
        for (ConsumeTredItemEntity item : items) {
            max = Math.max(max, item.getDate_cash());
        }
        float stepX = items.size() > 1 ? (right - left) / (items.size() - 1) : 0;
        path.reset();
        for (int i = 0; i < items.size(); i++) {
            float x = left + stepX * i;
            float y = max <= 0 ? bottom : (float) (bottom - (bottom - top) * items.get(i).getDate_cash() / max);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (fillDrawable != null) {
            Path fill = new Path(path);
            fill.lineTo(left + stepX * (items.size() - 1), bottom);
            fill.lineTo(left, bottom);
            fill.close();
            canvas.save();
            canvas.clipPath(fill);
            fillDrawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
            fillDrawable.draw(canvas);
            canvas.restore();
        }
        canvas.drawPath(path, linePaint);
        float baseline = getHeight() - getPaddingBottom() - textPaint.descent();
        canvas.drawText(String.valueOf(items.get(0).getDate()), left, baseline, textPaint);
        String last = String.valueOf(items.get(items.size() - 1).getDate());
        canvas.drawText(last, right - textPaint.measureText(last), baseline, textPaint);
    }
}
