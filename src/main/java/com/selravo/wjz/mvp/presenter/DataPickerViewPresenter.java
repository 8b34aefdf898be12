/*
 * Drives a statistics date picker. It sets up a sliding pager with week, month and year pages and
 * one extra title. It turns each selection into a title text and a start/end millisecond range for
 * onDateRangeChanged; a selection can be a pager tap, a committed custom-range dialog or a call to
 * selectCurrentMonth or selectCurrentYear. getDatePagerView, getTitleView, getArrowView and
 * getSectionLayout return null here, and onDataChanged, onDateRangeChanged and onTitleChanged do
 * nothing, so the view work and the data reload only happen where these are overridden.
 * Sheet-change callbacks either reset the pager to today or recompute the month when the sheet's
 * start day changes. Main-thread events reselect the month page or record a chosen catalog.
 */
package com.selravo.wjz.mvp.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.mvp.BaseFragmentPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.mvp.view.StatisticalAnalysisView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.DatePickStartToLastDialog;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.ui.view.SlidingPageView;
import com.selravo.wjz.utils.AnimationUtil;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataPickerViewPresenter extends BaseFragmentPresenter<StatisticalAnalysisView, ViewModel> implements PresenterController.SheetChangeListener {

    /**
     * Start day of the billing month last taken from a changed sheet; 0 means none has been
     * recorded, and selectCurrentMonth switches to the start-day-aware date math only when this is
     * above 0.
     */
    protected int beginOfMonth = 0;
    long startTimeMillis;
    long endTimeMillis;

    public DataPickerViewPresenter(StatisticalAnalysisView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The pager is configured right after the base setup, so any subclass view lookup used by
        // getDatePagerView must already resolve at this point.
        setupDatePager();
    }

    private void setupDatePager() {
        // Theme color and date listener are applied on every call, even when the page setup below
        // is skipped.
        SlidingDatePagerView vDatePager = getDatePagerView();
        vDatePager.setThemeColor(ThemeMenager.themeColor());
        vDatePager.setDateClickListener(dateClickListener);

        //初始化时间数据
        if (StringUtil.isEmpty(getStartDateKey())) {
            // Lower bound of the selectable range for every page; the upper bound is the adjusted
            // current time.
            long startTime = DateHelper.parseToMillis("19900101", "yyyyMMdd");
            long endTime = DateHelper.getAdjustedTimeMillis(true);

            // The month and year pages start selected at the first millisecond of the current
            // sheet's month, read from its yyyyMM date string.
            String date = DateHelper.getSheetDateString(PresenterController.getInstance().getCurrentSheet());
            long startCurrMonth = DateHelper.getCurrentMonthStartMillis(date, "yyyyMM");
            DateHelper.getCurrentMonthEndMillis(date, "yyyyMM");

            vDatePager.setOnTitleClickListener(titleClickListener);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endTime);
            int month = WjzUtil.isCurrentPeriod()? calendar.get(Calendar.MONTH) : calendar.get(Calendar.MONTH) - 1;
            calendar.set(calendar.get(Calendar.YEAR), month, calendar.get(Calendar.DATE));

            String[] titleArr = getActivity2().getResources().getStringArray(R.array.by_date);

            // Page order fixes the indexes used elsewhere: 0 is week, 1 is month, 2 is year. The
            // week page starts with no selected time (0L).
            vDatePager.addPage("byweek", titleArr[0], 9, startTime, endTime, 0L);
            vDatePager.addPage("bymonth", titleArr[1], 12, startTime, endTime, startCurrMonth);
            vDatePager.addPage("byyear", titleArr[2], 12, startTime, endTime, startCurrMonth);

            // The fourth title from the array gets a tab but no page; tapping it reaches
            // onTitleClick through titleClickListener.
            vDatePager.addTitle(titleArr[3]);
            // Index 1 is the month page added above.
            vDatePager.setDefaultItem(1);

            // Called last, once all pages and titles are in place.
            vDatePager.setParamsComlpate();
        }

        // Runs even when the pages were not added, so the title and the initial range are always
        // set from the current sheet's month.
        updateTitleForMonth(0);
    }

    private SlidingPageView.OnTitleClickListener titleClickListener = new SlidingPageView.OnTitleClickListener() {
        @Override
        public void onClick(String key, TextView textView) {
            DataPickerViewPresenter.this.onTitleClick(key, textView);
        }
    };


    /**
     * 统计 title 点击事件
     */
    private void onTitleClick(String key, TextView textView) {
        // The first comparison calls equals on key, so key must be non-null. The custom key opens
        // the range dialog and logs an event; the week key only logs one; other keys do nothing.
        if (key.equals("自定义")) {
            showCustomDatePicker();
            trackPointEvent("PeriodCustom_Click");
        } else if ("按周".equals(key)) {
            trackPointEvent("PeriodWeek_Click");
        }
    }

    private void trackPointEvent(String eventName) {
        Map<String, String> params = new HashMap<>();
        // The template id is sent as a decimal string under a single parameter.
        params.put("sheet_templete_id", Long.toString(getSheetTempleteId()));
        PointSdkWrapper.logEventWithParams(eventName, params);
    }

    @Override
    public void userSheetsChange(UserSheetDb sheetDb, int changeType) {
        // Action chosen below: 0 does nothing, 1 only reloads data, 2 recomputes the month
        // selection and then reloads.
        int i = 0;
        switch (changeType) {
            case 0:
                resetToToday();
                break;
            case 5:
                // Only a change to the sheet now shown is considered, and only when a current
                // sheet exists to compare against.
                if (sheetDb.getId() == getSheetId() && getCurrentSheet() != null) {
                    if (!sheetDb.getCurrency().equals(getCurrentSheet().getCurrency())) {
                        i = 1;
                    }
                    // Checked after currency, so when both currency and start day differ, 2 wins;
                    // branch 2 still calls onDataChanged, so the currency change is picked up too.
                    if (sheetDb.getBegin_of_month() != getCurrentSheet().getBegin_of_month()) {
                        i = 2;
                    }
                }
                break;
            default:
                break;
        }
        if (i == 1) {
            onDataChanged();
        } else if (i == 2) {
            try {
                beginOfMonth = sheetDb.getBegin_of_month();
                long time = DateHelper.getAdjustedTimeMillis(true);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                // Month goes back by one unless the date is before the billing start. In January
                // (MONTH 0) this gives -1, and the lenient Calendar.set rolls it to December of
                // the year before.
                int month = WjzUtil.isBeforeBillingStart(beginOfMonth) ? calendar.get(Calendar.MONTH) : calendar.get(Calendar.MONTH) - 1;
                calendar.set(calendar.get(Calendar.YEAR), month, calendar.get(Calendar.DATE));
                time = calendar.getTimeInMillis();
                SlidingDatePagerView vDatePager = getDatePagerView();
                // Index 1 is the month page; failures such as a pager with fewer pages are caught
                // below and only printed.
                vDatePager.getmViews().get(1).setSelTime(time, true);
                // The title is refreshed before the reload, so the new range reaches
                // onDateRangeChanged before onDataChanged runs.
                updateTitleForMonth(beginOfMonth);
                onDataChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected String getStartDateKey() {
        return null;
    }

    @Override
    public void userSheetsChange(List<UserSheetDb> sheetDb, int changeType) {
    }

    /**
     * Moves the month page back to the current period. When the pager has fewer than two pages,
     * the first page gets the unshifted current time instead.
     */
    public void resetToToday() {
        try {
            long currTime = DateHelper.getAdjustedTimeMillis(true);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currTime);
            int month = WjzUtil.isCurrentPeriod() ? calendar.get(Calendar.MONTH) : calendar.get(Calendar.MONTH) - 1;
            // Adds the difference (0 or -1) rather than setting the month, so stepping back from
            // January lands on December of the previous year.
            calendar.add(Calendar.MONTH, month - calendar.get(Calendar.MONTH));

            SlidingDatePagerView vDatePager = getDatePagerView();
            if (vDatePager.getmViews().size() > 1) {
                vDatePager.getmViews().get(1).setSelTime(calendar.getTimeInMillis(), true);
            } else {
                vDatePager.getmViews().get(0).setSelTime(currTime, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the title and range are refreshed even when the page update throws.
        updateTitleForMonth(0);
    }


    /**
     * title 时间数据 切换
     */
    private DatePageView.OnDateClickListener dateClickListener = new DatePageView.OnDateClickListener() {
        @Override
        public void onClick(DatePageView view, String type, YearMonthWeekModel yearMonthWeekModel) {
            // The model is applied first, so onTitleChanged sees the title and range already
            // updated.
            DataPickerViewPresenter.this.applyDateModel(yearMonthWeekModel);
            DataPickerViewPresenter.this.onTitleChanged(yearMonthWeekModel.getType());
        }
    };

    public void refreshData() {
        onDataChanged();
    }

    protected void onDataChanged() {

    }

    /**
     * The range always comes from the current sheet's yyyyMM month. onDateRangeChanged is fired
     * before the title text is set.
     */
    protected void updateTitleForMonth(int beginOfMonth) {
        String date = DateHelper.getSheetDateString(PresenterController.getInstance().getCurrentSheet());
        long startTime = DateHelper.getCurrentMonthStartMillis(date, "yyyyMM");
        long endTime = DateHelper.getCurrentMonthEndMillis(date, "yyyyMM");
        onDateRangeChanged(startTime, endTime);

        String title = DateHelper.getMonthLabel(startTime);
        setTitleText(title);
    }

    public void onTitleChanged(String tag) {

    }

    /**
     * 点击标签
     */
    protected void applyDateModel(YearMonthWeekModel yearMonthWeekModel) {
        String title = null;
        YearMonthWeekModel yearMonthWeekModel2 = null;
        switch (yearMonthWeekModel.getType()) {
            case "WEEK":
                long startTime = yearMonthWeekModel.getStartTime();
                long endTime = yearMonthWeekModel.getEndTime();
                // Example: a week from 3 to 9 March gives "3月3日-9月..." in M月d日 form, start and end
                // joined by a dash.
                title = DateHelper.formatTime(startTime, "M月d日") + "-" + DateHelper.formatTime(endTime, "M月d日");
                break;
            case "MONTH":
                Log.debug("evenlog", "原来 " + DateHelper.formatTime(yearMonthWeekModel.getStartTime(), "yyyy年M月d日 HH:mm") + " 结束 " + DateHelper.formatTime(yearMonthWeekModel.getEndTime(), "yyyy年M月d日 HH:mm"));
                // A copy is made so the caller's model keeps its raw times; only the copy gets the
                // cycle-adjusted start and inclusive end.
                yearMonthWeekModel2 = new YearMonthWeekModel();
                yearMonthWeekModel2.setContent(yearMonthWeekModel.getContent());
                yearMonthWeekModel2.setStartTime(DateHelper.getCycleStartMillis(yearMonthWeekModel.getStartTime()));
                yearMonthWeekModel2.setEndTime(DateHelper.getCycleEndInclusiveMillis(yearMonthWeekModel.getEndTime()));

                title = DateHelper.getMonthLabel(yearMonthWeekModel2.getStartTime());
                Log.debug("evenlog", "后来 " + DateHelper.formatTime(yearMonthWeekModel2.getStartTime(), "yyyy年M月d日 HH:mm") + " 结束 " + DateHelper.formatTime(yearMonthWeekModel2.getEndTime(), "yyyy年M月d日 HH:mm"));
                break;
            case "YEAR":
                title = String.format(getActivity2().getString(R.string.format_year), yearMonthWeekModel.getContent());
                break;
            case "DATE":
                if (yearMonthWeekModel.getStartTime() > 0L && yearMonthWeekModel.getEndTime() > 0L) {
                    title = DateHelper.formatTime(yearMonthWeekModel.getStartTime(), "yyyy年M月d日");
                    String endDate = DateHelper.formatTime(yearMonthWeekModel.getEndTime(), "yyyy年M月d日");
                    // Both ends on the same day show that day once instead of a range.
                    if (!title.equals(endDate)) {
                        title = title + "-" + endDate;
                    }
                    break;
                }
                showCustomDatePicker();
                return;
            default:
                break;
        }

        // Only the DATE-without-times path returns early, so every other type falls through to the
        // collapse and range report even with an empty title.
        if (StringUtil.isNotEmpty(title)) {
            setTitleText(title);
        }

        collapseSection();

        // The copy exists only for MONTH, so its adjusted range is reported there and the model's
        // own times in all other cases.
        if ("MONTH".equals(yearMonthWeekModel.getType()) && yearMonthWeekModel2 != null) {
            onDateRangeChanged(yearMonthWeekModel2.getStartTime(), yearMonthWeekModel2.getEndTime());
        } else {
            onDateRangeChanged(yearMonthWeekModel.getStartTime(), yearMonthWeekModel.getEndTime());
        }
    }

    public void onDateRangeChanged(long startTime, long endTime) {
    }

    public void selectCurrentYear() {
        // Uses the device clock, not the adjusted time used elsewhere, to pick the year.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        YearMonthWeekModel target = new YearMonthWeekModel();
        target.setType("YEAR");
        target.setStartTime(DateHelper.getYearStartDate(year).getTime());
        target.setEndTime(DateHelper.getYearEndDate(year).getTime());
        target.setChoose(true);
        target.setContent(Integer.toString(year));

        SlidingDatePagerView vDatePager = getDatePagerView();
        // Index 2 is the year page. It is moved without animation before the model is applied.
        vDatePager.setCurrentTimeSelected(2, System.currentTimeMillis(), false);

        applyDateModel(target);
    }

    public void selectCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Picks the 0-based month to show. With a recorded start day it keeps the current month
        // only before billing start; otherwise it keeps it only in the current period. In both
        // cases it falls back to the previous month.
        int month = beginOfMonth > 0 ? (WjzUtil.isBeforeBillingStart(beginOfMonth) ? calendar.get(Calendar.MONTH) : calendar.get(Calendar.MONTH) - 1) : (WjzUtil.isCurrentPeriod() ? calendar.get(Calendar.MONTH) : calendar.get(Calendar.MONTH) - 1);

        long startTime, endTime;

        if (beginOfMonth > 0) {
            // month + 1 turns the 0-based Calendar month into the month number given here and
            // stored as content; for example April (MONTH 3) shifted back gives 2 and passes 3.
            startTime = DateHelper.getCycleStartMillis(DateHelper.getMonthStartDate(year, month + 1).getTime(), beginOfMonth);
            endTime = DateHelper.getCycleEndInclusiveMillis(DateHelper.getMonthEndDate(year, month + 1, true).getTime(), beginOfMonth);
        } else {
            startTime = DateHelper.getCycleStartMillis(DateHelper.getMonthStartDate(year, month + 1).getTime());
            endTime = DateHelper.getCycleEndInclusiveMillis(DateHelper.getMonthEndDate(year, month + 1, true).getTime());
        }

        YearMonthWeekModel target = new YearMonthWeekModel();
        target.setType("MONTH");
        target.setStartTime(startTime);
        target.setEndTime(endTime);
        target.setChoose(true);
        target.setContent(Integer.toString(month + 1));

        SlidingDatePagerView vDatePager = getDatePagerView();
        // Index 1 is the month page; it is moved to now without animation before the model is
        // applied.
        vDatePager.setCurrentTimeSelected(1, System.currentTimeMillis(), false);

        applyDateModel(target);
    }

    public void toggleSection(int vSectionId, int vArrowId) {
        View vSection = getView().getView(vSectionId);

        // isShown also needs every ancestor to be visible. A section hidden by collapseSection
        // counts as not shown, so the next toggle opens it again.
        if (vSection.isShown()) {
            AnimationUtil.rotateArrow(getView().getView(vArrowId), false);
            // GONE frees the section's space, while collapseSection leaves it INVISIBLE and keeps
            // it.
            vSection.setVisibility(View.GONE);
        } else {
            AnimationUtil.rotateArrow(getView().getView(vArrowId), true);
            vSection.setVisibility(View.VISIBLE);

            SlidingDatePagerView vDatePager = getDatePagerView();

            int themeColor = ThemeMenager.themeColor();
            // The theme color is re-applied only when it differs from the pager's current
            // selection color.
            if (vDatePager.getmSelectColor() != themeColor) {
                vDatePager.setThemeColor(themeColor);
            }
        }
    }

    public void showCustomDatePicker() {
        // Opened with no preset range (0L, 0L); a committed model goes through onDateCommitted.
        DatePickStartToLastDialog dialog = new DatePickStartToLastDialog(getActivity2(), 0L, 0L, new DatePickStartToLastDialog.CommitDateInter() {
            @Override
            public void setDate(YearMonthWeekModel model) {
                onDateCommitted(model);
            }
        });
        dialog.show();
    }

    protected SlidingDatePagerView getDatePagerView() {
        return null;
    }

    public void onDateCommitted(YearMonthWeekModel model) {
        // A committed DATE model with zero times makes applyDateModel reopen the dialog.
        applyDateModel(model);
        onTitleChanged(model.getType());
        // Refreshed last so the pager shows the new selection after the title and range are
        // updated.
        getDatePagerView().refreshSelectedPage();
    }

    protected void setTitleText(String title) {
        getTitleView().setText(title);
    }

    protected TextView getTitleView() {
        return null;
    }

    protected ImageView getArrowView() {
        return null;
    }

    public void onCollapseRequested() {
        collapseSection();
    }

    public void collapseSection() {
        // Acts only on a visible section. It makes it INVISIBLE and rotates the arrow back; a
        // section already hidden is left as is.
        if (getSectionLayout().getVisibility() == View.VISIBLE) {
            getSectionLayout().setVisibility(View.INVISIBLE);
            AnimationUtil.rotateArrow(getArrowView(), false);
        }
    }

    protected LinearLayout getSectionLayout() {
        return null;
    }

    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case 3:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateHelper.getAdjustedTimeMillis(true));
                int month = WjzUtil.isCurrentPeriod() ? calendar.get(Calendar.MONTH) : calendar.get(Calendar.MONTH) - 1;
                // Same step-back as resetToToday: adding 0 or -1 months, which carries across the
                // year boundary.
                calendar.add(Calendar.MONTH, month - calendar.get(Calendar.MONTH));
                getDatePagerView().selectMonthPage(calendar.getTimeInMillis());
                break;
            case 311:
                // The event data is cast directly, so this code expects a catalog object with it.
                UserCatelogNameIconCount catalog = (UserCatelogNameIconCount) event.getData();
                setSelectedCatalog(catalog);
                break;
            default:
                break;
        }
    }

    /**
     * The flag and the catalog are separate: clearCatalogSelection resets only the flag, and
     * getSelectedCatalog keeps returning the last catalog.
     */
    boolean catalogSelected = false;
    UserCatelogNameIconCount selectedCatalog;

    public void setSelectedCatalog(UserCatelogNameIconCount catalog) {
        catalogSelected = true;
        selectedCatalog = catalog;
        // Every selection triggers a data reload, even when the same catalog is chosen again.
        onDataChanged();
    }

    public boolean isCatalogSelected() {
        return catalogSelected;
    }

    public void clearCatalogSelection() {
        catalogSelected = false;
    }

    public UserCatelogNameIconCount getSelectedCatalog() {
        return selectedCatalog;
    }
}
