/*
 * Shows the bills of one sub-sheet, either a trip or an investment. An AccountFragment gets a copy
 * of the intent's extras as its arguments and is added to ll_content. A RecordViewAction with its
 * RecordLayoutManager1 drives the record bar, bound to the same sub-sheet id.
 */
package com.selravo.wjz.activity.travel;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.logic.RecordLayoutManager1;
import com.selravo.wjz.logic.RecordViewAction;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.PresenterController;

/**
 * 子账本（旅行、理财）的流水：AccountFragment 按传入的子账本筛选账单，并管理导航栏菜单；底部的记账栏把账单记到这个子账本。
 */
public class TravelSheetChildListActivity extends BaseSwipeBackActivity {
    private AccountFragment accountFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy, so the key added below does not change the intent's own extras; with no extras
        // the bundle starts empty.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        args.putInt("sheet_temp_home_show", 0);
        accountFragment = new AccountFragment();
        accountFragment.setSheetHomeEnabled(false);
        accountFragment.setArguments(args);
        accountFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_content, accountFragment).commitAllowingStateLoss();
        RecordLayoutManager1 layoutManager = new RecordLayoutManager1(this);
        RecordViewAction viewAction = new RecordViewAction(this, layoutManager);
        // The layout manager and the view action refer to each other, so the view action is
        // created with the manager first and then set back on it.
        layoutManager.setViewAction(viewAction);
        viewAction.updateLayoutState(PresenterController.getInstance().getHomeShow());
        TravelSheetChildModel trip = (TravelSheetChildModel) args.getSerializable("User_sheet_child_obj");
        // Uses the trip's sheet_child_id when a trip was passed, otherwise the investment's
        // user_sheet_child_id; one of the two extras must be present.
        viewAction.setRecordDuration(trip != null ? trip.getSheet_child_id()
                : ((InvestmentCostIncomeClass) args.getSerializable("User_sheet_child_invsettemt")).getUser_sheet_child_id());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_travel_sheet_child_list;
    }
}
