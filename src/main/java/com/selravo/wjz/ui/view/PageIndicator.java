/*
 * Contract for a page-change listener that is bound to an IViewPager and refreshed when the
 * pager's pages change.
 */
package com.selravo.wjz.ui.view;

import android.support.v4.view.ViewPager;

import com.selravo.wjz.ui.base.IViewPager;

/**
 * Shows which page of an IViewPager is current.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(IViewPager viewPager);

    void notifyDataSetChanged();
}
