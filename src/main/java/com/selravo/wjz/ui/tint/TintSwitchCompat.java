/*
 * A SwitchCompat whose track and thumb colours are rebuilt from a default and a primary colour by
 * setTintList. The track gets translucent versions via applyAlpha, and the thumb gets them opaque.
 * Each ColorStateList lists disabled, checked and then default states.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.NumberUtil;

public class TintSwitchCompat extends SwitchCompat
{

    public TintSwitchCompat(Context context) {
        this(context, null);
    }

    public TintSwitchCompat(Context context, AttributeSet attrs) {
        super(context,attrs);
    }


    public void setTintList(@ColorInt int defColor, @ColorInt int primaryColor) {
        // A defColor of 0 falls back to the color_999999 resource, so fully transparent black
        // cannot be used as the default.
        setTrackTintList(createTrackTintList(defColor == 0 ?
                ContextCompat.getColor(getContext(), R.color.color_999999) : defColor,
                primaryColor));
        // The thumb's unchecked and disabled colour is always opaque white.
        setThumbTintList(createThumbTintList(0XFFFFFFFF, primaryColor));
    }


    private static ColorStateList createTrackTintList(int defColor, int primaryColor) {
        int[][] states = new int[3][];
        int[] colors = new int[3];
        // ColorStateList takes the first matching entry, so a disabled switch gets colors[0] even
        // when checked, and the empty set last catches everything else.
        states[0] = new int[]{-android.R.attr.state_enabled};
        colors[0] = applyAlpha(defColor, .1f);

        states[1] = new int[]{android.R.attr.state_checked};
        colors[1] = applyAlpha(primaryColor, .3f);

        states[2] = new int[]{};
        colors[2] = applyAlpha(defColor, .3f);
        return new ColorStateList(states, colors);
    }

    private static ColorStateList createThumbTintList(int defColor, int primaryColor) {
        int[][] states = new int[3][];
        int[] colors = new int[3];
        states[0] = new int[]{-android.R.attr.state_enabled};
        colors[0] = defColor;

        states[1] = new int[]{android.R.attr.state_checked};
        colors[1] = primaryColor;

        states[2] = new int[]{};
        colors[2] = defColor;
        return new ColorStateList(states, colors);
    }

    @ColorInt
    private static int applyAlpha(int color, float alpha) {
        // 255 * 0.1 truncates to 25 and 255 * 0.3 to 76. The input colour's own alpha is dropped
        // and only red, green and blue are kept.
        int alphaBytes = (int) (255 * alpha);
        return Color.parseColor(NumberUtil.toHexColorWithAlpha(alphaBytes, Color.red(color), Color
                .green(color), Color.blue(color)));
    }
}
