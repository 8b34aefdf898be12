/*
 * Statistics page that sets a white back icon and the statistics title on the bar, without calling
 * the base bar setup.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.basicres.view.NavigationBar;

/**
 * 报销现实
 */
public class StaticsBaoxiaoPresenter extends StaticsViewPresenter {


    public StaticsBaoxiaoPresenter(WebViewView v, Bundle arguments) {
        super(v, arguments);
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int action) {
        bar.setLeftIcon(R.drawable.ic_back_white);
        bar.setTitleResource(R.string.statistics);
    }

}
