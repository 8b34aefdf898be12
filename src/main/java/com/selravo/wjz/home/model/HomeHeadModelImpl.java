/*
 * Builds the labels for a sheet's home header card. A query task looks up the sheet and takes its
 * template id. It gets the ordered header keys either from headCache or by parsing the template's
 * home_head string and caching the result. Each key goes to buildHeadHolder, which sums bills or
 * reads a budget and wraps the text in an IHeadHolder, and that holder is written back into the
 * same map under its key. The map, which is the cached instance itself, is handed to the listener
 * on the main thread; queryHeadBudgetData refreshes only the budget keys 11 and 13.
 */
package com.selravo.wjz.home.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.prefs.SheetBudgetPrefsManager;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.IHeadHolder;
import com.selravo.wjz.home.base.contrast.HomeHeadContrast;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.TextViewUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 首页头部cardview model实现
 */

public class HomeHeadModelImpl implements HomeHeadContrast.IHomeHeadModel {

    /**
     * Used only to build the styled title/subtitle text inside the holders' getLabelContent.
     */
    private Context context;

    /**
     * Supplies the budget-on flag that buildBudgetHolder reads for templates 1, 2 and 8.
     */
    private SheetBudgetPrefsManager budgetPrefs;
    //key=template id     value=key对应的label名称及value值
    private ConcurrentHashMap<Long, LinkedHashMap<String, IHeadHolder>> headCache = new ConcurrentHashMap<>();

    public HomeHeadModelImpl(Context context, SheetBudgetPrefsManager budgetPrefsManager) {
        this.context = context;
        this.budgetPrefs = budgetPrefsManager;
    }

