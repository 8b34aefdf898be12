/*
 * Builds a date picker made of several DatePageView pages, one per tab, under the base class's
 * title strip and bar, with an extra text line that shows the year of the displayed page. Callers
 * add pages with addPage, may set the default page and colors, and then call setParamsComlpate,
 * which attaches the pager and shows the first year. selectedPage is the shared state. Page
 * selection, date clicks, setCurrentTimeSelected and selectMonthPage all update it. onMeasure,
 * setParamsComlpate and refreshSelectedPage read it.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.api.YearMonthWeekModel;

public class SlidingDatePagerView extends SlidingPageView<DatePageView> {


    /**
     * Color pushed into every page for the selected day, month or week. It stays Color.RED until
     * setSelectColor or setThemeColor changes it.
     */
    @ColorInt
    private int selectColor = Color.RED;
    /**
     * Cleared after the first qualifying measure, so the starting bar offset is applied only once.
     */
    private boolean needsIndicatorOffset = true;
    private
    DatePageView.OnDateClickListener dateClickListener;
    private TextView contentTitleView;
    /**
     * Index of the tab page treated as selected. It must be a valid index into pageViews whenever
     * refreshSelectedPage runs, because pageViews.get throws otherwise.
     */
    private int selectedPage;

    /**
     * Each page reports its clicks here. The caller's listener, if any, is told first, and then
     * selectedPage follows the pager's current tab.
     */
    private DatePageView.OnDateClickListener innerDateClickListener = new DatePageView.OnDateClickListener() {

        @Override
        public void onClick(DatePageView view, String dataType, YearMonthWeekModel date) {
            if (dateClickListener != null) {
                dateClickListener.onClick(view, dataType, date);
            }
            selectedPage = viewPager.getCurrentItem();
        }
    };

    public SlidingDatePagerView(Context context) {
        this(context, null);
    }

    public SlidingDatePagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The content title is added after the strip and bar that the base constructor added. It
     * therefore sits between them and the pager, which setupViewPager appends later.
     */
    public SlidingDatePagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contentTitleView = createContentTitleView();
        addView(contentTitleView);
    }


    /**
     * Applies one color to the selected dates, to the bar and selected tab titles
     * (setIndicateLineColor sets both), and to the year text.
     */
    public void setThemeColor(@ColorInt int color) {
        setSelectColor(color);
        setIndicateLineColor(color);
        contentTitleView.setTextColor(color);
    }

    /**
     * Only stores the index. It takes effect when setParamsComlpate or onMeasure reads it, so call
     * it before those run.
     */
    public void setDefaultItem(int defautlItem) {
        this.selectedPage = defautlItem;
    }

    /**
     * 设置对应选中日期/月/周 的背景颜色,文字颜色
     */
    public void setSelectColor(@ColorInt int color) {
        if (selectColor != color) {
            selectColor = color;
            // Each page is refreshed so the new color shows at once. Pages added later get the
            // color in addPage.
            for (int i = 0; i < pageViews.size(); i++) {
                DatePageView pageView = pageViews.get(i);
                pageView.setSelectColor(selectColor);
                pageView.refreshAll();
            }
        }
    }

    public int getmSelectColor() {
        return selectColor;
    }

    /**
     * 所有参数都设置完成后，初始化并布局页面
     */
    public void setParamsComlpate() {
        // Must run once, after every addPage call, because the adapter takes its count from
        // pageViews when the pager is attached.
        setupViewPager();
        viewPager.setCurrentItem(0);
        viewPager.setCurrentItem(selectedPage);
        // getPageTitle2 reads the pager's current item, which the line above just set, so the year
        // shown is that of the selected page. A null title (year 0) shows as empty text.
        CharSequence contentTitle1 = getPageTitle2(selectedPage);
        if (contentTitle1 != null) {
            contentTitleView.setText(contentTitle1);
        } else {
            contentTitleView.setText("");
        }
    }

    /**
     * The base measure sizes the bar to one tab width. This override then shifts the bar to the
     * default tab, which the base otherwise does only on a page-selection callback.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //默认情况下选中的tab，要移动小黄条.
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        // Runs once, on the first exact-width measure with at least one title while the indicator
        // is visible. For example, 1080 px over 3 titles is 360 per tab, so page 2 gives
        // translationX 720.
        if (widthModel == MeasureSpec.EXACTLY) {
            if (needsIndicatorOffset && indicatorView != null && indicatorView.getVisibility() == VISIBLE && titleStrip.getChildCount() > 0) {
                needsIndicatorOffset = false;
                //计算默认的tab的translationX
                int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
                int itemViewWidth = maxWidth / titleStrip.getChildCount();
                indicatorView.setTranslationX(itemViewWidth * selectedPage);
            }
        }
    }

    /**
     * Moves to the tab at position and gives only that page the time, and every other page loses
     * its selection. position must be a valid page index.
     */
    public void setCurrentTimeSelected(int position, long time, boolean isValid) {
        this.selectedPage = position;
        viewPager.setCurrentItem(position);
        for (int i = 0; i < pageViews.size(); i++) {
            DatePageView view = pageViews.get(i);
            if (i == position) {
                view.setSelTime(time, isValid);
            } else {
                view.clearSelection();
            }
        }


        CharSequence pageTitle = getPageTitle2(position);
        if (pageTitle != null) {
            contentTitleView.setText(pageTitle);
        } else {
            contentTitleView.setText("");
        }
    }


    public void setNeedContentTitleView(boolean isVisible) {
        contentTitleView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Listeners are set on the new page before setup, and the title is added last, so title i
     * always belongs to page i. When the page calls pageChangeListener2, the year text and
     * selectedPage are brought up to date.
     */
    public void addPage(String dataType, String tabTitle, int columns, long start, long end, long time) {
        DatePageView pageView = new DatePageView(getContext());
        pageViews.add(pageView);
        pageView.setPageChangeListener(pageChangeListener2);
        pageView.setSelTime(time, true);
        pageView.setup(dataType, start, end, columns);
        pageView.setSelectColor(selectColor);
        pageView.setOnDateClickListener(innerDateClickListener);

        addTitle(tabTitle);
    }


    public void setDateClickListener(DatePageView.OnDateClickListener listener) {
        this.dateClickListener = listener;
    }

    /**
     * Clears the choice on the selected page and redraws that page's current item.
     */
    public void refreshSelectedPage() {
        DatePageView datePageView = pageViews.get(selectedPage);
        datePageView.clearChoose();
        datePageView.refreshPage(datePageView.getCurrentItem());
    }

    /**
     * The text is 16sp and vertically centered. Its color stays the default until setThemeColor
     * sets it.
     */
    private TextView createContentTitleView() {
        int titleViewMarginTop = getContext().getResources().getDimensionPixelSize(R.dimen.fourteen_dp);
        int titleViewMarginLeft = getContext().getResources().getDimensionPixelSize(R.dimen.thirty_two_dp);
        int titleViewMarginRight = getContext().getResources().getDimensionPixelSize(R.dimen.six_dp);

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(titleViewMarginLeft, titleViewMarginTop, titleViewMarginRight, 0);
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * Given to every page through addPage. Only onPageSelected acts: it records the outer pager's
     * current tab and refreshes the year text.
     */
    private ViewPager.OnPageChangeListener pageChangeListener2 = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectedPage = viewPager.getCurrentItem();
            setContentTitle(viewPager.getCurrentItem());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Selects the first page whose data type is "bymonth" and gives it the time. When no page has
     * that type, nothing changes.
     */
    public void selectMonthPage(long time) {
        for (int i = 0; i < pageViews.size(); i++) {
            DatePageView view = pageViews.get(i);
            if ("bymonth".equals(view.getDataType())) {
                selectedPage = i;
                viewPager.setCurrentItem(i);
                view.setSelTime(time, true);
                break;
            }
        }
    }


    @Override
    protected Object instantiatePage(ViewGroup container, int position) {
        // A view that is still attached is returned without being added again, since adding a view
        // that already has a parent fails. The base adapter's destroyItem removes views, so pages
        // that come back are added again here.
        View view = pageViews.get(position);
        if (view != null && view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    protected void onPageChanged(int position) {
        // Called by the base after each page selection.
        setContentTitle(position);
    }

    private void setContentTitle(int position) {
        if (contentTitleView != null) {
            CharSequence pageTitle = getPageTitle2(position);
            if (pageTitle != null) {
                contentTitleView.setText(pageTitle);
            } else {
                contentTitleView.setText("");
            }
        }
    }


    @Override
    protected CharSequence getPageTitle2(int position) {
        // The year comes from the pager's current page rather than from position, so the result
        // matches the page on screen. A year of 0 gives null, which callers show as empty text,
        // and any other year fills format_year as a string.
        DatePageView datePageView = pageViews.get(viewPager.getCurrentItem());
        int pageYear = datePageView.getPageYear();
        if (pageYear != 0) {
            return String.format(getContext().getString(R.string.format_year), "" + pageYear);
        }
        return null;
    }
}
