/*
 * Horizontal progress bar on a 0 to 100 scale whose fill color is chosen from the target value and
 * whose progress animates toward it. Each setProgressValue builds and installs a fresh three-layer
 * drawable, re-applies the last value reached, then animates to the target over 600 ms.
 * currentProgress carries that value between calls and starts at 100, so the first call animates
 * down from full.
 */
package com.selravo.wjz.budget.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

import com.lanrovan.wjz.common.logger.LogUtil;

/**
 * 自定义横向水平进度条
 */

public class CustomHorizontalProgressBar extends ProgressBar {

    public static final String TAG = CustomHorizontalProgressBar.class.getSimpleName();

    private int currentProgress = 100;
    private int colorHigh = Color.parseColor("#3FBEA8");
    private int colorMid = Color.parseColor("#FFCC00");
    private int colorLow = Color.parseColor("#FE5A5B");
    private int colorDefault = Color.parseColor("#EFEFEF");

    public CustomHorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setMax(100);
    }

    public CustomHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public CustomHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setProgressValue(final int progressValue){
        LayerDrawable drawable =  buildProgressDrawable(progressValue);
        setProgressDrawable(drawable);
        // Re-applies the last value reached so the freshly installed drawable starts where the
        // previous animation stopped.
        setProgress(currentProgress);

        if (currentProgress != progressValue) {
            ValueAnimator animator = ValueAnimator.ofInt(currentProgress, progressValue);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // This local shadows the field; the field is written next so the following
                    // call starts from the last frame.
                    int currentProgress = (Integer) animation.getAnimatedValue();
                    LogUtil.tag(TAG).i("==> currentValue:" + currentProgress);

                    setProgress(currentProgress);
                    CustomHorizontalProgressBar.this.currentProgress = currentProgress;
                }
            });
            animator.start();
        }
    }


    private LayerDrawable buildProgressDrawable(int progress) {
        int colorByProgress;
        // The raw value is compared, not a ratio, relying on setMax(100): 60 and up is colorHigh,
        // 20 to 59 colorMid, below 20 colorLow.
        if(progress >=60){
            colorByProgress = colorHigh;
        }else if(progress >=20){
            colorByProgress = colorMid;
        }else {
            colorByProgress = colorLow;
        }

        Drawable[] drawables = new Drawable[3];
        //background
        drawables[0] = createGradientDrawable(colorDefault,0);
        //progress 二级进度
        drawables[1] = new ClipDrawable(createGradientDrawable(colorDefault,0), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        //progress 一级
        drawables[2] = new ClipDrawable(createGradientDrawable(colorByProgress,0), Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // ProgressBar finds the background, secondaryProgress and progress layers by these ids;
        // each ClipDrawable with Gravity.LEFT shows its left part in proportion to the level
        // ProgressBar sets. The secondary layer has the same color as the background.
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        return layerDrawable;
    }

    /**
     * Builds a rounded-rectangle shape filled through a shader whose gradient has the same color
     * at both ends, giving one solid color. cornerDip is used unchanged as every corner radius;
     * the callers here pass 0, giving square corners.
     */
    public static Drawable createGradientDrawable(@ColorInt final int color, int cornerDip) {
        float[] radius = new float[]{cornerDip, cornerDip, cornerDip, cornerDip, cornerDip, cornerDip, cornerDip, cornerDip};
        ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(radius, null, null));
        mDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, 0, 0, color, color, Shader.TileMode.REPEAT);
            }
        });

        return mDrawable;
    }
}
