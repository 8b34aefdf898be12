/*
 * Label bill page that sets a white back icon and the label_bill title, leaving the rest of the
 * reporting flow to StaticsViewPresenter.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.basicres.view.NavigationBar;

/**
 * 标签账单
 */
public class StaticsLabelPresenter extends StaticsViewPresenter {

    public StaticsLabelPresenter(WebViewView v, Bundle arguments) {
        super(v, arguments);
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int action) {
        bar.setLeftIcon(R.drawable.ic_back_white);
        bar.setTitleResource(R.string.label_bill);
    }

}
