/*
 * Presents the Ta bill report page. On creation it shows a guide pointing at the menu, it reloads
 * the web view on every resume, and its menu opens the joint report screen.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.content.Intent;
import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.PathUtil;
import com.selravo.wjz.logic.GuideManager;

/**
 * Ta账单
 */
public class StaticsAnalysisTaPresenter extends StaticsViewPresenter {

    public StaticsAnalysisTaPresenter(WebViewView v, Bundle arguments) {
        super(v, arguments);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        openAlbum();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the screen this presenter opens.
        getWebView().reload();
    }

    @Override
    public boolean handleKeyCode(int keyCode) {
        switch (keyCode) {
            case R.id.action_unite_report_forms: //联合报表
                Intent drawers = new Intent(getActivity2(), CommonActivity.class);
                // The joint report uses API url type 7 and presenter_type 3.
                drawers.putExtra("URL", PathUtil.getInstance().getApiUrlByType(7, true));
                drawers.putExtra("presenter_type", 3);
                getActivity2().startActivity(drawers);
                return true;
            default:
                return super.handleKeyCode(keyCode);
        }
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int action) {
        // Sets a white back icon, the ta_bill title and the family report menu; the base bar setup
        // is not called.
        bar.setLeftIcon(R.drawable.ic_back_white);
        bar.setTitleResource(R.string.ta_bill);
        bar.setMenus(new int[]{R.menu.menu_family_report_forms});
    }

    private void openAlbum(){
        String text = getActivity2().getString(R.string.see_his_report);
        // The guide uses the see_his_report text, GRAVIATE_RIGHT_VIEW_BOTTOM placement and the
        // GUIDE_CHECK_UNITE_REPORT key.
        getView().showGuide(GuideManager.GRAVIATE_RIGHT_VIEW_BOTTOM, R.drawable.ic_guide_up_right_green, GuideManager.GUIDE_CHECK_UNITE_REPORT, 0, text);
    }

}
