/*
 * Base for a vertical tab view: a row of equal-width title TextViews, an ImageView bar under them,
 * and a ViewPager of subclass pages that is added only when setupViewPager runs. Subclasses fill
 * pageViews, add one title per page with addTitle, and supply instantiatePage and getPageTitle2
 * for the adapter. Titles, pages and pager positions are matched by index throughout. The bar is
 * sized to one title's width in onMeasure and addTitle, and the pager listener moves it. That
 * listener also recolors titles and tells the outer OnPageChange listener before the onPageChanged
 * hook runs.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑标签的基类，支持tab标签，下划黄条，自定义页面。
 */
public abstract  class SlidingPageView<T extends View> extends LinearLayout implements View.OnClickListener{

    /**
     * Text color of unselected titles, read from the styleable's first index. It is gray by
     * default.
     */
    protected int normalColor;

    /**
     * Text color of the selected title. setIndicateLineColor overwrites it with the bar color.
     */
    protected int selectedColor;

    protected int indicatorColor;

    /**
     * Bar height in pixels, 10 unless the styleable gives one. It is applied in updateIndicator.
     */
    protected int indicatorHeight;

    protected LinearLayout titleStrip;

    protected ImageView indicatorView;

    protected ViewPager viewPager;

    /**
     * Page i belongs to title i, and the adapter count is this list's size.
     */
    protected List<T> pageViews = new ArrayList();

    /**
     * Width from the last exact-width measure. It stays 0 until then, so bar widths computed
     * earlier are 0 and are redone in onMeasure.
     */
    private int measuredWidth;

    private OnTitleClickListener titleClickListener;

    public List<T> getmViews() {
        return pageViews;
    }

