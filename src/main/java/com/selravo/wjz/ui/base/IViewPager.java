/*
 * Lists what a paged view of T items offers: data refresh, page count and current index,
 * PageIndicator listeners for page changes, and lookup of a child view by page and index.
 */
package com.selravo.wjz.ui.base;

import android.view.View;

import com.selravo.wjz.ui.view.PageIndicator;

/**
 * A paged view of items of type T that page indicators can follow.
 */
public interface IViewPager<T> {
    void notifyDataChanged(Object data);

    void setCurrentItem(int item);

    int getPageCount();

    int getCurrentPageIndex();

    void addOnPageChangeListener(PageIndicator indicator);

    void removeOnPageChangeListener(PageIndicator indicator);

    View getViewByPosition(int page, int index);

    View getChildAt(int index);
}