    @Override
    public void initData() {
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void queryHomeHeadData(final long sheetId,
                                  final String shownMonth,
                                  final HomeHeadContrast.OnHomeHeadDataGetListener
                                          listener) {
        // The lookup runs in doInBackground off the main thread and onPostExecute delivers the
        // result on the main thread. The listener gets null when the sheet or its template is
        // missing, or when home_head yields no keys.
        new AsyncTask<Void, Void, Map<String, IHeadHolder>>() {

            @Override
            protected Map<String, IHeadHolder> doInBackground(Void... params) {
                Map<String, IHeadHolder> map = null;
                UserSheetDb userSheetDb = UserSheetService.getInstance().getSheetById(sheetId);
                if (userSheetDb != null) {
                    long template_id = userSheetDb.getSheet_templete_id();
                    // A cache hit skips the template query and the parsing; the cached map's keys
                    // stay fixed while each query replaces its values.
                    map = findCachedHead(template_id);
                    if (map == null) {
                        SheetTempleteDb sheetTempleteDb = SheetTempleteService.getInstance().getTempleteById(template_id);
                        if (sheetTempleteDb != null) {
                            // parseHomeHead returns null for an empty string or when every entry
                            // is "0", and the task then returns null without caching.
                            map = parseHomeHead(sheetTempleteDb.getHome_head());
                            if (map == null) {
                                return map;
                            }
                            // The cast holds because parseHomeHead returns a LinkedHashMap, which
                            // keeps the template's key order in the map handed to the listener.
                            headCache.put(template_id, (LinkedHashMap<String, IHeadHolder>) map);
                        } else {
                            return map;
                        }
                    }
                    Set<Map.Entry<String, IHeadHolder>> entrys = map.entrySet();
                    // Only values under existing keys are replaced, so putting into the map while
                    // iterating its entry set makes no structural change and raises no
                    // ConcurrentModificationException. Keys with no builder get a null holder.
                    for (Map.Entry<String, IHeadHolder> entry : entrys) {
                        String k = entry.getKey();
                        IHeadHolder iHeadHolder = buildHeadHolder(k, sheetId, template_id, shownMonth);
                        map.put(k, iHeadHolder);
                    }
                }
                return map;
            }


            @Override
            protected void onPostExecute(Map<String, IHeadHolder> stringIHeadHolderMap) {
                deliver(stringIHeadHolderMap);
            }

            protected void deliver(Map list) {
                // A null listener simply drops the result.
                if (listener != null) {
                    listener.onHomeHeadDataGet(list);
                }
            }
        }.execute();
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void queryHeadBudgetData(final long sheetId,
                                    final String shownMonth,
                                    final HomeHeadContrast.OnHomeHeadDataGetListener listener) {
        // Same lookup and caching as queryHomeHeadData, but only keys 11 and 13 are rebuilt. Every
        // other key keeps whatever holder the cached map already holds, which is null if the map
        // was just parsed.
        new AsyncTask<Void, Void, Map<String, IHeadHolder>>() {

            @Override
            protected Map<String, IHeadHolder> doInBackground(Void... params) {
                Map<String, IHeadHolder> map = null;
                UserSheetDb userSheetDb = UserSheetService.getInstance().getSheetById(sheetId);
                if (userSheetDb != null) {
                    long template_id = userSheetDb.getSheet_templete_id();
                    map = findCachedHead(template_id);
                    if (map == null) {
                        SheetTempleteDb sheetTempleteDb = SheetTempleteService.getInstance().getTempleteById(template_id);
                        if (sheetTempleteDb != null) {
                            map = parseHomeHead(sheetTempleteDb.getHome_head());
                            if (map == null) {
                                return map;
                            }
                            headCache.put(template_id, (LinkedHashMap<String, IHeadHolder>) map);
                        } else {
                            return map;
                        }
                    }
                    Set<Map.Entry<String, IHeadHolder>> entrys = map.entrySet();
                    for (Map.Entry<String, IHeadHolder> entry : entrys) {
                        String k = entry.getKey();
                        if (TextUtils.equals(k, "11") || TextUtils.equals(k, "13")) {
                            IHeadHolder iHeadHolder = buildHeadHolder(k, sheetId, template_id, shownMonth);
                            map.put(k, iHeadHolder);
                        }
                    }
                }
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, IHeadHolder> stringIHeadHolderMap) {
                deliver(stringIHeadHolderMap);
            }

            protected void deliver(Map<String, IHeadHolder> list) {
                if (listener != null) {
                    listener.onHomeHeadDataGet(list);
                }
            }
        }.execute();
    }

    /**
     * Maps a header key to the builder that computes its figure. Keys 4, 22, 24 and 3, which
     * parseHomeHead accepts, fall to the null branch along with any other key, so callers must
     * allow null holders.
     */
    private IHeadHolder buildHeadHolder(String type, long sheet_id, long template_id, String month) {
        IHeadHolder iHeadHolder;
        if (TextUtils.equals(type, "1")) {//当月支出
            iHeadHolder = buildMonthExpenseHolder(sheet_id, month);
        } else if (TextUtils.equals(type, "21")) {//当月收入
            iHeadHolder = buildMonthIncomeHolder(sheet_id, month);
        } else if (TextUtils.equals(type, "12")) {//当月收支差额
            iHeadHolder = buildMonthBalanceHolder(sheet_id, month);
        } else if (TextUtils.equals(type, "11") || TextUtils.equals(type, "13")) {//收支差额/预算余额
            iHeadHolder = buildBudgetHolder(sheet_id, template_id, month, type);
        } else if (TextUtils.equals(type, "23")) {//全部笔数
            iHeadHolder = buildBillCountHolder(sheet_id);
        } else if (TextUtils.equals(type, "2")) {//总支出
            iHeadHolder = buildTotalExpenseHolder(sheet_id);
        } else {
            iHeadHolder = null;
        }
        return iHeadHolder;
    }

    private IHeadHolder buildTotalExpenseHolder(final long sheet_id) {
        // Sums the whole sheet with no month window, using the true flag that every expense sum in
        // this class passes. getMonth returns null because the figure is not tied to a month.
        double expense_cash = UserBillService.getInstance().sumCashByDirection(sheet_id, 0, true);
        return new IHeadHolder() {
            @Override
            public CharSequence getLabelContent() {
                return TextViewUtil.createTitleSubtitleText(context, "支出",
                        R.style.txt_budget_cost_income_topstyle_white,
                        NumberUtil.stripTrailingZeros(NumberUtil
                                .formatWanAmount(expense_cash)),
                        R.style.txt_budget_cost_income_bottomstyle_white);
            }

            @Override
            public String getMonth() {
                return null;
            }
        };
    }

    private IHeadHolder buildBillCountHolder(final long sheet_id) {
        // Counts bills for the sheet with 0 as the second argument, again without a month window.
        final int bills = UserBillService.getInstance().countBillsInSheetChild(sheet_id, 0);
        return new IHeadHolder() {
            @Override
            public CharSequence getLabelContent() {
                return TextViewUtil.createTitleSubtitleText(context, "笔数",
                        R.style.txt_budget_cost_income_topstyle_white,
                        String.valueOf(bills),
                        R.style.txt_budget_cost_income_bottomstyle_white);
            }

            @Override
            public String getMonth() {
                return null;
            }
        };
    }

    /**
     * Builds the label for key 11 (balance or budget left) or key 13 (budget left); any other type
     * returns null. Expense and income are whole-sheet sums for template 5 and sums over the shown
     * month for every other template.
     */
    private IHeadHolder buildBudgetHolder(final long sheet_id, final long template_id, final String month,
                          String type) {
        double expense_cash;
        double income_cash;
        if (template_id == 5) {
            expense_cash = UserBillService.getInstance().sumCashByDirection(sheet_id, 0, true);
            income_cash = UserBillService.getInstance().sumCashByDirection(sheet_id, 0, false);
        } else {
            // month must be in yyyyMM form for both DateHelper calls to give the window bounds.
            long start = DateHelper.getCurrentMonthStartMillis(month, "yyyyMM");
            long end = DateHelper.getCurrentMonthEndMillis(month, "yyyyMM");
            expense_cash = UserBillService.getInstance().sumCashByFilter(0l, start, end, true);
            income_cash = UserBillService.getInstance().sumCashByFilter(0l, start, end, false);
        }
        UserBudgetDb userBudgetDb;
        boolean isExist;
        // Templates other than 1, 2 and 8 read the budget by child id alone and treat it as
        // switched on. Templates 1, 2 and 8 read the month's budget and take the on/off flag from
        // prefs, keyed by the sheet id held in PresenterController rather than the sheet_id
        // argument.
        if (template_id != 2 && template_id != 8 && template_id != 1) {
            userBudgetDb = UserBudgetService.getInstance().findByChildId(0l);
            isExist = true;
        } else {//预算
            //是否存在预算
            isExist = budgetPrefs.isBudgetOn(PresenterController.getInstance().getSheetId());
            userBudgetDb = UserBudgetService.getInstance().findByChildAndTime(0l, month);
        }
        Double budget = null;
        boolean isExpense = false;
        boolean hasBudget;
        if (userBudgetDb != null) {
            hasBudget = true;
            int status = userBudgetDb.getStatus();
            budget = userBudgetDb.getBudget();
            // A status of 1 marks an expense budget; any other status is handled below as a
            // non-expense budget.
            isExpense = status == 1;
        } else {
            hasBudget = false;
        }
        String value = null;
        boolean isRich;
        String name;
        // Key 11 shows the plain balance when the budget is off or is not an expense budget, and
        // the remaining budget when it is. It shows 预算\n未设置 when no budget row exists or the
        // expense budget's amount is 0.
        if (TextUtils.equals(type, "11")) {//收支差额
            if (!isExist) {
                value = NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(income_cash - expense_cash));
                isRich = true;
                name = "收支差额";
            } else if (hasBudget) {//有预算情况
                if (isExpense) {//显示预算支出
                    if (budget.doubleValue() == 0.0) {
                        isRich = false;
                        name = "预算\n未设置";
                    } else {
                        // Worked case: budget 3000 and expense 3500 give d = -500, so the name is
                        // 预算超支 and the value is the formatted 500; with expense 1200 the name is
                        // 预算余额 and the value is 1800.
                        Double d = budget - expense_cash;
                        name = d < 0 ? "预算超支" : "预算余额";
                        value = NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(Math.abs(d)));
                        isRich = true;
                    }
                } else {//预算收支差额
                    value = NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(income_cash - expense_cash));
                    isRich = true;
                    name = "收支差额";
                }
            } else {
                isRich = false;
                name = "预算\n未设置";
            }
        } else if (TextUtils.equals(type, "13")) {
            if (hasBudget) {
                if (budget.doubleValue() == 0.0) {
                    isRich = false;
                    name = "预算\n未设置";
                } else if (isExpense) {
                    Double d = budget - expense_cash;
                    name = d < 0 ? "预算超支" : "预算余额";
                    value = NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(Math.abs(d)));
                    isRich = true;
                } else {
                    isRich = false;
                    name = "预算\n未设置";
                }
            } else {
                isRich = false;
                name = "预算\n未设置";
            }
        } else {
            return null;
        }
        final boolean showRich = isRich;
        final String fvalue = value;
        final String fname = name;
        return new IHeadHolder() {
            @Override
            public CharSequence getLabelContent() {
                // Every non-rich branch leaves value null, so the plain label is just the name,
                // whose embedded newline splits it over two lines. The rich form styles the name
                // and value as title and subtitle.
                if (!showRich) {
                    return fname + (TextUtils.isEmpty(fvalue) ? "" : "\n" + fvalue);
                } else {
                    return TextViewUtil.createTitleSubtitleText(context, fname,
                            R.style.txt_budget_cost_income_topstyle_white,
                            fvalue,
                            R.style.txt_budget_cost_income_bottomstyle_white);
                }
            }

            @Override
            public String getMonth() {
                // Budget labels report the shown month, unlike the whole-sheet count and total
                // labels.
                return month;
            }
        };
    }

    //当月收支差额
    private IHeadHolder buildMonthBalanceHolder(final long sheet_id, final String month) {
        // Sums expense and income over the shown month window and formats income minus expense.
        // For example, income 5000 and expense 3200 give 1800 before formatting, and a larger
        // expense gives a negative value.
        long start = DateHelper.getCurrentMonthStartMillis(month, "yyyyMM");
        long end = DateHelper.getCurrentMonthEndMillis(month, "yyyyMM");
        double cost = UserBillService.getInstance().sumCashByFilter(0l, start, end, true);
        double income = UserBillService.getInstance().sumCashByFilter(0l, start, end, false);
        final String value = NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(income - cost));
        return new IHeadHolder() {
            @Override
            public CharSequence getLabelContent() {
                return TextViewUtil.createTitleSubtitleText(context, "收支差额",
                        R.style.txt_budget_cost_income_topstyle_white,
                        value,
                        R.style.txt_budget_cost_income_bottomstyle_white);
            }

            @Override
            public String getMonth() {
                return month;
            }
        };
    }

    //当月支出
    private IHeadHolder buildMonthExpenseHolder(final long sheet_id, final String month) {
        long start = DateHelper.getCurrentMonthStartMillis(month, "yyyyMM");
        long end = DateHelper.getCurrentMonthEndMillis(month, "yyyyMM");
        double cost = UserBillService.getInstance().sumCashByFilter(0l, start, end, true);
        // Formatting the yyyyMM month with pattern M drops the year and any leading zero, so the
        // third month gives the name 3月支出.
        final String name = DateHelper.formatTimeString(month, "yyyyMM", "M") + "月支出";
        final String value = NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(cost));
        return new IHeadHolder() {
            @Override
            public CharSequence getLabelContent() {
                return TextViewUtil.createTitleSubtitleText(context, name,
                        R.style.txt_budget_cost_income_topstyle_white,
                        value,
                        R.style.txt_budget_cost_income_bottomstyle_white);
            }

            @Override
            public String getMonth() {
                return month;
            }
        };
    }

    //当月收入
    private IHeadHolder buildMonthIncomeHolder(final long sheet_id, final String month) {
        long start = DateHelper.getCurrentMonthStartMillis(month, "yyyyMM");
        long end = DateHelper.getCurrentMonthEndMillis(month, "yyyyMM");
        // Mirrors the expense builder but passes the false flag, giving a name such as 3月收入.
        double income = UserBillService.getInstance().sumCashByFilter(0l, start, end, false);
        final String name = DateHelper.formatTimeString(month, "yyyyMM", "M") + "月收入";
        final String value = NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(income));
        return new IHeadHolder() {
            @Override
            public CharSequence getLabelContent() {
                return TextViewUtil.createTitleSubtitleText(context, name,
                        R.style.txt_budget_cost_income_topstyle_white,
                        value,
                        R.style.txt_budget_cost_income_bottomstyle_white);
            }

            @Override
            public String getMonth() {
                return month;
            }
        };
    }

    /**
     * Turns a comma-separated home_head string into an ordered map of keys with null values. Only
     * the part of each entry before the first '|' is used, entries keyed 0 are skipped, and keys
     * outside the switch are dropped, so 1|a,0|b,12|c,99|d gives {1, 12}. A repeated key keeps its
     * first position. A null or empty string, or one whose keys are all 0, gives null, while only
     * unknown keys give an empty map.
     */
    private LinkedHashMap<String, IHeadHolder> parseHomeHead(String homeHead) {
        if (!TextUtils.isEmpty(homeHead)) {
            List<String> list = new ArrayList<>();
            String[] strs_comma = homeHead.split(",");
            for (int i = 0; i < strs_comma.length; i++) {
                String str = strs_comma[i];
                String[] strs = str.split("\\|");
                if (!"0".equals(strs[0])) {
                    list.add(strs[0]);
                }
            }
            LinkedHashMap<String, IHeadHolder> linkedHashMap = new LinkedHashMap<>();
            if (list != null && list.size() > 0) {
                for (String key : list) {
                    switch (key) {
                        case "1":
                        case "2":
                        case "4":
                        case "11":
                        case "21":
                        case "22":
                        case "23":
                        case "24":
                        case "3":
                        case "12":
                        case "13":
                            linkedHashMap.put(key, null);
                            break;
                    }
                }
            } else {
                return null;
            }
            return linkedHashMap;
        } else {
            return null;
        }
    }

    /**
     * Scans the cache entries until one has a key equal to template_id and returns its map. It
     * returns null when the cache is empty or has no such key. The result is the cached instance
     * itself, so the callers' writes go into the cache.
     */
    private LinkedHashMap<String, IHeadHolder> findCachedHead(long template_id) {
        if (headCache == null || headCache.size() == 0) {
            return null;
        } else {
            Iterator<Map.Entry<Long, LinkedHashMap<String, IHeadHolder>>> iter = headCache.entrySet().iterator();
            Map.Entry<Long, LinkedHashMap<String, IHeadHolder>> entry;
            do {
                if (iter.hasNext()) {
                    entry = iter.next();
                } else {
                    return null;
                }
            } while (entry.getKey().longValue() != template_id);
            return entry.getValue();
        }
    }
}
