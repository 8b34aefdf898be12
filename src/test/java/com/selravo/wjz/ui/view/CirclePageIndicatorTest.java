package com.selravo.wjz.ui.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CirclePageIndicatorTest {

    private static PagerAdapter pages(final int count) {
        return new PagerAdapter() {
            public int getCount() {
                return count;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }

    @Test
    public void theIndicatorFollowsTheLoopingPager() {
        AutoViewPager pager = new AutoViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(pages(6));
        AutoCirclePageIndicator indicator = new AutoCirclePageIndicator(RuntimeEnvironment.getApplication());
        indicator.setViewPager(pager);
        indicator.setAuto(true);
        assertEquals(4, indicator.getCount());

        pager.setCurrentItem(1, false);
        assertEquals(0, indicator.getCurrentDot());
        pager.setCurrentItem(4, false);
        assertEquals(3, indicator.getCurrentDot());
        // settled on the copy of the first page behind the last, the pager jumps back to page 1
        pager.setCurrentItem(5, false);
        indicator.onPageScrolled(5, 0, 0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, indicator.getCurrentDot());
    }

    @Test
    public void withoutLoopingEveryPageHasADot() {
        CustomViewPager pager = new CustomViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(pages(3));
        CirclePageIndicator indicator = new CirclePageIndicator(RuntimeEnvironment.getApplication());
        indicator.setViewPager(pager);
        pager.setCurrentItem(2, false);
        assertEquals(3, indicator.getCount());
        assertEquals(2, indicator.getCurrentDot());
    }
}
