/*
 * Presents a bill search result screen: a date-range picker, cost and income totals, and an
 * expandable list of bills grouped by day, driven by one shared BillQueryReq. initialize reads the
 * request from the bundle, binds views, then calls refreshTitle, which runs computeRange to fill
 * begin and end from the request type, sets the title text and builds the date pager. It then
 * calls reload, which queries UserBillService off the main thread and hands the result to the list
 * helper and the totals view. Year and month buttons, picker pages and the custom dialog all
 * rewrite the begin, end and type fields of queryReq, then reload. Scrolling pages further days
 * through loadMoreBills, and bus events patch the loaded map in place.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.adapter.expandadapter.ItemClickListener;
import com.selravo.wjz.adapter.expandadapter.SectionedExpandableLayoutHelper;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskBillEvent;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.logic.WidgetHelper;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.HpBillList;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.database.Finance;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.BaseFragmentPresenter;
import com.selravo.wjz.mvp.model.AccountBillModel;
import com.selravo.wjz.mvp.view.AccountDetailView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.recycleview.DefaultEmptyItem;
import com.selravo.wjz.ui.recycleview.DefaultFootItem;
import com.selravo.wjz.ui.recycleview.OnLoadMoreListener;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.DatePickStartToLastDialog;
import com.selravo.wjz.ui.view.LayoutResultCostIncome;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.ui.view.SlidingPageView;
import com.selravo.wjz.utils.AnimationUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.business.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 搜索结果P层
 */
public class BillSearchResultPresenter extends BaseFragmentPresenter<AccountDetailView, AccountBillModel> implements View.OnClickListener, ItemClickListener {
    /**
     * The view passed to the constructor is cast to Base and kept here; it is the context for
     * resources, dialogs, intents and the service call.
     */
    Base activity;
    private TextView dateText;
    private RecyclerViewWithFooter recyclerView;
    private SectionedExpandableLayoutHelper expandHelper;
    private LayoutResultCostIncome costIncomeView;
    /**
     * Passed to queryReq.setDays in initialize before the first load.
     */
    private int pageSize = 10;
    /**
     * Non-null only while the long-press dialog is on screen; itemLongClicked uses it to avoid
     * opening a second dialog.
     */
    private MaterialDialog.Builder dialogBuilder;


    private TextView yearButton;
    private TextView monthButton;
    private SlidingDatePagerView datePager;
    private View timePickLayout;
    /**
     * Shared query state: the date handlers write begin, end, type and reqtype into it, and both
     * loaders read it.
     */
    private BillQueryReq queryReq;
    /**
     * Same object that setViewModel registers, so loadMoreBills appends to the map that
     * getViewModel().getBill_map() returns.
     */
    private AccountBillModel billModel;
    private View selectDateLayout;

    public BillSearchResultPresenter(AccountDetailView view) {
        super(view);
        // Requires the view to be a Base subclass; any other view fails here with a
        // ClassCastException.
        activity = (Base) view;
    }

    @Override
    protected boolean needsEventBus() {
        // Enables onEventMainThread, which keeps the loaded list in step after edits and
        // deletions.
        return true;
    }

    /**
     * The order matters: views must be bound before setupList uses recyclerView, and setDays must
     * run before refreshTitle and reload read the request.
     */
    public void initialize(Bundle bundle) {
        if (bundle != null) {
            queryReq = (BillQueryReq) bundle.getSerializable("billQueryReq");
        }
        // The model must be registered before loadBills calls getViewModel().
        billModel = new AccountBillModel(activity);
        setViewModel(billModel);
        bindViews();
        setupList();
        queryReq.setDays(pageSize);
        loadDefaultRange();
        reload();
    }

    private void bindViews() {
        // Looks up every widget the presenter uses through the view; later handlers read these
        // fields and do not look them up again.
        dateText = (TextView) getView().getView(com.selravo.wjz.R.id.tv_date_top_id);
        recyclerView = (RecyclerViewWithFooter) getView().getView(com.selravo.wjz.R.id.recyclerview);
        costIncomeView = (LayoutResultCostIncome) getView().getView(com.selravo.wjz.R.id.account_top_recore_viewid);
        getView().getView(R.id.ll_date).setOnClickListener(this);
        getView().getView(R.id.ll_time_pick).setOnClickListener(this);
        datePager = (SlidingDatePagerView) getView().getView(com.selravo.wjz.R.id.sdpv_date);
        timePickLayout = getView().getView(R.id.ll_time_pick);
        bindTypeButtons();
    }

