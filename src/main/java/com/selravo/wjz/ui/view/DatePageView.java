/*
 * Pages through recent weeks, months or years as a ViewPager in which each page is a grid
 * RecyclerView of date items, and the last page is shown first. setup must run first. It fixes the
 * mode, the page count and the column count, then installs the pager adapter. That adapter builds
 * each page's item list lazily through DateModelHelper and keeps it in pageListCache for the life
 * of the view. One chosen item is tracked as a page index plus an item index (selectedPage,
 * selectedPosition) together with the choose flag on its model; taps, setSelTime and page creation
 * all move it. pageYear holds the year of a page's first item and drives the page titles.
 */
package com.selravo.wjz.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.BaseRecycleCallBack;
import com.selravo.wjz.adapter.MyViewHolder;
import com.selravo.wjz.adapter.RecycleAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.DateModelHelper;

import java.util.Calendar;
import java.util.List;

/**
 * 流水-顶部条的日期模块的近期之日、周、月、年
 */
public class DatePageView extends ViewPager {
    //日期显示模块的Type区分：byweek、bymonth、byyear
    private String dataType;
    /**
     * Page index of the chosen item; clearSelection and clearChoose set it to -1, meaning nothing
     * is chosen.
     */
    private int selectedPage;
    /**
     * Index of the chosen item within the cached list for selectedPage; it is always set and reset
     * together with selectedPage.
     */
    private int selectedPosition;
    /**
     * Defaults to the value of DateHelper.getAdjustedTimeMillis(true); setSelTime replaces it, and instantiateItem
     * marks the item whose start/end range contains it.
     */
    private long selectedTime = DateHelper.getAdjustedTimeMillis(true);
    /**
     * Bounds of the whole range passed to setup, kept so that pages built later can compute their
     * items from them.
     */
    private long startTime;
    private long endTime;
    //是控制要选择到的日期的背景色
    @ColorInt
    private int selectColor;
    //非选中日期的文字颜色
    @ColorInt
    private int defaultTextColor;
    /**
     * Text size in pixels; it also sets the cell height through circleWidth in onCreateViewHolder.
     */
    private float textSize;
    //每一页的日期列表缓存
    private SparseArray<List<YearMonthWeekModel>> pageListCache = new SparseArray<>();
    //日、周、月、年 的总数
    private int pageCount;
    private int unusedPosition = 0;
    /**
     * Year of the first item on a page, or 0 in year mode, where getPageTitle then returns no
     * title.
     */
    private int pageYear;
    /**
     * Grid of the page holding the chosen item, redrawn by clearSelection. It is set when a page
     * is first built with the chosen item or when an item is tapped; setSelTime does not update
     * it.
     */
    private RecyclerView selectedRecycler;
    private int weekStart;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnDateClickListener dateClickListener;
    /**
     * Grid columns: 3 in week mode, 4 otherwise.
     */
    private int columnCount;

    public DatePageView(Context context) {
        this(context, null);
    }

