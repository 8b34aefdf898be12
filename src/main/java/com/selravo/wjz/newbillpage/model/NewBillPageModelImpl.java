/*
 * Builds the figures for the bill page's monthly header and budget header from bill and budget
 * records, and finds the latest bill time. Each public load starts an AsyncTask. Its
 * doInBackground queries the services and builds an entity on a worker thread, then stores it in
 * the month-keyed map. Its onPostExecute then hands the entity to the listener on the main thread.
 * Every query first passes the sheet id through bookOf, and the two maps are the only state kept
 * between calls.
 */
package com.selravo.wjz.newbillpage.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.newbillpage.NewBillPageContract;
import com.selravo.wjz.newbillpage.entity.BudgetSetEntity;
import com.selravo.wjz.newbillpage.entity.NewBillBudgetHeadEntity;
import com.selravo.wjz.newbillpage.entity.NewBillHeadEntity;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;

import java.util.HashMap;

/**
 * 类描述：记账界面相关model层的实现类
 */

public class NewBillPageModelImpl implements NewBillPageContract.NewBillPageModel {
    /**
     * Last head entity built for each month string; a later load for the same month replaces it.
     */
    private HashMap<String,NewBillHeadEntity> headMap = new HashMap<>();

    private HashMap<String,NewBillBudgetHeadEntity> budgetMap = new HashMap<>();

    @Override
    public void initData() {
    }

    @Override
    public HashMap<String, NewBillHeadEntity> getMap() {
        return headMap;
    }

    @Override
    public HashMap<String,NewBillBudgetHeadEntity> getBugetMap(){
        return budgetMap;
    }

    /**
     * 根据sheetID 和 time 获取 NewBillHeadEntity
     * @param sheetID
     * @param time
     * @return
     */
    private NewBillHeadEntity buildHeadEntity(String month,long sheetID, long time) {
        NewBillHeadEntity headEntity = new NewBillHeadEntity();
        // Both sums cover the month that contains time, with bounds from DateHelper in querySum,
        // regardless of the month string, so callers must pass a time inside that month.
        double mCostBalance = querySum(sheetID,time,true); //获取本月总支出

        double mRevenueBalance =querySum(sheetID,time ,false); //获取本月总收入

        // month must be in yyyyMM form; it is reformatted to the M pattern for the label.
        headEntity.setMonth(DateHelper.convertFormat(month,"yyyyMM","M"));
        headEntity.setIncome(NumberUtil.format(NumberUtil.round(mRevenueBalance, 2)));
        headEntity.setCost(NumberUtil.format(NumberUtil.round(mCostBalance, 2)));
        // Balance is rounded from the unrounded difference, e.g. income 300 and cost 120.5 give
        // 179.5 before formatting.
        headEntity.setBalance(NumberUtil.format(NumberUtil.round(mRevenueBalance-mCostBalance, 2)));

        return headEntity;
    }

    /**
     * 按账本汇总 time 所在月份的支出或收入
     */
    private double querySum(long sheetId,
                            long time,
                            boolean isRevenues) {
        long begin_date = DateHelper.getMonthBegin(time);
        long end_date = DateHelper.getMonthEnd(time);
        return UserBillService.getInstance().getSumBetween(bookOf(sheetId),begin_date,end_date,isRevenues);
    }

    private double queryBudgetSpent(long sheetId, long begin, long end,boolean isZhiChu) {
        return UserBillService.getInstance().getSumBetween(bookOf(sheetId),begin,end,isZhiChu);
    }

    /** The record page asks with sheet id 0 for the current book. */
    private static long bookOf(long sheetId) {
        return sheetId == 0 ? PresenterController.getInstance().getSheetId() : sheetId;
    }

    private BudgetSetEntity buildSetEntity(long sheetId,long begin,long end,boolean isZhiChu){
        BudgetSetEntity setEntity = new BudgetSetEntity();
        // The label follows the flag. The only caller, buildBudgetHeadEntity, passes true, so the
        // cost column gets the spending label with the spending sum for the same range.
        setEntity.setShowTxt(isZhiChu ? "支出" : "收入");
        setEntity.setBudget(queryBudgetSpent(sheetId,begin,end,isZhiChu));
        return setEntity;
    }


    /**
     * 账本在 start 与 end 之间的账单笔数
     *
     * @return
     */
    private long queryBillCount(long sheetId, long start, long end){
        return UserBillService.getInstance().getBillCount(start,end,bookOf(sheetId));
    }


