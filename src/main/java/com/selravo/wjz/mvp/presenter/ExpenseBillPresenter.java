/*
 * Shows two horizontal bars comparing the cash totals of bills awaiting reimbursement and bills
 * already reimbursed within a chosen date range. setupDatePager, called from onCreate, wires the
 * click listeners, colours and titles the bars, and highlights the month tab. Each range change
 * stores the new bounds and starts a background query that fills mTotalAllow and mTotalHat, and
 * refreshBars then scales both bars against the larger total. refreshBars also forwards the counts
 * and the range to the optional OnTitleViewpagerData listener. createAccountFragment builds a bill
 * list filtered by the same range and a reimbursed flag.
 */
package com.selravo.wjz.mvp.presenter;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.mvp.view.StatisticalAnalysisView;
import com.selravo.wjz.ui.view.HorizontallyBarLayout;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.utils.NumberUtil;

/**
 * desc:报销统计条形图.
 *
 */
public class ExpenseBillPresenter extends DataPickerViewPresenter implements View.OnClickListener {


    /**
     * Optional receiver of counts and range after each refresh, set through
     * setTitleViewpagerData2; refreshBars skips it while it is null.
     */
    private OnTitleViewpagerData titleViewpagerData;



    private HorizontallyBarLayout allowBar, hatBar;//待报销的和已报销的条形图
    /**
     * Both bounds are written only in onDateRangeChanged and read by the background query,
     * createAccountFragment and the title listener; they stay 0 until the first range arrives.
     */
    private long beginTime;//开始时间
    private long endTime;//结束时间


    public ExpenseBillPresenter(StatisticalAnalysisView view) {
        super(view);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        //时间选择器初始化
        setupDatePager();

    }

