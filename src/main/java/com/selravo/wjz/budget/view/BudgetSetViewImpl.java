/*
 * Acts as the view for setting a budget: the presenter delivers the stored sheet budget and the
 * category budget list, and each is forwarded to the matching attached view model, or dropped if
 * none is attached. When a save finishes successfully it publishes the new total, budget time and
 * status on the default EventBus, and posts an invalidate event for the current sheet. Only after
 * both events are posted are the attached view models told their windows close. Lifecycle and
 * toast methods do nothing here.
 */
package com.selravo.wjz.budget.view;

import android.content.Context;
import android.view.View;

import com.selravo.wjz.budget.base.BudgetSetContrast;
import com.selravo.wjz.budget.entity.Response;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.response.BudgetSaveResponse;
import com.selravo.wjz.budget.vm.BudgetDetailListVM;
import com.selravo.wjz.budget.vm.BudgetSetVM;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.home.event.data.SheetBudgetRecord;
import com.selravo.wjz.home.util.EventNotifyManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.base.IBasePresenter;
import com.selravo.wjz.other.EventCenter;

import org.greenrobot.eventbus.EventBus;

public class BudgetSetViewImpl implements BudgetSetContrast.BudgetSetView {

    private Context context;
    private BudgetSetContrast.BudgetSetPresenter budgetPresenter;
    private BudgetSetVM budgetSetVM;

    private BudgetDetailListVM budgetDetailListVM;

    public BudgetSetViewImpl(Context context){
        this.context = context;
    }


    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onToastShow(CharSequence text) {

    }

    public BudgetSetContrast.BudgetSetPresenter getBudgetPresenter() {
        return budgetPresenter;
    }

    public void setBudgetPresenter(BudgetSetContrast.BudgetSetPresenter budgetPresenter) {
        this.budgetPresenter = budgetPresenter;
    }

    @Override
    public void notifyBillBudgetDataGet(UserBudgetDb uSheetBudget) {
        if(budgetSetVM != null){
            budgetSetVM.bindBudget(uSheetBudget);
        }
    }

    @Override
    public void attachBudgetSetVM(BudgetSetVM budgetSetVM) {
        this.budgetSetVM = budgetSetVM;
    }

    @Override
    public void detachBudgetSetVM(BudgetSetVM vm) {
        // Identity comparison, so only the view model that attached can clear itself; a detach
        // from an older instance is ignored.
        if(vm == budgetSetVM){
            budgetSetVM = null;
        }
    }

    @Override
    public void attachBudgetListVM(BudgetDetailListVM vm) {
        budgetDetailListVM = vm;
    }

    @Override
    public void detachBudgetListVM(BudgetDetailListVM vm) {
    if(vm == budgetDetailListVM){
        budgetDetailListVM = null;
    }
    }

    @Override
    public void notifyCatelogBudgetDataGet(UserCatelogBillList list) {
        if(budgetDetailListVM != null){
            budgetDetailListVM.loadBillList(list);
        }
    }

    @Override
    public void notifyUserBudgetSetFinish(Response<BudgetSaveResponse> response) {
     // A null or unsuccessful response does nothing at all: no events are posted and neither
     // window is closed.
     if(response != null && response.isSuccess()){

         double budgetCash = response.getData().getSheet_total_budget();

         // The result copies the saved total budget, the budget time and the status out of the
         // response data for subscribers.
         BudgetResult result = new BudgetResult();
         result.setBudgetTime(response.getData().budget_time);
         result.setTotalBudget(budgetCash);
         result.setStatus(response.getData().getStatus());
         // Subscribers on the default EventBus receive an EventCenter built with code 1 and the
         // BudgetResult as its payload.
         EventBus.getDefault().post(new EventCenter(1, result));

         // Tags the invalidate event with the sheet id currently held by PresenterController, not
         // one taken from the response.
         EventNotifyManager.getInstance().postInvalidateEvent(
                 2004,
                 new SheetBudgetRecord(PresenterController.getInstance().getSheetId())
         );

         // Each view model is closed only if it is still attached; a detached one is skipped
         // without error.
         if(budgetSetVM != null){
             budgetSetVM.onWindowClosed2();
         }

         if(budgetDetailListVM != null){
             budgetDetailListVM.notifyWindowClosed();
         }

     }
    }

    @Override
    public IBasePresenter getPresenter() {
        return getBudgetPresenter();
    }

    @Override
    public void attachPresenter(IBasePresenter presenter) {
        // Throws ClassCastException unless the presenter is a BudgetSetPresenter.
        setBudgetPresenter((BudgetSetContrast.BudgetSetPresenter) presenter);
    }


    /**
     * Carries the outcome of a successful save in the EventBus event; the status written by
     * setStatus is read back through getStatus2.
     */
    public static class BudgetResult{

        private double totalBudget;

        private String budgetTime;

        private int status;

        public String getBudgetTime() {
            return budgetTime;
        }

        public void setBudgetTime(String budgetTime) {
            this.budgetTime = budgetTime;
        }

        public double getTotalBudget() {
            return totalBudget;
        }

        public void setTotalBudget(double totalBudget) {
            this.totalBudget = totalBudget;
        }

        public int getStatus2() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
