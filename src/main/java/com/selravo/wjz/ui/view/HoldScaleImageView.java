/*
 * Measures an ImageView so that one side fills the available space and the other follows the
 * drawable's shape, clamped to what the parent allows. With fitWidth the width is taken and the
 * height derived from it; otherwise the height is taken and the width derived. The drawable's
 * intrinsic size is cached at construction and on each setImageDrawable, and onMeasure reads that
 * cache.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class HoldScaleImageView extends ImageView {
    private boolean fitWidth = true;
    private boolean ignoreScale = false;

    private Drawable drawable;
    private int intrinsicWidth;
    private int intrinsicHeight;

    public HoldScaleImageView(Context context) {
        this(context, null);
    }

    public HoldScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoldScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Picks up a drawable already installed while the superclass was being constructed, so its
        // size is known before any later setImageDrawable call.
        drawable = getDrawable();
        updateIntrinsicSize();
    }

    private void updateIntrinsicSize() {
        if (drawable != null) {
            intrinsicWidth = drawable.getIntrinsicWidth();
            intrinsicHeight = drawable.getIntrinsicHeight();
        }
    }

    @Override//设置图片的时候，更新一下
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.drawable = drawable;
        updateIntrinsicSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to normal ImageView measuring when ignoreScale equals fitWidth or no drawable
        // is set.
        if (ignoreScale == fitWidth || drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Padding is added to the result, so it is taken off the spec sizes first.
        int widthBound = Math.max(0, View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
        int heightBound = Math.max(0, View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());

        if (fitWidth) {
            int w = widthBound;
            int h = heightForWidth(w);

            h = pickSize(h, heightBound);//压缩到不超过指定范围
            this.setMeasuredDimension(w + getPaddingLeft() + getPaddingRight(), h + getPaddingTop() + getPaddingBottom());
        } else {
            int h = heightBound;
            int w = widthForHeight(h);

            w = pickSize(w, widthBound);//压缩到不超过指定范围
            this.setMeasuredDimension(w + getPaddingLeft() + getPaddingRight(), h + getPaddingTop() + getPaddingBottom());
        }
    }

    /**
     * A positive size is clamped to a positive bound, e.g. 450 against 300 gives 300. A bound of 0
     * or less, such as one from an unspecified spec, keeps the 450. A non-positive size takes the
     * bound.
     */
    private int pickSize(int size, int bound) {
        if (size > 0) {
            if (bound <= 0) {
                return size;
            } else {
                return Math.min(size, bound);
            }
        }
        return bound;
    }

    /**
     * 竖长图（高宽比大于3:2）按宽*3/2作为高度，横图按宽*2/3作为高度，其余按原始比例计算高度
     */
    private int heightForWidth(int width) {
        // Example at width 300: intrinsic 100x200 gives 450, 200x100 gives 200, and 100x120 falls
        // through to the ratio and gives 360; integer division truncates.
        if (intrinsicWidth < intrinsicHeight && intrinsicHeight * 2 > intrinsicWidth * 3) {
            return width * 3 / 2;
        } else if (intrinsicWidth > intrinsicHeight && intrinsicHeight * 2 < intrinsicWidth * 3) {
            return width * 2 / 3;
        }
        return intrinsicHeight * width / intrinsicWidth;
    }


    private int widthForHeight(int height) {
        return intrinsicWidth * height / intrinsicHeight;
    }
}
