/*
 * Shows the month-by-month comparison page: a year of income, expense and balance per month, as a
 * chart and a list. The MonthComparePresenter is created on first visibility and attached with
 * setPresenter. Each later showing refreshes the data, and hiding the page collapses it.
 * onRefresh2 shares the scroll content and date header through ShareWechat.
 */
package com.selravo.wjz.fragment.StatisticalAnalysisChild;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.mvp.presenter.MonthComparePresenter;
import com.selravo.wjz.mvp.view.StatisticalAnalysisView;
import com.selravo.wjz.other.ShareWechat;

/**
 * 逐月对比: a year's income, expense and balance per month, as three lines and a list.
 */
public class MonthCompareFragment extends BaseFragment implements StatisticalAnalysisView {

    private MonthComparePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_month_compare;
    }

    @Override
    protected void onFirstUserVisible() {
        // Created lazily, so onUserVisible relies on this method having run before it. Only
        // onUserInvisible checks for null.
        presenter = new MonthComparePresenter(this);
        setPresenter(presenter);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        presenter.refreshData();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (presenter != null) presenter.onCollapseRequested();
    }

    @Override
    public boolean needUpdateNavigationBarOnCreate() {
        return false;
    }

    @Override
    public void onRefresh2() {
        // The cast assumes scl_month_compare is a ScrollView, so its whole scrolled content can be
        // passed along with the date header.
        ShareWechat.shareScrollView(getActivity(), (android.widget.ScrollView) getView(R.id.scl_month_compare), getView(R.id.rl_month_compare_date));
    }

    @Override
    public <T extends View> T getView(int id) {
        return getRootView2().findViewById(id);
    }
}