    public DatePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextColor = ContextCompat.getColor(getContext(), R.color.color_333333);
        textSize = getResources().getDimension(R.dimen.sixteen_dp);
    }

    /**
     * typeCategory must not be null, because a switch on a null String throws
     * NullPointerException. Any value other than byweek and byyear, bymonth included, takes the
     * default branch, whose page count comes from getYearDiff.
     */
    public void setup(String typeCategory, long startTime, long endTime, int weekStart) {
        this.dataType = typeCategory;
        this.weekStart = weekStart;
        this.startTime = startTime;
        this.endTime = endTime;
        switch (typeCategory) {
            case "byweek":
                pageCount = DateModelHelper.getWeekPageCount(startTime, endTime, weekStart);
                columnCount = 3;
                break;
            case "byyear":
                pageCount = DateModelHelper.getYearPageCount(startTime, endTime, weekStart);
                columnCount = 4;
                break;
            default:
                pageCount = DateModelHelper.getYearDiff(startTime, endTime);
                columnCount = 4;
        }
        setAdapter(new MyPagerAdapter());
        // 选中最后一页
        setCurrentItem(pageCount - 1);
        // The internal listener is added after setCurrentItem, so that first jump to the last page
        // does not reach it.
        addOnPageChangeListener(internalPageListener);
    }

    private ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            List<YearMonthWeekModel> dataList = pageListCache.get(position);
            // Compares the contents of dataType, so a type string built at runtime also matches.
            if ("byyear".equals(dataType)) {
                pageYear = 0;
            } else {
                // Outside year mode, every page change moves pageYear to the year of the newly
                // shown page's first item.
                updatePageYear(dataList);
            }
            // Redraws the newly shown page unless it is the page holding the chosen item.
            if (selectedPage != position) {
                refreshPage(position);
            }
            //根据用户注册回调
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 清除之前选中的item，并刷新被选中的那一页
     */
    public void clearSelection() {
        // With selectedPage at -1 the cache lookup returns null, so a repeated call leaves the
        // models alone.
        List<YearMonthWeekModel> items = pageListCache.get(selectedPage);
        if (items != null) {
            YearMonthWeekModel model = items.get(selectedPosition);
            if (model != null) {
                model.setChoose(false);
            }
        }
        if (selectedRecycler != null) {
            // Only the cached grid of the chosen page is redrawn here; other live pages show the
            // change at their next refresh.
            selectedRecycler.getAdapter().notifyDataSetChanged();
        }
        selectedPage = -1;
        selectedPosition = -1;
        selectedRecycler = null;
    }

    /**
     * Works like clearSelection but redraws nothing and keeps selectedRecycler, so the caller has
     * to notify the affected grid itself.
     */
    public void clearChoose() {
        List<YearMonthWeekModel> items = pageListCache.get(selectedPage);
        if (items != null) {
            YearMonthWeekModel model = items.get(selectedPosition);
            if (model != null) {
                model.setChoose(false);
            }
        }
        selectedPage = -1;
        selectedPosition = -1;
    }

    /**
     * Each page gets its own adapter over the cached list object, so a choose flag set on a model
     * shows in that grid once its adapter is notified.
     */
    private RecyclerView createPageView(List<YearMonthWeekModel> data, int columnCount) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecycleAdapter<>(data, new ContentRecycleCallBack(data)));
        return recyclerView;
    }

    /**
     * Finds the live page by the Integer tag set in instantiateItem; pages the pager has already
     * destroyed are no longer children and are not found.
     */
    public void refreshPage(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            RecyclerView recyclerView = (RecyclerView) getChildAt(i);
            Integer tag = (Integer) recyclerView.getTag();
            if (tag == position) {
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Redraws every page the pager currently holds as a child.
     */
    public void refreshAll() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            RecyclerView recyclerView = (RecyclerView) getChildAt(i);
            recyclerView.getAdapter().notifyDataSetChanged();

        }
    }

    /**
     * 需要自动选中当前的日期
     *
     * @param selTime 要选中的时间
     * @param isClick 如果时间有变话，是否要回调onDateClickListener
     */
    public void setSelTime(long selTime, boolean isClick) {
        int position;
        if (this.selectedTime != selTime) {
            this.selectedTime = selTime;
        }
        // Scans as many pages as are cached, starting at the last page and stepping back one page
        // at a time. For example, with pageCount 10 and three cached pages it checks pages 9, 8
        // and 7.
        for (int i = 0; i < pageListCache.size(); i++) {
            position = pageCount - (i + 1);
            List<YearMonthWeekModel> yearMonthWeekTypeList = pageListCache.get(position);
            for (int j = 0; j < yearMonthWeekTypeList.size(); j++) {
                YearMonthWeekModel yearMonthWeekType = yearMonthWeekTypeList.get(j);
                //如果是选中的
                if (this.selectedTime >= yearMonthWeekType.getStartTime() && this.selectedTime
                        <= yearMonthWeekType.getEndTime()) {
                    // The old item is cleared before the listener runs, so selectedPage and
                    // selectedPosition read -1 during the callback.
                    clearChoose();
                    if (dateClickListener != null && isClick) {
                        dateClickListener.onClick(this, dataType, yearMonthWeekType);
                    }
                    selectedPage = position;
                    selectedPosition = j;
                    yearMonthWeekType.setChoose(true);
                    // Jumps the pager to the matching page, which can also fire onPageSelected on
                    // the internal listener.
                    setCurrentItem(position);
                    //刷新选中日期所在的那一页
                    int count = getChildCount();
                    for (int k = 0; k < count; k++) {
                        RecyclerView recyclerView = (RecyclerView) getChildAt(k);
                        Integer tag = (Integer) recyclerView.getTag();
                        if (tag == position) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Creates and binds the cells of one page's grid over that page's cached list, and turns taps
     * into selection changes.
     */
    private class ContentRecycleCallBack implements BaseRecycleCallBack<YearMonthWeekModel> {
        private List<YearMonthWeekModel> dataList;
        private OnItemClickListener itemClickListener = new OnItemClickListener<YearMonthWeekModel>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, YearMonthWeekModel item, int position) {
                handleItemClick(parent, view, item, position);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, YearMonthWeekModel item, int position) {
                return handleItemLongClick(parent, view, item, position);
            }

            public void handleItemClick(ViewGroup parent, View view, YearMonthWeekModel yearMonthWeekType, int position) {
                // The old chosen item is redrawn here only when it sits on the page now shown,
                // whose grid is parent; on another page its flag is cleared but its grid is not
                // notified here.
                if (selectedPage == getCurrentItem()) {
                    //刷新原来选中的那一项
                    ((RecyclerView) parent).getAdapter().notifyItemChanged(selectedPosition);
                }
                clearChoose();
                yearMonthWeekType.setChoose(true);
                ((RecyclerView) parent).getAdapter().notifyDataSetChanged();
                // The listener runs after the new flag is set but before the new page and position
                // are stored.
                if (dateClickListener != null) {
                    dateClickListener.onClick(DatePageView.this, dataType, yearMonthWeekType);
                }
                selectedPosition = position;
                // The tapped page is taken to be the pager's current item, which is the page whose
                // grid received the tap.
                selectedPage = getCurrentItem();
                //缓存被选中的Recycler
                selectedRecycler = ((RecyclerView) parent);
            }

            public boolean handleItemLongClick(ViewGroup parent, View view, YearMonthWeekModel item, int position) {
                return false;
            }
        };

        public ContentRecycleCallBack(List<YearMonthWeekModel> data) {
            dataList = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a third of the pager's height, so three rows fill a page; getHeight is
            // 0 if cells are created before the pager is laid out.
            int height = DatePageView.this.getHeight() / 3;
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, height);
            RelativeLayout layout = new RelativeLayout(getContext());
            layout.setLayoutParams(layoutParams);
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View textView = layoutInflater.inflate(R.layout.textview, null);
            layout.addView(textView);
            // circleWidth is twice eight_dp plus twice the text size, in pixels. For example,
            // eight_dp at 16 px and a 32 px text size give 96 px.
            int circleWidth = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.eight_dp) * 2 + DatePageView.this.textSize * 2);
            RelativeLayout.LayoutParams textViewLP;
            // Month mode uses a square cell of circleWidth with a circle background. Other modes
            // use a full-width pill of that height with corner radius circleWidth/2, inset by
            // twelve_dp on both sides.
            if ("bymonth".equals(dataType)) {
                textViewLP = new RelativeLayout.LayoutParams(circleWidth, circleWidth);
                ThemeMenager.ThemeCircleBackgroundDrawable drawable = ThemeMenager.circleBackground(selectColor, Color.TRANSPARENT);
                setBackgroundCompat(textView, drawable);
            } else {
                int margin = getContext().getResources().getDimensionPixelSize(R.dimen.twelve_dp);
                textViewLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, circleWidth);
                textViewLP.setMargins(margin, 0, margin, 0);
                Drawable mDrawable = ThemeMenager.backgroundDrawable(selectColor, Color.TRANSPARENT,
                        circleWidth / 2);
                setBackgroundCompat(textView, mDrawable);
            }
            textViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(textViewLP);
            ((TextView) textView).setGravity(Gravity.CENTER);
            ((TextView) textView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The holder gets the page's list and the shared click listener, which passes the
            // tapped model and its position to handleItemClick.
            return new MyViewHolder<YearMonthWeekModel>(layout, dataList, itemClickListener);
        }

        @Override
        public void onBindViewHolder(MyViewHolder<YearMonthWeekModel> holder, int position) {
            // Text colour follows the model's choose flag: white when chosen, defaultTextColor
            // otherwise. setSelected mirrors the same flag on the view.
            YearMonthWeekModel yearMonthWeekType = dataList.get(position);
            TextView textView = holder.findTextView(R.id.tv_text);
            textView.setText(yearMonthWeekType.getContent());
            textView.setSelected(yearMonthWeekType.isChoose());
            if (yearMonthWeekType.isChoose()) {
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setTextColor(defaultTextColor);
            }

            // The background is rebuilt on every bind with the current selectColor, so a colour
            // set later reaches cells as they are rebound.
            Drawable drawable;
            int circleWidth = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.eight_dp) * 2 + DatePageView.this.textSize * 2);
            if ("bymonth".equals(dataType)) {
                drawable = ThemeMenager.circleBackground(selectColor,
                        Color.TRANSPARENT);
            } else {
                drawable = ThemeMenager.backgroundDrawable(selectColor, Color.TRANSPARENT,
                        circleWidth / 2);
            }
            setBackgroundCompat(textView, drawable);
        }
    }

    /**
     * Supplies one grid per page and labels each page with its year.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is its RecyclerView, since instantiateItem returns the view itself.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page built once reuses its cached list, so the selection marking below runs only
            // on a page's first build.
            List<YearMonthWeekModel> dataList = pageListCache.get(position);
            //这一页是否包含选中的时间
            boolean selected = false;
            if (dataList == null) {
                // Uses the same mode strings as setup; anything other than byweek and byyear
                // builds month items from startTime alone.
                switch (dataType) {
                    case "byweek":
                        dataList = DateModelHelper.getWeekModels(position, weekStart, endTime, startTime, pageCount);
                        break;
                    case "byyear":
                        dataList = DateModelHelper.getYearModels(position, weekStart, endTime, startTime);
                        break;
                    default:
                        dataList = DateModelHelper.getMonthModels(position, startTime);
                        break;
                }

                pageListCache.put(position, dataList);

                if ("byyear".equals(dataType)) {
                    pageYear = 0;
                } else if (pageYear == 0) {
                    updatePageYear(dataList);
                }
                //初次进入的时候，计算选中时间的状态
                if (selectedTime > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        YearMonthWeekModel item = dataList.get(i);
                        if (selectedTime >= item.getStartTime() && selectedTime <= item.getEndTime()) {
                            selectedPage = position;
                            selectedPosition = i;
                            item.setChoose(true);
                            selected = true;
                            break;
                        }
                    }
                }
            }
            RecyclerView recyclerView = createPageView(dataList, columnCount);
            //缓存被选中的Recycler
            if (selected) {
                selectedRecycler = recyclerView;
            }
            container.addView(recyclerView);
            // refreshPage and setSelTime look for this tag, the page index, to find the page.
            recyclerView.setTag(position);
            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The list stays in pageListCache, so a page rebuilt later shows the same items and
            // choose flags.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence charSequence = null;
            // Returns no title while pageYear is 0, which is always the case in year mode.
            // Otherwise it returns this page's year, or no title if the page was never built.
            if (pageYear != 0) {
                List<YearMonthWeekModel> dataList = pageListCache.get(position);
                if (dataList != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(dataList.get(0).getStartTime());
                    charSequence = String.valueOf(calendar.get(Calendar.YEAR));
                }
            }
            return charSequence;
        }
    }

    /**
     * Takes the year of the list's first item, so the list must not be empty; get(0) throws on an
     * empty list.
     */
    private void updatePageYear(List<YearMonthWeekModel> dataList) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dataList.get(0).getStartTime());
        pageYear = calendar.get(Calendar.YEAR);
    }

    public void setDefaultTextColor(@ColorInt int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    /**
     * Read at bind time, so call it before pages show, or refresh them afterwards.
     */
    public void setSelectColor(@ColorInt int selectColor) {
        this.selectColor = selectColor;
    }

    /**
     * setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackgroundCompat(View view, Drawable d) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(d);
        } else {
            view.setBackgroundDrawable(d);
        }
    }

    public int getPageYear() {
        return pageYear;
    }

    public String getDataType() {
        return dataType;
    }

    /**
     * The registered listener is called after the internal handling, and only for onPageSelected.
     */
    public void setPageChangeListener(final ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setOnDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    /**
     * Receives the view, its mode string and the chosen model, either from a tap or from
     * setSelTime with isClick true.
     */
    public interface OnDateClickListener {
        void onClick(DatePageView view, String dataType, YearMonthWeekModel yearMonthWeekType);
    }
}