    /**
     * 是否隐藏titleView
     *
     * @param isVisible
     */
    public void setNeetTitleView(boolean isVisible) {
        titleStrip.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 设置是否显示黄色条
     *
     * @param isVisible
     */
    public void setNeedIndicateLine(boolean isVisible) {
        indicatorView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 设置黄色条的颜色，同时，title选中的Text也使用这个颜色
     *
     * @param indicatorColor
     */
    public void setIndicateLineColor(@ColorInt int indicatorColor) {
        // Only a changed color is applied. Titles that are already colored keep their color until
        // the next page callback recolors them.
        if (this.indicatorColor != indicatorColor) {
            this.indicatorColor = indicatorColor;
            this.selectedColor = indicatorColor;
            indicatorView.setImageDrawable(new ColorDrawable(this.indicatorColor));
        }
    }

    public SlidingPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        // Values are read by position in the SlidingPageView styleable, so the order of its
        // attributes matters.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlidingPageView);
        normalColor = typedArray.getColor(0, Color.GRAY);
        selectedColor = typedArray.getColor(1, Color.RED);
        indicatorColor = typedArray.getColor(2, Color.RED);
        indicatorHeight = typedArray.getDimensionPixelSize(3, 10);
        typedArray.recycle();
        //创建滑动哦条
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleStrip = new LinearLayout(context);
        titleStrip.setLayoutParams(layoutParams);
        titleStrip.setOrientation(LinearLayout.HORIZONTAL);
        int eightDp = getResources().getDimensionPixelSize(R.dimen.eight_dp);
        // The margins go on the params object the strip already holds, so they still apply.
        layoutParams.setMargins(0, eightDp, 0, eightDp);
        addView(titleStrip);
        indicatorView = new ImageView(getContext());
        indicatorView.setImageDrawable(new ColorDrawable(indicatorColor));
        addView(indicatorView);
        // Created here, but added to the layout only in setupViewPager, once the pages exist.
        viewPager = new ViewPager(getContext());
    }

    public SlidingPageView(Context context) {
        this(context, null);
    }

    public SlidingPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 添加标题
     */
    public void addTitle(String title) {
        // The bar is resized after each title, because its width is the strip width divided by the
        // title count.
        addTitleView(title);
        updateIndicator();
    }

    /**
     * 添加标题View
     */
    private final void addTitleView(String title) {
        // Every title has weight 1, so the titles split the strip width equally, which the bar
        // math in updateIndicator relies on.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        TextView view = new TextView(getContext());
        view.setTextColor(normalColor);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(R.drawable.ripple_click_bg_tran);
        view.setOnClickListener(this);
        titleStrip.addView(view);
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked title by identity. A title without a matching page still reaches the
        // title listener but does not move the pager.
        for (int i = 0; i < titleStrip.getChildCount(); i++) {
            if (v != titleStrip.getChildAt(i)) continue;
            if (i < pageViews.size()) {
                viewPager.setCurrentItem(i);
            }
            if (titleClickListener != null) {
                titleClickListener.onClick(((TextView) v).getText().toString(), (TextView) v);
            }
            return;
        }
    }

    /**
     * 设置title点击事件监听器
     */
    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.titleClickListener = onTitleClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        // Only an exact width is recorded. In other modes the previous width is kept.
        if (widthModel == MeasureSpec.EXACTLY) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            updateIndicator();
        }
    }

    /**
     * 更新小黄条的属性
     */
    private final void updateIndicator() {
        //更新小黄条
        if (indicatorView != null && indicatorView.getVisibility() == VISIBLE && titleStrip.getChildCount() > 0) {
            LayoutParams layoutParams = (LayoutParams) indicatorView.getLayoutParams();
            int fortyFiveDp = getResources().getDimensionPixelSize(R.dimen.forty_five_dp);
            // For example, 1080 px over 3 titles gives a 360 px bar slot. If forty_five_dp
            // resolves to 135 px, the padding is 112 px per side, which keeps the colored part in
            // the middle of the slot.
            int childWidth = measuredWidth / titleStrip.getChildCount();
            int paddingSize = (childWidth - fortyFiveDp) / 2;
            indicatorView.setPadding(paddingSize, 0, paddingSize, 0);
            layoutParams.width = childWidth;
            layoutParams.height = indicatorHeight;
            indicatorView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 添加ViewPager
     */
    protected final void setupViewPager() {
        // Call once, after all pages and titles exist. The adapter reads pageViews at that point,
        // and adding the pager view a second time would fail.
        LayoutParams viewPagerLayoutParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(viewPagerLayoutParam);
        viewPager.addOnPageChangeListener(internalPageListener);
        viewPager.setAdapter(pagerAdapter);
        addView(viewPager);
    }

    private ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The title of the page being scrolled from; its left edge is the base of the bar's
            // translation.
            TextView itemView = (TextView) titleStrip.getChildAt(position);
            // Page scroll pixels are divided by the title count to map one page width onto one tab
            // width. For example, 540 px into a 1080 px pager with 3 tabs moves the bar 180 px. At
            // offset 0 only that title is recolored: selected if it is the current page, else normal.
            if (positionOffsetPixels != 0)
                //生成动画属性
                indicatorView.setTranslationX(itemView.getLeft() + positionOffsetPixels / titleStrip.getChildCount());
            else
                itemView.setTextColor(position == viewPager.getCurrentItem() ? selectedColor : normalColor);
        }

        @Override
        public void onPageSelected(int position) {
            // Every title is recolored and the bar jumps to the left edge of the selected title.
            // The outer listener and then the subclass hook run, in that order.
            for (int i = 0; i < titleStrip.getChildCount(); i++) {
                TextView itemView = (TextView) titleStrip.getChildAt(i);
                if (i == position)
                    itemView.setTextColor(selectedColor);
                else itemView.setTextColor(normalColor);
            }
            int selectedX = ((TextView) titleStrip.getChildAt(position)).getLeft();
            //生成动画属性
            indicatorView.setTranslationX(selectedX);
            if (pageChangeListener!=null){
                pageChangeListener.onPageSelected(position);
            }
            onPageChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Subclass hook; it is empty here.
     */
    protected void onPageChanged(int position){

    }

    /**
     * Adapter backed by pageViews. isViewFromObject expects instantiatePage to return the page
     * view itself. destroyItem detaches that view, so instantiatePage must add back a page that
     * has lost its parent.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return instantiatePage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getPageTitle2(position);
        }

    };

    protected abstract Object instantiatePage(ViewGroup container, int position);

    protected abstract CharSequence getPageTitle2(int position);

    /**
     * 获取每个标签的宽度
     * @return
     */
    private int getItemViewWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels / titleStrip.getChildCount();
    }


    /**
     * 小标题点击的监听事件
     */
    public interface  OnTitleClickListener{
        /**
         * Receives the clicked title's text and its view.
         */
        void onClick(String title,TextView titleView);
    }

   private OnPageChange pageChangeListener;


    /**
     * Told of each page selection before onPageChanged runs.
     */
    public interface OnPageChange{

        void onPageSelected(int position);
    }

    public void setOnPageChangeListener(OnPageChange listener){
        this.pageChangeListener=listener;
    }
}
