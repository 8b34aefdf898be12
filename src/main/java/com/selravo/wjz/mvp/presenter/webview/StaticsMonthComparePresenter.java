/*
 * Month comparison report showing a single year page. Because getImagePath returns "byyear",
 * StaticsPresenter skips its default week, month and year pages, and onCreate here adds one year
 * page itself. Picking a year sets the header and loads url with a year parameter.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.utils.DateHelper;

import java.util.Calendar;

/**
 * 月度对比
 */
public class StaticsMonthComparePresenter extends StaticsViewPresenter {


    public StaticsMonthComparePresenter(WebViewView v, Bundle arguments) {
        super(v, arguments);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, which has already themed the pager and set the date listener.
        SlidingDatePagerView page = initWebView();

        long begin = DateHelper.parseToMillis("19900101", "yyyyMMdd"); // 以1990的开始时间为基准
        long end = DateHelper.getAdjustedTimeMillis(true);
        page.setNeedIndicateLine(false);
        page.setNeedContentTitleView(false);
        page.setNeetTitleView(false);
        // The page spans 1990 up to the adjusted current time, opens at the current time, and
        // takes its label from entry 2 of by_date.
        page.addPage("byyear", getActivity2().getResources().getStringArray(R.array.by_date)[2], 12, begin, end, DateHelper.getAdjustedTimeMillis(true));
        page.setParamsComlpate();
    }

    @Override
    protected void clearFileCallbacks() {
        Calendar cal = Calendar.getInstance();
        // Called from StaticsPresenter.onCreate in place of the month label, so the header starts
        // on the current year.
        String year = String.format(getActivity2().getString(R.string.format_year), "" + cal.get(Calendar.YEAR));
        getView().setText(R.id.tv_date_top_id, year);
    }

    @Override
    protected String getUrl() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR); // 年份
        String showString = year + "年";
        getView().setText(R.id.tv_date_top_id, showString);
        // Same header as clearFileCallbacks, with the current year passed as the year parameter.
        return saveImage("" + year);
    }

    @Override
    protected String getImagePath() {
        return "byyear";
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int action) {
        bar.setLeftIcon(R.drawable.ic_back_white);
        bar.setTitleResource(R.string.month_compare);
    }

    @Override
    protected void updateTitleFromModel(YearMonthWeekModel model, String type) {
        // Overrides the base range query: only the picked year reaches the url, so begin, end and
        // type are not sent.
        getView().setText(R.id.tv_date_top_id, String.format(getActivity2().getString(R.string.format_year), model.getContent()));
        String url = saveImage(model.getContent());
        loadUrl2(url);
    }

    private String saveImage(String year) {
        return url + "&year=" + year;
    }
}