    /**
     * Only a title click labelled "自定义" is handled; any other title does nothing.
     */
    private SlidingPageView.OnTitleClickListener titleClickListener = new SlidingPageView.OnTitleClickListener() {
        @Override
        public void onClick(String data, TextView tv) {
            switch (data) {
                case "自定义":
                    // The dialog opens with 0L for both bounds; on commit it closes the picker
                    // panel, resets the arrow and applies the chosen range through
                    // applyPickedDate, which reloads.
                    new DatePickStartToLastDialog(activity, 0L, 0L, new DatePickStartToLastDialog.CommitDateInter() {
                        @Override
                        public void setDate(YearMonthWeekModel data) {
                            getView().getView(R.id.ll_time_pick).setVisibility(View.GONE);
                            AnimationUtil.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
                            queryReq.setReqtype("自定义");
                            applyPickedDate(data, "自定义");
                        }
                    }).show();
                    break;
            }
        }
    };
    /**
     * A date cell tap applies its range first, so the reload starts before the picker panel
     * closes.
     */
    private DatePageView.OnDateClickListener dateClickListener = new DatePageView.OnDateClickListener() {
        @Override
        public void onClick(DatePageView view, String typeLabel, YearMonthWeekModel model) {
            applyPickedDate(model, typeLabel);
            getView().getView(R.id.ll_time_pick).setVisibility(View.GONE);
            AnimationUtil.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
        }
    };

    /**
     * selectDateLayout is hidden in bindTypeButtons and only shown again by updateTypeButtons.
     */
    private void setDateLayoutVisible(boolean showDateLayout) {
        selectDateLayout.setVisibility(showDateLayout ? View.VISIBLE : View.GONE);
    }

    /**
     * Mode 0 selects the year button, mode 1 the month button, with white text on the selected one
     * and grey on the other; mode 2 only hides the button row.
     */
    private void updateTypeButtons(int buttonResId) {
        switch (buttonResId) {
            case 0:
                setDateLayoutVisible(true);
                yearButton.setSelected(true);
                yearButton.setTextColor(activity.getResources().getColor(com.selravo.wjz.R.color.white));
                monthButton.setSelected(false);
                monthButton.setTextColor(activity.getResources().getColor(com.selravo.wjz.R.color.color_666666));
                break;
            case 1:
                setDateLayoutVisible(true);
                yearButton.setSelected(false);
                yearButton.setTextColor(activity.getResources().getColor(com.selravo.wjz.R.color.color_666666));
                monthButton.setSelected(true);
                monthButton.setTextColor(activity.getResources().getColor(com.selravo.wjz.R.color.white));
                break;
            case 2:
                setDateLayoutVisible(false);
                break;
        }
    }

    private void bindTypeButtons() {
        yearButton = (TextView) getView().getView(R.id.btn_year);
        monthButton = (TextView) getView().getView(R.id.btn_month);
        yearButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        selectDateLayout = getView().getView(R.id.ll_select_date);
        // The year and month row starts hidden; setDateLayoutVisible shows it only after
        // updateTypeButtons(0) or (1).
        selectDateLayout.setVisibility(View.GONE);
    }

    /**
     * Runs refreshTitle with the adjusted current time as the start, which also builds the date
     * pager.
     */
    private void loadDefaultRange() {
        refreshTitle(DateHelper.getAdjustedTimeMillis(true));
    }

