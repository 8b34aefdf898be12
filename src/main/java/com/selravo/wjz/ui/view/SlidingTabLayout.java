/*
 * A horizontally scrolling tab bar that follows a ViewPager. setViewPager clears the tabs, adds a
 * listener to the pager and creates one tab per adapter page, from a custom layout if one was set
 * and from a plain TextView otherwise. The listener moves the strip's underline with the scroll
 * and scrolls the bar so the current tab stays in view. When useSelectedStyle is on, it also swaps
 * the selected and default text styles, using previousPosition to find the tab to reset. Tab
 * clicks switch the pager, and a click on the tab that is already current reports onTitleClicked.
 * Styles and the custom layout must be set before setViewPager, since tabs read them only when
 * they are created.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Static, so calling setDefaultStyle on any instance changes the default tab text size, in sp,
     * for every instance.
     */
    private static int tabTextSize = 12;

    /**
     * Gap in dp that is kept to the left of a tab when the bar scrolls to it.
     */
    private static final int TITLE_OFFSET_DIPS = 24;

    /**
     * 0 means no custom layout, and tabs are then built by createDefaultTabView.
     */
    private int customTabLayoutId;
    private int[] customTabIds;
    private int tabPadding;

    private SlidingTabStrip tabStrip;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPagerCallBack viewPagerCallBack;


    private int defaultTextColor = 0xff000000;
    private int selectedTextSize = 0;
    /**
     * Size in sp and color for the selected tab. They are used only after setSelectedStyle turns
     * useSelectedStyle on.
     */
    private int selectedTextColor = 0;
    private boolean useSelectedStyle = false;


    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);
        // For example, at density 3 the 24 dp gap is 72 px.
        tabPadding = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        tabStrip.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

    /**
     * Set theonPage change callback.
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Set a custom tab layout and the ids of the title views inside it.
     *
     * @param layoutId
     * @param ids
     */
    public void setCustomTabView(int layoutId, int[] ids) {
        // ids[i] names the title view inside tab i's layout. Tabs past the end of the array fall
        // back to the layout root if that root is a TextView.
        this.customTabLayoutId = layoutId;
        this.customTabIds = ids;
    }

    /**
     * 获得子View的数量
     *
     * @return
     */
    public int getChildSize() {
        return tabStrip.getChildCount();
    }

    /**
     * 设置选中的tab标签颜色
     *
     * @param color
     */
    public void setUnlineColor(int color) {
        // The strip stores the color without redrawing, so the color shows on the strip's next
        // draw.
        tabStrip.setIndicatorColor(color);
    }

    /**
     * 设置下划线的高度
     *
     * @param height
     */
    public void setUnlineHeight(int height) {
        tabStrip.setUnderlineHeight(height);
    }

    /**
     * 是否显示tab上的分割线
     *
     * @param isShow
     */
    public void setShowDivide(boolean isShow) {
        tabStrip.setShowDivider(isShow);
    }

    /**
     * Set the {@link ViewPager} for use in this view. The adapter previously set on this ViewPager
     * should have {@link PagerAdapter#getPageTitle(int)} implemented and return a valid title.
     *
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // The adapter must already be set on the pager, since populateTabs reads its count and
        // titles. Passing null only clears the tabs.
        this.tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabs();
        }
    }

    public void setSelectedStyle(int size, int color) {
        this.selectedTextSize = size;
        this.selectedTextColor = color;
        this.useSelectedStyle = true;
    }

    public void setDefaultStyle(int size, @ColorInt int color) {
        // Read only when tabs are created and when a tab loses the selected style, so set it
        // before setViewPager.
        this.tabTextSize = size;
        this.defaultTextColor = color;
    }

    protected TextView createDefaultTabView(Context context) {
        // Half of 16 dp on each side, for example 16 px per side at density 2.
        int marginLeftAndRight = (int) (16 * getResources().getDisplayMetrics().density / 2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(marginLeftAndRight, 0, marginLeftAndRight, 0);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        textView.setTextColor(defaultTextColor);
        textView.setLayoutParams(params);

        return textView;
    }

    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            // Inflated against the strip to get its layout params but not attached, since the
            // strip receives the tab at the end of the loop.
            if (customTabLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(customTabLayoutId, tabStrip,
                        false);
                if (i < customTabIds.length) {
                    tabTitleView = (TextView) tabView.findViewById(customTabIds[i]);
                }
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            // When no id matches, a root that is itself a TextView serves as the title.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }
            // The tag holds the tab index. A tab with no title view is added without a title.
            if (tabTitleView != null) {
                tabTitleView.setTag(i);
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            tabView.setOnClickListener(tabClickListener);

            tabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the pager's current tab into view once the bar is attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Indexes outside the tab list do nothing.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // For example, tab 2 at left 400 with offset 0 and a 72 px gap scrolls to 328.
            // HorizontalScrollView clamps the value to its scroll range.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= tabPadding;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    public void setViewPagerChanger(ViewPagerCallBack viewPagerCallBack) {
        this.viewPagerCallBack = viewPagerCallBack;
    }

    public interface ViewPagerCallBack {
        void onPageSelected(int position);

        void onTitleClicked(int position);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;
        /**
         * Starts at -1, and getChildAt(-1) returns null, so the first selection has no old tab to
         * reset.
         */
        private int previousPosition = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            // The strip draws its underline between this tab and the next, according to
            // positionOffset.
            tabStrip.setScrollPosition(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // The first scroll callback on page 0, before any selection, gives tab 0 the selected
            // style so the starting tab shows it.
            if (useSelectedStyle && position == 0 && previousPosition == -1) {

                if (useSelectedStyle && selectedTitle != null && selectedTitle instanceof TextView) {

                    ((TextView) selectedTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
                    ((TextView) selectedTitle).setTextColor(selectedTextColor);
                }
                previousPosition = position;
            }
            // For example, halfway to the next page (0.5) over a 200 px tab adds 100 px of scroll.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Stored so onPageSelected can tell whether a drag or settle is still in progress.
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            System.out.println("TAG onPageSelected  " + position);
            // The new tab gets the selected style, and the previously selected tab gets the
            // default size and color back.
            if (useSelectedStyle) {
                View selectedTitle = tabStrip.getChildAt(position);
                if (selectedTitle != null && selectedTitle instanceof TextView) {
                    ((TextView) selectedTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
                    ((TextView) selectedTitle).setTextColor(selectedTextColor);
                }

                View previousTitle = tabStrip.getChildAt(previousPosition);
                if (previousTitle != null && previousTitle instanceof TextView) {
                    ((TextView) previousTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
                    ((TextView) previousTitle).setTextColor(defaultTextColor);
                }
            }

            // Update the 'selected state' view as we scroll, if we're not going anywhere
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // With no scroll in progress, both the underline and the scroll position are set
                // straight to the page.
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            // The callback is told after the pager-style listener.
            if (viewPagerCallBack != null) {
                viewPagerCallBack.onPageSelected(position);
            }

            // Recorded so the next selection knows which tab to reset.
            previousPosition = position;
        }

    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The clicked tab is found by identity. A click on the already current tab reports
            // onTitleClicked before setCurrentItem, while other tabs only switch the page.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v != tabStrip.getChildAt(i)) continue;
                if (viewPagerCallBack != null) {
                    if (viewPager.getCurrentItem() == i) {
                        viewPagerCallBack.onTitleClicked(i);
                    }

                }
                viewPager.setCurrentItem(i);
                return;
            }

        }
    }

}