    /**
     * 设置时间选择器相关
     */
    public void setupDatePager() {
        getView().getView(R.id.ll_expense_date).setOnClickListener(this);
        getView().getView(R.id.ll_expense_time).setOnClickListener(this);
        getView().getView(R.id.btn_expense_year).setOnClickListener(this);
        getView().getView(R.id.btn_expense_month).setOnClickListener(this);
        // The bar references are cached here and used later by refreshBars, so this method must
        // run before any data refresh.
        allowBar = (HorizontallyBarLayout) getView().getView(R.id.gbl_allow);
        hatBar = (HorizontallyBarLayout) getView().getView(R.id.gbl_hat);
        allowBar.setColor(ContextCompat.getColor(getActivity2(),R.color.color_ff5a5b));
        allowBar.setTitle(getActivity2().getResources().getString(R.string.need_reimbursing));
        hatBar.setColor(ContextCompat.getColor(getActivity2(),R.color.color_40c1aa));
        hatBar.setTitle(getActivity2().getResources().getString(R.string.have_reimbursing));
        // Only the tab buttons' look changes here; no query is started.
        selectMonthTab();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onDataChanged() {
        // The anonymous task keeps a reference to this presenter, which is why the lint check is
        // suppressed.
        new AsyncTask<Void, UserSheetInfoClass, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Both summaries go out in one publishProgress, so onProgressUpdate receives them
                // together on the UI thread: the result of the true call is values[0], the false
                // call is values[1].
                publishProgress(
                        UserBillService.getInstance().getBillSummaryForChild(beginTime, endTime, true),
                        UserBillService.getInstance().getBillSummaryForChild(beginTime, endTime, false)
                );
                return null;

            }

            @Override
            protected void onProgressUpdate(UserSheetInfoClass... values) {
                super.onProgressUpdate(values);
                // The fields are assigned on the UI thread; onPostExecute runs after this update,
                // so refreshBars sees both values set.
                mTotalAllow = values[0];
                mTotalHat = values[1];
                Log.d(tag, "mTotalAllow " + mTotalAllow.getCash() + " mTotalHat " + mTotalHat.getCash());
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                refreshBars();
            }
        }.execute();

    }

    /**
     * Tab 0 queries bills with baoxiao_had 0 (the pending list); any other tab value queries
     * baoxiao_had 1. The current beginTime and endTime bound the query.
     */
    public AccountFragment createAccountFragment(int selectedTab) {
        Bundle args = new Bundle();
        BillQueryReq queryReq = new BillQueryReq();
        queryReq.setBegin(beginTime);
        queryReq.setEnd(endTime);
        if (selectedTab == 0) {
            queryReq.setBaoxiao_had(0);
        } else {
            queryReq.setBaoxiao_had(1);
        }

        args.putSerializable("billQueryReq", queryReq);
        args.putBoolean("need_expense_when_long_click", true);
        AccountFragment accountFragment = new AccountFragment();
        accountFragment.setNeedUpdateNavigationBar(false);
        accountFragment.setArguments(args);
        // The same Bundle is passed both as arguments and to restoreQueryReq, so the fragment gets
        // the query without waiting for its own lifecycle.
        accountFragment.restoreQueryReq(args);
        accountFragment.setSheetHomeEnabled(false);
        return accountFragment;
    }

    private UserSheetInfoClass mTotalAllow;//待报销统计类
    private UserSheetInfoClass mTotalHat;//已报销统计类

    private void refreshBars() {

        // The larger total becomes the full-length bar. For example, allow 300 and hat 150 give
        // progress 1.0 and 0.5.
        double maxVal = mTotalAllow.getCash() > mTotalHat.getCash() ? mTotalAllow.getCash() : mTotalHat.getCash();

        double allowProrgess = 0;
        double hatProrgess = 0;
        // Guards the division; when both totals are 0 (or the larger is not positive) both bars
        // keep progress 0.
        if (maxVal > 0) {

            allowProrgess = mTotalAllow.getCash() / maxVal;

            hatProrgess = mTotalHat.getCash() / maxVal;

        }
        // Cash is rounded to two decimals before formatting as money text.
        allowBar.setValue(NumberUtil.formatMoney(NumberUtil.round(mTotalAllow.getCash(), 2)));
        allowBar.setProgress(allowProrgess);

        hatBar.setValue(NumberUtil.formatMoney(NumberUtil.round(mTotalHat.getCash(), 2)));
        hatBar.setProgress(hatProrgess);

        if (titleViewpagerData != null){
            // Counts, not cash amounts, go to the listener, together with the range the totals
            // were computed for.
            titleViewpagerData.setTitleViewpagerData(mTotalAllow.getCount(),mTotalHat.getCount(),beginTime,endTime);
        }
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    /**
     * 收到时间选择器界面点击事件，激活相应的任务
     *
     * @param chooseBeginTime
     * @param chooseEndTime
     */
    @Override
    public void onDateRangeChanged(long chooseBeginTime, long chooseEndTime) {
        // The range is stored before onDataChanged so the background query reads the new bounds.
        beginTime = chooseBeginTime;
        endTime = chooseEndTime;
        Log.d(tag, "mChooseBeginTime " + beginTime + " mChooseEndTime " + endTime + " ");
        onDataChanged();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_expense_date:
                // The date header toggles the time section open or closed, turning the arrow icon
                // with it.
                toggleSection(R.id.ll_expense_time, R.id.iv_expense_data);
                break;
            case R.id.ll_expense_time:
                // Tapping inside the expanded time section closes it again.
                collapseSection();
                //收起下面界面
                break;
            case R.id.btn_expense_year:
                // 点击选择年
                selectCurrentYear();
                // The current year is selected first, then the tab styling follows; the month case
                // mirrors this.
                selectYearTab();
                break;
            case R.id.btn_expense_month:
                // 点击选择月
                selectCurrentMonth();
                selectMonthTab();
                break;
            default:
                break;
        }
    }
    /**
     * 选择年tab
     */
    private void selectYearTab() {
        // Selected state and text colour change in pairs, so exactly one of the two tabs looks
        // active.
        getView().getView(R.id.btn_expense_year).setSelected(true);
        getView().getView(R.id.btn_expense_month).setSelected(false);
        ((TextView)getView().getView(R.id.btn_expense_year)).setTextColor(ContextCompat.getColor(getActivity2(), R.color.white));
        ((TextView)getView().getView(R.id.btn_expense_month)).setTextColor(ContextCompat.getColor(getActivity2(), R.color.color_666666));
    }

    /**
     * 选择月tab
     */
    private void selectMonthTab() {
        getView().getView(R.id.btn_expense_year).setSelected(false);
        getView().getView(R.id.btn_expense_month).setSelected(true);
        ((TextView)getView().getView(R.id.btn_expense_year)).setTextColor(ContextCompat.getColor(getActivity2(), R.color.color_666666));
        ((TextView)getView().getView(R.id.btn_expense_month)).setTextColor(ContextCompat.getColor(getActivity2(), R.color.white));
    }

    @Override
    public void onTitleChanged(String newTitle) {
        if ("YEAR".equals(newTitle)
                || "MONTH".equals(newTitle)) {
            getView().getView(R.id.ll_expense_select_date).setVisibility(View.GONE);
        } else {
            getView().getView(R.id.ll_expense_select_date).setVisibility(View.GONE);
        }
    }

    /**
     * These four getters hand the base class the date pager, arrow, title and collapsible section
     * from this screen's layout.
     */
    @Override
    protected SlidingDatePagerView getDatePagerView() {
        return (SlidingDatePagerView) getView().getView(R.id.sdpv_expense_date);
    }

    @Override
    protected ImageView getArrowView() {
        return (ImageView) getView().getView(R.id.iv_expense_data);
    }

    @Override
    protected TextView getTitleView() {
        return (TextView) getView().getView(R.id.tv_expense_data);
    }

    @Override
    protected LinearLayout getSectionLayout() {
        return (LinearLayout) getView().getView(R.id.ll_expense_time);
    }

    public void setTitleViewpagerData2(OnTitleViewpagerData titleViewpagerData) {
        this.titleViewpagerData = titleViewpagerData;
    }

    /**
     * Implemented by the host to receive the pending and reimbursed counts plus the range after
     * each bar refresh.
     */
    public  interface OnTitleViewpagerData{
        void setTitleViewpagerData(int allowCount,int hatCount,long beginTime,long endTime);
    }

}
