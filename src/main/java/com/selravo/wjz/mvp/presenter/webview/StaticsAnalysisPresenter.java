/*
 * Drives the financial analysis report page. It reloads the web view before each load, reacts to
 * event code 3 by moving the date pager to the current or previous month, and routes its menu
 * items to the family report screen or to sharing.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.content.Intent;
import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.PathUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.util.Calendar;

/**
 * 财务报表 分析列表
 */
public class StaticsAnalysisPresenter extends StaticsViewPresenter {


    public StaticsAnalysisPresenter(WebViewView v, Bundle arguments) {
        super(v, arguments);
    }

    @Override
    public void onPageBeforeLoad() {
        super.onPageBeforeLoad();
        getWebView().reload();
    }



    @Override
    public void onEventMainThread(EventCenter eventt) {
        switch (eventt.getEventCode()) {
            case 3:
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(DateHelper.getAdjustedTimeMillis(true));
                // MONTH is zero-based; outside the current period the previous month is used, and
                // the add below rolls the year, so in January the pager moves to December of the
                // prior year.
                int month = WjzUtil.isCurrentPeriod() ? cal.get(Calendar.MONTH) : cal.get(Calendar.MONTH) - 1;
                cal.add(Calendar.MONTH, month - cal.get(Calendar.MONTH));
                initWebView().selectMonthPage(cal.getTimeInMillis());
                break;
        }
    }

    @Override
    public boolean handleKeyCode(int keyCode) {
        switch (keyCode) {
            case R.id.action_report_detail: //家庭报表
                Intent drawers = new Intent(getActivity2(), CommonActivity.class);
                // Opens the family report in CommonActivity with API url type 3 and presenter_type
                // 4.
                drawers.putExtra("URL", PathUtil.getInstance().getApiUrlByType(3, true));
                drawers.putExtra("presenter_type", 4);
                getActivity2().startActivity(drawers);
                return true;
            case R.id.action_report_share: //分享
                showImageChooser();
                // The break falls through to the final return true, so the share item is consumed.
                break;
            default:
                return super.handleKeyCode(keyCode);
        }
        return true;
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int action) {
        bar.resetLeftIcon();
        bar.setTitleResource(R.string.financial_analysis);
        bar.setMenus(new int[]{R.menu.menu_report_tag_more});
    }

    @Override
    protected boolean supportsBackNavigation() {
        return false;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }
}
