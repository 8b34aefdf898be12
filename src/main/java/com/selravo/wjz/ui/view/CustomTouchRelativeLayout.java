/*
 * Lets touches through an overlay only inside given screen rectangles. dispatchTouchEvent compares
 * the event's raw screen coordinates with each int[4] of left, top, right, bottom, edges included.
 * On a hit it returns false, so the event is not consumed here and reaches the views below.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide overlay: a touch inside one of the given screen rects ([left, top, right, bottom])
 * passes through to the screen below, any other touch stays on the overlay.
 */
public class CustomTouchRelativeLayout extends RelativeLayout {

    private List<int[]> touchPixels = new ArrayList<>();

    public CustomTouchRelativeLayout(Context context) {
        super(context);
    }

    public CustomTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchPixels(List<int[]> touchPixels) {
        this.touchPixels = touchPixels;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        for (int[] rect : touchPixels) {
            if (x >= rect[0] && x <= rect[2] && y >= rect[1] && y <= rect[3]) {
                return false;
            }
        }
        super.dispatchTouchEvent(ev);
        // Any other touch counts as consumed, even when no child handled it.
        return true;
    }
}
