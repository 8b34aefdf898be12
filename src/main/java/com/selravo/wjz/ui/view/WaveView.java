/*
 * Draws concentric ripple circles that grow from minRadius to maxRadius and fade as they grow, for
 * waveCount waves staggered in time. startAnimation gives each wave its own repeating
 * ValueAnimator, whose listener writes that wave's radius and alpha into radii and alphas and
 * invalidates. onDraw paints one stroked circle per wave from those arrays. stopAnimation sets
 * stopped so the next draw hides every circle and resets its radius, then cancels the animators.
 */
package com.selravo.wjz.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Log;

/**
 * WaveView
 */

public class WaveView extends View {
    private final String logTag = "WaveView";
    private final int defaultColor = Color.GRAY;
    private Paint paint;
    private int centerX;
    private int centerY;

    private int minRadius;
    private int maxRadius;
    private int waveCount = 1;
    private int duration = 0;
    private int maxAlpha = 100;

    private int radiusRange;
    private int[] radii;
    private int[] alphas;

    private ValueAnimator[] animators;

    private boolean stopped = false;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads styleable attributes by raw index: duration from wave_speed (5), maxAlpha from
     * wave_progress (6).
     */
    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Indexes 0, 2, 3 and 4 give the paint color, minRadius, maxRadius and waveCount; the
        // arrays are sized from waveCount here, so it cannot change after construction.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        final int color = a.getColor(0, defaultColor);
        minRadius = a.getDimensionPixelSize(2, 0);
        maxRadius = a.getDimensionPixelSize(3, 0);
        waveCount = a.getInt(4, 1);
        duration = a.getInt(5, 100);
        maxAlpha = a.getInt(6, 100);

        radiusRange = maxRadius - minRadius;
        radii = new int[waveCount];
        alphas = new int[waveCount];
        animators = new ValueAnimator[waveCount];
        a.recycle();

        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // Alpha starts at 0, so nothing shows until an animator has written alphas.
        paint.setAlpha(0);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs only while centerX is 0, so the centre is fixed at the first measured width;
        // centerY copies centerX, putting the centre at (w/2, w/2).
        if (centerX == 0) {
            centerX = MeasureSpec.getSize(widthMeasureSpec) / 2;
            centerY = centerX;
            Log.d(logTag, "mCenterX = " + centerX + "; mCenterY = " + centerY);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < waveCount; i++) {
            if (!stopped) {
                paint.setAlpha(alphas[i]);
            } else {
                // Once stopped, each circle is drawn transparent and its radius is reset to
                // minRadius.
                paint.setAlpha(0);
                radii[i] = minRadius;
            }
            canvas.drawCircle(centerX, centerY, radii[i], paint);
        }
    }

    public void startAnimation() {
        stopped = false;
        // Spreads wave starts evenly over one cycle: duration 3000 with waveCount 3 gives delays
        // of 0, 1000 and 2000 ms.
        final int startDelay = duration / waveCount;

        for (int i = 0; i < waveCount; i++) {
            animators[i] = ValueAnimator.ofInt(minRadius, maxRadius);
            animators[i].setDuration(duration);
            animators[i].setRepeatMode(ValueAnimator.INFINITE);
            animators[i].addUpdateListener(new MyAnimatorUpdateListener(i));
            animators[i].setRepeatCount(ValueAnimator.INFINITE);
            animators[i].setStartDelay(startDelay * i);
            animators[i].start();
        }
    }

    public void stopAnimation() {
        stopped = true;
        invalidate();

        for (int i = 0; i < waveCount; i++) {
            if (animators[i] != null) {
                animators[i].cancel();
            }
        }
    }

    private class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private int index;

        public MyAnimatorUpdateListener(int index) {
            this.index = index;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
                radii[index] = (Integer) animation.getAnimatedValue();
                // Alpha falls linearly in integer math from maxAlpha at minRadius to 0 at
                // maxRadius; with maxAlpha 100, minRadius 0 and maxRadius 200, radius 50 gives 100
                // - 100*50/200 = 75. radiusRange must be non-zero here.
                alphas[index] = maxAlpha - maxAlpha * (radii[index] - minRadius) / radiusRange;

            Log.d(logTag, "radius[" + index + "] = " + radii[index]);
            Log.d(logTag, "alphas[" + index + "] = " + alphas[index]);
            invalidate();
        }
    }
}