    /**
     * type picks which page opens by default and which page gets endTime: 0 the week page, 1 the
     * month page, 2 the year page; the other pages get 0 as their end. Each page has 1990-01-01 as
     * its earliest time.
     */
    private void setupDatePager(int type, long startTime, long endTime) {
        int color = ThemeMenager.darkerThemeColor();
        datePager.setThemeColor(color);
        datePager.setDateClickListener(dateClickListener);
        datePager.setOnTitleClickListener(titleClickListener);
        datePager.setDefaultItem(type);
        long defToTime = DateHelper.parseToMillis("19900101", "yyyyMMdd");
        String[] by_date = activity.getResources().getStringArray(com.selravo.wjz.R.array.by_date);
        switch (type) {
            case 0:
                datePager.addPage("byweek", by_date[0], 9, defToTime, startTime, endTime);
                datePager.addPage("bymonth", by_date[1], 12, defToTime, startTime, 0);
                datePager.addPage("byyear", by_date[2], 12, defToTime, startTime, 0);
                break;
            case 1:
                // With an end time on the month page, a stored scroll month such as "202403" wins:
                // start becomes the parsed month start and end becomes that month's end. Otherwise
                // the end is moved back one month whenever WjzUtil.isCurrentPeriod() is false.
                if (endTime > 0) {
                    if (StringUtil.isNotEmpty(queryReq.getCurrentScrllMonth())) {
                        String yearMonthCurrentScroll = queryReq.getCurrentScrllMonth();
                        Date targetDate = new Date(DateHelper.parseToMillis(yearMonthCurrentScroll, "yyyyMM"));
                        startTime = targetDate.getTime();
                        Date endDate = DateHelper.getMonthEndDate(targetDate);
                        endTime = endDate.getTime();
                    } else {
                        Calendar ca = Calendar.getInstance();
                        ca.setTimeInMillis(endTime);
                        if (!WjzUtil.isCurrentPeriod()) {
                            ca.add(Calendar.MONTH, -1);
                        }
                        endTime = ca.getTimeInMillis();
                    }
                }
                datePager.addPage("byweek", by_date[0], 9, defToTime, startTime, 0);
                datePager.addPage("bymonth", by_date[1], 12, defToTime, startTime, endTime);
                datePager.addPage("byyear", by_date[2], 12, defToTime, startTime, 0);
                break;
            case 2:
                datePager.addPage("byweek", by_date[0], 9, defToTime, startTime, 0);
                datePager.addPage("bymonth", by_date[1], 12, defToTime, startTime, 0);
                datePager.addPage("byyear", by_date[2], 12, defToTime, startTime, endTime);
                break;
        }
        // The fourth by_date entry becomes the pager's title, which is the text titleClickListener
        // compares against.
        datePager.addTitle(by_date[3]);
        // Called last, after all pages and the title have been added.
        datePager.setParamsComlpate();
    }

    @Override
    public void onClick(View view) {
        // Both buttons run the same steps: close the picker, highlight the button, set the type,
        // write an explicit begin and end, set the title, move the pager to today, reload.
        switch (view.getId()) {
            case R.id.ll_date:
                toggleTimePick();
                break;
            case R.id.ll_time_pick:
                // A tap on the open picker panel closes it and turns the arrow back.
                getView().getView(R.id.ll_time_pick).setVisibility(View.GONE);
                AnimationUtil.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
                break;
            case R.id.btn_year:
                hideTimePick();
                updateTypeButtons(0);
                queryReq.setType("本年");
                applyRange(0);
                updateTitle(0);
                selectPager(0);
                reload();
                break;
            case R.id.btn_month:
                hideTimePick();
                updateTypeButtons(1);
                queryReq.setType("本月");
                applyRange(1);
                updateTitle(1);
                selectPager(1);
                reload();
                break;
        }
    }

    private void hideTimePick() {
        // Only acts when the panel is visible, so the arrow is not rotated back when it is already
        // closed.
        if (timePickLayout.isShown()) {
            timePickLayout.setVisibility(View.GONE);
            AnimationUtil.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
        }
    }

    /**
     * Unlike computeRange, this sets both bounds: mode 0 gives the whole current calendar year,
     * mode 1 the current month from DateHelper.
     */
    private void applyRange(int mode) {
        switch (mode) {
            case 0: {
                long start = DateHelper.getYearStartDate(Calendar.getInstance().get(Calendar.YEAR)).getTime();
                long end = DateHelper.getYearEndDate(Calendar.getInstance().get(Calendar.YEAR)).getTime();
                queryReq.setBegin(start);
                queryReq.setEnd(end);
            }
            break;
            case 1: {
                long start = DateHelper.getCurrentMonthStartMillis();
                queryReq.setBegin(start);
                long end = DateHelper.getCurrentMonthEndMillis();
                queryReq.setEnd(end);
            }
            break;
        }
    }

