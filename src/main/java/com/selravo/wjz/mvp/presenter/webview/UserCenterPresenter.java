/*
 * Serves the user centre web page, adding the signed-in user's phone number to the page address
 * and reloading the page on the refresh action.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.HashMap;

public class UserCenterPresenter extends WebViewPresenter {

    public UserCenterPresenter(WebViewView view, Bundle bundle) {
        super(view, bundle);
    }


    @Override
    public boolean handleKeyCode(int keyCode) {
        // Starts true so the refresh action is reported as handled, while every other code takes
        // the base class's answer.
        boolean stop = true;
        switch (keyCode) {
            case R.id.action_refresh:
                reloadPage();
                break;
            default:
                stop = super.handleKeyCode(keyCode);
                break;
        }
        return stop;
    }

    @Override
    protected String getUrl() {
        UserPassport userPassport = UserInfoUtil.getInstance().getUserPassport();
        // With no passport or an empty phone the base URL is returned unchanged; otherwise the
        // result is the base URL, a '?' and the query built from the single phone entry.
        if (userPassport != null) {
            String cellphone = userPassport.getPhone();
            if (StringUtil.isNotEmpty(cellphone)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("phone", cellphone);
                return super.getUrl() + "?" + buildQueryString(map);
            }
        }
        return super.getUrl();
    }

    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int alpha) {
        super.onNavigationBarChanged(navigationBar, alpha);
    }
}
