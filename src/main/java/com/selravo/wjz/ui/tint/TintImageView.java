/*
 * An AppCompatImageView that takes theme background colours or drawables at run time, with the
 * same flow as the other TinterBackground views. A type is read once from XML and colours are set
 * directly. Drawables are set only through a live weak reference, and the drawable lookup is
 * delegated to a listener.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.DrawableUtil;

import java.lang.ref.WeakReference;

/**
 * 接受动态通知，更换颜色
 */

@SuppressWarnings("unused")
public class TintImageView extends AppCompatImageView implements TinterBackground {
    private TintBackgroundListener backgroundListener;
    private int                    backgroundType;

    public TintImageView(Context context) {
        this(context, null);
    }

    public TintImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.tint_background_type);
        // Index 0 of tint_background_type; 0 when unset, including with the null attrs passed by
        // the one-argument constructor.
        backgroundType = ta.getInt(0, 0);
        ta.recycle();
    }

    @Override
    public void setTintBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setTintBackground(WeakReference<Drawable> wd) {
        // Returns without change when there is no reference or its drawable is gone.
        if (null == wd || null == wd.get())
            return;
        DrawableUtil.setViewBackground(this, wd.get());
    }

    @Override
    public WeakReference<Drawable> getDrawableRef() {
        // Returns null until setTintBackgroundListener has stored a listener; a later call
        // replaces it.
        if (null != backgroundListener) {
            return backgroundListener.getDrawableRef();
        } else {
            return null;
        }
    }

    @Override
    public void setTintBackgroundListener(TintBackgroundListener listener) {
        this.backgroundListener = listener;
    }

    @Override
    public int getTintBackgroundType() {
        return backgroundType;
    }

}
