/*
 * A paged view that holds another pager as its proxy, gives access to the proxy's child views by
 * position, and can stop its parents from intercepting touch events.
 */
package com.selravo.wjz.ui.base;

import android.view.View;

/**
 * Hosts a pager whose items can be dragged; the pager is its proxy view.
 */
public interface IDragContainer<T> extends IViewPager<T> {
    IViewPager<T> getProxyView();

    View getProxyViewChildAt(int position);

    void disallowInterceptTouchEvent(boolean disallowIntercept);
}
