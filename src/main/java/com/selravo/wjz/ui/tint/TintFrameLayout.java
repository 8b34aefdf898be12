/*
 * A FrameLayout whose background can be recoloured at run time through the TinterBackground
 * contract. The constructor reads a background type from XML once. After that, a colour goes
 * straight to setBackgroundColor, and a drawable is applied only while its weak reference still
 * holds it. getDrawableRef hands back whatever the registered listener supplies.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.DrawableUtil;

import java.lang.ref.WeakReference;

/**
 * 接受动态通知，更换颜色
 */

public class TintFrameLayout extends FrameLayout implements TinterBackground {

    private TintBackgroundListener backgroundListener;
    private int                    backgroundType;

    public TintFrameLayout(Context context) {
        this(context, null);
    }

    public TintFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.tint_background_type);
        // Index 0 of the tint_background_type styleable; 0 when the attribute is absent or attrs
        // is null.
        backgroundType = ta.getInt(0, 0);
        ta.recycle();
    }

    @Override
    public void setTintBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setTintBackground(WeakReference<Drawable> wd) {
        // Skips both a missing reference and one whose drawable was already collected, so the
        // current background stays.
        if (null == wd || null == wd.get())
            return;
        DrawableUtil.setViewBackground(this, wd.get());
    }

    @Override
    public void setTintBackgroundListener(TintBackgroundListener listener) {
        this.backgroundListener = listener;
    }

    @Override
    public WeakReference<Drawable> getDrawableRef() {
        // With no listener registered, the view has no drawable to offer and returns null.
        if (null != backgroundListener) {
            return backgroundListener.getDrawableRef();
        } else {
            return null;
        }
    }

    @Override
    public int getTintBackgroundType() {
        return backgroundType;
    }

}