    /**
     * Fills the budget column from buildBudgetSetEntity, the count from bills between start and
     * end, and the cost column from the spending sum over that same range.
     */
    private NewBillBudgetHeadEntity buildBudgetHeadEntity(long sheetId, long start, long end,long childId) {
        NewBillBudgetHeadEntity budgetHeadEntity = new NewBillBudgetHeadEntity();
        BudgetSetEntity budgerEntity = buildBudgetSetEntity(sheetId,start,end,childId);
        budgetHeadEntity.setBugetTxt(budgerEntity.getShowTxt());
        budgetHeadEntity.setBudget(NumberUtil.format(NumberUtil.round(budgerEntity.getBudget(), 2)));
        budgetHeadEntity.setCount(queryBillCount(sheetId, start, end));
        BudgetSetEntity costEntity = buildSetEntity(sheetId,start,end,true);
        budgetHeadEntity.setCostTxt(costEntity.getShowTxt());
        budgetHeadEntity.setCost(NumberUtil.format(NumberUtil.round(costEntity.getBudget(), 2)));
        return budgetHeadEntity;
    }

    private BudgetSetEntity buildBudgetSetEntity(long sheetId, long start, long end, long childId) {
        BudgetSetEntity budgetSetEntity = new BudgetSetEntity();

        UserBudgetDb userBudgetDb =  UserBudgetService.getInstance().getBySheetId(bookOf(sheetId));
        boolean isBudgerOpen = false;
        double budgerValue = 0;
        double usedValue = 0;
        // These defaults stand unless the book has a budget record whose status is 1 and whose
        // amount is non-zero. Otherwise the budget reads 0 and the label reads budget not set.
        budgetSetEntity.setBudget(budgerValue);
        budgetSetEntity.setShowTxt("预算\n未设置");

        if(userBudgetDb !=null){
            isBudgerOpen = userBudgetDb.getStatus() == 1;
            budgerValue = userBudgetDb.getBudget();
            usedValue = queryBudgetSpent(sheetId,start,end,true);
            if(budgerValue !=0 && isBudgerOpen){
                // The amount shown is the absolute value of budget minus spending over start to
                // end. With a budget of 400, spending 100 gives 300 under the remaining label, and
                // spending 500 gives 100 under the overspent label. Spending exactly 400 gives 0,
                // still under the remaining label.
                String showBudget = !(budgerValue - usedValue <0) ? "预算余额" : "预算超支";
                budgetSetEntity.setBudget(Math.abs(budgerValue-usedValue));
                budgetSetEntity.setShowTxt(showBudget);
            }
        }

        return budgetSetEntity;
    }


    @SuppressLint("StaticFieldLeak")
    @Override
    public void loadHeadData(Context context, final long sheetID, final long time, final String month, final NewBillPageContract.OnHeadDataGetListener onHeadDataGetListener) {
        new AsyncTask<Void, Void, NewBillHeadEntity>() {
            @Override
            protected NewBillHeadEntity doInBackground(Void... voids) {
                NewBillHeadEntity newBillHeadEntity = buildHeadEntity(month,sheetID,time);
                // Stored on the worker thread before delivery, so the cache already holds the
                // entry when the listener runs.
                headMap.put(month,newBillHeadEntity);
                return newBillHeadEntity;
            }

            @Override
            protected void onPostExecute(NewBillHeadEntity newBillHeadEntity) {
                deliverResult(newBillHeadEntity);
            }

            protected void deliverResult(NewBillHeadEntity newBillHeadEntity) {
                // Runs on the main thread via onPostExecute; the listener gets the requested month
                // alongside the entity.
                onHeadDataGetListener.onHeadDateGet(month,newBillHeadEntity);
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void loadBudgetData(Context context, final long sheetID, final long start, final long end, final long childId,final String month, final NewBillPageContract.OnBudgetDataGetListener onBudgetDataGetListener) {
        new AsyncTask<Void, Void, NewBillBudgetHeadEntity>() {
            @Override
            protected NewBillBudgetHeadEntity doInBackground(Void... voids) {
                NewBillBudgetHeadEntity newBillBudgetHeadEntity = buildBudgetHeadEntity(sheetID,start,end,childId);
                // Budget entries are keyed by month only, so two requests for the same month with
                // different ranges overwrite each other.
                budgetMap.put(month,newBillBudgetHeadEntity);
                return newBillBudgetHeadEntity;
            }

            @Override
            protected void onPostExecute(NewBillBudgetHeadEntity newBillBudgetHeadEntity) {
                deliverResult(newBillBudgetHeadEntity);
            }

            protected void deliverResult(NewBillBudgetHeadEntity newBillBudgetHeadEntity) {
                onBudgetDataGetListener.onBudgetDataGet(month,newBillBudgetHeadEntity);
            }
        }.execute();
    }

    /**
     * 获取最新账单时间
     * @param sheetId
     * @param onGetLatestBillTimeListener
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void getLatestBillTime(long sheetId, final NewBillPageContract.OnGetLatestBillTimeListener onGetLatestBillTimeListener) {
        new AsyncTask<Long, Void, Long>() {
            @Override
            protected Long doInBackground(Long... longs) {
                // The book id arrives as the single execute argument, resolved by bookOf on the
                // calling thread before the task starts.
                return UserBillService.getInstance().getLatestBillTime(longs[0]);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                deliverResult(aLong);
            }

            protected void deliverResult(Long time) {
                onGetLatestBillTimeListener.onGetLatestBillTime(time);
            }
        }.execute(bookOf(sheetId));
    }
}
