/*
 * Loads and saves budget data for the budget-setting screen, each through a one-shot AsyncTask
 * that reports back in onPostExecute. Queries read the stored budget record for a child sheet and
 * month, plus category budgets and the reimbursable total. Saving goes through persistBudgets. It
 * writes the list, re-reads the record for the request's child sheet and month, and wraps a
 * BudgetSaveResponse in a success or failure Response.
 */
package com.selravo.wjz.budget.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.base.BudgetSetContrast.BudgetSetModel;
import com.selravo.wjz.budget.base.BudgetSetContrast.OnBudgetDataGetListener;
import com.selravo.wjz.budget.base.BudgetSetContrast.OnSheetBudgetSetListener;
import com.selravo.wjz.budget.entity.Response;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.UserSheetBudgetEntity;
import com.selravo.wjz.budget.entity.request.BudgetSaveRequest;
import com.selravo.wjz.budget.entity.response.BudgetSaveResponse;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.utils.DateHelper;

import java.util.List;

/**
 * 预算设置的model逻辑
 */

public class BudgetSetModelImpl implements BudgetSetModel {
    /**
     * Holds the simple name of the BudgetSetModel interface, not of this class.
     */
    public static final String simpleName = BudgetSetModel.class.getSimpleName();
    /**
     * Used from the background thread to load the localized total-budget label.
     */
    private Context context;

    public BudgetSetModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {

    }

    /**
     * 异步查询 本地已经存储的预算数据
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void queryBillBudgetDb(final long childId, final String budgetTime, final OnBudgetDataGetListener listener) {
        // With no listener, no task is started at all.
        if (listener == null) {
            return;
        }
        new AsyncTask<Void, Void, UserBudgetDb>() {


            @Override
            protected UserBudgetDb doInBackground(Void... params) {
                return UserBudgetService.getInstance().findByChildAndTime(childId, budgetTime);
            }

            @Override
            protected void onPostExecute(UserBudgetDb budgetDb) {
                if (listener != null) {
                    listener.onBillBudgetDataGet(budgetDb);
                }
            }
        }.execute();
    }

    /***
     *  异步查询 本地已存储的 预算数据和 账单数据
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void queryCatelogBudgetList(final long sheetId, final long childId, final String budgetTime, final OnBudgetDataGetListener listener) {

        new AsyncTask<Void, Void, UserCatelogBillList>() {
            @Override
            protected UserCatelogBillList doInBackground(Void... params) {
                long beginTime = DateHelper.getBeginTime(budgetTime, "yyyyMM");
                long endTime = DateHelper.getEndTime(budgetTime, "yyyyMM");
                UserBudgetDb budgetDb = UserBudgetService.getInstance().findByChildAndTime(childId, budgetTime);
                double totalCash = UserBillService.getInstance().sumReimbursableCash(beginTime, endTime, sheetId, childId);
                UserCatelogBillList billList = UserBillService.getInstance().getCatalogBudgetList(beginTime, endTime, budgetTime, sheetId, childId);
                // The sheet budget is null when there is no record or the record's status is -1,
                // and budgetId is 0 when there is no record. A record with status -1 still passes
                // its id.
                UserSheetBudgetEntity sheetEntity = new UserSheetBudgetEntity.Builder().setBudget(budgetDb == null || budgetDb.getStatus() == -1 ? null : budgetDb.getBudget()).setName(context.getResources().getString(R.string.label_total_budget)).setTotalCash(totalCash).setBudgetId(budgetDb == null ? 0 :
                        budgetDb.getId()).build();
                // When getCatalogBudgetList returns null, the sheet entity is discarded and the
                // listener receives null.
                if (billList != null) {
                    billList.setSheetBudget(sheetEntity);
                }


                return billList;
            }


            @Override
            protected void onPostExecute(UserCatelogBillList billList) {
                if (listener != null) {
                    listener.onCatelogBudgetListGet(billList);
                }
            }
        }.execute();

    }

    /**
     * 异步保存用户预算数据
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public void saveUserBudgetList(final BudgetSaveRequest request, List<UserBudgetDb> budgetDbs, final OnSheetBudgetSetListener listener) {
        // The list is passed through execute's varargs, so doInBackground receives an array whose
        // element 0 is that list.
        new AsyncTask<List<UserBudgetDb>, Void, Response>() {

            @Override
            protected Response doInBackground(List<UserBudgetDb>... budgetDbs) {
                return persistBudgets(request, budgetDbs);
            }

            @Override
            protected void onPostExecute(Response response) {
                if (listener != null) {
                    listener.onSheetBudgetSet(response);
                }

            }
        }.execute(budgetDbs);

    }
    /**
     * 将预算数据保存到本地数据库
     */
    private Response persistBudgets(BudgetSaveRequest request, List<UserBudgetDb>... budgetDbs) {
        // If the save throws, the result is a failure with code 0 carrying only the request's
        // fields. Otherwise the record for the request's child sheet and month is re-read. Its
        // budget and status are copied in for success, and a missing record gives a failure with
        // code 0.
        Response response;
        BudgetSaveResponse resPonseEntity = new BudgetSaveResponse().applyRequest(request);
        // Only the first varargs element is used.
        List<UserBudgetDb> param = budgetDbs[0];


        try {
            UserBudgetService.getInstance().saveBudgets(param);//保存预算信息
        } catch (Exception e) {
            e.printStackTrace();
            response = new Response.Builder().setData(resPonseEntity).buildFailure(0, null);
            return response;
        }
        // request must be non-null here: applyRequest tolerates null, but this line reads its
        // fields directly.
        UserBudgetDb budgetDb = UserBudgetService.getInstance().findByChildAndTime(request.user_sheet_child_id, request.budget_time);

        if (budgetDb != null) {
            resPonseEntity.setSheet_total_budget(budgetDb.getBudget());
            resPonseEntity.setStatus(budgetDb.getStatus());
            response = new Response.Builder().setData(resPonseEntity).buildSuccess();
        } else {
            response = new Response.Builder().setData(resPonseEntity).buildFailure(0, null);
        }
        return response;

    }


}
