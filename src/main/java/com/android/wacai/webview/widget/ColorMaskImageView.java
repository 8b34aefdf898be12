/*
 * An ImageView that tints each image it is given with maskColor. Both setImageDrawable and
 * setImageResource run the drawable through tintDrawable, which tints a separate, mutated copy so
 * drawables sharing its state are not recoloured. setMaskColor re-tints the current image.
 */
package com.android.wacai.webview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 为图片添加颜色蒙版
 *
 */
public class ColorMaskImageView extends ImageView {
    /**
     * 蒙层颜色
     */
    private int maskColor;

    public ColorMaskImageView(Context context) {
        super(context);
        init();
    }

    public ColorMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorMaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        if (getDrawable() != null) {
            // Tints the current drawable in place, without the copy that tintDrawable makes.
            DrawableCompat.setTint(getDrawable(), maskColor);
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null) {
            super.setImageDrawable(drawable);
        } else {
            drawable = tintDrawable(drawable, maskColor);
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // The resource is loaded first; its drawable is then tinted and set again through super,
        // bypassing the override so it is not tinted twice.
        super.setImageResource(resId);
        if (getDrawable() != null) {
            Drawable drawable = tintDrawable(getDrawable(), maskColor);
            super.setImageDrawable(drawable);
        }
    }


    private Drawable tintDrawable(Drawable drawable, int tintColor) {
        // With a ConstantState, newDrawable gives a separate instance; otherwise the given
        // drawable itself is wrapped. mutate then keeps the tint from reaching other drawables
        // that share its state.
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable wrappableDrawable = DrawableCompat.wrap(state != null ? state.newDrawable() : drawable);
        Drawable outputDrawable = wrappableDrawable.mutate();
        DrawableCompat.setTint(outputDrawable, tintColor);
        return outputDrawable;
    }
}
