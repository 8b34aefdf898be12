/*
 * Adds two setters to EditText: one caps input length through an InputFilter, and one tints the
 * background and the selection highlight with a colour.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit text that takes at most limitCount characters (0: no limit), underlined in the
 * primary colour.
 */
public class LimitEditText extends EditText {

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLimitCount(int limitCount) {
        // Replaces all input filters, so any filter set earlier is dropped; a limit of 0 or less
        // leaves no filter at all.
        setFilters(limitCount > 0 ? new InputFilter[]{new InputFilter.LengthFilter(limitCount)} : new InputFilter[0]);
    }

    public void setPrimaryColor(int color) {
        if (getBackground() != null) {
            // mutate keeps the tint off other fields that share the same background drawable.
            getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        setHighlightColor(color);
    }
}
