/*
 * Shows expense-claim statistics: two selectable tabs, pending and reimbursed, each labelled with
 * its count, and below them the chosen tab's bills. The ExpenseBillPresenter is created the first
 * time the page becomes visible. The presenter reports counts through setTitleViewpagerData, and
 * each report relabels the tabs and rebuilds the bill list. Tab clicks only change selectedTab and
 * rebuild the list. onRefresh2 shares the content and date views through ShareWechat.
 */
package com.selravo.wjz.fragment.StatisticalAnalysisChild;

import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.mvp.presenter.ExpenseBillPresenter;
import com.selravo.wjz.mvp.view.StatisticalAnalysisView;
import com.selravo.wjz.other.ShareWechat;

/**
 * 报销统计: pending and reimbursed totals as two bars, and the bills of the chosen one below.
 */
public class ExpenseBillFragment extends BaseFragment implements StatisticalAnalysisView, View.OnClickListener,
        ExpenseBillPresenter.OnTitleViewpagerData {

    private ExpenseBillPresenter presenter;
    /** 0 pending, 1 reimbursed */
    private int selectedTab;

    /** The host activity, when this page is its own screen (ExpenseBillActivity). */
    public void setupNavigationBar(Base activity) {
        // Stores the host in the activity field it inherits, for when this page is shown in its
        // own activity.
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expense_bill;
    }

    @Override
    protected void onFirstUserVisible() {
        // The presenter only exists after this first visibility. onUserVisible uses it without a
        // null check, while onUserInvisible checks for null because the page can be hidden before
        // it was ever shown.
        presenter = new ExpenseBillPresenter(this);
        // Registers this fragment for the count callback; the counts arrive through
        // setTitleViewpagerData.
        presenter.setTitleViewpagerData2(this);
        getView(R.id.tv_expense_allow).setOnClickListener(this);
        getView(R.id.tv_expense_hat).setOnClickListener(this);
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
    public void setTitleViewpagerData(int allowCount, int hatCount, long beginTime, long endTime) {
        ((TextView) getView(R.id.tv_expense_allow)).setText(getString(R.string.need_reimbursing) + "(" + allowCount + ")");
        ((TextView) getView(R.id.tv_expense_hat)).setText(getString(R.string.have_reimbursing) + "(" + hatCount + ")");
        showBills();
    }

    @Override
    public void onClick(View v) {
        // Any click source other than tv_expense_hat selects tab 0, pending.
        selectedTab = v.getId() == R.id.tv_expense_hat ? 1 : 0;
        showBills();
    }

    /** the chosen tab's bills in the presenter's current range */
    private void showBills() {
        getView(R.id.tv_expense_allow).setSelected(selectedTab == 0);
        getView(R.id.tv_expense_hat).setSelected(selectedTab == 1);
        // A new AccountFragment is built on every call and replaces whatever fl_expense_bills held
        // before.
        AccountFragment bills = presenter.createAccountFragment(selectedTab);
        // The child is marked visible before it is added, since it is shown straight away in the
        // container.
        bills.setUserVisibleHint(true);
        // commitAllowingStateLoss lets the swap run even after the state has been saved, for
        // example when a presenter callback comes late; the swap may then be missing after a
        // restore.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_expense_bills, bills).commitAllowingStateLoss();
    }

    @Override
    public void onRefresh2() {
        ShareWechat.shareViews(getActivity(), getView(R.id.ll_expense_content), getView(R.id.rl_expense_date));
    }

    @Override
    public <T extends View> T getView(int id) {
        // Looks views up under getRootView2(), so the ids must belong to this fragment's layout.
        return getRootView2().findViewById(id);
    }
}
