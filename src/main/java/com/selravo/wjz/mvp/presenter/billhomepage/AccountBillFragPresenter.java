/*
 * Drives a bill home page. It shows bills grouped by day in a sectioned, expandable RecyclerView,
 * with an optional pager of pie and line charts above them, and keeps per-month cost, income and
 * budget figures in step with the list. setupTimer or selectSheet rebuilds everything through
 * initCostIncomeHead. That path inflates the layout, builds the section helper and header, and
 * then calls refreshDelegate, which loads the first page of day sections on an AsyncTask.
 * Event-bus codes apply bill adds, edits and deletes to the cached month stats through adjustStat,
 * replaceBillStat and updateStatForBill, without a full reload. When scrolling stops,
 * loadMonthStat makes the header show the month of the top visible bill. State shared across these
 * paths includes the base presenter's month-keyed stat cache (getMonthStat and putMonthStat),
 * currentMonth and displayedMonth, the model's bill map, and sectionHelper.
 */
package com.selravo.wjz.mvp.presenter.billhomepage;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.adapter.expandadapter.ItemClickListener;
import com.selravo.wjz.adapter.expandadapter.SectionedExpandableLayoutHelper;
import com.selravo.wjz.budget.view.BudgetSetViewImpl;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskBillEvent;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.card.light.ILightClickListener;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.logic.LightCardTimeController;
import com.selravo.wjz.logic.SPHelper;
import com.selravo.wjz.logic.WidgetHelper;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.model.logic.BillField;
import com.selravo.wjz.model.view.HomeChartEmpterModel;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.SuggestionEmpterModel;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.AccountBillModel;
import com.selravo.wjz.mvp.view.AccountFragView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.recycleview.DefaultFootItem;
import com.selravo.wjz.ui.recycleview.OnLoadMoreListener;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.CirclePageIndicator;
import com.selravo.wjz.ui.view.CustomViewPager;
import com.selravo.wjz.ui.view.LineChartLayout;
import com.selravo.wjz.ui.view.MarqueeView;
import com.selravo.wjz.ui.view.PieChartHomeShowLayout;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.ViewpagerHomeChart;
import com.selravo.wjz.utils.AudioUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.ExampleNewData;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountBillFragPresenter extends HomepageBillPresenter<AccountBillModel> implements ItemClickListener, OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Owns the adapter items that back recyclerView; its getItems() list is indexed by adapter
     * position. It stays null until setupHeader runs, which is why most callers check it first.
     */
    SectionedExpandableLayoutHelper sectionHelper;
    /**
     * Registered as the view model in initCostIncomeHead. The code reaches it both through this
     * field and through getViewModel(), for example addBillMap here and setBill_map there.
     */
    private AccountBillModel billModel;
    /**
     * Asset paths for the entry sound: index 0 plays for direction 1 and index 1 for any other
     * direction (see findItemView). Filled by initSoundPaths.
     */
    private String[] soundPaths = new String[2];
    private RecyclerViewWithFooter recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout noticeLayout;
    /**
     * Chart views keyed by chart id. Only the ids "1", "2", "11" and "12" get a view, and the same
     * instances are reused as ViewPager pages. loadChartData and refreshCharts iterate this map to
     * fetch and push data.
     */
    private HashMap<String, LinearLayout> chartViews;
    private ViewpagerHomeChart homeChartPager;
    /**
     * Non-null while a long-press dialog is open. itemLongClicked opens nothing while it is set,
     * and the dismiss listener clears it so the next long press can open one again.
     */
    MaterialDialog.Builder itemDialogBuilder;
    /**
     * True until insertSuggestion places the suggestion card at the top of the list. While true,
     * refreshSuggestionState schedules a delayed insert instead of calling
     * sectionHelper.addSuggestion(). displayAdvice sets it back to true.
     */
    private boolean suggestionPending = true;
    /**
     * Posts work on the UI thread; used for the one-second delayed suggestion insert.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public AccountBillFragPresenter(AccountFragView view) {
        super(view);
    }

    @Override
    public void setupTimer() {
        // The base timer setup runs first; the current month key is then recomputed from the
        // adjusted clock, and the whole head and list are rebuilt.
        super.setupTimer();
        currentMonth = DateHelper.getMonthKey(DateHelper.getAdjustedTimeMillis(true));
        initCostIncomeHead();
    }

    @Override
    public void selectSheet(int sheetId) {
        super.selectSheet(sheetId);
        // Unlike setupTimer, the month key here is computed with the newly selected sheet id.
        currentMonth = DateHelper.getMonthKey(DateHelper.getAdjustedTimeMillis(true), sheetId);
        initCostIncomeHead();
    }

    private void initCostIncomeHead() {
        // Replacing the stat cache with an empty map keeps month figures cached for the previous
        // sheet from being shown for the new one. Every month is recomputed on demand by
        // loadMonthStat or refreshDelegate.
        monthStatMap = new LinkedHashMap<>();
        billModel = new AccountBillModel(activity);
        setViewModel(billModel);
        // Order matters here: setupViews must inflate refreshLayout and recyclerView before
        // initContent builds the section helper on recyclerView, and before refreshDelegate
        // touches the footer and refresh spinner.
        setupViews();
        initSoundPaths();
        initContent();
    }

    private void inflateViews() {
        // With attachToRoot set to true, inflate adds the layout to contentLayout and returns
        // contentLayout itself. Each call therefore adds another copy of the list layout to the
        // same parent.
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_home_page_bill_section_list, contentLayout, true);
        refreshLayout = (SwipeRefreshLayout) findChildView(R.id.id_swipe_ly);
        // The notice bar is fetched through the view's getView rather than through findChildView
        // like the other two views.
        noticeLayout = (LinearLayout) getView().getView(R.id.li_notice_layout_id);
        recyclerView = (RecyclerViewWithFooter) findChildView(R.id.swipe_target);
    }

    private void setupViews() {
        inflateViews();
        refreshLayout.setColorSchemeColors(ThemeMenager.themeColor());
        refreshLayout.setOnRefreshListener(this);
        // A non-null bill query request means the page is showing query results. Pull-to-refresh
        // is turned off in that mode; other code in this presenter also skips the charts and the
        // entry sound when a query is present.
        if (getView().getBillQueryReq() != null) {
            refreshLayout.setEnabled(false);
        }

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Adds and removals animate over one second each. The delayed suggestion insert and bill
        // deletions rely on this visible animation.
        defaultItemAnimator.setRemoveDuration(1000);
        defaultItemAnimator.setAddDuration(1000);
        recyclerView.setItemAnimator(defaultItemAnimator);
        recyclerView.setFootItem(new DefaultFootItem());
        recyclerView.setOnLoadMoreListener(this);
        // On scroll stop, the first visible item selects the month whose figures the header shows.
        // If that item is the chart header placeholder (HomeChartEmpterModel), the item at index 1
        // is used instead. A day section supplies its yyyyMMdd date, parsed to millis; a bill
        // supplies its cash time. Any other item type leaves the month unchanged. Exceptions from
        // the lookup are printed and the event is dropped.
        recyclerView.setViewScrollListener(new RecyclerViewWithFooter.ViewScrollListener() {
            @Override
            public void scrollState(int scrollState) {
                // 0: the list has stopped scrolling
                if (scrollState == 0) {
                    try {
                        int findFirstVisibleItemPosition;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            findFirstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            Object item = null;
                            if (sectionHelper != null && sectionHelper.getItems().size() > 0) {
                                item = sectionHelper.getItems().get(findFirstVisibleItemPosition);
                            }
                            if (item != null) {
                                if (item instanceof HomeChartEmpterModel && sectionHelper != null && sectionHelper.getItems().size() > 1) {
                                    item = sectionHelper.getItems().get(1);
                                    if (item == null) {
                                        return;
                                    }
                                }
                                if (item instanceof SectionUserBill) {
                                    loadMonthStat(DateHelper.parseToMillis(((SectionUserBill) item).getClientSelfUserDate(), "yyyyMMdd"));
                                } else if (item instanceof UserBill) {
                                    loadMonthStat(((UserBill) item).getCash_time());
                                }
                                // Sheet template 9 also drives the light-card timer.
                                // canScrollVertically(-1) is true when the list is not at its top:
                                // the timer pauses while scrolled down and restarts at the top. It
                                // is then cancelled unless the top item is the suggestion card.
                                if (PresenterController.getInstance().getSheetTempleteId() == 9) {
                                    findFirstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                                    if (findFirstVisibleItemPosition != -1) {
                                        item = sectionHelper.getItems().get(findFirstVisibleItemPosition);
                                        boolean canScrollVertically = recyclerView.canScrollVertically(-1);
                                        LightCardTimeController.getInstance().setPaused(canScrollVertically);
                                        if (!canScrollVertically) {
                                            LightCardTimeController.getInstance().restartTimer();
                                        }
                                        if (item == null || !(item instanceof SuggestionEmpterModel)) {
                                            LightCardTimeController.getInstance().cancelTimerIfShowing();
                                        } else {
                                            LightCardTimeController.getInstance().restartTimer();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setupHeadCharts(CustomViewPager viewpager, CirclePageIndicator indicator, String showhomeCharts) {
        // showhomeCharts is a '|'-separated list of chart ids; the pipe is escaped because split
        // takes a regex. For example, "2|12" gives a cost pie chart under "2" and a line chart
        // under "12" in chartViews, and a two-page adapter.
        if (StringUtil.isNotEmpty(showhomeCharts)) {
            String[] charts = showhomeCharts.split("\\|");
            if (charts != null) {
                chartViews = new HashMap<>();
                for (String chartId : charts) {
                    LinearLayout ly = null;
                    switch (chartId) {
                        case "1":
                        case "2":
                            ly = new PieChartHomeShowLayout(activity);
                            chartViews.put(chartId, ly);
                            break;
                        case "11":
                        case "12":
                            ly = new LineChartLayout(activity);
                            chartViews.put(chartId, ly);
                            break;
                    }
                }
                // The adapter receives every id from the split, including ids that received no
                // view in chartViews.
                viewpager.setAdapter(new HomeHeadViewPageAdapter(charts));
                // Setting the offscreen limit to the page count keeps every chart page
                // instantiated, so refreshCharts can update pages that are not on screen.
                viewpager.setOffscreenPageLimit(charts.length);
                viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // The indicator is bound only after the adapter is set, so it can read the page
                // count.
                indicator.setViewPager(viewpager);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadChartData() {
        new AsyncTask<Void, Integer, Void>() {
            long start_time = 0, end_time = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The range is chosen on the UI thread before the query. An entry "3" in the
                // header map together with a selected year gives that whole year. An entry "1"
                // gives getMonthStartMillis(0) to getCycleEndMillis(0) and overrides the year
                // range when both entries exist. With neither entry, both bounds stay 0.
                if (getView().getLayoutCostIncomeView().getMapView().get("3") != null && getView().getCurrentYearScreen() > 0) {
                    start_time = DateHelper.getYearStartDate(getView().getCurrentYearScreen()).getTime();
                    end_time = DateHelper.getYearEndDate(getView().getCurrentYearScreen()).getTime();
                }
                if (getView().getLayoutCostIncomeView().getMapView().get("1") != null) {
                    start_time = DateHelper.getMonthStartMillis(0);
                    end_time = DateHelper.getCycleEndMillis(0);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The final boolean selects the direction: false fills the income lists and true
                // fills the cost lists, matching the setter each result goes to.
                for (Map.Entry<String, LinearLayout> entry : chartViews.entrySet()) {
                    switch (entry.getKey()) {
                        case "1":
                            getViewModel().setPielistHomeHeadIncome(UserBillService.getInstance().getCategoryCountsWithNames(start_time, end_time, getView().getUserSheetChildId(), false));
                            break;
                        case "2":
                            getViewModel().setPielistHomeHeadCost(UserBillService.getInstance().getCategoryCountsWithNames(start_time, end_time, getView().getUserSheetChildId(), true));
                            break;
                        case "11":
                            getViewModel().setLinelistCashIncome(UserBillService.getInstance().getDailyCashSummaries(start_time, end_time, getView().getUserSheetChildId(), false));
                            break;
                        case "12":
                            getViewModel().setLinelistCashCost(UserBillService.getInstance().getDailyCashSummaries(start_time, end_time, getView().getUserSheetChildId(), true));
                            break;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the UI thread, so the chart views are touched only after
                // the background query has filled the model.
                refreshCharts();
            }
        }.execute();
    }

    private void refreshCharts() {
        // Pushes the lists cached in the view model into each chart view, without querying again.
        // In both chart types the trailing boolean is true for cost. The line charts take
        // getMonthStartMillis(0) as their start time, whatever range loadChartData used.
        for (Map.Entry<String, LinearLayout> entry : chartViews.entrySet()) {
            switch (entry.getKey()) {
                case "1":
                    ((PieChartHomeShowLayout) entry.getValue()).setData(getViewModel().getPielistHomeHeadIncome(), false);
                    break;
                case "2":
                    ((PieChartHomeShowLayout) entry.getValue()).setData(getViewModel().getPielistHomeHeadCost(), true);
                    break;
                case "11":
                    long start = DateHelper.getMonthStartMillis(0);
                    ((LineChartLayout) entry.getValue()).setData_lineChart_UserSheetInfoClass_before_formatTime("日收入曲线", ContextCompat.getColor(getView().getThisActivity(), R.color.color_40c1aa),
                            getViewModel().getLinelistCashIncome(), start, false);
                    break;
                case "12":
                    start = DateHelper.getMonthStartMillis(0);
                    ((LineChartLayout) entry.getValue()).setData_lineChart_UserSheetInfoClass_before_formatTime("日支出曲线", ContextCompat.getColor(getView().getThisActivity(), R.color.color_ff5a5b),
                            getViewModel().getLinelistCashCost(), start, true);

                    break;
            }
        }
        if (homeChartPager != null) {
            // The pages are the same cached views, so notifyDataSetChanged asks the pager to
            // redraw them rather than to build new ones.
            homeChartPager.getAdapter().notifyDataSetChanged();
        }
    }

    private void initContent() {
        // The header and section helper must exist before the first load, because
        // refreshDelegate's completion calls refreshList on sectionHelper.
        setupHeader();
        refreshOnStart();
    }

    private void initSoundPaths() {
        // Asset-relative paths handed to AudioUtil.play by findItemView.
        this.soundPaths[0] = "sounds/coins.mp3";
        this.soundPaths[1] = "sounds/cash.mp3";
    }

    @Override
    protected boolean needsEventBus() {
        // Returning true opts this presenter into the event bus, so onEventMainThread receives
        // EventCenter posts.
        return true;
    }

    @Override
    public void onEventMainThread(EventCenter event) {
        // The base presenter handles the event first; the switch below then applies the
        // page-specific effects of each event code.
        super.onEventMainThread(event);
        switch (event.getEventCode()) {
            case 1:
                Object obj;
                obj = event.getData();
                // Code 1 carries a budget change in one of three payload types. A BudgetResult
                // targets the month it names. A Double sets the current month's total, where -1
                // means the budget is not in effect. A Boolean only re-renders the current month's
                // budget rows.
                if (obj instanceof BudgetSetViewImpl.BudgetResult) {
                    BudgetSetViewImpl.BudgetResult oResult = (BudgetSetViewImpl.BudgetResult) obj;
                    String month = oResult.getBudgetTime();
                    double budget = oResult.getTotalBudget();
                    int status = oResult.getStatus2();
                    RespMonthStatClass copyModel = getMonthStat(month);
                    if (copyModel != null) {
                        copyModel.setBudgetSet(true);
                    } else {
                        // If no stat is cached for that month, there is nothing on screen to
                        // update. The month will be built fresh, with its budget, when it is next
                        // loaded.
                        break;
                    }
                    // Status 1 marks the budget as checked; any other status clears the check, and
                    // the amount is stored either way.
                    if (status == 1) {
                        copyModel.setBudgetCheck(true);
                    } else {
                        copyModel.setBudgetCheck(false);
                    }
                    copyModel.setBudget(budget);
                    updateExpenseBudget(month);
                    updateIncomeBudget(month);

                } else if (obj instanceof Double) {
                    //更新当月支出预算值
                    double totalBudget = (double) obj;
                    Log.d("EB_CHANGE_ACCOUNT_BUDGET_TXT", totalBudget + "");
                    // This local currentMonth shadows the field. The stat is read with
                    // this.currentMonth, while the update calls below use this locally recomputed
                    // key.
                    String currentMonth = DateHelper.getMonthKey(DateHelper.getAdjustedTimeMillis(true));
                    RespMonthStatClass copyModel = getMonthStat(this.currentMonth);
                    if (copyModel != null) {
                        copyModel.setBudgetSet(true);
                        //不生效
                        if (totalBudget == -1) {
                            copyModel.setBudgetCheck(false);
                        } else {
                            //生效
                            copyModel.setBudgetCheck(true);
                            copyModel.setBudget(totalBudget);
                        }
                        updateExpenseBudget(currentMonth);
                        updateIncomeBudget(currentMonth);
                    }
                } else if (obj instanceof Boolean) {
                    RespMonthStatClass copyModel = getMonthStat(currentMonth);
                    if (copyModel != null) {
                        updateExpenseBudget(copyModel.getMonth());
                        updateIncomeBudget(copyModel.getMonth());
                    }
                }
                break;
            case 4:
                // Code 4 is a newly added bill. The example flag and example item are cleared so
                // real data replaces the sample. The stat is then adjusted as a pure addition (old
                // bill null) before the bill enters the model and the list is redrawn.
                clearExampleState();
                UserBill vUserBill = ((RespBillAdd) event.getData()).getData();
                adjustStat(vUserBill, null);
                if (getView().getBillQueryReq() == null) {
                    // The entry sound plays only outside query mode.
                    findItemView(vUserBill.getDirection());
                }
                getViewModel().addDataForBill(vUserBill);
                refreshList();
                showRecordGuide(vUserBill);
                // The bill count is incremented under currentMonth, not under the new bill's own
                // month.
                adjustBillCount(currentMonth, true);
                loadChartIfNeeded();
                reloadMonthStat();
                break;
            case 6:
                // Code 6 is an edited bill. updateBill swaps it into the model and moves its
                // amount in the month stats.
                UserBill updated = ((RespBillAdd) event.getData()).getData();
                updateBill(updated);
                loadChartIfNeeded();
                reloadMonthStat();
                break;
            case 12:
                // Code 12 asks for a full reload of the first page and of the stats.
                refreshDelegate();
                break;
            case 17:
                clearExampleState();
                // Code 17 carries the id of a deleted bill as a Long.
                deleteBill((Long) event.getData());
                loadChartIfNeeded();
                reloadMonthStat();
                break;
            case 20:
                // Code 20 selects a guide by its Integer payload; only value 1 is handled, with
                // the long-press-to-delete guide.
                switch ((Integer) event.getData()) {
                    case 1:
                        scheduleLongClickGuide(GuideManager.GUIDE_LONG_CLICK_TO_DELETE_BILL);
                        break;
                }
                break;
            case 58:
                new SPUtils(activity).remove("push_user_like_data");
                break;
            case 212:
                showMarquee((RespBootPic.AdMarquee) event.getData());
                break;
            case 302:
                TravelSheetChildModel travelSheetChildModel = (TravelSheetChildModel) event.getData();
                getView().reNameToolBarTitle(travelSheetChildModel.getName());
                break;
            case 303:
                getView().getThisActivity().finish();
                break;
            case 305:
                // Code 305 carries the selected year. The year is stored on the current month's
                // stat and on the view, and then the charts and the list are reloaded, so
                // initViews and loadChartData pick up the year range.
                int currentYearScreen = (int) event.getData();
                RespMonthStatClass copyStat = getMonthStat(currentMonth);
                if (copyStat != null) {
                    copyStat.setCurrentYearScreen(currentYearScreen);
                }
                getView().setCurrentYearScreen(currentYearScreen);
                loadChartIfNeeded();
                refreshDelegate();
                break;
            case 310:
                // Code 310 changes only how the list is shown. The existing bill map is
                // re-sectioned without querying again.
                getViewModel().resetListShowType();
                if (sectionHelper != null) {
                    sectionHelper.setSections(getViewModel().getBill_map());
                }
                break;
            case 313:
                InvestmentCostIncomeClass ici = (InvestmentCostIncomeClass) event.getData();
                getView().reNameToolBarTitle(ici.getName());
                break;
        }
    }

    private void clearExampleState() {
        // The example flag is stored per sheet template, keyed by the template id as a string.
        // Clearing it and removing the example item hides the sample entry once the user changes
        // real data.
        SPHelper.saveExampleFlag(getActivity2(), Long.toString(getSheetTempleteId()), false);
        getViewModel().clearExampleItem();
    }

    private void loadChartIfNeeded() {
        // Charts are reloaded only outside query mode and only when a chart pager was built in
        // setupHeader.
        if (getView().getBillQueryReq() == null && homeChartPager != null) {
            loadChartData();
        }
    }

    private void showRecordGuide(UserBill userBill) {
        // The guides apply only when the template's text-input type is 1. That is also the default
        // when there is no template or the bill_field JSON is empty.
        int textInputType = 1;
        SheetTempleteDb templeteDb = PresenterController.getInstance().getCurrentTemplete();
        if (templeteDb != null) {
            String billField = templeteDb.getBill_field();
            if (StringUtil.isNotEmpty(billField)) {
                BillField bField = new Gson().fromJson(billField, BillField.class);
                textInputType = bField.getBill2text();
            }
        }
        if (textInputType == 1) {
            SPUtils spUtils = new SPUtils(activity);
            // record_count_hand is read as a running count of hand-entered bills, and
            // record_count_hand_sum as how many times a guide has been shown, capped at three. A
            // guide fires on each nonzero multiple of 10. For example, a count of 20 with a sum of
            // 1 shows the smart-record guide and stores 2. A count of 0 is skipped even though 0 %
            // 10 is 0.
            int count = spUtils.get("record_count_hand", 0);
            int threeTime = spUtils.get("record_count_hand_sum", 0);
            if (count != 0 && threeTime < 3) {
                int countNum = 10;
                if (count % countNum == 0) {
                    if (threeTime == 0) {
                        showBillGuide(GuideManager.GUIDE_TEXT_RECORD2_TEN_HAND, userBill);
                    } else if (threeTime == 1) {
                        showSmartRecordGuide(userBill);
                    } else {
                        showBillGuide(GuideManager.GUIDE_TEXT_RECORD2_TEN_HAND2, userBill);
                    }
                    threeTime++;
                    spUtils.put("record_count_hand_sum", threeTime);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A marquee, when present, is the first child of noticeLayout. Its scrolling is restarted
        // when the page resumes.
        if (noticeLayout != null && noticeLayout.getChildAt(0) != null) {
            View parent = noticeLayout.getChildAt(0);
            if (parent != null) {
                MarqueeView m = (MarqueeView) parent.findViewById(R.id.tv_top_notice_txtid);
                if (m != null) {
                    m.startScroll();
                }
            }
        }
    }

    private void showMarquee(final RespBootPic.AdMarquee marquee) {
        // Clearing the layout first leaves at most one marquee in the notice bar. The view is
        // inflated without a parent and added at the end.
        noticeLayout.removeAllViews();
        View mView = activity.getLayoutInflater().inflate(R.layout.layout_marquee_textview, null);
        ImageView iv_close_marquee = (ImageView) mView.findViewById(R.id.iv_close_marquee);
        iv_close_marquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeLayout.removeAllViews();
                //将状态改为隐藏标题之后，不重新显示
                new SPUtils(activity, "ad_filename").put("admarquee" + marquee.getId(), true);
            }
        });

        MarqueeView tv_text_notice = (MarqueeView) mView.findViewById(R.id.tv_top_notice_txtid);
        tv_text_notice.setText(marquee.getContent());
        noticeLayout.addView(mView);
        tv_text_notice.startScroll();
        if (sectionHelper != null) {
            // The section helper is refreshed after the notice bar changes height, so the list
            // redraws around it.
            sectionHelper.refresh();
        }
    }

    private void updateBill(UserBill newBill) {
        if (newBill != null) {
            // The model swaps in the new bill and returns the version it replaced, which is passed
            // on as the old bill. When it returns null, the list is still redrawn but the stats
            // are left alone.
            UserBill mode = getViewModel().alterDataForBill(newBill);
            refreshList();
            if (mode != null) {
                replaceBillStat(newBill, mode);
            }
        }
    }

    private void deleteBill(Long bill_id) {
        // The count is decremented under currentMonth before the bill is removed. The removed bill
        // returned by the model is then used to subtract its amount; a null result leaves the
        // stats untouched.
        adjustBillCount(currentMonth, false);
        UserBill deleteBill = getViewModel().deleteUserBillByBillId(bill_id);
        refreshList();
        updateStatForBill(deleteBill);
    }

    @Override
    protected void onAdvicesChanged() {
        if (sectionHelper != null) {
            // Dropping the suggestion item lets the next displayAdvice insert a fresh one.
            sectionHelper.removeSuggestion();
        }
    }

    private void showBillGuide(int type, UserBill userBill) {
        // The message reads: formatted date, then category name followed by the amount, then the
        // currency name. For example, a bill in category "Food" for 12.5 adds "Food12.5" after the
        // date. The category part is skipped if the catalog is not found, and the currency part if
        // the bill has no currency or no exchange entry.
        String msg = DateHelper.formatTime(userBill.getCash_time(), "yyyy年M月d日");
        UserSheetCatalogDb catelog1 = BillHelper.getCatalog(userBill.getUser_sheet_id(), userBill.getCatelog1());
        if (catelog1 != null) {
            msg += catelog1.getName() + userBill.getCash();
        }
        if (StringUtil.isNotEmpty(userBill.getCurrency())) {
            CountryExchangeDb exchangeDb = CountryExchangeService.getInstance().findByCurrency(userBill.getCurrency());
            if (exchangeDb != null) {
                msg += exchangeDb.getCurrency_name();
            }
        }
        GuideHelper.showSmartTextRecordGuide(activity, type, msg);
    }

    private void showSmartRecordGuide(UserBill userBill) {
        String msg = DateHelper.formatTime(userBill.getCash_time(), "yyyy年M月d日");
        UserSheetCatalogDb catelog1 = BillHelper.getCatalog(userBill.getUser_sheet_id(), userBill.getCatelog1());
        if (catelog1 != null) {
            msg += catelog1.getName() + userBill.getCash();
        }
        if (StringUtil.isNotEmpty(userBill.getCurrency())) {
            CountryExchangeDb exchangeDb = CountryExchangeService.getInstance().findByCurrency(userBill.getCurrency());
            if (exchangeDb != null) {
                msg += exchangeDb.getCurrency_name();
            }
        }
        // Builds the same date, category, amount and currency text as showBillGuide. Here it is
        // wrapped in a string resource and shown as a guide anchored to the activity's ll_bottom
        // view.
        msg = String.format(activity.getString(R.string.cound_smart_text_record_ten_bill_voice), msg);
        RelativeLayout ll_bottom = (RelativeLayout) activity.findViewById(R.id.ll_bottom);
        GuideManager.showGuide(activity, ll_bottom, GuideManager.GRAVIATE_BOTTOM_CENTER_HORIZONTAL_VIEW_TOP, R.drawable.ic_guide_down_center_green, GuideManager.GUIDE_TEXT_RECORD2_TEN_HAND_TO_VOICE, 0, msg);
    }

    private void setupHeader() {
        View expenseView = null;
        String showColnums = null;
        boolean isShowChart = false;
        // The chart header is built only outside query mode, and only when the child sheet's
        // home-chart setting is neither empty nor "0". That setting is the '|'-separated id list
        // given to setupHeadCharts.
        if (getView().getBillQueryReq() == null) {
            showColnums = SheetTempleteService.getInstance().getHomeChart(getView().getUserSheetChildId());
            if (StringUtil.isNotEmpty(showColnums) && !"0".equals(showColnums)) {
                expenseView = activity.getLayoutInflater().inflate(R.layout.adapter_item_home_chart_view, null);
                isShowChart = true;
            }
        }
        // A new helper is created on every call; setupTimer and selectSheet each lead here, so the
        // list's items are rebuilt from scratch.
        sectionHelper = new SectionedExpandableLayoutHelper(activity, recyclerView, this);
        if (expenseView != null) {
            sectionHelper.setHeaderView(expenseView);
            homeChartPager = (ViewpagerHomeChart) expenseView.findViewById(R.id.viewpager_topchart_id);
            setupHeadCharts(homeChartPager, (CirclePageIndicator) expenseView.findViewById(R.id.guide_indicator), showColnums);
            // The first chart load runs right after the pages exist, so chartViews is filled
            // before loadChartData iterates it.
            loadChartData();
        }
        // The home-chart flag is not passed on when the page was opened from the new-bill page.
        if (!getView().getIsFromNewBillPage()) {
            sectionHelper.setShowHomeChart(isShowChart);
        }

    }

    @Override
    protected void displayAdvice(BudgetAdviceDb advice, ILightClickListener clickListener) {
        // Marking the suggestion as pending makes refreshSuggestionState schedule a delayed insert
        // at the top, rather than update an existing item.
        suggestionPending = true;
        sectionHelper.setBudgetAdvice(advice);
        sectionHelper.setLightClickListener(clickListener);
        refreshSuggestionState();
    }

    @Override
    protected void openAdviceUrl(BudgetAdviceDb data) {
        super.openAdviceUrl(data);
        // Budget-setting links open here only when the expense head is shown and the current sheet
        // belongs to the logged-in user. The child sheet id is appended as a query parameter, and
        // budget_only_show=true is added when a budget head exists.
        if (hasExpenseHead && data.getNav_url().contains("budgetSetting")) {
            UserSheetDb sheetDb = PresenterController.getInstance().getCurrentSheet();
            if (sheetDb != null && sheetDb.getUid() == UserInfoUtil.getInstance().getUid()) {
                if (hasBudgetHead) {
                    Routers.open(getActivity2(), data.getNav_url() + "?User_sheet_child_id=" + getView().getUserSheetChildId() + "&budget_only_show=true");
                } else {
                    Routers.open(getActivity2(), data.getNav_url() + "?User_sheet_child_id=" + getView().getUserSheetChildId());
                }
            }
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public synchronized void refreshDelegate() {
        // Runs only when a sheet is selected (sheet id > 0). The method is synchronized on this
        // presenter, but the AsyncTask it starts finishes after the lock is released.
        if (PresenterController.getInstance().getSheetId() > 0) {
            loadChartIfNeeded();
            new AsyncTask<Void, Integer, RespMonthStatClass>() {
                boolean canLoadMore = true;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (recyclerView != null)
                        recyclerView.setLoading();
                }

                @Override
                protected RespMonthStatClass doInBackground(Void... params) {
                    // initViews reloads the first page. The map's size counts day sections, not
                    // bills. For example, with apiday 10 and only 7 days returned, canLoadMore
                    // becomes false and the footer shows its end state.
                    LinkedHashMap<SectionUserBill, List<UserBill>> fetchMok = initViews();
                    if (fetchMok.size() < getViewModel().getApiday()) {
                        canLoadMore = false;
                    } else {
                        canLoadMore = true;
                    }
                    if (sectionHelper != null) {
                        sectionHelper.onResume();
                    }
                    // The stat comes from the cache for the header's selected month. On a cache
                    // miss, it is built from the header's map view through the other
                    // buildMonthStat overload.
                    RespMonthStatClass stat = getMonthStat(getView().getLayoutCostIncomeView().getSelectedMonth());
                    return stat != null ? stat : buildMonthStat(getView().getLayoutCostIncomeView().getMapView());
                }

                @Override
                protected void onPostExecute(RespMonthStatClass rm) {
                    Log.d("loadDataRefreshFromDb", "查询完成界面刷新操作");
                    if (canLoadMore) {
                        recyclerView.setLoading();
                    } else {
                        recyclerView.setEnd();
                    }
                    // On the UI thread the spinner stops, the stat is stored on the model, and the
                    // list is rebuilt. The header is then bound, and example overrides may replace
                    // its figures.
                    refreshLayout.setRefreshing(false);
                    billModel.setStatClass(rm);
                    refreshList();
                    bindMonthStat(rm);
                    applyStatExtras(rm);
                }
            }.execute();
        }
    }

    public LinkedHashMap<SectionUserBill, List<UserBill>> initViews() {
        LinkedHashMap<SectionUserBill, List<UserBill>> fetchMock;
        long start_time = 0, end_time = 0;
        // minday is cleared first, so the query starts from the first page instead of continuing a
        // previous one. loadMoreBills passes minday on without clearing it.
        getViewModel().setMinday(null);
        if (getView().getBillQueryReq() != null) {
            // In query mode the request decides which bills are returned; the year range and the
            // example item are not used.
            fetchMock = UserBillService.getInstance().getDailyBillsFor(getViewModel().getApiday(), getViewModel().getMinday(), getView().getBillQueryReq());
            getViewModel().setBill_map(fetchMock);
        } else {
            // A selected year limits the range to that year; otherwise both bounds stay 0.
            if (getView().getCurrentYearScreen() > 0) {
                start_time = DateHelper.getYearStartDate(getView().getCurrentYearScreen()).getTime();
                end_time = DateHelper.getYearEndDate(getView().getCurrentYearScreen()).getTime();
            }
            fetchMock = UserBillService.getInstance().getDailyBillsPaged(start_time, end_time, getViewModel().getApiday(), getViewModel().getMinday(),
                    getView().getUserSheetChildId());
            // setBill_map replaces the model's map, whereas loadMoreBills appends. The example
            // item is then added for this template and child sheet.
            getViewModel().setBill_map(fetchMock);
            getViewModel().addExampleClassModel(getSheetTempleteId(), getView().getUserSheetChildId());
        }
        return fetchMock;
    }

    private synchronized void refreshList() {
        if (sectionHelper != null) {
            // The helper is handed the model's whole current bill map, and then the suggestion
            // card is placed or refreshed.
            sectionHelper.setSections(getViewModel().getBill_map());
            refreshSuggestionState();
        }
    }

    private synchronized void refreshSuggestionState() {
        // resumed is forced to false for normal templates and for pages opened from the new-bill
        // page, so those pages only refresh and never show a suggestion card.
        if (WjzUtil.isNormalTemplate(getHomeShow2()) || getView().getIsFromNewBillPage()) {
            resumed = false;
        }
        if (resumed) {
            if (suggestionPending) {
                scheduleSuggestion();
            } else {
                sectionHelper.addSuggestion();
            }
        } else {
            sectionHelper.refresh();
        }
    }

    final void insertSuggestion() {
        // A placeholder at position 0 stands for the suggestion card. notifyItemInserted animates
        // just that row, and scrolling to 0 brings it into view. Clearing suggestionPending makes
        // later refreshes use addSuggestion instead of scheduling another insert.
        sectionHelper.getItems().add(0, new SuggestionEmpterModel());
        sectionHelper.getAdapter().notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
        suggestionPending = false;
    }

    private synchronized void scheduleSuggestion() {
        // The insert runs one second later on the UI thread. It skips the insert when the first
        // item is already a suggestion, so two scheduled runs add only one card. An empty list
        // still gets the card.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sectionHelper.getAdapter() != null) {
                    if (sectionHelper.getItems().size() > 0) {
                        if (!(sectionHelper.getItems().get(0) instanceof SuggestionEmpterModel)) {
                            insertSuggestion();
                        }
                    } else {
                        insertSuggestion();
                    }
                }
            }
        }, 1000);
    }

    private void applyStatExtras(RespMonthStatClass rm) {
        try {
            // The overrides apply only when a child sheet is set, the example flag is on for this
            // template, and the view agrees to show the example. The header and the speech button
            // are then disabled. Investment data replaces cost and income, while travel data
            // replaces cost and count and also loads example pie data.
            if (getView().getUserSheetChildId() != 0 && SPHelper.readExampleFlag(MyApplication.getInstance().getAppContext(), Long.toString(getSheetTempleteId())) && getView().showExample(false)) {
                getView().getLayoutCostIncomeView().setAllChildEnableFalse();
                findChildView(R.id.tav_press_speech).setEnabled(false);
                if (getView().getInvestmentmodel() != null) {
                    rm.setCost(getView().getInvestmentmodel().getCost());
                    rm.setIncome(getView().getInvestmentmodel().getIncome());
                    bindMonthStat(rm);
                } else if (getView().getTravelmodel() != null) {
                    rm.setCost(getView().getTravelmodel().getCostAll());
                    rm.setCount(getView().getTravelmodel().getCount());
                    bindMonthStat(rm);
                    loadExampleCost();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadExampleCost() {
        // The pie data comes from ExampleNewData for the child sheet rather than from the bill
        // database, and the charts are redrawn at once.
        getViewModel().setPielistHomeHeadCost(ExampleNewData.getInstance().getCatelogCountsByChildId(getView().getUserSheetChildId()));
        refreshCharts();
    }

    @SuppressLint("StaticFieldLeak")
    private synchronized void loadMoreBills() {
        if (PresenterController.getInstance().getSheetId() > 0) {
            new AsyncTask<Void, Integer, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    long start_time = 0, end_time = 0;
                    LinkedHashMap<SectionUserBill, List<UserBill>> fetchMap;
                    if (getView().getBillQueryReq() != null) {
                        fetchMap = UserBillService.getInstance()
                                .getDailyBillsFor(getViewModel().getApiday(), getViewModel().getMinday(), getView().getBillQueryReq());
                    } else {
                        if (getView().getCurrentYearScreen() > 0) {
                            start_time = DateHelper.getYearStartDate(getView().getCurrentYearScreen()).getTime();
                            end_time = DateHelper.getYearEndDate(getView().getCurrentYearScreen()).getTime();
                        }
                        fetchMap = UserBillService.getInstance().getDailyBillsPaged(start_time, end_time, getViewModel().getApiday(),
                                getViewModel().getMinday(), getView().getUserSheetChildId());
                    }
                    Log.d("loadmoredata", fetchMap.size() + "");
                    billModel.addBillMap(fetchMap);
                    // A page with fewer day sections than apiday is the last one: true switches
                    // the footer to its end state, and false keeps it loading.
                    if (fetchMap.size() < getViewModel().getApiday()) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean aVoid) {
                    Log.d("loadDataRefreshFromDb", "查询完成界面刷新操作");
                    refreshLayout.setRefreshing(false);
                    if (aVoid) {
                        recyclerView.setEnd();
                    } else {
                        recyclerView.setLoading();
                    }
                    refreshList();
                }
            }.execute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadMonthStat(long monthQuery) {
        // A non-positive time falls back to the adjusted current time.
        if (monthQuery <= 0) {
            monthQuery = DateHelper.getAdjustedTimeMillis(true);
        }
        final long logicMillis = monthQuery;
        final String newMonth = DateHelper.getMonthKey(logicMillis);
        // Work is done only when the month differs from displayedMonth, so repeated scroll stops
        // within one month cost nothing. A cached stat is applied at once. A missing stat is built
        // on a background thread and cached with putMonthStat, then applied on the UI thread.
        if (displayedMonth == null || !displayedMonth.equals(newMonth)) {
            //若当前显示的月份与要显示的月份不同时，则更新
            final RespMonthStatClass map = getMonthStat(newMonth);
            if (map == null) {
                new AsyncTask<Void, Integer, RespMonthStatClass>() {
                    @Override
                    protected RespMonthStatClass doInBackground(Void... params) {
                        RespMonthStatClass newStat = buildMonthStat(logicMillis, newMonth);
                        LogUtil.tag(tag).i("==> add new monthQuery : " + newMonth + ", " + com.lanrovan.wjz.tool.StringUtil.toJson(newStat));
                        putMonthStat(newMonth, newStat);
                        return newStat;
                    }

                    @Override
                    protected void onPostExecute(RespMonthStatClass stat) {
                        super.onPostExecute(stat);
                        onMonthStatLoaded(logicMillis, newMonth, stat);
                    }
                }.execute();
            } else {
                onMonthStatLoaded(logicMillis, newMonth, map);
            }
        }
    }

    @NonNull
    public RespMonthStatClass buildMonthStat(long monthQuery, String newMonth) {
        // Always returns a new stat. Sheet templates 3 and 5 sum all cost and income for the sheet
        // and child with no date range, and set no start or end time. Other templates sum from the
        // month start to the cycle end for monthQuery and record both bounds.
        RespMonthStatClass newStat = new RespMonthStatClass();
        long sheetTempleteId = PresenterController.getInstance().getSheetTempleteId();
        if (sheetTempleteId == 3 || sheetTempleteId == 5) {
            newStat.setCost(UserBillService.getInstance()
                    .sumCashByDirection(PresenterController.getInstance().getSheetId(), getView().getUserSheetChildId(), true));
            newStat.setIncome(UserBillService.getInstance()
                    .sumCashByDirection(PresenterController.getInstance().getSheetId(), getView().getUserSheetChildId(), false));
        } else {
            long start = DateHelper.getMonthStartMillis(monthQuery);
            long end = DateHelper.getCycleEndMillis(monthQuery);
            newStat.setCost(UserBillService.getInstance()
                    .sumCashByFilter(getView().getUserSheetChildId(), start, end, true));
            newStat.setIncome(UserBillService.getInstance()
                    .sumCashByFilter(getView().getUserSheetChildId(), start, end, false));
            newStat.setStart_time(start);
            newStat.setEnd_time(end);
        }

        UserBudgetDb budget;
        // Templates 1, 2 and 8 look up the budget for this child and month key; the others use a
        // single budget found by child id.
        if (sheetTempleteId == 2 || sheetTempleteId == 8 || sheetTempleteId == 1) {
            budget = UserBudgetService.getInstance().findByChildAndTime(getView().getUserSheetChildId(), newMonth);
        } else {
            budget = UserBudgetService.getInstance().findByChildId(getView().getUserSheetChildId());
        }
        if (budget != null) {
            newStat.setBudgetSet(true);
            if (budget.getStatus() == 1) {
                newStat.setBudgetCheck(true);
            } else {
                newStat.setBudgetCheck(false);
            }
            newStat.setBudget(budget.getBudget());
        } else {
            newStat.setBudgetSet(false);
        }


        newStat.setMonth(newMonth);
        return newStat;
    }

    private void onMonthStatLoaded(long monthQuery, String newMonth, RespMonthStatClass map) {
        // A null stat is ignored. displayedMonth is set before the views refresh, so loadMonthStat
        // skips later requests for the same month. The cost, income, balance and both budget rows
        // are then redrawn, and the optional head-reset listener gets both the millis and the
        // month key.
        if (map != null) {
            displayedMonth = newMonth;
            updateMonthCost(newMonth);
            updateMonthIncome(newMonth);
            updateBalance(newMonth);
            updateExpenseBudget(newMonth);
            updateIncomeBudget(newMonth);
            if (getView().getScrollViewDynamicShowHeadResetListener() != null) {
                getView().getScrollViewDynamicShowHeadResetListener().onScrollViewDynamicShowHeadReset(monthQuery, newMonth);
            }
        }
    }

    private void updateStatForBill(UserBill bill) {
        // Subtracts a bill's amount from its own month's cached stat; it serves for deletions and
        // for the old half of a cross-day edit. It needs the header map entry "1", a non-null bill
        // and a cached stat. The stat is stored on the model even when the views are not redrawn.
        if (getView().getLayoutCostIncomeView() != null && getView().getLayoutCostIncomeView().getMapView().get("1") != null && bill != null) {
            String displayedMonth = DateHelper.getMonthKey(bill.getCash_time());
            final RespMonthStatClass copyModel = getMonthStat(displayedMonth);
            if (copyModel != null) {
                if (bill.getDirection() == 0) {
                    // A reimbursable expense is subtracted only while baoxiao_had is 0. With 1 or
                    // null the cost is unchanged, matching reimburseCase, which takes a bill's
                    // amount out of the cost once it is reimbursed.
                    if (bill.getBaoxiao_allow() == 1) {
                        if (bill.getBaoxiao_had() != null) {
                            if (bill.getBaoxiao_had() == 0) {
                                copyModel.setCost(copyModel.getCost() - bill.getCash());
                            } else if (bill.getBaoxiao_had() == 1) {

                            }
                        }
                    } else {
                        copyModel.setCost(copyModel.getCost() - bill.getCash());
                    }
                    // Header views are redrawn only when the bill's month is currentMonth.
                    if (displayedMonth.equals(currentMonth)) {
                        updateMonthCost(displayedMonth);
                        updateExpenseBudget(displayedMonth);
                        updateIncomeBudget(displayedMonth);
                    }

                } else {
                    // Any direction other than 0 is treated as income.
                    copyModel.setIncome(copyModel.getIncome() - bill.getCash());
                    if (displayedMonth.equals(currentMonth)) {
                        updateMonthIncome(displayedMonth);
                    }
                }
                billModel.setStatClass(copyModel);

            }
        }

    }

    private long getBillDayMillis(UserBill bill) {
        // Cuts the time down to its day by formatting to yyyyMMdd and parsing back. For example,
        // 09:00 and 21:00 on the same date give equal values.
        return DateHelper.parseToMillis(DateHelper.formatTime(bill.getCash_time(), "yyyyMMdd"), "yyyyMMdd");
    }

    private void replaceBillStat(UserBill newBill, UserBill oldBill) {
        if (getView().getLayoutCostIncomeView() != null && getView().getLayoutCostIncomeView().getMapView().get("1") != null) {
            // Within the same day the difference is applied in place. Across days the old bill is
            // first subtracted from its own month and the new one is then added as new, because
            // the two may fall in different months.
            if (getBillDayMillis(oldBill) == getBillDayMillis(newBill)) {
                adjustStat(newBill, oldBill);
            } else {
                //删除旧元素，再插入新元素
                updateStatForBill(oldBill);
                adjustStat(newBill, null);
            }
        }
    }

    private void adjustStat(UserBill newBill, UserBill oldBill) {
        if (getView().getLayoutCostIncomeView() != null && getView().getLayoutCostIncomeView().getMapView().get("1") != null) {
            // needToUpdate uses the old bill's period when there is one; it is read only when an
            // expense turns into income.
            boolean needToUpdate = oldBill == null ? isCurrentPeriodBill(newBill) : isCurrentPeriodBill(oldBill);
            // The month key comes from the new bill's time. For same-day edits, old and new
            // therefore share one cached stat.
            String displayedMonth = DateHelper.getMonthKey(newBill.getCash_time());
            if (newBill.getDirection() == 1) {
                final RespMonthStatClass copyModel = getMonthStat(displayedMonth);
                if (copyModel != null) {
                    //收入变动
                    double newIncome = 0.0;
                    if (oldBill != null) {
                        if (oldBill.getDirection().intValue() == newBill.getDirection().intValue()) {
                            //未移位
                            newIncome = copyModel.getIncome() + newBill.getCash() - oldBill.getCash();
                        } else {
                            if (copyModel != null) {
                                // Direction changed from expense to income: the old amount leaves
                                // the cost, and the new amount is added to income.
                                copyModel.setCost(copyModel.getCost() - oldBill.getCash());
                                if (needToUpdate) {
                                    updateMonthCost(displayedMonth);
                                    updateExpenseBudget(displayedMonth);
                                    updateIncomeBudget(displayedMonth);
                                }

                                newIncome = copyModel.getIncome() + newBill.getCash();
                            }
                        }
                    } else {//新增
                        if (copyModel != null) {
                            newIncome = copyModel.getIncome() + newBill.getCash();
                        }
                    }
                    if (copyModel != null) {
                        copyModel.setIncome(newIncome);
                    }

                    if (displayedMonth.equals(currentMonth)) {
                        updateMonthCost(displayedMonth);
                        updateMonthIncome(displayedMonth);
                        updateExpenseBudget(displayedMonth);
                        updateIncomeBudget(displayedMonth);
                    }
                    billModel.setStatClass(copyModel);
                }
            } else {
                final RespMonthStatClass copyModel = getMonthStat(displayedMonth);
                if (copyModel != null) {
                    //支出变动
                    double newCost = 0.0;
                    if (oldBill != null) {
                        if (oldBill.getDirection().intValue() == newBill.getDirection().intValue()) {
                            //未移位
                            switch (reimburseCase(newBill, oldBill, copyModel)) {
                                case 0:
                                    //不变
                                    newCost = copyModel.getCost() + newBill.getCash() - oldBill.getCash();
                                    break;
                                case 1:
                                    newCost = copyModel.getCost() - oldBill.getCash();
                                    break;
                                case 2:
                                    newCost = copyModel.getCost() + newBill.getCash();
                                    break;
                                case 3:
                                    newCost = copyModel.getCost();
                                    break;
                            }

                        } else {
                            //移位
                            if (copyModel != null) {
                                // Direction changed from income to expense. newCost briefly holds
                                // the reduced income, which is written back before the cost is
                                // computed. The new amount is then added to the cost unless the
                                // new bill is already reimbursed.
                                newCost = copyModel.getIncome() - oldBill.getCash();
                                copyModel.setIncome(newCost);
                                switch (getReimburseFlag(newBill)) {
                                    case 0:
                                        newCost = copyModel.getCost() + newBill.getCash();
                                        break;
                                    case 1:
                                        newCost = copyModel.getCost();
                                        break;
                                }
                            }
                        }
                    } else {//新增
                        // A newly added expense increases the cost whatever its reimbursement
                        // state.
                        newCost = copyModel.getCost() + newBill.getCash();
                    }
                    copyModel.setCost(newCost);
                    if (displayedMonth.equals(currentMonth)) {
                        updateMonthCost(displayedMonth);
                        updateMonthIncome(displayedMonth);
                        updateExpenseBudget(displayedMonth);
                        updateIncomeBudget(displayedMonth);
                    }

                    billModel.setStatClass(copyModel);
                }
            }
        }
    }

    private int getReimburseFlag(UserBill bill) {
        // Returns 1 only for a reimbursable bill whose baoxiao_had is 1; a null baoxiao_had and
        // every other case give 0.
        int state = 0;
        if (bill.getBaoxiao_allow() == 1) {
            if (bill.getBaoxiao_had() != null) {
                if (bill.getBaoxiao_had() == 1) {
                    state = 1;
                }
            }
        }
        return state;
    }

    /**
     * 判断是否应该更新当月总支出
     *
     * @param newBill the edited bill
     * @param oldBill the bill in its previous state
     * @param stat    the month's stat
     * @return 0: apply the difference, 1: remove the old cash, 2: add the new cash, 3: no change
     */
    private int reimburseCase(UserBill newBill, UserBill oldBill, RespMonthStatClass stat) {
        // Traced cases: old allowed with had 0 and new had 1 gives 1. Old had 1 and new had 0
        // gives 2, while both at 1 gives 3. Old not allowed and new had 1 gives 1, and new not
        // allowed with old had 1 gives 2. A null stat or a null baoxiao_had in those branches
        // falls through to 0, as do all other combinations.
        if (newBill.getBaoxiao_allow() == 1) {//新的可以报销
            if (oldBill.getBaoxiao_allow() == 1) {//旧的可以报销
                if (oldBill.getBaoxiao_had() != null) {
                    if (oldBill.getBaoxiao_had() == 0) {
                        //旧的未报销
                        if (newBill.getBaoxiao_had() != null && newBill.getBaoxiao_had() == 1) {
                            return 1;
                        }
                    } else if (oldBill.getBaoxiao_had() == 1) {
                        //旧的已报销
                        if (newBill.getBaoxiao_had() != null) {
                            if (newBill.getBaoxiao_had() == 0) {//新的未报销
                                return 2;
                            } else if (newBill.getBaoxiao_had() == 1) {//新的已报销

                                    return 3;
                            }
                        }

                    }
                }
            } else {
                //旧的不可以报销
                if (newBill.getBaoxiao_had() != null) {
                    if (newBill.getBaoxiao_had() == 1) {
                        if (stat != null) {
                            return 1;
                        }
                    }

                }
            }
        } else {//新的不可以报销
            if (oldBill.getBaoxiao_allow() == 1) {//旧的可以报销
                if (oldBill.getBaoxiao_had() != null) {
                    if (oldBill.getBaoxiao_had() == 1) {//旧的已经报销
                        if (stat != null) {
                            return 2;
                        }
                    } else if (oldBill.getBaoxiao_had() == 0) {
                        //未报销
                        return 0;
                    }

                }
            } else {
                //旧的都不可以报销
                return 0;
            }

        }
        return 0;
    }

    private void findItemView(int direction) {
        // The set_keysound preference defaults to true. Direction 1 plays the coins sound and any
        // other direction the cash sound.
        if (new SPUtils(activity).get("set_keysound", true)) {
            int soundIndex = (direction == 1 ? 0 : 1);
            AudioUtil.play(soundPaths[soundIndex]);
        }
    }

    @Override
    public void itemClicked(UserBill bill) {
        // A tap opens the bill's detail screen.
        openBillDetail(bill);
    }

    @Override
    public void itemLongClicked(final UserBill bill) {
        // Only the current user's bills, or bills with no uid, get the menu. Example bills are
        // excluded while a child sheet id above zero is set.
        if (bill.getUid() == null || bill.getUid().longValue() == UserInfoUtil.getInstance().getUid()) {
            //可进行长按事件
            if (!bill.isExample() || getView().getUserSheetChildId() <= 0) {
                if (itemDialogBuilder == null) {
                    itemDialogBuilder = new MaterialDialog.Builder(activity);
                    boolean isTravel = getView().needShowExpenseWhenLongClick();
                    // Outside travel mode the option set depends on reimbursement: a reimbursed
                    // bill, a bill still awaiting reimbursement, and any other bill each get their
                    // own array. Travel mode uses the alter-and-delete array.
                    int optionsRes = !isTravel && isReimbursed(bill) ? R.array.items_delete_and_to_expense :
                            !isTravel && canReimburse(bill) ? R.array.items_delete_and_expensed : R.array.items_alter_and_delte;
                    itemDialogBuilder.title("请选择")
                            .items(optionsRes)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    if (text != null) {
                                        // Options are matched by their display text, so "已报销" and
                                        // "待报销" both toggle reimbursement and "删除" deletes. Any
                                        // other text, including an alter option, does nothing
                                        // here.
                                        switch (text.toString()) {
                                            case "已报销":
                                            case "待报销":
                                                toggleReimburse(bill);
                                                break;
                                            case "删除":
                                                deleteBillAction(bill);
                                                break;
                                        }
                                    }
                                }
                            });
                    itemDialogBuilder
                            .show()
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Clearing the builder on dismiss allows the next long press
                                    // to open a new dialog.
                                    itemDialogBuilder = null;
                                }
                            });
                }
            }
        }
    }

    private void toggleReimburse(UserBill bill) {
        // Only reimbursable bills (baoxiao_allow not 0) change. Sync status 9 is reset to 1.
        // baoxiao_had flips between 1 and 0 on the passed object itself, and the change is sent as
        // operation -1.
        if (bill != null && bill.getBaoxiao_allow() != 0) {
            if (bill.getSyncstatus() == 9) {
                bill.setSyncstatus(1);
            }
            if (isReimbursed(bill)) {
                bill.setBaoxiao_had((short) 0);
            } else if (canReimburse(bill)) {
                bill.setBaoxiao_had((short) 1);
            }
            sendBillTask(bill, -1);
        }
    }

    private boolean canReimburse(UserBill bill) {
        // True only for a reimbursable bill that is not yet reimbursed (baoxiao_had is 0); a null
        // bill or a null baoxiao_had gives false.
        return bill != null && bill.getBaoxiao_allow() == 1 && bill.getBaoxiao_had() != null && bill.getBaoxiao_had() == 0;
    }

    private boolean isReimbursed(UserBill bill) {
        // True only for a reimbursable bill already marked reimbursed (baoxiao_had is 1).
        return bill != null && bill.getBaoxiao_allow() == 1 && bill.getBaoxiao_had() != null && bill.getBaoxiao_had() == 1;
    }

    private void openBillDetail(UserBill bill) {
        HashMap<String, Object> data = new HashMap<>();
        if (bill.getUid() == null || bill.getUid().longValue() == UserInfoUtil.getInstance().getUid()) {
            // RespText2BillOther is false for the current user's bills and for bills without a
            // uid, and true for bills of another user. The bill travels as a VUserBill copy with
            // operation type -1.
            data.put("RespText2BillOther", false);
        } else {
            data.put("RespText2BillOther", true);
        }
        data.put("Example_new", bill.isExample());
        VUserBill vUserBill = new VUserBill().assignment(bill);
        data.put("bill_operate_type", -1);
        data.put("RespText2Bill", vUserBill);
        IntentUtil.startActivity(activity, BillDetailsActivity.class, data);
    }

    private void deleteBillAction(UserBill bill) {
        // An example bill deleted while the example flag is on only clears the example state and
        // reloads; no delete task is sent. Any other bill is sent as operation -2.
        boolean flagbill = SPHelper.readExampleFlag(activity, Long.toString(getSheetTempleteId()));
        if (bill != null && bill.isExample() && flagbill) {
            clearExampleState();
            refreshDelegate();
        } else {
            sendBillTask(bill, -2);
        }
    }

    private void sendBillTask(UserBill bill, int operateType) {
        // The bill is copied into a UserBillDb and handed to TaskService in a TaskBillEvent under
        // the "task_type" extra. This file uses -1 for a reimbursement toggle and -2 for a delete.
        // The widget refresh is requested right after the service starts.
        UserBillDb billDb = new UserBillDb().assignment(bill);
        TaskBillEvent taskEvent = new TaskBillEvent(billDb, operateType);
        Intent intent = new Intent(activity, TaskService.class);
        intent.putExtra("task_type", taskEvent);
        activity.startService(intent);
        WidgetHelper.getInstance().refreshWidget();
    }

    /**
     * 刷新数据
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public void onRefresh() {
        // A logged-out user (uid <= 0) only gets a toast. Otherwise a sync task of type 2 is
        // started for the current sheet id.
        if (UserInfoUtil.getInstance().getUid() <= 0) {
            ToastWjz.getInstance().showBottomToast("登录后数据可备份至云端");
        } else {
            List<Long> sheetIds = new ArrayList<>();
            sheetIds.add(getSheetId());
            IntentUtil.startSyncTask(activity, new TaskSynEvent(2, sheetIds));
        }

        // The empty background task does not wait for the sync. It only stops the spinner on a
        // later UI-thread pass after the swipe gesture.
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                refreshLayout.setRefreshing(false);
            }
        }.execute();

    }

    /**
     * 刷新第一屏数据
     */
    private void refreshOnStart() {
        // The first screen uses the same path as a full reload.
        refreshDelegate();
    }

    /***
     * 刷新更多数据
     */
    @Override
    public void onLoadMore() {
        // Each footer load-more request fetches one more page of day sections.
        loadMoreBills();
    }

    @Override
    public void onSyncData(RespSyncData aChanges, int bookId, int client_sheet_template_id) {
        super.onSyncData(aChanges, bookId, client_sheet_template_id);
        // After the base presenter applies synced changes, the first page and the stats are
        // reloaded from the database.
        refreshDelegate();
    }


    @Override
    public void onFuseFinished() {
        super.onFuseFinished();
        // Reloads after the base presenter finishes its merge.
        refreshDelegate();
    }

    @Override
    protected RecyclerView getRecyclerView() {
        // Looks up the same swipe_target list that inflateViews stores in recyclerView.
        return (RecyclerView) findChildView(R.id.swipe_target);
    }


    /**
     * One page per chart id in pageKeys. Pages are the cached chartViews instances, added to and
     * removed from the container rather than inflated. No page state is saved or restored.
     */
    private class HomeHeadViewPageAdapter extends PagerAdapter {
        private String[] pageKeys;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return getPageView(container, position);
        }

        HomeHeadViewPageAdapter(String[] pageKeys) {
            this.pageKeys = pageKeys;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null key array gives an empty pager.
            return pageKeys == null ? 0 : pageKeys.length;
        }

        public View getPageView(ViewGroup container, int position) {
            String chartKey = pageKeys[position];
            // The cached view for this id is attached directly, so each chart view must not
            // already have another parent.
            LinearLayout view = chartViews.get(chartKey);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so plain equality identifies it.
            return view.equals(object);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // The view is released after the base presenter's teardown.
        if (view != null) {
            view.release();
        }
    }
}
