/*
 * A ScrollView subclass with only the one- and two-argument constructors, so it can be built in
 * code or inflated from a layout; it changes no behaviour.
 */
package com.selravo.wjz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The detail pages' scroll view.
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
