/*
 * Views whose background takes a theme colour or weakly held drawable, with a drawable-supplying
 * listener and a background type.
 */
package com.selravo.wjz.ui.tint;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

import java.lang.ref.WeakReference;

/**
 * 可应用主题颜色的 背景 drawable
 */
public interface TinterBackground extends Tinter {
    /**
     * The int is a colour despite the parameter name.
     */
    public abstract void setTintBackground(@ColorInt int drawable);

    public abstract void setTintBackground(WeakReference<Drawable> drawable);

    public abstract void setTintBackgroundListener(TintBackgroundListener bgListener);

    public abstract WeakReference<Drawable> getDrawableRef();

    public abstract int getTintBackgroundType();
}
