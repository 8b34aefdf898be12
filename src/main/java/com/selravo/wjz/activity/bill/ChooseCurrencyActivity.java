/*
 * A host for ChooseCurrencyPresenter, which lists the currencies and posts the pick. The activity
 * supplies the layout, the title and back icon, view lookup, and finishActivity so that the
 * presenter can close the screen.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.mvp.presenter.ChooseCurrencyPresenter;
import com.selravo.wjz.mvp.view.ChooseCurrencyView;

/**
 * Lists the common currencies; extras "currency" (preselected) and "show_prompt". A new pick goes
 * back on the event bus (code 65).
 */
public class ChooseCurrencyActivity extends BaseSwipeBackActivity implements ChooseCurrencyView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No reference to the presenter is kept here; only the base class holds it.
        setPresenter(new ChooseCurrencyPresenter(this));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_choose_currency;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int i) {
        navigationBar.setTitleRes(R.string.choose_currency_title);
        navigationBar.setNavigationIconRes(R.drawable.ic_back_white);
    }

    @Override
    public <T extends View> T getView(int resId) {
        // An unchecked cast, so a wrong type fails at the caller.
        return (T) findViewById(resId);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