    private void updateTitle(int mode) {
        switch (mode) {
            case 0: {
                String title = DateHelper.formatDate(new Date(), "yyyy年");
                dateText.setText(title);
            }
            break;
            case 1: {
                String title = DateHelper.getCurrentMonthLabel();
                dateText.setText(title);
            }
            break;
        }
    }

    /**
     * Page index 2 is the year page and 1 the month page, matching the order in which
     * setupDatePager adds pages.
     */
    private void selectPager(int mode) {
        timePickLayout.setVisibility(View.GONE);
        switch (mode) {
            case 0:
                datePager.setCurrentTimeSelected(2, System.currentTimeMillis(), true);
                break;
            case 1:
                datePager.setCurrentTimeSelected(1, System.currentTimeMillis(), true);
                break;
        }
    }

    /**
     * Turns the type label into begin and end. "本周", "本月" and "本年" set only begin, leaving end at
     * its earlier value. "所有" sets both to 0. "自定义" and any other value leave both unchanged.
     */
    private void computeRange() {
        switch (queryReq.getType()) {
            case "所有": {
                queryReq.setBegin(0);
                queryReq.setEnd(0);
            }
            break;
            case "本周": {
                YearMonthWeekModel ymwm = DateHelper.getCurrentWeekModel();
                long mills = ymwm.getStartTime();
                queryReq.setBegin(mills);
            }
            break;
            case "上周": {
                YearMonthWeekModel ymwm = DateHelper.getPreviousWeekModel();
                long beginmills = ymwm.getStartTime();
                long endmills = ymwm.getEndTime();
                queryReq.setBegin(beginmills);
                queryReq.setEnd(endmills);
            }
            break;
            case "本月": {
                long currentMills = DateHelper.getAdjustedTimeMillis(true);
                long beginMills = DateHelper.getMonthStartMillis(currentMills);
                queryReq.setBegin(beginMills);
            }
            break;
            case "上月": {
                // Last month's start goes through getMonthStartMillis and its end through
                // getNextCycleEndMillis, not through calendar month bounds.
                long pm = DateHelper.getLastMonthMillis();
                long lastMonthMills = DateHelper.getMonthStartMillis(pm);
                long toTime = DateHelper.getNextCycleEndMillis(lastMonthMills);
                queryReq.setBegin(lastMonthMills);
                queryReq.setEnd(toTime);
            }
            break;
            case "本年": {
                long beginmills = DateHelper.getYearStartDate(Calendar.getInstance().get(Calendar.YEAR)).getTime();
                queryReq.setBegin(beginmills);
            }
            break;
            case "去年": {
                // "去年" covers the whole previous calendar year: in 2024 it runs from the start of
                // 2023 to the end of 2023.
                int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
                long beginmills = DateHelper.getYearStartDate(year).getTime();
                long endmills = DateHelper.getYearEndDate(year).getTime();
                queryReq.setBegin(beginmills);
                queryReq.setEnd(endmills);
            }
            break;
            case "自定义月份": {
                // Needs a scroll month in "yyyyMM" form; the label date's cycle start and the
                // month end's inclusive cycle end give the range.
                String mt = queryReq.getCurrentScrllMonth();
                long mills = DateHelper.parseToMillis(mt, "yyyyMM");
                Date currentd = new Date(mills);
                long beginMills = DateHelper.getCycleStartMillis(DateHelper.getMonthLabelDate(currentd).getTime());
                long toTime = DateHelper.getCycleEndInclusiveMillis(DateHelper.getMonthEndDate(currentd).getTime());
                queryReq.setBegin(beginMills);
                queryReq.setEnd(toTime);
            }
            break;

        }
    }

