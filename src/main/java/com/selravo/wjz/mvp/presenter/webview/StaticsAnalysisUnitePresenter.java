/*
 * Drives the joint record report, whose layout fragment_unite_web_view holds its own web view,
 * progress bar, date pager and a collapsible date picker panel. Tapping the date header toggles
 * the panel; tapping the panel, picking a date, choosing a custom range or finishing a page load
 * hides it and turns the arrow back. Date choices pass through StaticsPresenter, which builds the
 * query and loads it, while showSaveImageDialog here writes the chosen period into the header
 * text. Event code 3 moves the pager to the current or previous month.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.AnimationUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.PathUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.business.R;

import java.util.Calendar;

/**
 * 联合记录
 */
public class StaticsAnalysisUnitePresenter extends StaticsPresenter implements View.OnClickListener {


    public StaticsAnalysisUnitePresenter(WebViewView v, Bundle arguments) {
        super(v, arguments);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This id comes from the imported com.lanrovan.wjz.business.R, as does the onClick case
        // for it, while the other ids are qualified with com.selravo.wjz.R.
        getView().setVisibility(R.id.ll_unite_date, View.VISIBLE);
        getView().getView(R.id.ll_unite_date).setOnClickListener(this);
        getView().getView(com.selravo.wjz.R.id.ll_unite_time_pick).setOnClickListener(this);
    }

    @Override
    protected SlidingDatePagerView initWebView() {
        // Replaces the base null; StaticsPresenter.onCreate dereferences this pager during
        // super.onCreate.
        return (SlidingDatePagerView)getView().getView(com.selravo.wjz.R.id.sdpv_unite_date);
    }

    @Override
    protected ProgressBar getProgressBar() {
        return (ProgressBar)getView().getView(com.selravo.wjz.R.id.pb_unite_loading);
    }

    @Override
    public void onPageAfterLoad() {
        if (getActivity2() != null) {
            // Closes the picker panel only when it is showing, so the arrow is turned back only if
            // it was turned.
            if (getView().getView(com.selravo.wjz.R.id.ll_unite_time_pick).isShown()) {
                getView().setVisibility(com.selravo.wjz.R.id.ll_unite_time_pick, View.GONE);
                AnimationUtil.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_unite_date_top_id), false);
            }
        }
    }

    @Override
    public void onPageBeforeLoad() {
        super.onPageBeforeLoad();
        // Reloads after the base hook has retinted the date pager.
        getWebView().reload();
    }

    @Override
    protected boolean supportsBackNavigation() {
        return false;
    }

    @Override
    protected X5WebView getWebView() {
        return (X5WebView)getView().getView(com.selravo.wjz.R.id.xwv_unite_content);
    }

    @Override
    public boolean handleKeyCode(int keyCode) {
        switch (keyCode) {
            case com.selravo.wjz.R.id.action_family_ta: //联合报表
                Intent drawers = new Intent(getActivity2(), CommonActivity.class);
                // Opens another report in CommonActivity with API url type 5 and presenter_type 6.
                drawers.putExtra("URL", PathUtil.getInstance().getApiUrlByType(5, true));
                drawers.putExtra("presenter_type", 6);
                getActivity2().startActivity(drawers);
                return true;
            case com.selravo.wjz.R.id.action_family_share: //分享
                showImageChooser();
                return true;
            default:
                return super.handleKeyCode(keyCode);
        }
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int action) {
        bar.resetLeftIcon();
        bar.setTitleResource(com.selravo.wjz.R.string.unite_record);
        bar.setMenus(new int []{com.selravo.wjz.R.menu.menu_family_tag_more});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_unite_date:
                // Toggles the picker panel and its arrow through the view.
                getView().showGoneDateView(com.selravo.wjz.R.id.ll_unite_time_pick, com.selravo.wjz.R.id.iv_unite_date_top_id);
                break;
            case com.selravo.wjz.R.id.ll_unite_time_pick:
                getView().setVisibility(com.selravo.wjz.R.id.ll_unite_time_pick, View.GONE);
                AnimationUtil.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_unite_date_top_id), false);
                break;
        }
    }

    @Override
    protected void onDatePicked(DatePageView view, String content, YearMonthWeekModel model) {
        // Runs after updateTitleFromModel has already loaded the picked range, so it only
        // collapses the panel.
        getView().setVisibility(com.selravo.wjz.R.id.ll_unite_time_pick, View.GONE);
        AnimationUtil.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_unite_date_top_id), false);
    }

    @Override
    public void onDateRangeChanged(YearMonthWeekModel model) {
        // The base clears the selection on every date page, so no preset page stays highlighted;
        // then the panel is closed and the range is loaded with type "自定义".
        super.onDateRangeChanged(model);

        getView().setVisibility(com.selravo.wjz.R.id.ll_unite_time_pick, View.GONE);
        AnimationUtil.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_unite_date_top_id), false);
        updateTitleFromModel(model, "自定义");
    }

    @Override
    public void onEventMainThread(EventCenter eventt) {
        switch (eventt.getEventCode()) {
            case 3:
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(DateHelper.getAdjustedTimeMillis(true));
                // Same month rule as the analysis page: zero-based MONTH, the previous month
                // outside the current period, with add rolling January back to December of the
                // prior year.
                int month = WjzUtil.isCurrentPeriod() ? cal.get(Calendar.MONTH) : cal.get(Calendar.MONTH) - 1;
                cal.add(Calendar.MONTH, month - cal.get(Calendar.MONTH));
                initWebView().selectMonthPage(cal.getTimeInMillis());
                break;
        }
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    protected void showSaveImageDialog(String weekPeriod) {
        // The period text only goes into the header above the pager, such as the year_month label
        // from clearFileCallbacks or a range from updateTitleFromModel.
        getView().setText(com.selravo.wjz.R.id.tv_unite_date_top_id, weekPeriod);
    }

    @Override
    public int getLayoutId() {
        return com.selravo.wjz.R.layout.fragment_unite_web_view;
    }
}
