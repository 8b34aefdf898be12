/*
 * Web view presenter for the side drawer that only sets the navigation bar title from the
 * inherited title field.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;

import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.lanrovan.wjz.tool.StringUtil;

/**
 * 侧滑菜单的titleBar设置
 */
public class DrawerWebviewPresenter extends WebViewPresenter {

    public DrawerWebviewPresenter(WebViewView v, Bundle arguments) {
        super(v, arguments);
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int action) {
        // An empty title leaves whatever the bar already shows.
        if (StringUtil.isNotEmpty(title)) {
            bar.setTitle(title);
        }
    }
}
