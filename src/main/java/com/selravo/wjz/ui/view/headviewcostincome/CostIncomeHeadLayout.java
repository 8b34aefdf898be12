/*
 * A header cell that shows one statistic as a styled label-over-value text and turns a tap into
 * navigation according to its type code. The owner sets the type with setTypeString before calling
 * inflateLayout, because that call picks the layout and makes this view its own click listener.
 * Display setters write to headerText. currentScrollMonth, userSheetChildId, budgetMonthStat,
 * yearTimes and the example flag are only stored, and onClick reads them later. A tap opens a bill
 * search for the expense or income codes, a year picker for code "3", or openBudget for codes "11"
 * and "13"; openBudget chooses which budget screen and tab to launch.
 */
package com.selravo.wjz.ui.view.headviewcostincome;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillSearchResultActivity;
import com.selravo.wjz.activity.setting.BudgetSettingActivity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.prefs.SheetBudgetPrefsManager;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.shoplist.activity.WishListTabActivity;
import com.selravo.wjz.shoplist.fragment.BudgetDetailDisplayFragment;
import com.selravo.wjz.shoplist.fragment.BudgetDetailSetFragment;
import com.selravo.wjz.shoplist.fragment.BudgetSetFragment;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.TextViewUtil;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CostIncomeHeadLayout extends LinearLayout implements View.OnClickListener {

    // 1：本月支出    2：总支出    3 ：年筛选
    // 11、13：预算
    // 21：本月收入    22：总收入
    private String type;
    /**
     * Year picked in the year dialog. It is 0 before any pick and after "所有" is picked; with 0 no
     * list entry matches, so the dialog preselects index 0.
     */
    private int selectedYear = 0;

    /**
     * Years offered by the year dialog after the leading "所有" entry, in list order.
     */
    private List<Integer> yearTimes;
    private Context context;
    /**
     * When true, onClick only shows the example toast and never navigates.
     */
    private boolean example;

    private TextView headerText;

    /**
     * Month string handed to bill searches for codes "1" and "21". When it is empty, those
     * searches query the current month instead.
     */
    private String currentScrollMonth;
    /**
     * Supplies the month and query params for openBudget. While it is null, openBudget opens
     * nothing.
     */
    private RespMonthStatClass budgetMonthStat;
    private long userSheetChildId;
    private View redHotView;
    /**
     * Assigned only in the two-argument constructor, which the one-argument constructor reaches
     * through delegation. openBudget reads it, so instances need to be built through one of those
     * two constructors.
     */
    SheetBudgetPrefsManager budgetPrefsManager;

    public CostIncomeHeadLayout(Context context) {
        this(context, null);
    }

    public CostIncomeHeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        budgetPrefsManager = MyApplication.getComponent().getSheetBudgetPrefsManager();
    }

    public CostIncomeHeadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    /**
     * Must follow setTypeString. Code "3" inflates the year-screen layout, and every other code,
     * null included, inflates the month-cost layout. Both are attached directly to this view.
     */
    public void inflateLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        if ("3".equals(type)) {
            view = layoutInflater.inflate(R.layout.layout_head_year_screen, this);
        } else {
            view = layoutInflater.inflate(R.layout.layout_head_month_cost, this);
        }
        // The whole cell is clickable. setenabledClick can disable it afterwards.
        setOnClickListener(this);
        findViews(view);
    }

    public List<Integer> getListYearTime() {
        return yearTimes;
    }

    public void setListYearTime(List<Integer> yearTimes) {
        this.yearTimes = yearTimes;
    }

    public String getTypeString() {
        return type;
    }

    /**
     * Either view may be absent from the inflated layout, so the setters below check headerText
     * and redHotView for null.
     */
    private void findViews(View view) {
        headerText = (TextView) view.findViewById(R.id.tv_cost_headerview);
        redHotView = view.findViewById(R.id.shoplist_notice_point_headlayout);
    }

    public void setTypeString(String typeString) {
        this.type = typeString;
    }

    /**
     * Only the exact string "1" keeps the cell enabled. Any other value, null included, disables
     * it, and nothing in this class re-enables it. A disabled view does not deliver taps to
     * onClick.
     */
    public void setenabledClick(String Click) {
        if (!"1".equals(Click)) {
            setEnabled(false);
        }
    }

    /**
     * 设置year值
     */
    public void setTextViewShowYearScreenTxt(Integer year) {
        // Null and any year of zero or below both show "所有", matching the dialog's first entry. A
        // positive year is shown as its decimal digits.
        if (year == null) {
            if (headerText != null) {
                headerText.setText("所有");
            }
        } else {
            if (year > 0) {
                if (headerText != null) {
                    headerText.setText(String.valueOf(year));
                }
            } else {
                if (headerText != null) {
                    headerText.setText("所有");
                }
            }
        }
    }

    public void setBillCount(Long billCount) {

        // A null count is shown as 0.
        long numberValue = billCount == null ? 0 : billCount;

        if (headerText != null) {
            String costTypeName = "笔数";
            CharSequence text = TextViewUtil.buildStyledText(context, costTypeName, R.style.txt_budget_cost_income_topstyle_white, String.valueOf(numberValue), R.style.txt_budget_cost_income_bottomstyle_white);
            headerText.setText(text);
        }
    }

    public void setIncomeTxt(String costTypeName, double value) {
        // The amount goes through formatDouble and then formatAmount, and is placed below the
        // label in the bottom style.
        String number = NumberUtil.formatDouble(value);
        number = NumberUtil.formatAmount(number);

        if (headerText != null) {
            CharSequence text = TextViewUtil.buildStyledText(context, costTypeName, R.style.txt_budget_cost_income_topstyle_white, number, R.style.txt_budget_cost_income_bottomstyle_white);
            headerText.setText(text);
        }
    }

    public String getCurrentScrllmonth() {
        return currentScrollMonth;
    }

    public void setCurrentScrllmonth(String currentScrllmonth) {
        this.currentScrollMonth = currentScrllmonth;
    }

    /**
     * Builds the same label-over-amount text as setIncomeTxt, here for an expense value.
     */
    public void setCostTxt(String costTypeName, double value) {
        String number = NumberUtil.formatDouble(value);
        number = NumberUtil.formatAmount(number);

        if (headerText != null) {
            CharSequence text = TextViewUtil.buildStyledText(context, costTypeName, R.style.txt_budget_cost_income_topstyle_white, number, R.style.txt_budget_cost_income_bottomstyle_white);
            headerText.setText(text);
        }
    }

    /**
     * Same formatting path as setIncomeTxt, for a borrowing value.
     */
    public void setBorrowingTxt(String costTypeName, double value) {
        String number = NumberUtil.formatDouble(value);


        number = NumberUtil.formatAmount(number);
        if (headerText != null) {
            CharSequence text = TextViewUtil.buildStyledText(context, costTypeName, R.style.txt_budget_cost_income_topstyle_white, number, R.style.txt_budget_cost_income_bottomstyle_white);
            headerText.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // A cell without a type code ignores taps.
        if (StringUtil.isEmpty(type))
            return;
        // Example mode is checked before any type code, so no screen or dialog opens.
        if (example) {
            ToastWjz.getInstance().showBottomToast(context.getString(R.string.text_is_example_new));
            return;
        }
        switch (type) {
            case "1":  // ///////////////////////////本月支出
                HashMap<String, Object> map = new HashMap<>();

                // Expense query (income 0). It uses currentScrollMonth as a custom month when one
                // is set, otherwise the current month. No child ledger id is set on this query.
                BillQueryReq billQueryReq = new BillQueryReq();

                billQueryReq.setIncome(0);

                if (StringUtil.isNotEmpty(currentScrollMonth)) {
                    billQueryReq.setType("自定义月份");
                    billQueryReq.setCurrentScrllMonth(currentScrollMonth);
                } else {
                    billQueryReq.setType("本月");
                }

                map.put("billQueryReq", billQueryReq);

                IntentUtil.launch(context, BillSearchResultActivity.class, map);

                break;
            // All-time expense query (income 0), restricted to userSheetChildId.
            case "2": ///////////////////////总支出
                HashMap<String, Object> map2 = new HashMap<>();

                BillQueryReq billQueryReq2 = new BillQueryReq();

                billQueryReq2.setIncome(0);
                billQueryReq2.setType("所有");
                billQueryReq2.setUser_sheet_childId(userSheetChildId);

                map2.put("billQueryReq", billQueryReq2);

                IntentUtil.launch(context, BillSearchResultActivity.class, map2);

                break;
            // Mirrors code "1" with income set to 1.
            case "21": ///////////////////////////////本月收入
                HashMap<String, Object> map3 = new HashMap<>();

                BillQueryReq billQueryReq3 = new BillQueryReq();

                billQueryReq3.setIncome(1);

                if (StringUtil.isNotEmpty(currentScrollMonth)) {
                    billQueryReq3.setType("自定义月份");
                    billQueryReq3.setCurrentScrllMonth(currentScrollMonth);
                } else {
                    billQueryReq3.setType("本月");
                }

                map3.put("billQueryReq", billQueryReq3);

                IntentUtil.launch(context, BillSearchResultActivity.class, map3);

                break;
            // Mirrors code "2" with income set to 1.
            case "22": //////////////////////总收入
                HashMap<String, Object> map4 = new HashMap<>();

                BillQueryReq billQueryReq4 = new BillQueryReq();
                billQueryReq4.setIncome(1);
                billQueryReq4.setType("所有");
                billQueryReq4.setUser_sheet_childId(userSheetChildId);

                map4.put("billQueryReq", billQueryReq4);

                IntentUtil.launch(context, BillSearchResultActivity.class, map4);

                break;
            case "3": //////////////////年筛选
                // The options are "所有" at index 0 followed by each year as text, so a year's
                // option index is its position in yearTimes plus one.
                List<String> list = new ArrayList<>();
                list.add("所有");
                if (yearTimes != null && yearTimes.size() > 0) {
                    int leng = yearTimes.size();
                    for (int i = 0; i < leng; i++) {
                        list.add(String.valueOf("" + (String.valueOf(yearTimes.get(i)))));
                    }
                }
                // Preselects the entry whose text equals selectedYear. With two years in yearTimes
                // and selectedYear equal to the second, the loop stops at index 2. With
                // selectedYear 0 nothing matches, and index 0 stays.
                int selectedTag = 0;

                for (int i = 0; i < list.size(); i++) {
                    if (String.valueOf(selectedYear).equals(list.get(i))) {
                        selectedTag = i;
                        break;
                    }
                }

                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.title("年筛选");
                builder.items(list);
                builder.widgetColor(ThemeMenager.getThemeColor());

                builder.itemsCallbackSingleChoice(selectedTag, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Picking the entry already shown does nothing. For "所有", parseInt throws,
                        // the exception is caught and selectedYear stays 0, so the event carries
                        // 0. A year entry carries its number. headerText is used here without a
                        // null check.
                        if (!(text.equals(headerText.getText()))) {
                            selectedYear = 0;
                            try {
                                selectedYear = Integer.parseInt(text.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            headerText.setText(text);
                            // Posts EventCenter code 305 on the default EventBus, with the chosen
                            // year as payload.
                            EventBus.getDefault().post(new EventCenter(305, selectedYear));
                        }
                        // Returning true accepts the selection in the single-choice callback.
                        return true;
                    }
                });
                builder.show();

                break;
            // Code "11" opens the budget for the shown month, and code "13" opens it with
            // isNextMonth set. isNextMonth only changes the non-basic-template launch. Home_Budget
            // is logged only for the owner of a current sheet, and it is logged even when
            // openBudget opened nothing.
            case "11":
                openBudget(false, false);
                if (WjzUtil.isCurrentSheetOwner() && PresenterController.getInstance().getCurrentSheet()!=null){
                    PointSdkWrapper.logEvent("Home_Budget");
                }

                break;
            case "13":
                openBudget(true, false);
                if (WjzUtil.isCurrentSheetOwner() && PresenterController.getInstance().getCurrentSheet()!=null){
                    PointSdkWrapper.logEvent("Home_Budget");
                }
                break;
        }
    }


    /**
     * Decides which budget screen opens and with which arguments. The SkyLine event is sent before
     * any check, so it fires even when nothing opens.
     */
    public void openBudget(boolean isNextMonth, boolean isGotoWishListTab) {
        SkyLineManager.create().send("wjz_home_budget");
        UserSheetDb sheetDb = PresenterController.getInstance().getCurrentSheet();
        // Only the owner of the current sheet gets past this point. For anyone else, or when there
        // is no current sheet, nothing opens.
        if (sheetDb == null || sheetDb.getUid() != UserInfoUtil.getInstance().getUid()) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();

        map.put("User_sheet_child_id", userSheetChildId);//子账本id

        // Stays -1 when budgetMonthStat is null or getBudgetType returns -1 for its month. In both
        // cases nothing is launched.
        int budgetType = -1;

        if (budgetMonthStat != null) {
            map.put("budget_query_params", budgetMonthStat.createBudgetMonthParams(userSheetChildId));
            budgetType = DateHelper.getBudgetType(budgetMonthStat.getMonth());
        }

        if (budgetType != -1) {
            // Basic-template sheets go to WishListTabActivity with a tab index and a fragment tag.
            // Other sheets open BudgetSettingActivity.
            if (WjzUtil.isBasicTemplate()) {
                long sheetId = PresenterController.getInstance().getSheetId();
                long uid = UserInfoUtil.getInstance().getUid();
                List<UserBudgetDb> budgetDbs = UserBudgetService.getInstance().findBudgets(sheetId, userSheetChildId, uid);

                // When this sheet, child ledger and user have no budgets at all, the budget-setup
                // fragment is chosen.
                if (budgetDbs == null || budgetDbs.size() == 0) {
                    putTabArgs(map, 0, BudgetSetFragment.getFragmentTag());
                } else {
                    String month;
                    if (budgetMonthStat == null) {
                        return;
                    }

                    month = budgetMonthStat.getMonth();

                    boolean isFutureMonth = DateHelper.isFutureMonth(month);

                    // A budget for this exact month and budget type selects the detail display.
                    UserBudgetDb userBudget = UserBudgetService.getInstance().findByTimeAndBudgetType(userSheetChildId, month, budgetType);

                    if (userBudget != null) {
                        putTabArgs(map, 0, BudgetDetailDisplayFragment.getFragmentName());
                    } else {
                        if (!isFutureMonth) {

                            // Stepping back one millisecond from the parsed month lands in the
                            // previous month when parseTime yields the month's first instant.
                            // formatMonth then gives that month's string.
                            long monthTime = DateHelper.parseTime(month, "yyyyMM");
                            --monthTime;
                            //上个月
                            String lastMonthStr = DateHelper.formatMonth(monthTime);

                            UserBudgetDb lastMonthBudget = null;

                            int lastBudgetType = DateHelper.getBudgetType(lastMonthStr);

                            lastMonthBudget = UserBudgetService.getInstance().findByTimeAndBudgetType(userSheetChildId, lastMonthStr, lastBudgetType);

                            // This fallback replaces the budget_query_params put earlier with last
                            // month's params, so the display shows the previous budget. Without a
                            // budget last month, request_code 1002 goes with the detail-set
                            // fragment.
                            if (lastMonthBudget != null) { //跳上个月
                                BudgetQueryParams queryParams = new BudgetQueryParams();
                                queryParams.budget_time = lastMonthStr;
                                queryParams.uid = uid;
                                queryParams.user_sheet_child_id = userSheetChildId;
                                queryParams.user_sheet_id = sheetId;

                                map.put("budget_query_params", queryParams);
                                putTabArgs(map, 0, BudgetDetailDisplayFragment.getFragmentName());
                            } else {
                                map.put("request_code", 1002);
                                putTabArgs(map, 0, BudgetDetailSetFragment.getFragmentTag());
                            }
                        } else {
                            // A future month without its own budget goes to the setup fragment.
                            putTabArgs(map, 0, BudgetSetFragment.getFragmentTag());
                        }
                    }
                }

                // putTabArgs with an empty tag only changes the tab index to 1, so the fragment
                // tag chosen above stays in the map.
                if (isGotoWishListTab) {
                    putTabArgs(map, 1, "");
                    IntentUtil.launch(context, WishListTabActivity.class, map);
                } else {
                    // Without the wish-list flag, the activity opens only when the budget switch
                    // for the current sheet is on.
                    boolean isBudgetOn = budgetPrefsManager.isBudgetOn(PresenterController.getInstance().getSheetId());
                    if (isBudgetOn) {
                        IntentUtil.launch(context, WishListTabActivity.class, map);
                    }
                }
            } else {
                // A fresh map carries only the child ledger id and, for the next-month case,
                // budget_only_show. The params gathered above are not passed.
                HashMap<String, Object> map2 = new HashMap<>();
                //子账本Id
                map2.put("User_sheet_child_id", userSheetChildId);
                if (isNextMonth) {
                    map2.put("budget_only_show", true);
                }
                IntentUtil.launch(context, BudgetSettingActivity.class, map2);
            }
        }
    }


    /**
     * A null map is ignored. The tab index is always overwritten, and an empty tag leaves any
     * earlier tag in place.
     */
    private void putTabArgs(HashMap<String, Object> src, int tab, String fragmentTag) {
        if (src != null) {
            src.put("bundle_key_tab_index", tab);
            if (!TextUtils.isEmpty(fragmentTag)) {
                src.put("bundle_key_tab_tag", fragmentTag);
            }
        }
    }

    public void setRedHotVisible(int visible) {
        if (redHotView != null) {
            redHotView.setVisibility(visible);
            // The background is set only when showing the dot. Hiding leaves the last background
            // in place.
            if (visible == View.VISIBLE) {
                if (ThemeMenager.getThemeType() != 9L && ThemeMenager.getThemeType() != 1L) {
                    redHotView.setBackgroundResource(R.drawable.shape_redview_point);
                } else {
                    redHotView.setBackgroundResource(R.drawable.shape_yellowview_point);
                }
            }
        }
    }

    public void setBudgetTxt(String costTypeName, String value) {

        // Only formatAmount runs here, since the value arrives as a string. setBalanceTxt does the
        // same.
        value = NumberUtil.formatAmount(value);

        if (headerText != null) {
            CharSequence text = TextViewUtil.buildStyledText(context, costTypeName, R.style.txt_budget_cost_income_topstyle_white, value, R.style.txt_budget_cost_income_bottomstyle_white);
            headerText.setText(text);
        }
    }

    public void setBalanceTxt(String costTypeName, String value) {

        value = NumberUtil.formatAmount(value);

        if (headerText != null) {
            CharSequence text = TextViewUtil.buildStyledText(context, costTypeName, R.style.txt_budget_cost_income_topstyle_white, value, R.style.txt_budget_cost_income_bottomstyle_white);
            headerText.setText(text);
        }
    }

    /**
     * Shows the label alone, replacing any styled label-and-amount text.
     */
    public void setBudgetTxt(String costTypeName) {

        if (headerText != null) {
            headerText.setText(costTypeName);
        }
    }


    /**
     * Sets the text verbatim. LayoutCostIncome.bindHeadHolders fills cells through this method.
     */
    public void setLabelContent(CharSequence content) {
        if (headerText != null) {
            headerText.setText(content);
        }
    }

    /**
     * Read by openBudget, which takes its month from here.
     */
    public void setBudgetCurrentMonth(RespMonthStatClass monthStat) {
        budgetMonthStat = monthStat;
    }

    public void setUserSheetChildId(long id) {
        userSheetChildId = id;
    }

    /**
     * Set by LayoutCostIncome.setAllChildEnableFalse. When true, taps show the example toast
     * instead of navigating.
     */
    public void setExmaple(boolean example) {
        this.example = example;
    }
}
