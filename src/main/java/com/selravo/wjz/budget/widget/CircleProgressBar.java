/*
 * Draws progress as an arc: a background arc spanning sweepAngle degrees, a progress arc over it,
 * and a white dot at the progress end. The constructor reads stroke, colors, maximum and angles
 * from styleable attributes and derives gapAngle; setProgressValue chooses the progress color and
 * animates animatedProgress, which onDraw reads each frame. arcRect is set in onMeasure, so
 * drawing depends on a measure pass.
 */
package com.selravo.wjz.budget.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.tool.DimenUtil;

/**
 * 圆形进度条控件
 */

public class CircleProgressBar extends View{

    private static final String TAG = CircleProgressBar.class.getSimpleName();

    public static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#FF5A5B");
    public static final int DEFAULT_BG_COLOR = Color.parseColor("#EFEFEF");

    private Paint bgPaint;
    private Paint progressPaint;
    private Paint dotPaint;//进度条结束端点原点

    private int sweepAngle = 360; //圆心总夹角，范围 （0-360]
    private int progressColor = DEFAULT_PROGRESS_COLOR;
    private int bgColor = DEFAULT_BG_COLOR;
    private int maxProgress = 100;
    private int defaultStrokeWidth;
    private int strokeWidth;
    private int startAngle; //起始角度
    private RectF arcRect = new RectF();
    /**
     * Degrees left open, 360 minus sweepAngle; onDraw centers this opening at the bottom.
     */
    private int gapAngle; //空缺的角度
    private int animatedProgress;

    private Context context;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        defaultStrokeWidth = this.context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        strokeWidth = defaultStrokeWidth;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attrIndex = typedArray.getIndex(i);
            switch (attrIndex) {
                case 16:
                    progressColor = typedArray.getColor(attrIndex,DEFAULT_PROGRESS_COLOR);
                    break;
                case 15:
                    bgColor = typedArray.getColor(attrIndex,DEFAULT_BG_COLOR);
                    break;
                case 14:
                    maxProgress = typedArray.getInt(attrIndex,100);
                    break;
                case 18:
                    strokeWidth = typedArray.getDimensionPixelSize(attrIndex,defaultStrokeWidth);
                    break;
                case 17:
                    startAngle = typedArray.getInt(attrIndex,0);
                    break;
                case 13:
                    sweepAngle = typedArray.getInt(attrIndex,360);
                    break;
            }

        }
        typedArray.recycle();

        // Only the upper bound is clamped, keeping gapAngle from going negative; sweep 270 gives
        // gapAngle 90.
        if (sweepAngle > 360) {
            sweepAngle = 360;
        }
        gapAngle = 360 - sweepAngle;

        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStyle(Paint.Style.STROKE);

        // Its color is assigned in setProgressValue, not here.
        progressPaint = new Paint();
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);

        colorHigh = Color.parseColor("#3FBEA8");
        colorMid = Color.parseColor("#FFCC00");
        colorLow = Color.parseColor("#FE5A5B");
        colorDefault = Color.parseColor("#EFEFEF");
    }

    private int colorHigh;
    private int colorMid;
    private int colorLow;
    private int colorDefault;
    /**
     * 根据传入的进度设置进度条进度值
     * @param progress progress
     */
    public void setProgressValue(int progress){
        // Compares the ratio to maxProgress in float, since int division would give 0 for 60/100.
        // With maxProgress 100: 60 and up is colorHigh, 20 to 59 colorMid, below 20 colorLow; with
        // maxProgress 50, progress 10 is exactly 0.2 and gets colorMid.
        if (progress / (float)maxProgress >= 0.6f) {
            progressColor = colorHigh;
        }else if (progress / (float)maxProgress >= 0.2f) {
            progressColor = colorMid;
        }else {
            progressColor = colorLow;
        }
        progressPaint.setColor(progressColor);

        // Starts from maxProgress on every call, so the arc always runs from full to the new value
        // over 800 ms, whatever was shown before.
        ValueAnimator animator = ValueAnimator.ofInt(maxProgress,progress);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedProgress = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Insetting by half the stroke keeps the stroke, which is centered on the arc, inside the
        // view: 200x200 with a 20px stroke gives 10,10 to 190,190. Raw spec sizes are used, so a
        // non-square view gives an oval.
        arcRect.set(strokeWidth / 2f + 0,
                strokeWidth / 2f + 0,
                width - strokeWidth / 2f,
                height - strokeWidth / 2f);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);

        // Canvas angles run clockwise from 3 o'clock, so 90 is the bottom; starting at 90 plus
        // half the gap centers the opening there. Sweep 270: gap 90, start 135, end 405 (that is
        // 45), leaving 45 to 135 open. gapAngle / 2 is integer division.
        float defaultStart = 90 + gapAngle / 2;

        //绘制灰色背景
        canvas.drawArc(arcRect,defaultStart,sweepAngle,false,bgPaint);

        //绘制进度条
        float arcProgressAngle = (animatedProgress/(float)maxProgress) * sweepAngle;
        // Progress share of the sweep: 50 of 100 on a 270-degree sweep draws 135 degrees.
        canvas.drawArc(arcRect,defaultStart,arcProgressAngle,false,progressPaint);

        drawEndDot(canvas);
    }

    /**
     * 绘制进度条结束点的位置的 原点
     * @param canvas
     */
    private void drawEndDot(Canvas canvas){
        if (animatedProgress != 0) {
            // Angle is measured clockwise from the bottom point, matching the arc start at 90 plus
            // half the gap; x = cx - sin(a) * r and y = cy + cos(a) * r, so a = 0 is the bottom
            // and a = 90 the left. Half the rect width serves as the radius.
            float currentAngle = gapAngle / 2 + (animatedProgress/(float)maxProgress) * sweepAngle;
            float centerX = (float) (arcRect.centerX() - Math.sin(Math.toRadians(currentAngle)) * arcRect.width() / 2.0);
            float centerY = (float) (arcRect.centerY() + Math.cos(Math.toRadians(currentAngle)) * arcRect.width() / 2.0);
            canvas.drawCircle(centerX,centerY,DimenUtil.dipToPx(context,2f),dotPaint);
        }
    }
}
