/*
 * Registers a global layout listener on the activity's content view at construction. On each
 * layout it measures the visible window area. It sets the content height to that area when the
 * keyboard looks open, and back to match parent when it does not. The previous height is kept so a
 * layout is requested only when the visible area changed.
 */
package com.android.wacai.webview.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shrinks the content of a full-screen activity to the part the soft keyboard leaves visible, so a
 * focused input in the page is not covered.
 */
public class FixKeyBoardOverlapInput {
    private final View child;
    /**
     * Starts at 0, so the first layout with a positive height always runs the check.
     */
    private int usableHeightPrevious;

    public FixKeyBoardOverlapInput(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        child = content;
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        // Height of the window area not covered by the keyboard or system bars.
        int usableHeightNow = r.bottom - r.top;
        // Skipping repeats of the same height also stops the requestLayout below from triggering
        // endless layouts.
        if (usableHeightNow != usableHeightPrevious && usableHeightNow > 0) {
            int fullHeight = child.getRootView().getHeight();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Only a difference of more than a quarter of the screen is taken as the keyboard.
            if (fullHeight - usableHeightNow > fullHeight / 4) {
                // Example: root 2000 px and visible 1200 px; 800 > 500, so the content is set to
                // 1200 px.
                params.height = usableHeightNow;
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            child.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
