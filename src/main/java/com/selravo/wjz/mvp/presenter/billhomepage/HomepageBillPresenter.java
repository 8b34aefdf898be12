/*
 * Drives the bill home page: it builds the summary header cells, fills them with totals from the
 * bill and budget services, and forwards page work to a presenter chosen by template id.
 * createDelegate must pick that presenter before setupTimer, selectSheet and the lifecycle, sync,
 * fuse and sheet-change callbacks can forward to it. Amounts are gathered into a
 * RespMonthStatClass by buildMonthStat. bindMonthStat stores that object per month key, or in one
 * shared slot for some templates, and each header cell then reads its values back from the store.
 * A separate path decides on a background thread whether to show a long-click guide, then waits on
 * a Handler delay and a layout pass before showing it.
 */
package com.selravo.wjz.mvp.presenter.billhomepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.prefs.SheetBudgetPrefsManager;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.logic.OverlayWindowManager;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.mvp.presenter.BudgetAdvicePresenter;
import com.selravo.wjz.mvp.presenter.LoginDialogPresenter;
import com.selravo.wjz.mvp.view.AccountFragView;
import com.selravo.wjz.ui.view.headviewcostincome.CostIncomeHeadLayout;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 账单首页
 * HomepageBillPresenter
 */

public class HomepageBillPresenter<U extends ViewModel> extends BudgetAdvicePresenter<AccountFragView, U> implements
        OverlayWindowManager.OverlayShowListener, PresenterController.FuseUserSheetListener, PresenterController.SheetChangeListener,
        PresenterController.SynStateListener, PresenterController.UserSheetCatelogChangeListener {
    //summary 首页账单 代理
    private HomepageBillPresenter delegate;
    /**
     * Per-month stats keyed by the month string from fillBudgetInfo; only used when the template
     * id is not 5 or 3, and it is never assigned in this class.
     */
    protected LinkedHashMap<String, RespMonthStatClass> monthStatMap;
    /**
     * Single stat slot used instead of monthStatMap for templates 5 and 3; each put replaces it
     * regardless of key.
     */
    protected RespMonthStatClass sharedMonthStat;
    /**
     * Created lazily on the first showLoginDialog call and kept so activity results and
     * destruction reach the same instance.
     */
    private LoginDialogPresenter loginDialogPresenter;
    /**
     * Root used by findChildView; it stays null unless something assigns it, and findChildView
     * then returns null.
     */
    protected View rootView;
    /**
     * Refreshed from the view at the start of setupTimer and selectSheet; the navigation-bar
     * updates and guide displays read it, so those need one of the two to have run first.
     */
    protected Base activity;
    protected RelativeLayout contentLayout;
    /**
     * Set to true in initCostIncomeHead when the head string contains "11|1" or "13|1"; it is
     * never reset to false here.
     */
    protected boolean hasExpenseHead = false;
    /**
     * Set to true in initCostIncomeHead only when the head string contains "13|1".
     */
    protected boolean hasBudgetHead = false;

    /**
     * Written by onOverlayShow; a long-click guide is skipped while it is true, so two overlays
     * are not stacked.
     */
    boolean overlayShowing;
    /**
     * Kept so cancelPendingGuide can remove the delayed task it points to; only the most recently
     * scheduled task is tracked.
     */
    private Runnable longClickTask;
    /**
     * Posts the delayed long-click task; onDestory removes it through cancelPendingGuide.
     */
    private Handler handler;
    /**
     * Shared between LongClickGuideTask.run and its layout listener, so the listener acts on the
     * view that run found.
     */
    private View guideTargetView;
    /**
     * Per-sheet budget switch store; it is left null when the application component is not
     * available at construction.
     */
    private SheetBudgetPrefsManager budgetPrefsManager;
    /**
     * Reports overlay visibility back to this presenter through onOverlayShow, which the
     * constructor registers.
     */
    OverlayWindowManager overlayWindowManager = new OverlayWindowManager();

    /**
     * Month key chosen by fillBudgetInfo; reloadMonthStat, bindMonthStat and updateExpenseBudget
     * read it, so it must be set before they run.
     */
    String currentMonth;
    /**
     * Copy of currentMonth taken each time fillBudgetInfo runs.
     */
    String displayedMonth;

    public HomepageBillPresenter(AccountFragView view) {
        super(view);

        // The no-argument Handler binds to the Looper of the constructing thread, so the delayed
        // guide task runs on that thread; construction therefore needs a thread with a Looper.
        handler = new Handler();
        overlayShowing = false;
        overlayWindowManager.setOverlayShowListener(this);
        // Guarded so construction works without the application component; the budget manager then
        // stays null.
        if (MyApplication.getComponent() != null) {
            budgetPrefsManager = MyApplication.getComponent().getSheetBudgetPrefsManager();
        }
    }

    // templates 5 and 3 keep a single shared stat instead of one per month key
    protected RespMonthStatClass getMonthStat(String key) {
        if (PresenterController.getInstance().getSheetTempleteId() == 5L ||
                PresenterController.getInstance().getSheetTempleteId() == 3L) {
            return sharedMonthStat;
        } else {
            // Returns null for a month that was never stored; getMonthCost and getMonthIncome turn
            // that into 0.
            return monthStatMap.get(key);
        }
    }

    /**
     * Must use the same template test as getMonthStat; otherwise a stat stored in one slot would
     * be looked up in the other and read as missing.
     */
    protected void putMonthStat(String key, RespMonthStatClass monthStat) {
        if (PresenterController.getInstance().getSheetTempleteId() == 5L ||
                PresenterController.getInstance().getSheetTempleteId() == 3L) {
            sharedMonthStat = monthStat;
        } else {
            monthStatMap.put(key, monthStat);
        }
    }

    /**
     * Full rebuild: initViews clears the content area and the header, then recreates the header
     * cells. After that the delegate fills the page, or, without a delegate, the inherited advice
     * is shown. Currency changes and catalog changes use it as their refresh.
     */
    public void setupTimer() {
        activity = getView().getThisActivity();
        initViews();

        if (delegate != null) {
            delegate.setupTimer();
        } else {
            showAdvice();
        }
    }

    /**
     * Lazy creation keeps a single dialog presenter, so later activity results and onDestory reach
     * the same instance.
     */
    public void showLoginDialog() {
        if (loginDialogPresenter == null) {
            loginDialogPresenter = new LoginDialogPresenter(getView());
        }
        loginDialogPresenter.showDialog2();
    }

    /**
     * Same reset as setupTimer. pageIndex only reaches the delegate; without a delegate it is
     * ignored and the advice is shown instead.
     */
    public void selectSheet(int pageIndex) {
        activity = getView().getThisActivity();
        initViews();

        if (delegate != null) {
            delegate.selectSheet(pageIndex);
        } else {
            showAdvice();
        }
    }

    /**
     * Ids 0 and any value not listed, negatives included, get the account bill presenter; for
     * example, 2 yields the investment presenter. The old delegate is replaced without being
     * destroyed; userSheetsChange calls onDestory on it before asking the view to change sheet.
     */
    public void createDelegate(int sheetTempletId){
        switch (sheetTempletId){
            case 0:  delegate = new AccountBillFragPresenter(getView()); break;
            case 1:  delegate = new TravelSheetPresenter(getView()); break;
            case 2:  delegate = new InvestmentSheetPresenter(getView()); break;
            case 3:  delegate = new BorrowingSheetPresenter(getView()); break;
            default: delegate = new AccountBillFragPresenter(getView()); break;
        }
    }

    /**
     * Theme changes are only forwarded; this class draws nothing on its own for a theme.
     */
    @Override
    public void onThemeChanged(long themeTag, @ColorInt int primaryColor, @ColorInt int accentColor) {
        if (delegate != null) {
            delegate.onThemeChanged(themeTag, primaryColor, accentColor);
        }
    }

    /**
     * Tears down in order: the inherited state, then the delegate and the login dialog. It then
     * drops any queued guide task so it cannot fire after teardown, and releases the overlay
     * manager.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        if (delegate != null)
            delegate.onDestory();
        if (loginDialogPresenter != null)
            loginDialogPresenter.onDestory();
        cancelPendingGuide();
        overlayWindowManager.onDestory();
    }

    //init view-收支浮动view ； 中心内容view - body
    private void initViews() {
        // Clearing both containers first lets setupTimer and selectSheet call this repeatedly
        // without stacking duplicate cells.
        contentLayout = (RelativeLayout) getView().getView(R.id.relay_center_homepage_content);
        contentLayout.removeAllViews();
        getView().getLayoutCostIncomeView().removeAllViews();
        initCostIncomeHead();
    }

    //summary 首页 收支总览 布局
    private void initCostIncomeHead(){
        // home_chart only drives the two header flags below; the cells themselves are set by the
        // setItems calls.
        String home_chart = "";
        // A positive child id switches to the child template's head configuration.
        if(getView().getUserSheetChildId()>0){
            home_chart = SheetTempleteService.getInstance().getChildHomeHead();
            getView().getLayoutCostIncomeView().setItems(SheetTempleteService.getInstance().getChildHomeHead());
        }else{
            home_chart = SheetTempleteService.getInstance().getHomeHead();
            // On the new bill page the cells come from fixed strings that depend on template 5,
            // while the flags below are still derived from the template head read just before.
            if(getView().getIsFromNewBillPage()) {
                long sheetId = PresenterController.getInstance().getSheetTempleteId();
                if(sheetId == 5L)
                    getView().getLayoutCostIncomeView().setItems("2|1,13|1,23|1");
                else
                    getView().getLayoutCostIncomeView().setItems("1|1,12|1,21|1");
            }else{
                getView().getLayoutCostIncomeView().setItems(SheetTempleteService.getInstance().getHomeHead());
            }
        }

        // Plain substring tests on the head string: a head containing "13|1" sets both flags, one
        // containing only "11|1" sets just hasExpenseHead.
        if (!TextUtils.isEmpty(home_chart)) {
            if (home_chart.contains("11|1") || home_chart.contains("13|1")) {
                hasExpenseHead = true;
            }
            if (home_chart.contains("13|1")) {
                hasBudgetHead = true;
            }
        }

        // When the configuration produced no cells, the navigation bar switches to its empty-head
        // style.
        if (getView().getLayoutCostIncomeView().getMapView().size() == 0) {//没有收支总览模块 默认
            getView().getThisActivity().getNavigationBar().applyEmptyHeadStyle();
        }
    }

    /**
     * Builds a fresh stat by running one service query for each header key present; keys "11" and
     * "13" add nothing here, since their budget data comes from fillBudgetInfo. Keys "1", "2" and
     * "24" all write cost, and "12", "22", "21" and "4" all write income. When several are
     * present, the entry visited last in the map's iteration order wins.
     */
    public RespMonthStatClass buildMonthStat(Map<String, CostIncomeHeadLayout> mapView) {
        RespMonthStatClass rmsc = new RespMonthStatClass();
        for (Map.Entry<String, CostIncomeHeadLayout> entry : mapView.entrySet()) {
            switch (entry.getKey()) {
                case "1":
                    // Monthly cells query from the start of the current month (offset 0) to the
                    // end of the current billing cycle; expense passes true and income passes
                    // false as the last argument.
                    long start = DateHelper.getMonthStartMillis(0);
                    long end = DateHelper.getCycleEndMillis(0);
                    double d = UserBillService.getInstance().sumCashByFilter(getView().getUserSheetChildId(), start, end, true);
                    rmsc.setCost(d);
                    break;
                case "11":
                    break;
                case "2":
                    // Year-based cells use the selected screen year when it is positive; otherwise
                    // the bounds stay 0 and 0 and are passed to the service unchanged.
                    long start_2 = 0;
                    long end_2 = 0;
                    if (getView().getCurrentYearScreen() > 0) {
                        start_2 = DateHelper.getYearStartDate(getView().getCurrentYearScreen()).getTime();
                        end_2 = DateHelper.getYearEndDate(getView().getCurrentYearScreen()).getTime();
                    }

                    double cost_2 = UserBillService.getInstance().sumCashByFilter(getView().getUserSheetChildId(), start_2, end_2, true);
                    rmsc.setCost(cost_2);
                    break;
                case "24":
                    long start_24 = 0;
                    long end_24 = 0;
                    if (getView().getCurrentYearScreen() > 0) {
                        start_24 = DateHelper.getYearStartDate(getView().getCurrentYearScreen()).getTime();
                        end_24 = DateHelper.getYearEndDate(getView().getCurrentYearScreen()).getTime();
                    }

                    // The net figure is stored only when it is positive; otherwise the stat's
                    // default cost is left in place.
                    double netCost_24 = UserBillService.getInstance().netCashBetween(true, start_24, end_24);
                    if (netCost_24 > 0) {
                        rmsc.setCost(netCost_24);
                    }
                    break;
                case "13":
                    break;
                case "3":
                    // Supplies the list of years with bills that the year selector in cell "3"
                    // offers.
                    rmsc.setListYearScreenTime(UserBillService.getInstance().getBillYears(getView().getUserSheetChildId()));
                    break;
                case "12":
                    long start_12 = 0;
                    long end_12 = 0;
                    if (getView().getCurrentYearScreen() > 0) {
                        start_12 = DateHelper.getYearStartDate(getView().getCurrentYearScreen()).getTime();
                        end_12 = DateHelper.getYearEndDate(getView().getCurrentYearScreen()).getTime();
                    }
                    double income_12 = UserBillService.getInstance().sumCashByFilter(getView().getUserSheetChildId(), start_12, end_12, false);
                    // The yearly income is always queried, but it is stored only when the page is
                    // not the new bill page.
                    if (!getView().getIsFromNewBillPage()) {
                        rmsc.setIncome(income_12);
                    }
                    break;
                case "22":
                    long start_22 = 0;
                    long end_22 = 0;
                    if (getView().getCurrentYearScreen() > 0) {
                        start_22 = DateHelper.getYearStartDate(getView().getCurrentYearScreen()).getTime();
                        end_22 = DateHelper.getYearEndDate(getView().getCurrentYearScreen()).getTime();
                    }
                    double income_22 = UserBillService.getInstance().sumCashByFilter(getView().getUserSheetChildId(), start_22, end_22, false);
                    rmsc.setIncome(income_22);
                    break;
                case "21":
                    long start21 = DateHelper.getMonthStartMillis(0);
                    long endt21 = DateHelper.getCycleEndMillis(0);
                    double income_21 = UserBillService.getInstance().sumCashByFilter(getView().getUserSheetChildId(), start21, endt21, false);
                    rmsc.setIncome(income_21);
                    break;
                case "23":
                    long bstime_23 = 0;
                    long betime_23 = 0;
                    if (getView().getCurrentYearScreen() > 0) {
                        bstime_23 = DateHelper.getYearStartDate(getView().getCurrentYearScreen()).getTime();
                        betime_23 = DateHelper.getYearEndDate(getView().getCurrentYearScreen()).getTime();
                    }
                    // The count is stored on the stat; adjustBillCount later changes it by one
                    // without querying again.
                    rmsc.setCount(UserBillService.getInstance().countBills(bstime_23, betime_23, getView().getUserSheetChildId()));
                    break;

                case "4":
                    long start_4 = 0;
                    long end_4 = 0;
                    if (getView().getCurrentYearScreen() > 0) {
                        start_4 = DateHelper.getYearStartDate(getView().getCurrentYearScreen()).getTime();
                        end_4 = DateHelper.getYearEndDate(getView().getCurrentYearScreen()).getTime();
                    }

                    // Same rule as key "24", but for the income side: only a positive net replaces
                    // the income.
                    double netIncome_4 = UserBillService.getInstance().netCashBetween(false, start_4, end_4);
                    if (netIncome_4 > 0) {
                        rmsc.setIncome(netIncome_4);
                    }
                    break;
            }
        }

        return rmsc;
    }

    /**
     * Must receive a stat built for the current header. fillBudgetInfo runs first because it sets
     * currentMonth and stores the stat that every updater below reads back.
     */
    public void bindMonthStat(RespMonthStatClass rmsc){
        // An empty key makes fillBudgetInfo derive the month from the adjusted current time.
        fillBudgetInfo(rmsc,"");
        Map<String, CostIncomeHeadLayout> mapView = getView().getLayoutCostIncomeView().getMapView();
        for (Map.Entry<String, CostIncomeHeadLayout> entry : mapView.entrySet()) {
            // Each present cell key maps to one updater, all reading the stat stored under
            // currentMonth; keys outside this list are ignored.
            switch (entry.getKey()) {
                case "3":
                    updateYearScreen(currentMonth);
                    break;
                case "1":
                    updateMonthCost(currentMonth);
                    break;
                case "2":
                    updateExpenseTotal(currentMonth);
                    break;
                case "24":
                    updatePayable(currentMonth);
                    break;
                case "11":
                    updateExpenseBudget(currentMonth);
                    break;
                case "13":
                    updateIncomeBudget(currentMonth);
                    break;
                case "12":
                    updateBalance(currentMonth);
                    break;
                case "21":
                    updateMonthIncome(currentMonth);
                    break;
                case "22":
                    updateIncomeTotal(currentMonth);
                    break;
                case "4":
                    updateReceivable(currentMonth);
                    break;
                case "23":
                    updateBillCount(currentMonth);
                    break;
            }
        }
    }

    /**
     * Writes the view's current screen year into the stored stat before displaying it, so later
     * reads of the stat see the same year as the cell.
     */
    private void updateYearScreen(String monthKey) {
        if (getView().getLayoutCostIncomeView() != null && getView().getLayoutCostIncomeView().getMapView().get("3") != null) {
            RespMonthStatClass rmsc = getMonthStat(monthKey);
            if (rmsc != null) {
                rmsc.setCurrentYearScreen(getView().getCurrentYearScreen());
                getView().getLayoutCostIncomeView().getMapView().get("3").setTextViewShowYearScreenTxt(rmsc.getCurrentYearScreen());
                getView().getLayoutCostIncomeView().getMapView().get("3").setListYearTime(rmsc.getListYearScreenTime());
            }

        }
    }

    /**
     * Resolves the month key, attaches the budget record and stores the stat. An empty key means
     * the month of the adjusted current time.
     */
    private void fillBudgetInfo(RespMonthStatClass rmsc, String key) {
        if (StringUtil.isNotEmpty(key))
            currentMonth = key;
        else
            currentMonth = DateHelper.getMonthKey(DateHelper.getAdjustedTimeMillis(true));

        UserBudgetDb budgetItem;

        long sheetId = PresenterController.getInstance().getSheetTempleteId();
        // Templates 2, 8 and 1 look up a budget per child and month; all others use one budget per
        // child regardless of month.
        if (sheetId == 2L ||
                sheetId == 8L ||
                sheetId == 1L) {
            budgetItem = UserBudgetService.getInstance().findByChildAndTime(getView().getUserSheetChildId(), currentMonth);
        } else {
            budgetItem = UserBudgetService.getInstance().findByChildId(getView().getUserSheetChildId());
        }

        // No record leaves only budgetSet false, and the budget amount and check flag keep their
        // earlier values. A status of exactly 1 sets the check flag, and any other status clears
        // it.
        if (budgetItem != null) {
            rmsc.setBudgetSet(true);
            if (budgetItem.getStatus() == 1) {
                rmsc.setBudgetCheck(true);
            } else {
                rmsc.setBudgetCheck(false);
            }
            rmsc.setBudget(budgetItem.getBudget());
        } else {
            rmsc.setBudgetSet(false);
        }
        // The stat records its own month and is stored under that key, so later lookups by
        // currentMonth find it.
        rmsc.setMonth(currentMonth);
        displayedMonth = currentMonth;

        putMonthStat(currentMonth, rmsc);
    }

    /**
     * The label is the month number followed by the expense suffix; for example, a key ending in
     * "03" is converted to "3". The cell also keeps the key as its scroll month.
     */
    void updateMonthCost(String monthKey) {
        if (getView().getLayoutCostIncomeView() != null && getView().getLayoutCostIncomeView().getMapView().get("1") != null) {
            double monthCost = getMonthCost(monthKey);
            String sb = DateHelper.convertFormat(monthKey, "yyyyMM", "M") + "月支出";
            getView().getLayoutCostIncomeView().getMapView().get("1").setCostTxt(sb, monthCost);
            getView().getLayoutCostIncomeView().getMapView().get("1").setCurrentScrllmonth(monthKey);
        }
    }
    //加载首页-收支-应付-本月支出
    protected void updatePayable(String monthKey) {
        // Shows the same cost field as the other expense cells. When the stat came from
        // buildMonthStat with key "24", that field holds the net cost only when it was positive.
        if (getView().getLayoutCostIncomeView() != null && getView().getLayoutCostIncomeView().getMapView().get("24") != null) {
            double monthCost = getMonthCost(monthKey);
            getView().getLayoutCostIncomeView().getMapView().get("24").setCostTxt("应付", monthCost);
        }
    }
    
    /**
     * Refreshes the yearly totals in place on the stat for currentMonth, creating and storing an
     * empty stat first if none exists. That keeps the update calls below from seeing a missing
     * entry.
     */
    void reloadMonthStat(){
        RespMonthStatClass rmsc = getMonthStat(currentMonth);
        if (rmsc == null){
            rmsc = new RespMonthStatClass();
            putMonthStat(currentMonth, rmsc);
        }

        long start, end;
        if(getView().getLayoutCostIncomeView()!=null) {
            // Cell "12" shows income minus cost, so it needs both the cost query here and the
            // income query below.
            if (getView().getLayoutCostIncomeView().getMapView().get("2") != null || getView().getLayoutCostIncomeView().getMapView().get("12") != null) {
                start = end = 0;
                if (getView().getCurrentYearScreen() > 0) {
                    start = DateHelper.getYearStartDate(getView().getCurrentYearScreen()).getTime();
                    end = DateHelper.getYearEndDate(getView().getCurrentYearScreen()).getTime();
                }
                double cost = UserBillService.getInstance().sumCashByFilter(getView().getUserSheetChildId(),start,end, true);
                rmsc.setCost(cost);
            }

            if (getView().getLayoutCostIncomeView().getMapView().get("22") != null || getView().getLayoutCostIncomeView().getMapView().get("12") != null) {
                start = end = 0;
                if (getView().getCurrentYearScreen() > 0) {
                    start = DateHelper.getYearStartDate(getView().getCurrentYearScreen()).getTime();
                    end = DateHelper.getYearEndDate(getView().getCurrentYearScreen()).getTime();
                }
                double income= UserBillService.getInstance().sumCashByFilter(getView().getUserSheetChildId(),start,end, false);
                rmsc.setIncome(income);
            }


            if (getView().getLayoutCostIncomeView().getMapView().get("3") != null) {
                rmsc.setListYearScreenTime(UserBillService.getInstance().getBillYears(getView().getUserSheetChildId()));
            }
        }

        updateExpenseTotal(currentMonth);
        updateIncomeTotal(currentMonth);
        updateBalance(currentMonth);
        updateYearScreen(currentMonth);
        // Budget text is refreshed only when there is no monthly expense cell "1".
        if(getView().getLayoutCostIncomeView().getMapView().get("1") == null){
            updateExpenseBudget(currentMonth);
            updateIncomeBudget(currentMonth);
        }
    }

    /**
     * Besides the total, the cell receives the current child id.
     */
    void updateExpenseTotal(String monthKey) {
        if (getView().getLayoutCostIncomeView() != null && getView().getLayoutCostIncomeView().getMapView().get("2") != null) {
            double monthCost = getMonthCost(monthKey);
            getView().getLayoutCostIncomeView().getMapView().get("2").setCostTxt("支出", monthCost);
            getView().getLayoutCostIncomeView().getMapView().get("2").setUserSheetChildId(getView().getUserSheetChildId());
        }
    }
//收支 - 收入
    protected void updateMonthIncome(String monthKey) {
        // Same labelling as updateMonthCost, with the income suffix and the income field.
        if (getView().getLayoutCostIncomeView() != null && getView().getLayoutCostIncomeView().getMapView().get("21") != null) {
            double monthIncome = getMonthIncome(monthKey);
            String sb = DateHelper.convertFormat(monthKey, "yyyyMM", "M") + "月收入";
            getView().getLayoutCostIncomeView().getMapView().get("21").setIncomeTxt(sb, monthIncome);
            getView().getLayoutCostIncomeView().getMapView().get("21").setCurrentScrllmonth(monthKey);
        }
    }
    //加载首页-收支-应收
    void updateReceivable(String monthKey) {
        // Shows the stat's income field with a fixed label; after buildMonthStat with key "4" that
        // is the positive net income, or the default.
        if (getView().getLayoutCostIncomeView() != null && getView().getLayoutCostIncomeView().getMapView().get("4") != null) {
            double monthIncome = getMonthIncome(monthKey);
            getView().getLayoutCostIncomeView().getMapView().get("4").setIncomeTxt("应收", monthIncome);
        }
    }

    void updateIncomeTotal(String monthKey) {
        // Mirrors updateExpenseTotal for income, including the child id.
        if (getView().getLayoutCostIncomeView() != null && getView().getLayoutCostIncomeView().getMapView().get("22") != null) {
            double monthIncome = getMonthIncome(monthKey);
            getView().getLayoutCostIncomeView().getMapView().get("22").setIncomeTxt("收入", monthIncome);
            getView().getLayoutCostIncomeView().getMapView().get("22").setUserSheetChildId(getView().getUserSheetChildId());
        }
    }


    void updateBalance(String monthKey) {
        // Balance is income minus cost from the same stat; for example, income 3000 and cost 1200
        // give 1800, passed through NumberUtil.formatAmount. Only the label depends on the
        // new-bill-page flag.
        if (getView().getLayoutCostIncomeView().getMapView().get("12") != null) {
            CostIncomeHeadLayout cihl = getView().getLayoutCostIncomeView().getMapView().get("12");
            double costTotal = getMonthCost(monthKey);
            double sub = getMonthIncome(monthKey) - costTotal;
            if(getView().getIsFromNewBillPage()){
                cihl.setBalanceTxt("本月结余", NumberUtil.formatAmount(sub));
            }else{
                cihl.setBalanceTxt("收支差额", NumberUtil.formatAmount(sub));
            }
        }
    }

//收支 预算提示
    void updateExpenseBudget(String monthKey) {
        // For templates other than 3 and 5 this returns early when monthStatMap has no entry under
        // currentMonth; the text then uses the stat for monthKey.
        if (getView().getLayoutCostIncomeView().getMapView().get("11") != null) {
            if (PresenterController.getInstance().getSheetTempleteId() != 3L &&
                    PresenterController.getInstance().getSheetTempleteId() != 5L) {
                RespMonthStatClass rmsc = monthStatMap.get(currentMonth);
                if (rmsc == null) {
                    return;
                }
            }
            RespMonthStatClass rmsc = getMonthStat(monthKey);
            updateBudgetText(rmsc, monthKey,"11");
        }
    }

    /**
     * Builds the budget caption for cell "11" or "13" from the stat's budget flags and the month's
     * cost. A null stat leaves the cell untouched.
     */
    private void updateBudgetText(RespMonthStatClass rmsc, String monthKey,String type) {
        if (rmsc != null) {
            Double budget = rmsc.getBudget();
            double monthCost = getMonthCost(monthKey);
            CostIncomeHeadLayout cihl = getView().getLayoutCostIncomeView().getMapView().get(type);
            boolean isBudgetOn = true;
            // Only templates 2, 8 and 1 consult the per-sheet budget switch; for all others the
            // budget counts as on.
            long brStatus = PresenterController.getInstance().getSheetTempleteId();
            if (brStatus == 2L ||
                    brStatus == 8L ||
                    brStatus == 1L) {
                isBudgetOn = budgetPrefsManager.isBudgetOn(PresenterController.getInstance().getSheetId());
            }
            boolean isBudgetSet = rmsc.isBudgetSet();
            boolean isBudgerOnOff = rmsc.isBudgetCheck();

            if (TextUtils.equals(type, "11")) {//summary 收支图表 预算
                // For "11", a budget that is switched off, or not checked, falls back to the
                // income-minus-cost balance caption.
                if (!isBudgetOn) {//summary 未开启预算
                    cihl.setBudgetTxt("收支差额", NumberUtil.formatAmount(Double.valueOf(getMonthIncome(monthKey) - monthCost)));
                } else {
                    if (isBudgetSet) {//summary 设置预算
                        if (isBudgerOnOff) {
                            // A budget of 0 is shown as not set even when a budget record exists.
                            if (budget == 0) {
                                cihl.setBudgetTxt("预算\n未设置");
                            } else {
                                // Remaining is budget minus cost; for example, budget 500 and cost
                                // 620 give -120, so the overrun caption is shown with the absolute
                                // value 120.
                                Double sub = budget - monthCost;
                                cihl.setBudgetTxt(sub < 0 ? "预算超支" : "预算余额", NumberUtil.formatAmount(Math.abs(sub)));
                            }
                        } else {
                            cihl.setBudgetTxt("收支差额", NumberUtil.formatAmount(Double.valueOf(getMonthIncome(monthKey) - monthCost)));
                        }
                    } else {
                        cihl.setBudgetTxt("预算\n未设置");
                    }
                }
            } else if (TextUtils.equals(type, "13")) {//summary 收支图表 预算
                // Unlike "11", cell "13" ignores the sheet switch, and an unchecked budget shows
                // the not-set caption instead of a balance.
                if (isBudgetSet) {//summary 设置预算
                    if (budget == 0) {
                        cihl.setBudgetTxt("预算\n未设置");
                    } else {
                        if (isBudgerOnOff) {
                            Double sub = budget - monthCost;
                            cihl.setBudgetTxt(sub < 0 ? "预算超支" : "预算余额", NumberUtil.formatAmount(Math.abs(sub)));
                        } else {
                            cihl.setBudgetTxt("预算\n未设置");
                        }
                    }
                } else {
                    cihl.setBudgetTxt("预算\n未设置");
                }
            }
            // Both cell types receive the whole stat and the child id, even when only a caption
            // changed.
            cihl.setBudgetCurrentMonth(rmsc);
            cihl.setUserSheetChildId(getView().getUserSheetChildId());
        }
    }

//收入 预算提示
    void updateIncomeBudget(String monthKey) {
        if (getView().getLayoutCostIncomeView().getMapView().get("13") != null) {
            RespMonthStatClass rmsc = getMonthStat(monthKey);
            updateBudgetText(rmsc, monthKey,"13");
        }
    }
//支出数据获取
    public double getMonthCost(String monthKey) {
        // A missing stat yields 0, so header cells show zero rather than failing before any stat
        // is stored.
        return getMonthStat(monthKey) == null ? 0d : getMonthStat(monthKey).getCost();
    }
    //收入数据获取
    public double getMonthIncome(String monthKey) {
        // Same missing-stat rule as getMonthCost, applied to the income field.
        return getMonthStat(monthKey) == null ? 0d : getMonthStat(monthKey).getIncome();
    }

    void adjustBillCount(String monthKey, boolean bPlus) {
        if (getView().getLayoutCostIncomeView() != null && getView().getLayoutCostIncomeView().getMapView().get("23") != null) {
            // Changes the displayed count by one without querying the database. A missing count
            // starts at 0, and the result never goes below 0; for example, decrementing a null
            // count gives -1, which is clamped to 0. The stat is updated only if it exists, but
            // the cell is always set.
            Long billCount = getMonthStat(monthKey) == null ? null : getMonthStat(monthKey).getCount();
            if (billCount == null)
                billCount = 0L;

            if (bPlus)
                billCount++;
            else
                billCount--;
            if (billCount < 0)
                billCount = 0L;
            if (getMonthStat(monthKey) != null)
                getMonthStat(monthKey).setCount(billCount);
            getView().getLayoutCostIncomeView().getMapView().get("23").setBillCount(billCount);
        }
    }

    public void updateBillCount(String monthKey) {
        if (getView().getLayoutCostIncomeView() != null && getView().getLayoutCostIncomeView().getMapView().get("23") != null) {
            // Passes the stored count as is, which may be null when the stat or its count is
            // absent.
            Long billCount = getMonthStat(monthKey) == null ? null : getMonthStat(monthKey).getCount();
            getView().getLayoutCostIncomeView().getMapView().get("23").setBillCount(billCount);
        }
    }

    boolean isCurrentPeriodBill(UserBill bill) {
        // Checks whether the bill's cash time falls in the current billing period.
        return WjzUtil.isInCurrentBillingPeriod(bill.getCash_time());
    }

    public void refreshDelegate(){
        if (delegate != null) {
            // Only forwards; with no delegate nothing is refreshed.
            delegate.refreshDelegate();
        }
    }

    public <T extends View> T findChildView(int id) {
        // Unchecked cast to the caller's type: a mismatched type fails at the call site, not here.
        // Returns null while rootView is unset.
        return rootView != null ? (T)rootView.findViewById(id) : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data){
        // The delegate sees the result before the login dialog, and both receive every request
        // code.
        if(delegate != null) {
            delegate.dispatchActivityResult(requestCode, resultCode, data);
        }
        if (loginDialogPresenter != null)
            loginDialogPresenter.onActivityResult(requestCode, resultCode, data);
    }

    public boolean canHandleBack() {
        boolean b = false;
        // Without a delegate, back handling, loading and editing all report false.
        b = delegate != null ? delegate.canHandleBack() : b;
        return b;
    }

    public boolean isLoading() {
        boolean b = false;
        b = delegate != null ? delegate.isLoading() : b;
        return b;
    }

    public boolean isEditing() {
        boolean b = false;
        b = delegate != null ? delegate.isEditing() : b;
        return b;
    }

    /**
     * Reports whether the top-most child of the window's decor view has the activity-manager id.
     * Any exception, such as activity not yet set or an empty decor, is caught and reported as
     * false.
     */
    public boolean isActivityManagerOnTop() {
        boolean b = false;
        try {
            FrameLayout decor = (FrameLayout)activity.getWindow().getDecorView();
            int index = decor.getChildCount() - 1;
            View top = decor.getChildAt(index);
            if (top.getId() == R.id.relayout_activity_manager_id) {
                b = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public void dispatchGuide(int guideType) {
        if(delegate != null){
            delegate.dispatchGuide(guideType);
        }
    }

    @Override
    public void userSheetsChange(UserSheetDb userSheet, int notifyType) {
        // Types 6, 0 and 1 always rebuild for the given sheet; type 2 rebuilds only when the
        // changed sheet is the current one. A null sheet resets the title to the app name.
        if (notifyType == 6
                || notifyType == 0
                || notifyType == 1
                || (notifyType == 2 && userSheet.getId() == getSheetId())) {

            if (userSheet != null) {
                activity.getNavigationBar().setTitle(userSheet.getName());
                // The old delegate is destroyed before the view switches to the new template, so
                // its pending work does not outlive it.
                if (delegate != null) {
                    delegate.onDestory();
                }
                getView().onchangeSheet(userSheet.getSheet_templete_id());
            } else {
                //设置默认title
                activity.getNavigationBar().setTitleRes(R.string.app_name);
            }
        } else if (notifyType == 5) {

            // Type 5 only reacts for the current sheet. A currency change triggers a full
            // setupTimer rebuild; a change of month start day reselects only when a monthly cell
            // "1" or "21" is shown.
            if (userSheet.getId() == getSheetId() && getCurrentSheet() != null) {
                if (!userSheet.getCurrency().equals(getCurrentSheet().getCurrency())) {
                    Log.debug("userSheetsChange", "homepagebillpresenter 本币变化了");
                    setupTimer();
                }

                if (userSheet.getBegin_of_month() != getCurrentSheet().getBegin_of_month()) {
                    Log.debug("userSheetsChange", "homepagebillpresenter 月起始日变化了");
                    if ( getView().getLayoutCostIncomeView().getMapView().get("1") !=null || getView().getLayoutCostIncomeView().getMapView().get("21") != null ) {
                        // The new month start day is passed as the pageIndex argument of
                        // selectSheet.
                        selectSheet(userSheet.getBegin_of_month());// 收支- 本月
                    }
                }
            }
        }

        // Runs after every notification type, so the title follows a rename of the current sheet.
        if (userSheet != null && userSheet.getId() == getSheetId() && userSheet.getName() != null && (getCurrentSheet() == null || !userSheet.getName().equals(getCurrentSheet().getName()))) {
            activity.getNavigationBar().setTitle(userSheet.getName());
        }
    }

    @Override
    public void userSheetsChange(List<UserSheetDb> userSheetDbs, int notifyType) {

    }

    @Override
    public void synCompleted(RespTBase<RespSyncData> data, int startupLogCode, int errCode) {
        if (delegate == null) {
            getView().initPresenter(getView().getBundle()); //init delegate
        } else {
            if (data != null && data.getData() != null) {
                delegate.onSyncData(data.getData(), startupLogCode, errCode);
            }
        }
    }

    /**
     * Empty hook here; synCompleted calls it on the delegate.
     */
    public void onSyncData(RespSyncData status, int startupLogCode, int errCode){}

    @Override
    public void fuseFinish(boolean success, long sheetId) {
        if (!success || sheetId <= 0) {
            return;
        }
        if (sheetId == getSheetId()) {
            if (delegate == null) {
                getView().initPresenter(getView().getBundle());// 熔断成功 刷新view
            } else {
                delegate.onFuseFinished();
            }
        }
    }

    /**
     * Empty hook here; fuseFinish calls it on the delegate.
     */
    public void onFuseFinished(){}

    /**
     * Returns null in this class; showGuide posts to the returned view, so it needs a non-null
     * view to run.
     */
    protected View getGuideAnchorView() {
        return null;
    }

    protected void showGuide(final int type) {
        // Posting to the anchor defers the guide until the view's queued UI work has run. The
        // anchor is fetched again inside the runnable, and guide types other than the three listed
        // show nothing.
        getGuideAnchorView().post(new Runnable() {
            @Override
            public void run() {
                if (type == GuideManager.GUIDE_CREATE_A_TRAVEL) {
                    GuideHelper.showCreateTravelGuide(activity, getGuideAnchorView());
                } else if (type == GuideManager.GUIDE_CREATE_A_INVESTMENT) {
                    GuideHelper.showCreateInvestmentGuide(activity, getGuideAnchorView());
                } else if (type == GuideManager.GUIDE_CREATE_A_LEND_MONEY) {
                    GuideHelper.showAddLendMoneyGuide(activity, getGuideAnchorView());
                }
            }
        });
    }

    /**
     * Returns null in this class, so findItemView finds no target and no long-click guide is
     * shown.
     */
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @SuppressLint("StaticFieldLeak")
    protected void scheduleLongClickGuide(final int guideType) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                int totalChildCount = 0;
                boolean canGuide;
                List<UserSheetDb> sheets = UserSheetService.getInstance().getSheetsByTemplate(PresenterController.getInstance().getSheetTempleteId());

                // Stops as soon as the running total passes 1; for example, two sheets with one
                // child each reach 2 on the second sheet and return false. No sheets at all gives
                // true.
                for (UserSheetDb sheet : sheets) {
                    int childCount = UserSheetChildService.getInstance().getSheetChildren(sheet.getId()).size();
                    totalChildCount += childCount;
                    if (totalChildCount > 1) {
                        canGuide = false;
                        return canGuide;
                    }
                }

                canGuide = true;
                return canGuide;
            }

            @Override
            protected void onPostExecute(Boolean canGuide) {
                if (canGuide) {
                    longClickTask = new LongClickGuideTask(guideType);
                    LogUtil.tag(tag).w("==> Post long click task 500ms later");
                    handler.postDelayed(longClickTask, 500L);
                }
            }
        }.execute();
    }

    /**
     * Maps a guide type to a list position: for the delete-bill guide, position 1 when the
     * template's head string is "0", empty or the template is absent, and position 2 otherwise.
     * The travel guide uses position 0, and the investment and lend guides use position 1. Unknown
     * types return null.
     */
    View findGuideTargetView(int guideType) {
        View targetView = null;
        if (guideType == GuideManager.GUIDE_LONG_CLICK_TO_DELETE_BILL) {
            SheetTempleteDb templateDb = PresenterController.getInstance().getCurrentTemplete();
            String templateStr = "0";
            if (templateDb != null) {
                if (getView().getUserSheetChildId() > 0) {
                    templateStr = templateDb.getChild_home_chart();
                } else {
                    templateStr = templateDb.getHome_chart();
                }
                if (StringUtil.isEmpty(templateStr)) {
                    templateStr = "0";
                }
            }
            if (templateStr.equals("0")) {
                targetView = findItemView(1);
            } else {
                targetView = findItemView(2);
            }
        } else if (guideType == GuideManager.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_TRAVEL) {
            targetView = findItemView(0);
        } else if (guideType == GuideManager.GUIDE_LONG_CLICK_TO_DELETE_INVESTMENT) {
            targetView = findItemView(1);
        } else if (guideType == GuideManager.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_A_LEND_MONEY) {
            targetView = findItemView(1);
        }
        return targetView;
    }

    /**
     * Shifts the position by one when the inherited resumed flag is set. It returns null when
     * there is no list, no layout manager, or the row is not currently laid out.
     */
    private View findItemView(int position) {
        View targetView = null;
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            if (resumed) {
                position++;
            }
            targetView = recyclerView.getLayoutManager().findViewByPosition(position);
        }
        return targetView;
    }

    public void cancelPendingGuide() {
        // Removes only the task referenced by longClickTask; it does nothing before any task has
        // been scheduled.
        if (handler != null && longClickTask != null) {
            handler.removeCallbacks(longClickTask);
        }
    }

    @Override
    public void onOverlayShow(boolean show) {
        LogUtil.tag(tag).w("==> onOverlayShow:" + show);
        overlayShowing = show;
    }

    /**
     * Treats a view with zero width or height as not yet laid out.
     */
    private boolean isViewLaidOut(View view) {
        return view.getWidth() != 0 && view.getHeight() != 0;
    }

    /**
     * Delayed step of the long-click guide. It finds the target row, waits for the next layout
     * pass, then shows the guide if the row is visible and no overlay is up.
     */
    public class LongClickGuideTask implements Runnable {

        private int guideType;

        public LongClickGuideTask(int guideType) {
            this.guideType = guideType;
        }

        @Override
        public void run() {
            // The found view is stored in the shared field so the layout listener below can read
            // it.
            guideTargetView = findGuideTargetView(guideType);
            if (guideTargetView != null) {
                guideTargetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself before acting, so it fires only once per
                        // scheduled task.
                        guideTargetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        showGuideWhenLaidOut();
                    }
                });
                // Requesting layout forces a layout pass, so the listener fires even when the view
                // is already laid out.
                guideTargetView.requestLayout();
            }
        }

        private void showGuideWhenLaidOut() {
            int[] loc = new int[2];
            guideTargetView.getLocationOnScreen(loc);
            LogUtil.tag(tag).w("==> loc[1]:" + loc[1]);
            LogUtil.tag(tag).w("==> width:" + guideTargetView.getWidth() + ", height:" + guideTargetView.getHeight());
            // A positive screen y and a non-zero size are both required; a row scrolled above the
            // top edge or not yet measured shows no guide.
            if (loc[1] > 0 && isViewLaidOut(guideTargetView)) {
                if (!overlayShowing) {
                    // The delete-bill check is a separate if; the remaining types form one else-if
                    // chain, and each shows its own guide.
                    if (guideType == GuideManager.GUIDE_LONG_CLICK_TO_DELETE_BILL) {
                        GuideHelper.showDeleteEntryGuide(activity, guideTargetView);
                    }
                    if (guideType == GuideManager.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_TRAVEL) {
                        GuideHelper.showDeleteRecordGuide(activity, guideTargetView);
                    } else if (guideType == GuideManager.GUIDE_LONG_CLICK_TO_DELETE_INVESTMENT) {
                        GuideHelper.showDeleteInvestmentGuide(activity, guideTargetView);
                    } else if (guideType == GuideManager.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_A_LEND_MONEY) {
                        GuideHelper.showDeleteItemGuide(activity, guideTargetView);
                    }
                }
            }
        }


    }

    @Override
    public void userSheetCatelogChange(UserSheetCatalogDb userSheetCatalog, int type) {
        setupTimer();
    }
}
