/*
 * Hosts an expense bill fragment inside the common layout's content container and gives it a
 * navigation bar with a share menu. The fragment is created in onCreate, marked visible and linked
 * to this activity's navigation bar before one transaction adds and shows it. Choosing the share
 * action calls the fragment's onRefresh2, and every other action falls back to the base class.
 */
package com.selravo.wjz.activity.other;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.fragment.StatisticalAnalysisChild.ExpenseBillFragment;
import com.selravo.wjz.basicres.view.NavigationBar;

/**
 * @className：ExpenseBillActivity
 * @description： 支出账单
 */
public class ExpenseBillActivity extends BaseSwipeBackActivity {
    private ExpenseBillFragment expenseBillFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        expenseBillFragment = new ExpenseBillFragment();
        // The fragment is added directly rather than through a pager, so its visible hint is set
        // by hand before the transaction.
        expenseBillFragment.setUserVisibleHint(true);
        expenseBillFragment.setupNavigationBar(this);

        // R.id.ll_content must exist in activity_common, which getContentView supplies.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_content, expenseBillFragment).show(expenseBillFragment).commit();
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int NavigationBarStyle) {
        navigationBar.setTitleResource(R.string.expense_bill);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.setMenus(new int[]{R.menu.menu_share});
    }

    @Override
    public boolean onItemSelectListener(int actionID) {
        switch (actionID) {
            case R.id.action_notice_share:
                // The share action is consumed here and never reaches the base handler.
                expenseBillFragment.onRefresh2();
                return true;
        }
        // Any other ID, including the back icon's, is handled by the base class.
        return super.onItemSelectListener(actionID);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