    /**
     * startTime is the pager's reference time; endTime picks where the chosen page opens. When
     * queryReq or its type is null, nothing runs, the title keeps its old text and the pager gets
     * no pages.
     */
    private void refreshTitle(long startTime) {
        int type;
        long endTime = 0;
        if (queryReq != null && queryReq.getType() != null) {
            // Runs first so the month branches below can read the begin it has just set.
            computeRange();
            switch (queryReq.getType()) {
                case "本周":
                    dateText.setText(DateHelper.getCurrentWeekModel().getContent() + "");
                    endTime = startTime;
                    type = 0;
                    break;
                case "上周":
                    dateText.setText(DateHelper.getPreviousWeekModel().getContent() + "");
                    // Shifts the reference back one week: a startTime of day D gives an endTime of
                    // D minus 604,800,000 ms.
                    endTime = startTime - DateUtils.DAY_IN_MILLIS * 7;
                    type = 0;
                    break;
                case "去年":
                    dateText.setText((Calendar.getInstance().get(Calendar.YEAR) - 1) + "年");
                    endTime = queryReq.getEnd();
                    type = 2;
                    break;
                case "本月":
                    // A positive begin, set by computeRange, is labelled through getMonthLabel;
                    // otherwise the label is built from the current year and month.
                    if (queryReq.getBegin() > 0) {
                        String ml = DateHelper.getMonthLabel(queryReq.getBegin());
                        dateText.setText(ml);
                    } else {
                        dateText.setText(DateHelper.getCurrentYearString() + "年" + DateHelper.getCurrentMonthString() + "月");
                    }
                    endTime = startTime;
                    type = 1;
                    break;
                case "上月": {
                    if (queryReq.getBegin() > 0) {
                        String ml = DateHelper.getMonthLabel(queryReq.getBegin());
                        dateText.setText(ml);
                    } else {
                        dateText.setText(DateHelper.getCurrentYearString() + "年" + DateHelper.getPreviousMonthString() + "月");
                    }
                    type = 1;
                    // The end for "上月" is startTime moved back one calendar month, so a March
                    // start opens the month page at February.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(startTime);
                    c.add(Calendar.MONTH, -1);
                    endTime = c.getTimeInMillis();
                }
                break;
                // The custom range keeps endTime at 0 and shows the begin–end text from
                // formatDateRange.
                case "自定义": {
                    dateText.setText(DateHelper.formatDateRange(queryReq.getBegin(), queryReq.getEnd()));
                    type = 1;
                }
                break;
                case "本年": {
                    dateText.setText(DateHelper.getCurrentYearString() + "年");
                    endTime = startTime;
                    type = 2;
                }
                break;
                case "自定义月份": {
                    if (queryReq.getBegin() > 0) {
                        String ml = DateHelper.getMonthLabel(queryReq.getBegin());
                        dateText.setText(ml);
                        endTime = queryReq.getEnd();
                    } else {
                        dateText.setText(DateHelper.getCurrentYearString() + "年" + DateHelper.getCurrentMonthString() + "月");
                        endTime = startTime;
                    }
                    type = 1;
                }
                break;
                // "所有" and any type not listed above show the all_data string and open on the
                // month page.
                default: {
                    dateText.setText(activity.getString(com.selravo.wjz.R.string.all_data));
                    type = 1;
                }
            }
            setupDatePager(type, startTime, endTime);
        }
    }

    private void setupList() {
        setupRecycler();
        // The footer drives paging: when the user scrolls to it, onLoadMore runs loadMore.
        recyclerView.setFootItem(new DefaultFootItem());
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    protected void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setEmptyItem(new DefaultEmptyItem());
        // The helper renders the grouped map and reports taps back through this presenter's
        // ItemClickListener methods.
        expandHelper = new SectionedExpandableLayoutHelper(activity, recyclerView, this);
    }

    private void loadBills() {
        new AsyncTask<Void, Void, HpBillList>() {
            @Override
            protected HpBillList doInBackground(Void... params) {
                // Clearing minday makes the query start from the first day again, so a reload
                // replaces the list instead of appending to it.
                queryReq.setMinday(null);
                LinkedHashMap<SectionUserBill, List<UserBill>> bills = UserBillService.getInstance().getDailyBills(queryReq);
                // The day-grouped map is stored in the model, which later patches and paging
                // append to.
                getViewModel().setBill_map(bills);
                Finance f = UserBillService.getInstance().getFinance(queryReq);
                HpBillList hpbl = new HpBillList();
                RespMonthStatClass rmsc = new RespMonthStatClass();
                rmsc.setCost(f.getExpenditure());
                rmsc.setIncome(f.getIncome());

                hpbl.setStat(rmsc);
                hpbl.setBill_list(bills);

                // The helper's onResume is called from the background thread, before the result is
                // shown.
                if (expandHelper != null)
                    expandHelper.onResume();

                return hpbl;
            }

            @Override
            protected void onPostExecute(HpBillList hpbl) {
                if (expandHelper != null)
                    expandHelper.setSections(getViewModel().getBill_map());
                showStat(hpbl.getStat());
                // A page shorter than the model's apiday means no more days remain: with apiday 10
                // and 7 day sections returned the footer shows the end, with 10 it stays ready to
                // load more.
                if (hpbl.getBill_list().size() < getViewModel().getApiday()) {
                    recyclerView.setEnd();
                } else {
                    recyclerView.setLoading();
                }
            }
        }.execute();
    }

