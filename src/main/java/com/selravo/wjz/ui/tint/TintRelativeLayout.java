/*
 * A RelativeLayout with the same theme-background behaviour as the other TinterBackground layouts.
 * A type is read once from the tint_background_type attribute, and colour backgrounds are set
 * directly. Drawable backgrounds are set only when the weak reference is still live, and the
 * drawable reference is supplied by a listener.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.DrawableUtil;

import java.lang.ref.WeakReference;

public class TintRelativeLayout extends RelativeLayout implements TinterBackground {
    private TintBackgroundListener backgroundListener;
    private int                    backgroundType;

    public TintRelativeLayout(Context context) {
        this(context, null);
    }

    public TintRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.tint_background_type);
        // Defaults to 0 when the attribute is missing.
        backgroundType = ta.getInt(0, 0);
        ta.recycle();
    }

    @Override
    public void setTintBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setTintBackground(WeakReference<Drawable> wd) {
        // Leaves the background untouched when the reference is null or already cleared.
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
        // Delegates to the listener, or gives null if none was set.
        if (null != backgroundListener) {
            return backgroundListener.getDrawableRef();
        } else {
            return null;
        }
    }

    @Override
    public int getTintBackgroundType() {
        // The value fixed at construction; nothing here changes it later.
        return backgroundType;
    }
}
