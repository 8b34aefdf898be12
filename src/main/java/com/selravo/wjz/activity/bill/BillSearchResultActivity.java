/*
 * A thin host for BillSearchResultPresenter. onCreate creates the presenter, registers it with the
 * base activity and passes it the whole extras bundle of the intent, from which it reads the
 * query. The activity itself only supplies the layout, a fixed title, the back icon and view
 * lookup.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.mvp.presenter.BillSearchResultPresenter;
import com.selravo.wjz.mvp.view.AccountDetailView;

/**
 * The bills a search found (extra "billQueryReq"), by day, with their totals and a time range
 * picker.
 */
public class BillSearchResultActivity extends BaseSwipeBackActivity implements AccountDetailView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillSearchResultPresenter presenter = new BillSearchResultPresenter(this);
        setPresenter(presenter);
        // The bundle is passed unchanged, after the presenter has been registered through
        // setPresenter.
        presenter.initialize(getIntent().getExtras());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_search_result;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int i) {
        navigationBar.setTitleRes(R.string.bill_search_result_title);
        navigationBar.setNavigationIconRes(R.drawable.ic_back_white);
    }

    @Override
    public <T extends View> T getView(int resId) {
        // An unchecked cast, so a wrong type fails at the caller.
        return (T) findViewById(resId);
    }

    @Override
    public Base getThisActivity() {
        return this;
    }
}