    /**
     * A null stat, or a null cost or income, shows as 0.0.
     */
    public void showStat(RespMonthStatClass stat) {
        Double cost = null, income = null;
        if (stat != null) {
            cost = stat.getCost();
            income = stat.getIncome();
        }
        if (cost == null) cost = 0.0;
        if (income == null) income = 0.0;

        // When the request filters on baoxiao_had equal to 1, only the cost is shown, through
        // setBaoXiaoHad; otherwise both figures are shown.
        if (queryReq.getBaoxiao_had() != null && queryReq.getBaoxiao_had() == 1) {
            costIncomeView.setBaoXiaoHad(cost);
        } else {
            costIncomeView.setCostAndIncome(cost, income);
        }
    }

    public void onDatePicked(YearMonthWeekModel picked) {
    }

    @Override
    public void itemClicked(UserBill bill) {
        openBillDetail(bill);
    }

    @Override
    public void itemLongClicked(final UserBill bill) {
        // A second long press while the dialog is open does nothing, because dialogBuilder is
        // non-null until dismissal.
        if (null == dialogBuilder) {
            dialogBuilder = new MaterialDialog.Builder(activity);
            dialogBuilder.title("请选择").items(com.selravo.wjz.R.array.items_alter_and_delte).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    // Only item 0 is handled, by deleting the pressed bill; choosing any other
                    // item just closes the dialog.
                    switch (which) {
                        case 0:
                            deleteBill(bill);
                            break;
                    }
                }
            });
            dialogBuilder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the builder on dismiss lets the next long press open a new dialog
                    // for that bill.
                    dialogBuilder = null;
                }
            });
        }
    }

    private void openBillDetail(UserBill ub) {
        HashMap<String, Object> parm = new HashMap<>();

        // The detail screen is told whether the bill belongs to someone else by comparing its uid
        // with the current user's uid.
        if (ub.getUid() == UserInfoUtil.getInstance().getUid()) {
            parm.put("RespText2BillOther", false);
        } else {
            parm.put("RespText2BillOther", true);
        }

        // The bill is passed as a VUserBill, with operate type -1, through IntentUtil.
        VUserBill vUserBill = new VUserBill().assignment(ub);

        parm.put("bill_operate_type", -1);
        parm.put("RespText2Bill", vUserBill);
        IntentUtil.startActivity(activity, BillDetailsActivity.class, parm);
    }


    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Event 17 carries a bill id that is removed from the loaded map; event 6 carries a
        // RespBillAdd whose bill replaces the matching loaded entry. Each case redraws the list
        // from the model.
        switch (eventCenter.getEventCode()) {
            case 17:
                Long billId = (Long) eventCenter.getData();
                getViewModel().deleteUserBillByBillId(billId);
                if (expandHelper != null)
                    expandHelper.setSections(getViewModel().getBill_map());
                // Totals are read from the database again, not adjusted from the removed bill.
                refreshStat();
                break;
            case 6:
                RespBillAdd respBillAdd = (RespBillAdd) eventCenter.getData();
                UserBill ubdData = respBillAdd.getData();
                if (ubdData != null) {
                    UserBill alter = getViewModel().alterDataForBill(ubdData);
                    if (expandHelper != null)
                        expandHelper.setSections(getViewModel().getBill_map());
                    // Totals are refreshed only when alterDataForBill returns a bill; a null
                    // result keeps the old figures.
                    if (alter != null)
                        refreshStat();
                }
                break;
        }
    }

    /**
     * The delete is handed to TaskService as a TaskBillEvent with code -2 in the "task_type"
     * extra; the loaded list is not changed here.
     */
    private void deleteBill(UserBill bill) {
        UserBillDb ubdb = new UserBillDb().assignment(bill);
        TaskBillEvent taskBillEvent = new TaskBillEvent(ubdb, -2);
        Intent i = new Intent(activity, TaskService.class);
        i.putExtra("task_type", taskBillEvent);
        activity.startService(i);
        // The widget refresh is requested right after the service start, without waiting for the
        // task.
        WidgetHelper.getInstance().refreshWidget();
    }

    private void refreshStat() {
        // Runs the Finance query on the calling thread, which is the main thread when called from
        // onEventMainThread.
        Finance f = UserBillService.getInstance().getFinance(queryReq);
        RespMonthStatClass rmsc = new RespMonthStatClass();
        rmsc.setCost(f.getExpenditure());
        rmsc.setIncome(f.getIncome());
        showStat(rmsc);
    }

    final void loadMore() {
        loadMoreBills();
    }

    /**
     * Continues from the model's minday, so each query returns days after those already loaded,
     * and appends them to the same map the list shows.
     */
    private void loadMoreBills() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                queryReq.setMinday(getViewModel().getMinday());
                LinkedHashMap<SectionUserBill, List<UserBill>> resultMap = UserBillService.getInstance().getDailyBills(queryReq);
                billModel.addBillMap(resultMap);
                // Fewer day sections than apiday marks the end, for example 3 sections with apiday
                // 10; an equal or larger count keeps paging on.
                if (resultMap.size() < getViewModel().getApiday()) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean isEnd) {
                if (isEnd) {
                    recyclerView.setEnd();
                } else {
                    recyclerView.setLoading();
                }
                // The sections are set after the footer state, from the whole map including the
                // new days.
                if (expandHelper != null)
                    expandHelper.setSections(getViewModel().getBill_map());
            }
        }.execute();
    }

    /**
     * Flips the picker panel and its arrow together; the arrow points up while the panel is open.
     */
    public void toggleTimePick() {
        View v = getView().getView(R.id.ll_time_pick);
        if (v.isShown()) {
            AnimationUtil.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
            v.setVisibility(View.GONE);
        } else {
            AnimationUtil.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), true);
            v.setVisibility(View.VISIBLE);
        }
    }

    private void applyPickedDate(YearMonthWeekModel picked, String timeType) {
        String label = null;
        // The label depends on the picked type: a "DATE" with equal start and end days gives one
        // date such as "3月5日", otherwise a span such as "3月5日-3月9日"; "WEEK" always gives a span;
        // "MONTH" labels the cycle start of its end time; "YEAR" fills format_year with the
        // model's content.
        switch (picked.getType()) {
            case "DATE":
                label = DateHelper.formatTime(picked.getStartTime(), "M月d日");
                String end_date = DateHelper.formatTime(picked.getEndTime(), "M月d日");
                if (!label.equals(end_date))
                    label += "-" + end_date;
                break;
            case "WEEK":
                label = DateHelper.formatTime(picked.getStartTime(), "M月d日") +
                        "-" + DateHelper.formatTime(picked.getEndTime(), "M月d日");
                break;
            case "MONTH":
                label = DateHelper.getMonthLabel(DateHelper.getCycleStartMillis(picked.getEndTime()));
                break;
            case "YEAR":
                label = String.format(activity.getString(com.selravo.wjz.R.string.format_year), picked
                        .getContent());
                break;
        }

        // Month picks are widened to cycle bounds through getCycleStartMillis and
        // getCycleEndInclusiveMillis; other picks use their own start and end times.
        if ("MONTH".equalsIgnoreCase(picked.getType())) {
            queryReq.setBegin(DateHelper.getCycleStartMillis(picked.getStartTime()));
            queryReq.setEnd(DateHelper.getCycleEndInclusiveMillis(picked.getEndTime()));
        } else {
            queryReq.setBegin(picked.getStartTime());
            queryReq.setEnd(picked.getEndTime());
        }
        queryReq.setReqtype(timeType);
        // Every pick sets the type to "自定义", so a later computeRange leaves begin and end as set
        // here.
        queryReq.setType("自定义");

        // An empty label, as from a type none of the cases match, leaves the current title text.
        if (StringUtil.isNotEmpty(label)) {
            TextView dateView = (TextView) getView().getView(com.selravo.wjz.R.id.tv_date_top_id);
            dateView.setText(label);
        }

        reload();
    }

    /**
     * Always a full reload: loadBills clears minday and replaces the map.
     */
    private void reload() {
        loadBills();
    }
}
