/*
 * Views whose text and cursor take the theme colour, with a type deciding which.
 */
package com.selravo.wjz.ui.tint;

import android.support.annotation.ColorInt;

/**
 * 可应用主题颜色的 TextView
 */
public interface TintText extends Tinter {
    int getTintTextType();

    void setTintCursorColor(@ColorInt int color);

    void setTintTextColor(@ColorInt int color);
}
