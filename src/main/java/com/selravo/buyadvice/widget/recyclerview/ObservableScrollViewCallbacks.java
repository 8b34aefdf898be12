/*
 * Callbacks a scrolling view reports to: offset changes, touch down and touch end.
 */
package com.selravo.buyadvice.widget.recyclerview;

public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
