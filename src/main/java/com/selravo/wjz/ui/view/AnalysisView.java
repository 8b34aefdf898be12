/*
 * Draws three rounded bars as a looping busy indicator. start() runs a Timer on a background
 * thread every 300 ms. Each run sets every bar's height from the current phase and posts a message
 * to a Handler, which calls invalidate(). onDraw then paints the bars with alphas chosen by phase
 * and moves phase from 1 to 3 and back to 1. phase and barHeights are shared between the timer
 * thread and the UI thread. Bar geometry stays zero until onMeasure has seen an EXACTLY spec.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Three bars whose heights and alphas rotate through phases 1, 2, 3 on a 300 ms timer; the view
 * starts with stopped true, so nothing animates until start() runs.
 */
public class AnalysisView extends View{
    //透明度范围
    private final int alphaMax = 255;
    /**
     * Together with alphaMax these are full, 80% and 40% opacity. Each phase gives one bar each
     * level.
     */
    private final int alphaMid = 204;
    private final int alphaMin = 102;

    //1 2 3 循环播放
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;

    /**
     * Current phase, 1 to 3. The timer task reads it to pick heights and onDraw reads it to pick
     * alphas. Only onDraw advances it, and stop() resets it to 1.
     */
    private int phase;

    private final int barStateCount = 3;
    private int  barCount = 3;//柱子数量

    private Paint paint;
    private Handler handler;
    /**
     * Shortest bar height in px, from styled attribute 1. If it is 0, onMeasure sets it to half
     * the measured height.
     */
    private int  baseHeight ;
    private int height;
    private int width;

    private float[] barHeights;
    private float barWidth;
    private float barSpacing;
    /**
     * Extra height of the middle-sized bar, so the three heights are baseHeight, baseHeight +
     * stepHeight and the full view height.
     */
    private float stepHeight;

    private boolean stopped = true;
    private Timer timer;
    private MyTimerTask timerTask;

    private final int defaultColor = 0xFFFF0000;

    public AnalysisView(Context context) {
        this(context, null);
    }

    public AnalysisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalysisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 0 is the bar colour (default opaque red) and 1 is the base
        // height in px.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnalysisView);
        baseHeight= a.getDimensionPixelSize(1, 0);
        int color = a.getColor(0,defaultColor);
        barHeights = new float[barCount];
        a.recycle();

        phase = stateOne;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        // The Handler is bound to the constructing thread's Looper. This lets the timer thread ask
        // for a redraw, since invalidate() must run on the UI thread.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                invalidate();
            }
        };
    }

    public void setColor(int color){
        this.paint.setColor(color);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
            // Integer division. A 90 px width gives barWidth 10 and spacing 30, so bars start at x
            // 0, 40 and 80, and the last ends at 90.
            barWidth = width / 9;
            barSpacing = width / 3.0F;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
            // The fallback only applies while no base height is known. After the first exact
            // measure baseHeight is non-zero and stays fixed.
            if (baseHeight == 0){
                baseHeight = height/2;
            }
            // Integer division. With height 100 and baseHeight 50, step is 16 (50 / 3), giving
            // heights 50, 66 and 100.
            stepHeight = (height - baseHeight)/barCount;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero-sized rect draws nothing, so a stopped view appears blank. stop() invalidates to
        // reach this branch.
        if (stopped){
            canvas.drawRect(0, 0, 0, 0, paint);
        }else {
            for (int i = 0; i < barCount; i++) {
                // The brightest bar moves one place right each phase: phase 1 is mid, max, min;
                // phase 2 is min, mid, max; phase 3 is max, min, mid. It matches the bar the timer
                // made tallest.
                switch (phase) {
                    case stateOne:
                        if (i == 0){
                            paint.setAlpha(alphaMid);
                        }else if (i == 1){
                            paint.setAlpha(alphaMax);
                        }else{
                            paint.setAlpha(alphaMin);
                        }
                        break;
                    case stateTwo:
                        if (i == 0){
                            paint.setAlpha(alphaMin);
                        }else if (i == 1){
                            paint.setAlpha(alphaMid);
                        }else{
                            paint.setAlpha(alphaMax);
                        }
                        break;
                    case stateThree:
                        if (i == 0){
                            paint.setAlpha(alphaMax);
                        }else if (i == 1){
                            paint.setAlpha(alphaMin);
                        }else{
                            paint.setAlpha(alphaMid);
                        }
                        break;
                }
                // Centres each bar vertically in the view.
                float top = (height - barHeights[i]) / 2;
                float left = i * (barWidth + barSpacing);
                Rect rect = new Rect((int) left, (int) top, (int) (left + barWidth), (int) (top + barHeights[i]));

                RectF rectF = new RectF(rect);
                // A radius of half the bar width gives fully rounded ends.
                float r = barWidth/2;
                canvas.drawRoundRect(rectF, r, r, paint);
            }
            // phase advances on every draw, so redraws from other causes also step the cycle. The
            // timer task reads the advanced value on its next run.
            phase++;
            if (phase > stateThree){
                phase = stateOne;
            }
        }
    }
    private class MyTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            // The full-height bar is bar 1, 2 and 0 in phases 1, 2 and 3. The bar before it gets
            // the middle height and the one after gets baseHeight.
            for (int i = 0; i < barCount; i++) {
                switch (phase) {
                    case stateOne:
                        if (i == 0){
                            barHeights[i] = baseHeight+stepHeight;
                        }else if (i == 1){
                            barHeights[i] = height;
                        }else{
                            barHeights[i] = baseHeight;
                        }
                        break;
                    case stateTwo:
                        if (i == 0){
                            barHeights[i] = baseHeight;
                        }else if (i == 1){
                            barHeights[i] = baseHeight+stepHeight;
                        }else{
                            barHeights[i] = height;
                        }
                        break;
                    case stateThree:
                        if (i == 0){
                            barHeights[i] = height;
                        }else if (i == 1){
                            barHeights[i] = baseHeight;
                        }else{
                            barHeights[i] = baseHeight+stepHeight;
                        }
                        break;
                }
            }
            // The message code is not checked; any message leads to invalidate().
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * Only acts while stopped; old task and timer are cancelled before replacements so two timers
     * never drive the view.
     */
    public void start() {
        if (stopped) {
            stopped = false;
            if (timerTask != null){
                timerTask.cancel();
            }
            timerTask = new MyTimerTask();
            if (timer != null) {
                timer.cancel();
            }

            timer = new Timer();
            // The first run happens at once, then one every 300 ms.
            timer.schedule(timerTask, 0, 300);
        }
    }

    public void stop() {
        if (!stopped) {
            // Resetting phase makes the next start() begin from phase 1.
            phase = stateOne;
            stopped = true;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            invalidate();
        }
    }
}
