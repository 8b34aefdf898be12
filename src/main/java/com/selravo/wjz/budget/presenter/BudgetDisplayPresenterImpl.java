/*
 * Presenter that forwards budget display queries to the model and sends the results to the view.
 * Each query method ignores null parameters and passes the model one shared listener, and that
 * listener hands each kind of result to the matching notify method on the view.
 * getCatelogExpenseList takes the sheet and child-sheet ids from the presenter's own fields, set
 * through setUserSheetId. The other queries take every id from their parameters. The user id,
 * budget type and time are only stored and read back through the getters.
 */
package com.selravo.wjz.budget.presenter;

import android.content.Context;

import com.selravo.wjz.budget.base.BudgetDisplayConstract.BudgetDisplayModel;
import com.selravo.wjz.budget.base.BudgetDisplayConstract.BudgetDisplayPresenter;
import com.selravo.wjz.budget.base.BudgetDisplayConstract.BudgetDisplayView;
import com.selravo.wjz.budget.base.BudgetDisplayConstract.OnCatelogExpenseGetListener;
import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBaseView;

public class BudgetDisplayPresenterImpl implements BudgetDisplayPresenter {
    private Context context;
    private long userSheetId;
    private long userSheetChildId;
    private long userId;
    private int sheetBudgetType;
    private String budgetTime;
    private BudgetDisplayView view;
    private BudgetDisplayModel model;

    public BudgetDisplayPresenterImpl(Context context, BudgetDisplayView view, BudgetDisplayModel model) {
        this.context = context;
        this.view = view;
        this.model = model;
    }

    /**
     * Returns the same model instance as getDisplayModel, typed as the base interface.
     */
    @Override
    public IBaseModel getModel() {
        return getDisplayModel();
    }

    @Override
    public IBaseView getView() {
        return getDisplayView();
    }

    public BudgetDisplayModel getDisplayModel() {
        return model;
    }

    public BudgetDisplayView getDisplayView() {
        return view;
    }

    /**
     * One instance serves all five queries. Each callback maps to exactly one view method and
     * calls the view directly, so the view must still be set when the model answers.
     */
    private OnCatelogExpenseGetListener catelogExpenseListener = new OnCatelogExpenseGetListener() {
        @Override
        public void onCatelogExpenseGet(UserCatelogExpenseList catelogExpenseList) {
            view.notifyCatelogExpenseGet(catelogExpenseList);
        }

        @Override
        public void onCatelogBillListGet(CatelogBillListEntity catelogBillList) {
            view.notifyCatelogBillListGet(catelogBillList);
        }

        @Override
        public void onSheetExpenseListGet(SheetExpenseList expenseList) {
            view.notifySheetExpenseListGet(expenseList);

        }

        @Override
        public void onUserSheetBudgetGet(UserBudgetDb userBudget) {
            view.notifyUserSheetBudgetGet(userBudget);
        }

        @Override
        public void onCatelogBudgetGet(UserCatelogBudgetEntity userCatelogBudget) {
            view.notifyCatelogBudgetGet(userCatelogBudget);
        }
    };

    @Override
    public void getCatelogExpenseList(BudgetQueryParams queryParams) {
        if (queryParams != null) {
            // Sheet ids come from setUserSheetId, so call that first; otherwise both ids are 0.
            // The uid and time come from queryParams.
            model.queryCatelogExpenseList(userSheetId, userSheetChildId, queryParams.uid, queryParams.budget_time, catelogExpenseListener);
        }
    }

    @Override
    public void getCatelogBillList(CatelogQueryParams queryParams) {
        if (queryParams != null) {
            // Everything here, including sheet and child-sheet ids, comes from queryParams; the
            // stored fields are not read.
            model.queryCatelogBillList(queryParams.user_sheet_id, queryParams.user_sheet_child_id, queryParams.uid, queryParams.catelog_id, queryParams.budget_time, catelogExpenseListener);
        }
    }

    @Override
    public void getSheetExpenseList(BudgetQueryParams queryParams) {
        if (queryParams != null) {
            // Ids and time all come from queryParams; the result arrives through
            // onSheetExpenseListGet.
            model.querySheetExpenseList(queryParams.user_sheet_id, queryParams.user_sheet_child_id, queryParams.uid, queryParams.budget_time, catelogExpenseListener);
        }
    }

    @Override
    public void getUserSheetBudget(BudgetQueryParams queryParams) {
        if(queryParams!=null){
            // Ids and time all come from queryParams; the budget record arrives through
            // onUserSheetBudgetGet.
            model.queryUserSheetBudget(queryParams.user_sheet_id, queryParams.user_sheet_child_id, queryParams.uid, queryParams.budget_time, catelogExpenseListener);
        }
    }

    @Override
    public void getCatelogBudget(CatelogQueryParams queryParams) {
        if(queryParams!=null){
            // Same pattern as getCatelogBillList, including the category id, with the result
            // delivered through onCatelogBudgetGet.
            model.queryCatelogBudget(queryParams.user_sheet_id, queryParams.user_sheet_child_id, queryParams.uid, queryParams.catelog_id, queryParams.budget_time, catelogExpenseListener);
        }
    }

    @Override
    public void setUserSheetId(long user_sheet_id, long user_sheet_child_id) {
        this.userSheetId = user_sheet_id;
        this.userSheetChildId = user_sheet_child_id;
    }

    /**
     * Only stored; getUserId returns it.
     */
    @Override
    public void setUserId(long uid) {
        this.userId = uid;
    }

    @Override
    public void setSheetBudgetType(int sheetBudgetType) {
        this.sheetBudgetType = sheetBudgetType;
    }

    @Override
    public void setBudgetTime(String budgetTime) {
        this.budgetTime = budgetTime;
    }

    @Override
    public long getUserSheetId() {
        return userSheetId;
    }

    @Override
    public long getUserSheetChildId() {
        return userSheetChildId;
    }

    @Override
    public String getBudgetTime() {
        return budgetTime;
    }

    @Override
    public long getUserId() {
        return userId;
    }

}
