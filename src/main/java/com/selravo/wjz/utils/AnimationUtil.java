/*
 * Runs 200 ms ViewPropertyAnimator animations: rotation for arrows, and vertical scaling from the
 * top edge for views that fold.
 */
package com.selravo.wjz.utils;

import android.view.View;

/**
 * Small view animations: an arrow turning to point up while its list is open, and a view
 * folding open or shut.
 */
public class AnimationUtil {

    private static final long DURATION = 200;

    /** Turns the arrow half round when open, back when closed; its tag holds open. */
    public static void rotateArrow(View arrow, boolean open) {
        if (arrow == null) {
            return;
        }
        // The tag is set before the animation starts, so it already holds the new state while the
        // arrow turns.
        arrow.setTag(open);
        arrow.animate().rotation(open ? 180f : 0f).setDuration(DURATION).start();
    }

    public static void rotateIndicator(View indicator, boolean open) {
        rotateArrow(indicator, open);
    }

    public static void animateExpand(View view, boolean expand) {
        if (view == null) {
            return;
        }
        // With the pivot at the top, the view shrinks toward its top edge; its layout size does
        // not change, so views below it do not move.
        view.setPivotY(0);
        view.animate().scaleY(expand ? 1f : 0f).setDuration(DURATION).start();
    }
}
