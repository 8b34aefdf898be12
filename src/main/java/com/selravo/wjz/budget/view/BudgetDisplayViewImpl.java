/*
 * Acts as the display-side view for budget data: a presenter delivers results through the notify
 * methods, and each result goes to whichever view model is attached for it at that moment. There
 * are three view model slots, and the single BudgetExpenseListVM slot receives category expenses,
 * sheet expenses and the sheet's stored budget. A result that arrives while its slot is empty is
 * dropped, so a view model must be attached before the presenter delivers, or it misses that data.
 * The view lifecycle and toast methods do nothing here.
 */
package com.selravo.wjz.budget.view;

import android.content.Context;
import android.view.View;

import com.selravo.wjz.budget.base.BudgetDisplayConstract;
import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.budget.vm.BudgetExpenseListVM;
import com.selravo.wjz.budget.vm.CatelogBillListVM;
import com.selravo.wjz.budget.vm.CatelogBudgetVM;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.base.IBasePresenter;

public class BudgetDisplayViewImpl implements BudgetDisplayConstract.BudgetDisplayView{

    private Context context;
    private BudgetDisplayConstract.BudgetDisplayPresenter budgetPresenter;

    private CatelogBillListVM catelogBillListVM;
    private CatelogBudgetVM catelogBudgetVM;
    private BudgetExpenseListVM budgetExpenseListVM;


    /**
     * The context is stored as given and handed back by getContext.
     */
    public BudgetDisplayViewImpl(Context context){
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

    public BudgetDisplayConstract.BudgetDisplayPresenter getBudgetPresenter() {
        return budgetPresenter;
    }

    @Override
    public void onToastShow(CharSequence text) {

    }

    public void setBudgetPresenter(BudgetDisplayConstract.BudgetDisplayPresenter budgetPresenter) {
        this.budgetPresenter = budgetPresenter;
    }

    @Override
    public void notifyCatelogExpenseGet(UserCatelogExpenseList expenseList) {
        // With no expense-list view model attached, the expense list is ignored rather than
        // queued.
        if(budgetExpenseListVM != null){

            budgetExpenseListVM.bindExpenseList(expenseList);

        }
    }

    @Override
    public void attachBudgetExpenseListVM(BudgetExpenseListVM vm) {
        budgetExpenseListVM = vm;
    }

    @Override
    public void detachBudgetExpenseListVM(BudgetExpenseListVM vm){
       // Clears the slot only when the caller is the view model currently held, so a stale view
       // model detaching after a newer one attached leaves the newer one in place.
       if(budgetExpenseListVM == vm){
           budgetExpenseListVM = null;
       }
    }

    @Override
    public void attachCatelogBillListVM(CatelogBillListVM vm) {
        catelogBillListVM = vm;
    }

    @Override
    public void detachCatelogBillListVM(CatelogBillListVM vm) {

        if(catelogBillListVM == vm){
            catelogBillListVM = null;
        }
    }

    @Override
    public void notifyCatelogBillListGet(CatelogBillListEntity entity) {
        if(catelogBillListVM != null){
            catelogBillListVM.bindEntity(entity);
        }
    }

    @Override
    public void notifySheetExpenseListGet(SheetExpenseList expenseList) {

        // Same target as notifyCatelogExpenseGet and notifyUserSheetBudgetGet, so one attached
        // view model receives all three kinds of data.
        if(budgetExpenseListVM != null){

            budgetExpenseListVM.bindSheetExpense(expenseList);

        }
    }

    @Override
    public void notifyUserSheetBudgetGet(UserBudgetDb uSheetBudget) {
        if(budgetExpenseListVM != null){

            budgetExpenseListVM.bindDbState(uSheetBudget);

        }

    }

    @Override
    public void attachCatelogBudgetVM(CatelogBudgetVM vm) {
        catelogBudgetVM = vm;
    }

    @Override
    public void detachCatelogBudgetVM(CatelogBudgetVM vm) {
        if(catelogBudgetVM == vm){
            catelogBudgetVM = null;
        }
    }

    @Override
    public void notifyCatelogBudgetGet(UserCatelogBudgetEntity entity) {

        if (catelogBudgetVM != null) {
            catelogBudgetVM.bindEntity(entity);
        }
    }

    @Override
    public IBasePresenter getPresenter() {
        return getBudgetPresenter();
    }

    @Override
    public void attachPresenter(IBasePresenter presenter) {
        // Throws ClassCastException for any presenter that is not a BudgetDisplayPresenter, so
        // only that type is ever stored.
        setBudgetPresenter((BudgetDisplayConstract.BudgetDisplayPresenter) presenter);
    }

}
