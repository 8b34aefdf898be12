/*
 * Web page presenter for the x5webview layout that adds the signed-in user's phone to the page URL
 * and turns off title updates and the navigation bar. The web view and progress bar are found by
 * child index inside the fragment's root RelativeLayout.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.presenter.webview.WebViewPresenter;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.X5WebView;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.HashMap;

public class MakeMoneyPresenter extends WebViewPresenter {
    public MakeMoneyPresenter(WebViewView view, Bundle bundle) {
        super(view, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.x5webview;
    }

    /**
     * With a non-empty phone, e.g. 13800, the URL is the base URL plus "?" plus the query that
     * buildQueryString makes from {phone=13800}. With no passport or no phone, the base URL is
     * returned unchanged.
     */
    @Override
    protected String getUrl() {
        String url;
        UserPassport userPassport = UserInfoUtil.getInstance().getUserPassport();
        String phone = null;
        if (userPassport != null) {
            phone = userPassport.getPhone();
        }
        if (StringUtil.isNotEmpty(phone)) {
            HashMap params = new HashMap<>();
            params.put("phone", phone);
            url = super.getUrl() + "?" + buildQueryString(params);
        } else {
            url = super.getUrl();
        }
        return url;
    }

    @Override
    protected boolean isTitleUpdatable() {
        return false;
    }

    @Override
    public boolean hasNavigationBar() {
        return false;
    }

    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int i) { }

    /**
     * Depends on the layout order (web view as child 0, progress bar as child 1 of the root
     * RelativeLayout) and on the view being a BaseFragment.
     */
    @Override
    protected X5WebView getWebView() {
        return (X5WebView) ((RelativeLayout) ((BaseFragment) getView()).getRootView2()).getChildAt(0);
    }

    @Override
    protected ProgressBar getProgressBar() {
        return (ProgressBar) ((RelativeLayout) ((BaseFragment) getView()).getRootView2()).getChildAt(1);
    }
}
