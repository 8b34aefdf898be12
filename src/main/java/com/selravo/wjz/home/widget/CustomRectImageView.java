/*
 * Draws a rounded background behind the image: the colour set through setBackgroundColor is
 * turned, at draw time, into a rounded gradient whose corner radius is half the view's shorter
 * side, with drawables cached per colour for the current radius.
 */
package com.selravo.wjz.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.selravo.wjz.ui.tint.ThemeMenager;

import java.util.HashMap;

public class CustomRectImageView extends AppCompatImageView {

    /**
     * Background color of ImageView
     */
    private int backgroundColor = Color.WHITE;

    /**
     * Radius of ImageView
     */
    private float radius;

    //缓存背景的drawable
    private HashMap<Integer, Drawable> drawableCache = new HashMap<>();

    public CustomRectImageView(Context context) {
        super(context);
    }

    public CustomRectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the colour; the rounded drawable is built on the next onDraw.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A transparent colour skips this step, leaving whatever background was set before.
        if (backgroundColor != Color.TRANSPARENT) {
            // The division is done in integers before the float conversion, e.g. 101 by 81 px
            // gives 40.
            float newRadius = Math.min(getWidth(), getHeight()) / 2;
            // Cached drawables carry the old radius, so a size change drops all of them.
            if (newRadius != radius) {
                drawableCache.clear();
            }
            radius = newRadius;
            // Runs on every draw, but the cache returns the same drawable after the first time a
            // colour is used at this size.
            setBackground(getRoundedDrawable(backgroundColor));
        }
        super.onDraw(canvas);
    }

    private Drawable getRoundedDrawable(int color) {
        Drawable cur = null;
        if (drawableCache.containsKey(color)) {
            cur = drawableCache.get(color);
        } else {
            cur = ThemeMenager.roundRectGradient(backgroundColor, (int) radius);
            drawableCache.put(color, cur);
        }
        return cur;
    }
}
