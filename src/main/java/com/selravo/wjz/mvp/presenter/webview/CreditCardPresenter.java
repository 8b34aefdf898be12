/*
 * Shows the credit card page in a web view with no navigation bar and no title updates from the
 * page, reading the web view and progress bar by position from the fragment's root layout.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.ui.view.X5WebView;

/**
 * 信用卡页面的presenter，webview和进度条取自fragment的根布局
 */
public class CreditCardPresenter extends WebViewPresenter {

    public CreditCardPresenter(WebViewView v, Bundle arguments) {
        super(v, arguments);
    }

    @Override
    protected boolean isTitleUpdatable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.x5webview;
    }

    @Override
    protected X5WebView getWebView() {
        // The view must be a BaseFragment whose getRootView2 is a RelativeLayout with the
        // X5WebView at child 0 and the ProgressBar at child 1; reordering that layout breaks the
        // casts in both getters.
        RelativeLayout layout = (RelativeLayout) ((BaseFragment) getView()).getRootView2();
        return (X5WebView) layout.getChildAt(0);
    }

    @Override
    protected ProgressBar getProgressBar() {
        RelativeLayout layout = (RelativeLayout) ((BaseFragment) getView()).getRootView2();
        return (ProgressBar) layout.getChildAt(1);
    }

    @Override
    public boolean hasNavigationBar() {
        return false;
    }


}
