/*
 * Reads budget and spending data for one sheet, child sheet and month, and hands the results to a
 * listener. Each public query starts a one-shot AsyncTask. The database work runs in
 * doInBackground, and the matching listener callback runs in onPostExecute. Month bounds come from
 * the "yyyyMM" budgetTime through DateHelper. The results are assembled from UserBillService and
 * UserBudgetService lookups into display entities. A null listener still runs the query, but the
 * result is dropped.
 */
package com.selravo.wjz.budget.model;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.budget.base.BudgetDisplayConstract.BudgetDisplayModel;
import com.selravo.wjz.budget.base.BudgetDisplayConstract.OnCatelogExpenseGetListener;
import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.SectionEntity;
import com.selravo.wjz.budget.entity.SheetDateExpense;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.SheetTotalExpenseEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.utils.DateHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 预算展示的model逻辑
 */

public class BudgetDisplayModelImpl implements BudgetDisplayModel {
    /**
     * Nothing to prepare; each query loads what it needs when called.
     */
    @Override
    public void initData() {

    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void queryCatelogExpenseList(final long sheetId, final long childId, final long uid, final String budgetTime, final OnCatelogExpenseGetListener listener) {
        new AsyncTask<Void, Void, UserCatelogExpenseList>() {
            @Override
            protected UserCatelogExpenseList doInBackground(Void... params) {
                return buildCatelogExpenseList(sheetId, childId, uid, budgetTime, listener);
            }

            @Override
            protected void onPostExecute(UserCatelogExpenseList userCatelogExpenseList) {
                if (listener != null) {
                    listener.onCatelogExpenseGet(userCatelogExpenseList);
                }
            }
        }.execute();
    }

    /**
     * Builds the per-category budget list for the month, with the sheet totals. If no
     * total-expense row is found, total budget and total expense keep the entity's defaults, while
     * the list and ids are still set.
     */
    private UserCatelogExpenseList buildCatelogExpenseList(long sheetId, long childId, long uid, String budgetTime, OnCatelogExpenseGetListener listener) {
        long beginTime = DateHelper.getMonthBeginTime(budgetTime, "yyyyMM");
        long endTime = DateHelper.getMonthEndTime(budgetTime, "yyyyMM");
        SheetTotalExpenseEntity totalExpenseEntity = UserBillService.getInstance().getSheetTotalExpense(sheetId, childId, uid, beginTime, endTime, budgetTime);
        List<UserBudgetBase> budgetBases = UserBillService.getInstance().getBudgetBases(sheetId, childId, uid, beginTime, endTime, budgetTime);
        UserCatelogExpenseList entity = new UserCatelogExpenseList();
        entity.setBudget_time(budgetTime);
        entity.setBudgetList(budgetBases);
        entity.setUser_sheet_child_id(childId);
        entity.setUser_sheet_id(sheetId);
        if (totalExpenseEntity != null) {
            entity.setSheet_total_budget(totalExpenseEntity.getAmount());
            entity.setSheet_total_expense(totalExpenseEntity.getTotal_cash());
        }
        return entity;
    }

    @Override
    public void queryCatelogBillList(final long sheetId, final long childId, final long uid, final long catalogId, final String budgetTime, final OnCatelogExpenseGetListener listener) {
        new AsyncTask<Void, Void, CatelogBillListEntity>() {
            @Override
            protected CatelogBillListEntity doInBackground(Void... params) {
                return buildCatelogBillList(sheetId, childId, uid, catalogId, budgetTime, listener);
            }

            @Override
            protected void onPostExecute(CatelogBillListEntity entity) {
                if (listener != null) {
                    listener.onCatelogBillListGet(entity);
                }
            }
        }.execute();
    }

    /**
     * If no category budget row exists, the header fields stay unset, including budget_time and
     * both sheet ids. The month's bills for the category are still grouped into sections.
     */
    private CatelogBillListEntity buildCatelogBillList(long sheetId, long childId, long uid, long catalogId, String budgetTime, OnCatelogExpenseGetListener listener) {
        long beginTime = DateHelper.getMonthBeginTime(budgetTime, "yyyyMM");
        long endTime = DateHelper.getMonthEndTime(budgetTime, "yyyyMM");
        UserCatelogBudgetEntity budgetEntity = UserBillService.getInstance().getCatelogBudget(sheetId, childId, uid, catalogId, beginTime, endTime, budgetTime);
        CatelogBillListEntity entity = new CatelogBillListEntity();
        if (budgetEntity != null) {
            entity.setBudget_amount(budgetEntity.getBudget());
            entity.setBudget_time(budgetTime);
            entity.setIcon_code(budgetEntity.getCatelog_Icon());
            entity.setName(budgetEntity.getName());
            entity.setTotal_cash(budgetEntity.getTotalCash());
            entity.setId(budgetEntity.getCatelog_id());
            entity.setUser_sheet_id(sheetId);
            entity.setUser_sheet_child_id(childId);
        }
        List<UserBillEntity> billList = UserBillService.getInstance().getCatelogBills(sheetId, childId, catalogId, beginTime, endTime);
        // LinkedHashMap keeps sections in the order each was first created, which follows the
        // order getCatelogBills returns the bills.
        LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionMap = new LinkedHashMap<>();
        if (billList != null && billList.size() > 0) {
            for (UserBillEntity billEntity : billList) {
                addBillToSection(billEntity, sectionMap);
            }
        }
        entity.setSectionMap(sectionMap);
        return entity;
    }

    /**
     * 将账单加入到 每日细化的 list中
     */
    private void addBillToSection(UserBillEntity billEntity, LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionMap) {
        // Any exception is only printed, and the bill is then left out of every section.
        try {
            Iterator<Map.Entry<SectionEntity, List<UserBillEntity>>> iterator = sectionMap.entrySet().iterator();
            SectionEntity sectionEntity = null;
            boolean isFind = false;
            List<UserBillEntity> temp = null;
            while (iterator.hasNext()) {
                Map.Entry<SectionEntity, List<UserBillEntity>> entry = iterator.next();
                sectionEntity = entry.getKey();
                if (sectionEntity.isTimeInCurrentSection(billEntity.getCash_time())) {
                    isFind = true;
                    temp = entry.getValue();
                    break;
                }
            }
            if (isFind) {
                // The key object is updated in place; the section is located by iteration, not by
                // hash lookup.
                sectionEntity.setTotal_day_cash(sectionEntity.getTotal_day_cash() + billEntity.getCash());
                temp.add(billEntity);
            } else {
                List<UserBillEntity> value = new ArrayList<>();
                value.add(billEntity);
                SectionEntity newEntity = SectionEntity.createByTime(billEntity.getCash_time());
                // A new section starts from whatever total createByTime gives it, plus this bill's
                // cash.
                newEntity.setTotal_day_cash(newEntity.getTotal_day_cash() + billEntity.getCash());
                sectionMap.put(newEntity, value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void querySheetExpenseList(final long sheetId, final long childId, final long uid, final String budgetTime, final OnCatelogExpenseGetListener listener) {
        new AsyncTask<Void, Void, SheetExpenseList>() {
            @Override
            protected SheetExpenseList doInBackground(Void... params) {
                return buildSheetExpenseList(sheetId, childId, uid, budgetTime, listener);
            }

            @Override
            protected void onPostExecute(SheetExpenseList entity) {
                if (listener != null) {
                    listener.onSheetExpenseListGet(entity);
                }
            }
        }.execute();
    }

    /**
     * 构建本月截至当前每日的累计支出数据
     */
    private SheetExpenseList buildSheetExpenseList(long sheetId, long childId, long uid, String budgetTime, OnCatelogExpenseGetListener listener) {
        SheetExpenseList entity = new SheetExpenseList();
        int totalDays = DateHelper.getDaysInMonth(budgetTime, "yyyyMM");//获取本月天数
        entity.setTotal_days(totalDays);
        entity.setBudget_time(budgetTime);
        long beginTime = DateHelper.getMonthBeginTime(budgetTime, "yyyyMM");
        long endTime = DateHelper.getMonthEndTime(budgetTime, "yyyyMM");
        long currentTime = DateHelper.getCurrentTime();
        entity.setCurrent_total_cash(UserBillService.getInstance().sumReimbursableCash(beginTime, endTime, sheetId, childId));//计算本月账单的总额
        int timeType = DateHelper.getTimeType(budgetTime);
        UserBudgetDb budget = UserBudgetService.getInstance().findByTimeAndBudgetType(childId, budgetTime, timeType);
        // sheet_budget stays unset when there is no record or its budget is null.
        if (budget != null && budget.getBudget() != null) {//月预算
            entity.setSheet_budget(budget.getBudget());
        }
        List<SheetDateExpense> dateExpenseList = new ArrayList<>();
        int jz_days = 0;
        // Day i starts i whole days after the month's beginning, and the loop stops at the first
        // day that starts after now. So in a 30-day month where today is day 5, days 1 to 5 give 5
        // points and jz_days 5; for a past month all days are included.
        for (int i = 0; i < totalDays; i++) {
            // The long literal makes the last multiplication long. Without it, i*24*60*60*1000 in
            // int would overflow from i = 25 (25 × 86,400,000 exceeds Integer.MAX_VALUE).
            long startTime = beginTime + i * 24 * 60 * 60 * 1000l;
            if (startTime > currentTime) {
                break;
            }
            SheetDateExpense dateExpense = new SheetDateExpense();
            // Each query sums from the start of the month to 1 ms before the next day begins. The
            // cash for each point is therefore a running total through day i, not that day's
            // spending alone.
            double sumCash = UserBillService.getInstance().sumReimbursableCash(beginTime, beginTime + (i + 1) * 24 * 60 * 60 * 1000l - 1, sheetId, childId);
            dateExpense.setIndex(i);
            dateExpense.setCash(sumCash);
            dateExpense.setDate_desc(DateHelper.formatTime(startTime, "yyyyMMdd"));
            dateExpenseList.add(dateExpense);
            jz_days++;
        }
        entity.setJz_days(jz_days);
        entity.setDateExpenseList(dateExpenseList);
        return entity;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void queryUserSheetBudget(final long sheetId, final long childId, final long uid, final String budgetTime, final OnCatelogExpenseGetListener listener) {
        // Any exception during the lookup is printed and turned into null, so the listener gets
        // null both when nothing is stored and when the lookup fails.
        new AsyncTask<Void, Void, UserBudgetDb>() {
            @Override
            protected UserBudgetDb doInBackground(Void... params) {
                UserBudgetDb budget;
                try {
                    budget = UserBudgetService.getInstance().findBudget(sheetId, childId, uid, budgetTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    budget = null;
                }
                return budget;
            }

            @Override
            protected void onPostExecute(UserBudgetDb budget) {
                if (listener != null) {
                    listener.onUserSheetBudgetGet(budget);
                }
            }
        }.execute();
    }

    @Override
    public void queryCatelogBudget(final long sheetId, final long childId, final long uid, final long catalogId, final String budgetTime, final OnCatelogExpenseGetListener listener) {
        new AsyncTask<Void, Void, UserCatelogBudgetEntity>() {
            @Override
            protected UserCatelogBudgetEntity doInBackground(Void... params) {
                UserCatelogBudgetEntity entity = null;
                long beginTime = DateHelper.getMonthBeginTime(budgetTime, "yyyyMM");
                long endTime = DateHelper.getMonthEndTime(budgetTime, "yyyyMM");
                // Uses the same month bounds as the other queries; the listener receives null if
                // the service finds no category budget.
                entity = UserBillService.getInstance().getCatelogBudget(sheetId, childId, uid, catalogId, beginTime, endTime, budgetTime);
                return entity;
            }

            @Override
            protected void onPostExecute(UserCatelogBudgetEntity budget) {
                if (listener != null) {
                    listener.onCatelogBudgetGet(budget);
                }
            }
        }.execute();
    }
}
