/*
 * Draws one rounded bar covering a fraction of the view. setProgress clamps the value into 0..1
 * and either stores it in shown at once or animates shown up to it from 0. onDraw sizes the bar
 * from shown and orientation.
 */
package com.selravo.wjz.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled to a fraction (0..1) of its length; orientation 0 fills from the left, any other
 * from the bottom. With anim on the fill grows to its value.
 */
public class HistogramView extends View {

    private final Paint ratePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int orientation;
    private boolean anim;
    private float shown;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ratePaint.setColor(0xFFFF5A5B);
    }

    public void setRateBackgroundColor(int color) {
        ratePaint.setColor(color);
        invalidate();
    }

    public void setAnim(boolean anim) {
        // Affects only later setProgress calls.
        this.anim = anim;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public void setProgress(double progress) {
        // Out-of-range input is clamped: 1.4 draws a full bar, and -0.2 draws nothing.
        float target = (float) Math.max(0, Math.min(1, progress));
        if (anim) {
            // Each animated call restarts from 0 and runs for 600 ms, redrawing on every frame.
            ValueAnimator animator = ValueAnimator.ofFloat(0, target);
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shown = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            shown = target;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (orientation == 0) {
            rect.set(0, 0, getWidth() * shown, getHeight());
        } else {
            // Fills from the bottom: a height of 100 with shown at 0.3 puts the top edge at 70.
            rect.set(0, getHeight() * (1 - shown), getWidth(), getHeight());
        }
        // A corner radius of half the shorter side rounds the bar's ends fully; an empty bar has
        // radius 0.
        float r = Math.min(rect.width(), rect.height()) / 2;
        canvas.drawRoundRect(rect, r, r, ratePaint);
    }
}
