/*
 * Shows the records of one borrowing or lending bill, with a cost and income header inside the
 * navigation bar. onCreate injects mainViewAttach, creates BorrowingListPresenter, gives it the
 * bill from the intent, registers it and starts its timer. The floating button adds a record and
 * the delete menu item deletes the bill, both through the presenter. The resume, pause and destroy
 * callbacks are forwarded to mainViewAttach, which is attached again on each resume.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.BorrowingListPresenter;
import com.selravo.wjz.mvp.view.BorrowingListInterView;
import com.selravo.wjz.op.base.IMainViewAttach;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * 借贷账单记录：一笔借入/借出的流水，头部显示本金、利息和还款。
 */
public class BorrowingListActivity extends BaseSwipeBackActivity implements BorrowingListInterView {
    /**
     * Filled by BorrowingListActivity_MembersInjector through the application component, and must
     * be set before any lifecycle callback uses it.
     */
    @Inject @Named("main_view_attach") IMainViewAttach mainViewAttach;
    private BorrowingListPresenter mPresenter;
    private LayoutCostIncome layoutCostIncome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so mainViewAttach is already set when super.onCreate and the later
        // callbacks run.
        MyApplication.getComponent().inject(this);
        super.onCreate(savedInstanceState);
        mPresenter = new BorrowingListPresenter(this);
        // The bill is handed over before setPresenter and setupTimer, so both already see it.
        mPresenter.setBorrowingBill((BorrowingBillClass) getIntent().getSerializableExtra("User_sheet_child_borrowing"));
        setPresenter(mPresenter);
        mPresenter.setupTimer();
        getView(R.id.fabbutton_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addBorrowingBill();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_borrowing_list;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int state) {
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.setMenus(new int[]{R.menu.menu_delete});
        // The header comes from getLayoutCostIncomeView, so the bar and the presenter share one
        // instance. It is 60dp high, read from a dimension resource.
        navigationBar.setCostIncomeHeader(getLayoutCostIncomeView(),
                getResources().getDimensionPixelSize(R.dimen.sixty_dp), true);
    }

    @Override
    public boolean onItemSelectListener(int actionID) {
        if (actionID == R.id.action_delete) {
            mPresenter.deleteBorrowingBill();
            return true;
        }
        return super.onItemSelectListener(actionID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached again on every resume, so it sees the sheet template current at that moment
        // together with this bill's id.
        mainViewAttach.attachSheetId(PresenterController.getInstance().getSheetTempleteId(), mPresenter.getBorrowingId());
        mainViewAttach.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainViewAttach.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainViewAttach.onViewDestory();
    }

    @Override
    public void setToolBarTitle(String title) {
        // A title that arrives before the bar exists is dropped.
        if (getNavigationBar() != null) {
            getNavigationBar().setTitle(title);
        }
    }

    @Override
    public LayoutCostIncome getLayoutCostIncomeView() {
        // Created lazily and cached, so the bar and the presenter get the same header whichever of
        // them asks first.
        if (layoutCostIncome == null) {
            layoutCostIncome = new LayoutCostIncome(this);
        }
        return layoutCostIncome;
    }

    @Override
    public Base getThisActivity() {
        return this;
    }

    @Override
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }
}
