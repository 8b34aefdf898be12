/*
 * Drives a statistics web page that sits under a date header with a drop-down date picker panel.
 * The header is shown on create, and tapping it asks the view to show or hide the panel. Tapping
 * the panel, a finished page load, a picked date and a changed date range each hide the panel and
 * turn the header indicator back. The base presenter reaches this layout's web view, progress bar
 * and date pager through the overridden getters, and a changed range also refreshes the title.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.other.ShareWechat;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.AnimationUtil;
import com.lanrovan.wjz.business.R;

public class StaticsViewPresenter extends StaticsPresenter implements View.OnClickListener {

    public StaticsViewPresenter(WebViewView view, Bundle bundle) {
        super(view, bundle);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getView().setVisibility(R.id.ll_date, View.VISIBLE);
        // The panel itself gets the same listener, so a tap anywhere on an open panel closes it.
        getView().getView(R.id.ll_date).setOnClickListener(this);
        getView().getView(R.id.ll_time_pick).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
                getView().showGoneDateView(R.id.ll_time_pick, com.selravo.wjz.R.id.iv_date_top_id);
                break;
            case R.id.ll_time_pick:
                getView().setVisibility(R.id.ll_time_pick,View.GONE);
                AnimationUtil.rotateIndicator(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
                break;
        }
    }

    @Override
    public void onPageAfterLoad() {
        // The getActivity2 check keeps this from running once the presenter has no activity, and
        // isShown is true only when the panel and all its parents are visible, so only an open
        // panel is closed.
        if (getActivity2() != null && getView().getView(R.id.ll_time_pick).isShown()) {
            getView().setVisibility(R.id.ll_time_pick,View.GONE);
            AnimationUtil.rotateIndicator(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
        }
    }

    @Override
    protected X5WebView getWebView() {
        return (X5WebView) getView().getView(com.selravo.wjz.R.id.xwv_content);
    }

    @Override
    public int getLayoutId() {
        return com.selravo.wjz.R.layout.fragment_static_web_view;
    }

    @Override
    protected SlidingDatePagerView initWebView() {
        return (SlidingDatePagerView) getView().getView(com.selravo.wjz.R.id.sdpv_date);
    }

    @Override
    protected void showImageChooser() {
        ShareWechat.shareWebView(getWebView(), getActivity2(), (RelativeLayout) getView().getView(R.id.ll_date));

    }

    @Override
    protected ProgressBar getProgressBar() {
        return (ProgressBar) getView().getView(com.selravo.wjz.R.id.pb_loading);
    }

    @Override
    protected void onDatePicked(DatePageView childView, String todayStrInt, YearMonthWeekModel selectedModel) {
        getView().setVisibility(R.id.ll_time_pick, View.GONE);
        AnimationUtil.rotateIndicator(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
    }

    @Override
    public void onDateRangeChanged(YearMonthWeekModel ymwm) {
        // The base class handles the new range first, and the title is then rewritten from the
        // same model.
        super.onDateRangeChanged(ymwm);
        getView().setVisibility(R.id.ll_time_pick, View.GONE);
        AnimationUtil.rotateIndicator(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
        // "自定义" labels a custom date range
        updateTitleFromModel(ymwm, "自定义");
    }

    @Override
    protected void showSaveImageDialog(String url) {
        // Writes the given string into the date title text rather than opening a dialog.
        getView().setText(com.selravo.wjz.R.id.tv_date_top_id, url);
    }
}
