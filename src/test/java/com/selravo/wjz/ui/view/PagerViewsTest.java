package com.selravo.wjz.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tab row over a pager, and a pager's page views, as a user swipes through the pages. */
@RunWith(RobolectricTestRunner.class)
public class PagerViewsTest {

    /** Pages of one text each, titled like their text: "page 0", "page 1", ... */
    private static PagerAdapter pages(final int count) {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(getPageTitle(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "page " + position;
            }
        };
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A custom tab layout with a title id for the first tab only: the second tab comes without a title. */
    @Test
    public void aTabBeyondTheTitleIdsIsAddedWithoutATitle() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(pages(2));
        SlidingTabLayout tabs = new SlidingTabLayout(RuntimeEnvironment.getApplication());
        tabs.setCustomTabView(R.layout.layout_marker, new int[]{R.id.tvContent});
        tabs.setViewPager(pager);

        assertEquals(2, tabs.getChildSize());
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals("page 0", text(strip.getChildAt(0).findViewById(R.id.tvContent)));
        assertEquals("", text(strip.getChildAt(1).findViewById(R.id.tvContent)));
    }

    /** Turned to the last page and back, the pager has dropped and re-added the first page's view; each page's view is still found. */
    @Test
    public void eachPageViewIsFoundAfterTurningAwayAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomViewPager pager = new CustomViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(pages(3));
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 600);
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);

        assertEquals("page 0", text(pager.getViewByPosition(0, 0)));
        assertEquals("page 1", text(pager.getViewByPosition(1, 0)));
    }
}
