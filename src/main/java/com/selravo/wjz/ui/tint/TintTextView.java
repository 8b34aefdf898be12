/*
 * An AppCompatTextView that is both a TintText and a TinterBackground. At construction it reads a
 * text type, defaulting to 1, and a background type, defaulting to 0. Only for text type 1 does it
 * set the text to ThemeMenager's theme colour. Background handling follows the other tint views,
 * with the drawable reference taken from a listener.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.DrawableUtil;

import java.lang.ref.WeakReference;

/**
 * 接受动态切换颜色
 */

public class TintTextView extends AppCompatTextView implements TintText, TinterBackground {

    private TintBackgroundListener backgroundListener;
    private int                    textType;
    private int                    backgroundType;

    public TintTextView(Context context) {
        this(context, null);
    }

    public TintTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textType = 1;
        TypedArray backgroundTa = context.obtainStyledAttributes(attrs, R.styleable.tint_background_type);
        TypedArray textTa = context.obtainStyledAttributes(attrs, R.styleable.TintText);
        // The default here is 1, unlike TintLimitEditText's 0, so a TintTextView with no attribute
        // still takes the theme text colour.
        textType = textTa.getInt(0, 1);
        backgroundType = backgroundTa.getInt(0, 0);
        // Both arrays are recycled only after both values have been read.
        backgroundTa.recycle();
        textTa.recycle();
        if (textType == 1) {
            setTintTextColor(ThemeMenager.getThemeColor());
        }
    }

    public void setTintType(int tintText) {
        // Only stores the type; the current text colour is not changed until setTintTextColor is
        // called.
        this.textType = tintText;
    }

    @Override
    public void setTintTextColor(@ColorInt int color) {
        setTextColor(color);
    }

    @Override
    public void setTintCursorColor(@ColorInt int color) {

    }

    @Override
    public int getTintTextType() {
        return textType;
    }

    @Override
    public int getTintBackgroundType() {
        return backgroundType;
    }

    @Override
    public void setTintBackgroundListener(TintBackgroundListener listener) {
        this.backgroundListener = listener;
    }

    @Override
    public void setTintBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setTintBackground(WeakReference<Drawable> wd) {
        // Ignores a null or cleared reference.
        if (null == wd || null == wd.get())
            return;
        DrawableUtil.setViewBackground(this, wd.get());
    }

    @Override
    public WeakReference<Drawable> getDrawableRef() {
        if (null != backgroundListener) {
            // null when no listener has been set.
            return backgroundListener.getDrawableRef();
        } else {
            return null;
        }
    }

}
