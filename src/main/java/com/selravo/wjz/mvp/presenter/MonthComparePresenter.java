/*
 * Shows a month-by-month comparison of bills for a year as a line chart and a list, with a sliding
 * date pager above them. onCreate wires up the views, adds a single "byyear" pager page and
 * selects the current year. Each range change stores the start and end millis and calls
 * onDataChanged. That method queries UserBillService on a background thread and then, on the UI
 * thread, refills the shared item list, redraws the chart and refreshes the adapter. Tapping the
 * date header opens or closes the picker section.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.adapter.BindingHolder;
import com.selravo.wjz.adapter.BindingRecycleAdapter;
import com.selravo.wjz.adapter.BindingRecycleCallBack;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.databinding.LayoutMonthCompareItemBinding;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.fragment.StatisticalAnalysisChild.MonthCompareFragment;
import com.selravo.wjz.model.view.VMonthCompareItem;
import com.selravo.wjz.mvp.view.StatisticalAnalysisView;
import com.selravo.wjz.ui.recycleview.FullyLinearLayoutManager;
import com.selravo.wjz.ui.view.LineChartLayout;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.utils.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthComparePresenter extends DataPickerViewPresenter implements View.OnClickListener, BindingRecycleCallBack {
    /**
     * The adapter receives this same list in setupDatePager, so the list must be changed in place
     * and never reassigned.
     */
    List<VMonthCompareItem> items=new ArrayList<>();
    LineChartLayout lineChart;
    BindingRecycleAdapter<VMonthCompareItem> adapter;
    public MonthComparePresenter(StatisticalAnalysisView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first, because the query started by updateTitleForMonth below ends in
        // showResult, which uses the lineChart and adapter created here.
        setupDatePager();

        SlidingDatePagerView sdpv = getDatePagerView();
        // The pager's range runs from this fixed earliest time to the current adjusted time, and
        // the current adjusted time is also the initially selected position.
        long minTime=DateHelper.parseToMillis("19900101", "yyyyMMdd");
        long nowTime=DateHelper.getAdjustedTimeMillis(true);
        sdpv.setNeedIndicateLine(false);
        sdpv.setNeedContentTitleView(false);
        sdpv.setNeetTitleView(false);
        // The page key must match getStartDateKey, and the page title is the third entry of the
        // by_date string array.
        sdpv.addPage("byyear", getActivity2().getResources().getStringArray(R.array.by_date)[2], 12,minTime, nowTime, DateHelper.getAdjustedTimeMillis(true));
        sdpv.setParamsComlpate();
        updateTitleForMonth(0);
    }

    public void setupDatePager(){
        getView().getView(R.id.ll_month_compare_date).setOnClickListener(this);
        getSectionLayout().setOnClickListener(this);
        lineChart=(LineChartLayout) getView().getView(R.id.lc_chart);
        lineChart.applyLegendStyle();
        adapter=new BindingRecycleAdapter<>(items,this);
        RecyclerView rlv_datalist = (RecyclerView) getView().getView(R.id.rlv_datalist);
        rlv_datalist.setNestedScrollingEnabled(false);
        rlv_datalist.setLayoutManager(new FullyLinearLayoutManager(getActivity2()));
        rlv_datalist.setAdapter(adapter);
    }

    @Override
    protected void onDataChanged() {
        // Each change starts a new task; onPostExecute runs on the UI thread, where the list,
        // chart and adapter are updated.
        new AsyncTask<Object,Void,Object>(){

            @Override
            protected Object doInBackground(Object[] params) {
                // The cast works because execute passes its Void[] array straight through as the
                // varargs parameter.
                return doInBackgroundQuery((Void[])params);
            }

            @Override
            protected void onPostExecute(Object o) {
                showResult((List<VMonthCompareItem>)o);
            }

            protected List<VMonthCompareItem> doInBackgroundQuery(Void... params){
                // Reads the presenter's range fields at the time the background query runs.
                return UserBillService.getInstance().getMonthCompareItems(startTimeMillis,endTimeMillis);
            }
            protected void showResult(List<VMonthCompareItem> result){
                // The list is cleared and refilled rather than replaced, so the adapter, which
                // holds the same list, sees the new rows.
                items.clear();
                items.addAll(result);
                lineChart.setData_lineChart_for_three(items);
                adapter.notifyDataSetChanged();
            }
        }.execute(new Void[0]);
    }

    /**
     * 数据发生变化更新布局
     */
    @Override
    public void updateTitleForMonth(int checkedId) {
        //默认选中当前时间
        Calendar calendar = Calendar.getInstance();
        // checkedId is ignored. The year always comes from the current adjusted time; it is
        // formatted into the title, and its first and last days become the queried range.
        calendar.setTimeInMillis(DateHelper.getAdjustedTimeMillis(true));
        int year=calendar.get(Calendar.YEAR);
        String tip = String.format(getActivity2().getString(R.string.format_year),year+"");
        setTitleText(tip);
        onDateRangeChanged(DateHelper.getYearStartDate(year).getTime(), DateHelper.getYearEndDate(year).getTime());
    }

    @Override
    protected String getStartDateKey(){
        // Same key as the page added in onCreate.
        return "byyear";
    }
    /**
     * 时间变化
     *
     * @param startTimeMillis 开始时间
     * @param endTimeMillis   结束时间
     */
    @Override
    public void onDateRangeChanged(long startTimeMillis, long endTimeMillis) {
        // The fields are set before onDataChanged because its background query reads them.
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;

        Log.d("evenlog","mChooseBeginTime "+this.startTimeMillis+" mChooseEndTime "+this.endTimeMillis+ " ");
        onDataChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_month_compare_date:
                // The date header opens or closes the picker section and turns its arrow; tapping
                // the section itself closes it.
                toggleSection(R.id.ll_month_compare_time, R.id.iv_month_compare_date);
                break;
            case R.id.ll_month_compare_time:
                collapseSection();
            default:
                break;
        }
    }

    /**
     * The fill-in method for binding the corresponding ViewHolder subclass according to the data changing
     *
     * @param holder   class of BindingHolder subclass
     * @param position index of current item of the adapter
     */
    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        VMonthCompareItem item=items.get(position);
        // Binds the item to the row's data-binding variable 9 and runs the pending bindings at
        // once, so a recycled row does not briefly show its old values.
        holder.getBinding().setVariable(9,item);
        holder.getBinding().executePendingBindings();
    }

    /**
     * The fill-in method for creating viewHolder object
     *
     * @param parent   viewGroup object
     * @param viewType
     * @return BindingHolder object
     */
    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(getActivity2()).inflate(R.layout.layout_month_compare_item, parent, false);
        LayoutMonthCompareItemBinding binding = DataBindingUtil.bind(v);
        return new BindingHolder<VMonthCompareItem>(v, binding, items,null);
    }

    @Override
    public int getViewType(final int position) {
        // Every row uses the same layout, so the view type is always 0.
        return 0;
    }

    @Override
    protected Base getActivity2(){
        // The view must be a MonthCompareFragment, and its host activity must be a Base.
        return (Base) ((MonthCompareFragment)getView()).getActivity();
    }

    @Override
    protected LinearLayout getSectionLayout(){
        return (LinearLayout)getView().getView(R.id.ll_month_compare_time);
    }

    @Override
    protected SlidingDatePagerView getDatePagerView(){
        return (SlidingDatePagerView)getView().getView(R.id.sdpv_month_compare_date);
    }

    @Override
    protected TextView getTitleView(){
        return (TextView)getView().getView(R.id.tv_month_compare_date);
    }

    @Override
    protected ImageView getArrowView(){
        return (ImageView)getView().getView(R.id.iv_month_compare_date);
    }

    @Override
    protected boolean needsEventBus(){
        return true;
    }
}
