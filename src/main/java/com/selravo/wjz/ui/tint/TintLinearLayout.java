/*
 * A LinearLayout following the TinterBackground contract. Its background type comes from XML at
 * construction. Colours are applied with setBackgroundColor, and drawables only while their weak
 * reference still resolves. getDrawableRef is answered by the registered listener.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.DrawableUtil;

import java.lang.ref.WeakReference;

public class TintLinearLayout extends LinearLayout implements TinterBackground {

    private TintBackgroundListener backgroundListener;
    private int                    backgroundType;

    public TintLinearLayout(Context context) {
        this(context, null);
    }

    public TintLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.tint_background_type);
        // Uses index 0 of tint_background_type, falling back to 0; the TypedArray is recycled
        // straight after.
        backgroundType = ta.getInt(0, 0);
        ta.recycle();
    }

    @Override
    public void setTintBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setTintBackground(WeakReference<Drawable> wd) {
        // A null or cleared reference is ignored rather than clearing the background.
        if (null == wd || null == wd.get())
            return;
        DrawableUtil.setViewBackground(this, wd.get());
    }

    @Override
    public void setTintBackgroundListener(TintBackgroundListener listener) {
        // Only one listener is kept: setting another replaces it, and passing null removes it.
        this.backgroundListener = listener;
    }

    @Override
    public WeakReference<Drawable> getDrawableRef() {
        // null is returned while no listener has been set.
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
