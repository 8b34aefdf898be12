/*
 * Passive view that stores the presenter and the shared NewPageHeadVM and turns header entities
 * into formatted spans written into that model. Each header method also sets the model's month and
 * mode flags, which decide what the header's taps open later. headViewModel must be attached
 * before getHeadData, getBudgetHeadData or getLastedtBillTime, or they throw NullPointerException;
 * the toast and view attach/detach callbacks do nothing.
 */
package com.selravo.wjz.newbillpage.view;

import android.content.Context;
import android.view.View;

import com.selravo.wjz.mvp.base.IBasePresenter;
import com.selravo.wjz.newbillpage.NewBillPageContract;
import com.selravo.wjz.newbillpage.entity.NewBillBudgetHeadEntity;
import com.selravo.wjz.newbillpage.entity.NewBillHeadEntity;
import com.selravo.wjz.newbillpage.vm.NewPageHeadVM;
import com.selravo.wjz.ui.view.TextViewUtil;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.StringUtil;

public class NewBillPageViewImpl implements NewBillPageContract.NewBillPageView {

    private NewBillPageContract.NewBillPagePresenter presenter;
    private NewPageHeadVM headViewModel;
    private Context context;

    public NewBillPageViewImpl(Context context) {
        this.context = context;
    }

    @Override
    public void attachPresenter(IBasePresenter presenter) {
        // Throws ClassCastException if given a presenter of another type.
        NewBillPageContract.NewBillPagePresenter billPresenter = (NewBillPageContract.NewBillPagePresenter) presenter;
        setBillPresenter(billPresenter);
    }

    @Override
    public IBasePresenter getPresenter() {
        return getBillPresenter();
    }

    @Override
    public void onToastShow(CharSequence charSequence) {

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    public NewBillPageContract.NewBillPagePresenter getBillPresenter() {
        return presenter;
    }

    public void setBillPresenter(NewBillPageContract.NewBillPagePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 加载非预算账本头部数据
     */
    @Override
    public void getHeadData(String monthKey, NewBillHeadEntity newBillHeadEntity) {
        // The month label comes from reformatting the yyyyMM key, e.g. "201905" becomes "5",
        // giving "5月支出"; the balance label is fixed and does not depend on monthKey.
        headViewModel.expenseText.set(TextViewUtil.formatLabelWithValue(context, DateHelper.convertDateFormat(monthKey, "yyyyMM", "M") + "月支出", newBillHeadEntity.getCost()));
        headViewModel.incomeText.set(TextViewUtil.formatLabelWithValue(context, DateHelper.convertDateFormat(monthKey, "yyyyMM", "M") + "月收入", newBillHeadEntity.getIncome()));
        headViewModel.balanceText.set(TextViewUtil.formatLabelWithValue(context, "本月结余", newBillHeadEntity.getBalance()));
        headViewModel.setCurrentMonth(monthKey);
        // Month mode makes the view model's taps open a bill search for this month rather than
        // budget settings.
        headViewModel.setCurrentMonthOnly(true);
        headViewModel.setBudgetMode(false);


    }

    /**
     * 加载预算账本头部数据
     */
    @Override
    public void getBudgetHeadData(String monthKey, NewBillBudgetHeadEntity newBillBudgetHeadEntity) {
        headViewModel.expenseText.set(TextViewUtil.formatLabelWithValue(context, newBillBudgetHeadEntity.getCostTxt(), newBillBudgetHeadEntity.getCost()));
        // A null, empty or "0" budget shows the label alone; any other value is shown with the
        // label.
        if (StringUtil.isEmpty(newBillBudgetHeadEntity.getBudget()) || newBillBudgetHeadEntity.getBudget().equals("0")) {
            headViewModel.incomeText.set(TextViewUtil.formatLabel(context, newBillBudgetHeadEntity.getBugetTxt()));

        } else {
            headViewModel.incomeText.set(TextViewUtil.formatLabelWithValue(context, newBillBudgetHeadEntity.getBugetTxt(), newBillBudgetHeadEntity.getBudget()));
        }
        // In budget mode the third slot shows the bill count instead of a balance.
        headViewModel.balanceText.set(TextViewUtil.formatLabelWithValue(context, "笔数", String.valueOf(newBillBudgetHeadEntity.getCount())));
        headViewModel.setCurrentMonth(monthKey);
        headViewModel.setCurrentMonthOnly(false);
        headViewModel.setBudgetMode(true);
    }


    @Override
    public void attachNewPageHeadSetVM(NewPageHeadVM headSetViewModel) {
        this.headViewModel = headSetViewModel;
    }

    @Override
    public void getLastedtBillTime(long lastedtBillTime) {
        // The view model calls its listener at once, so this starts the activity's header load.
        headViewModel.setLatestBillTime(lastedtBillTime);
    }


}
