/*
 * Base for date-driven report pages: a SlidingDatePagerView supplied by subclasses through
 * initWebView carries week, month and year pages, and a date click becomes a begin, end and type
 * query appended to url and loaded. onCreate themes the pager and attaches listeners; unless
 * getImagePath returns text, it also adds the default pages. It then calls clearFileCallbacks to
 * label the initial month. Subclasses fill in showSaveImageDialog to show period text, and
 * onDatePicked or showImageChooser for their own reactions; here these do nothing.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.ui.view.SlidingPageView;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 报表基类presenter
 */
public class StaticsPresenter extends WebViewPresenter {

    /**
     * Forwards pager title taps to onTitleClicked; it is only attached when the default pages are
     * built.
     */
    private SlidingPageView.OnTitleClickListener titleClickListener = new SlidingPageView.OnTitleClickListener() {
        @Override
        public void onClick(String title, TextView textView) {
            onTitleClicked(title, textView);
        }
    };

    private DatePageView.OnDateClickListener dateClickListener = new DatePageView.OnDateClickListener() {
        @Override
        public void onClick(DatePageView datePageView, String content, YearMonthWeekModel model) {
            // Loads the picked range first, then lets the subclass react through onDatePicked.
            updateTitleFromModel(model, content);
            onDatePicked(datePageView, content, model);
        }
    };
    public StaticsPresenter(WebViewView v, Bundle arguments) {
        super(v, arguments);
    }


    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Subclasses must override initWebView; the base returns null, and this line dereferences
        // it.
        SlidingDatePagerView page = initWebView();
        page.setThemeColor(ThemeMenager.themeColor());
        page.setDateClickListener(dateClickListener);
        // A non-empty getImagePath means the subclass builds its own pages, so only the theme and
        // the date listener are set here.
        if (StringUtil.isEmpty(getImagePath())) {
            long begin = DateHelper.parseToMillis("19900101", "yyyyMMdd"); // 以1990的开始时间为基准
            long end = DateHelper.getAdjustedTimeMillis(true);
            page.setOnTitleClickListener(titleClickListener);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(end);
            // Outside the current period the month page starts one month back; add rolls January
            // to December of the prior year.
            if (!WjzUtil.isCurrentPeriod()) {
                cal.add(Calendar.MONTH, -1);
            }

            int pos = 1;
            page.setDefaultItem(pos);

            String[] texts = getActivity2().getResources().getStringArray(R.array.by_date);
            page.addPage("byweek", texts[0], 9, begin, end, 0);
            page.addPage("bymonth", texts[1], 12, begin, end, cal.getTimeInMillis());
            page.addPage("byyear", texts[2], 12, begin, end, 0);
            page.addTitle(texts[3]);
            page.setParamsComlpate();
        }

        clearFileCallbacks();
    }

    /**
     * 标题点击事件
     *
     * @param title
     */
    private void onTitleClicked(String title, TextView textView) {
        // Only the title "自定义" opens the date dialog; other titles do nothing here.
        if (title.equals("自定义")) {
            getView().showDatePickDialog();
        }
    }

    protected String getImagePath() {
        return null;
    }

    @Override
    public void onPageBeforeLoad() {
        initWebView().setThemeColor(ThemeMenager.themeColor());
    }

    @Override
    protected String getUrl() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Gives a 1-based month: the current month in the current period, otherwise MONTH's
        // zero-based value, which names the previous month.
        int month = WjzUtil.isCurrentPeriod() ? (calendar.get(Calendar.MONTH)+1) : calendar.get(Calendar.MONTH);
        String beginDate = DateHelper.formatTime(DateHelper.getMonthStartDate(year, month).getTime(), "yyyyMMdd");
        String endDate = DateHelper.formatTime(DateHelper.getMonthEndDate(year, month, true).getTime(), "yyyyMMdd");
        // The initial query covers that whole month with type bymonth.
        HashMap<String, String> params = buildParams(beginDate, endDate, "bymonth");
        return this.url + buildQueryString(params);
    }

    protected void clearFileCallbacks() {
        Calendar cal = Calendar.getInstance(); // 日历
        int year = cal.get(Calendar.YEAR); // 年份
        int month = WjzUtil.isCurrentPeriod() ? (cal.get(Calendar.MONTH)+1) : cal.get(Calendar.MONTH);
        // MONTH is zero-based, so outside the current period January yields 0; this wraps it to
        // December of the prior year.
        if (month == 0) {
            year--;
            month = 12;
        }
        String monthDate = String.format(getActivity2().getString(R.string.year_month), "" + year, "" + month);
        showSaveImageDialog(monthDate);
    }

    /**
     * 分享
     */
    protected void showImageChooser() {

    }

    /**
     * 选择了某个日期区间
     *
     * @param datePageView
     * @param content
     * @param model
     */
    protected void onDatePicked(DatePageView datePageView, String content, YearMonthWeekModel model) {
    }

    @Override
    protected boolean isTitleUpdatable() {
        return false;
    }

    protected HashMap<String, String> buildParams(String beginString, String endString, String typeString) {
        HashMap<String, String> params = new HashMap<>();
        params.put("begin", beginString);
        params.put("end", endString);
        params.put("type", typeString);
        return params;
    }

    protected void updateTitleFromModel(YearMonthWeekModel model, String typeString) {
        String dateContent = null;
        // Builds the header text by model type: YEAR through format_year, MONTH from the end time,
        // WEEK as a start-end day range, and DATE as one day or a range. Any other type leaves the
        // text null, so nothing is shown, but the range is still loaded.
        switch (model.getType()) {
            case "YEAR":
                dateContent = String.format(getActivity2().getString(R.string.format_year), model.getContent());
                break;
            case "MONTH":
                dateContent = DateHelper.formatTime(model.getEndTime(), "yyyy年M月");
                break;
            case "WEEK":
                dateContent = DateHelper.formatTime(model.getStartTime(), "M月d日") + "-" + DateHelper.formatTime(model.getEndTime(), "M月d日");
                break;
            case "DATE":
                // A custom range missing either bound reopens the date dialog and loads nothing.
                if (model.getStartTime() <= 0 || model.getEndTime() <= 0) {
                    getView().showDatePickDialog();
                    return;
                }

                String start = DateHelper.formatTime(model.getStartTime(), "M月d日");
                String end = DateHelper.formatTime(model.getEndTime(), "M月d日");
                if (start.equals(end)) {
                    dateContent = start;
                } else {
                    dateContent = start + "-" + end;
                }
                break;
        }
        String beginString = DateHelper.formatTime(model.getStartTime(), "yyyyMMdd");
        String endString = DateHelper.formatTime(model.getEndTime(), "yyyyMMdd");

        if (StringUtil.isNotEmpty(dateContent)) {
            showSaveImageDialog(dateContent);
        }

        // typeString is the tapped content or a subclass's label, sent as the type parameter.
        HashMap<String, String> params = buildParams(beginString, endString, typeString);
        String url = this.url + buildQueryString(params);
        loadUrl2(url);
    }

    protected SlidingDatePagerView initWebView() {
        return null;
    }

    public void onDateRangeChanged(YearMonthWeekModel model) {
        // Every view from getmViews must be a DatePageView, or the cast fails.
        for (Object page : initWebView().getmViews()) {
            ((DatePageView) page).clearSelection();
        }
    }

    protected void showSaveImageDialog(String dateContent) {
    }

}
