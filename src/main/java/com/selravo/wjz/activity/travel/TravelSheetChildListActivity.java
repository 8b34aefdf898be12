package com.selravo.wjz.activity.travel;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.fragment.AccountFragment;

/**
 * 子账本（旅行、理财）的流水：AccountFragment 按传入的子账本筛选账单，并管理导航栏菜单。
 */
public class TravelSheetChildListActivity extends BaseSwipeBackActivity {
    private AccountFragment accountFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        args.putInt("sheet_temp_home_show", 0);
        accountFragment = new AccountFragment();
        accountFragment.setSheetHomeEnabled(false);
        accountFragment.setArguments(args);
        accountFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_content, accountFragment).commitAllowingStateLoss();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }
}
