package com.selravo.buyadvice.utils;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Reports taps on the left and right compound drawables of a text view.
 */
public class DrawableUtil {

    public interface OnDrawableListener {
        void onLeft(View v, Drawable left);

        void onRight(View v, Drawable right);
    }

    private static final int LEFT = 0;
    private static final int RIGHT = 2;

    private final OnDrawableListener listener;

    public DrawableUtil(final TextView view, OnDrawableListener l) {
        this.listener = l;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP || listener == null) {
                    return false;
                }
                Drawable[] drawables = view.getCompoundDrawables();
                Drawable left = drawables[LEFT];
                if (left != null && event.getX() <= view.getPaddingLeft() + left.getBounds().width()) {
                    listener.onLeft(v, left);
                    return true;
                }
                Drawable right = drawables[RIGHT];
                if (right != null && event.getX() >= view.getWidth() - view.getPaddingRight() - right.getBounds().width()) {
                    listener.onRight(v, right);
                    return true;
                }
                return false;
            }
        });
    }
}
