/*
 * A TextView whose background is one reused GradientDrawable with large rounded corners;
 * setBackGround recolours that drawable and attaches it.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text with a rounded background of one colour.
 */
public class RoundTextView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 100 dp converted to pixels, e.g. 300 px at density 3.
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
    }

    public void setBackGround(int color) {
        background.setColor(color);
        // The drawable is only attached here, so until the first call the view keeps whatever
        // background it already had.
        setBackground(background);
    }
}
