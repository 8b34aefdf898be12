/*
 * Makes an AutoViewPager loop. When scrolling settles exactly on the first or last page, it jumps
 * without animation to the second-to-last or the second page.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class AutoCirclePageIndicator extends CirclePageIndicator {

    public AutoCirclePageIndicator(Context context) {
        super(context);
    }

    public AutoCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // An offset of 0 means the pager rests exactly on a page. With 5 pages, resting on 0 moves
        // to 3 and resting on 4 moves to 1. With 3 pages, both ends move to page 1, and fewer than
        // 3 pages never jump.
        if(getViewPager() != null  && positionOffset == 0 &&  getViewPager() instanceof AutoViewPager){
            if(getViewPager().getPageCount() >= 3) {
                if (position == 0) {
                    ((AutoViewPager) getViewPager()).setCurrentItem(getViewPager().getPageCount() - 2, false);
                } else if (position == getViewPager().getPageCount() - 1) {
                    ((AutoViewPager) getViewPager()).setCurrentItem(1, false);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

    }
}
