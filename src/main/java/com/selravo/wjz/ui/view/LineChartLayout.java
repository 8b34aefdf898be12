/*
 * Wraps a LineChart from the MPAndroidChart library, inflated from a layout and configured once in
 * initView with a marker, a legend, a bottom x axis, hidden y axes and 1-based labels.
 * setData_lineChart_for_three plots three curves, one point per list item: income, cash and
 * surplus. setData_lineChart_UserSheetInfoClass_before_formatTime builds one entry per day of the
 * cycle containing a timestamp, fills in cash from matching records, relabels the x axis by day of
 * month, and plots a single filled line. Both data paths reuse the chart's existing data sets when
 * present and only replace their values, so styling from the first call persists. applyLegendStyle
 * switches the chart to month labels and a taller height.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.selravo.wjz.R;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.model.view.VMonthCompareItem;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LineChartLayout extends LinearLayout {
    private LinearLayout ll_layout;
    private LineChart chart;

    /**
     * Holds the last day list built for the cash plot; it is rebuilt on every call.
     */
    private List<UserSheetInfoClass> records;

    /**
     * Read by the day-axis formatter each time labels are drawn, so changes made by
     * configureDayAxis show on the next redraw; 1 and 30 apply until it runs.
     */
    private int beginOfMonth = 1;
    private int daysInMonth = 30;
    private Context context;

    public LineChartLayout(Context context) {
        this(context, null);
    }

    public LineChartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartLayout(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout here, so the lookups below search this
        // view's children.
        View mainView = layoutInflater.inflate(R.layout.line_chart_layout, this);
        ll_layout = (LinearLayout) mainView.findViewById(R.id.ll_layout);

        chart = (LineChart) mainView.findViewById(R.id.lines_chart);
        chart.setNoDataText("");
        //自定义marker view
        MyMarkerView mv = new MyMarkerView(this.context, R.layout.layout_marker);
        mv.setChartView(chart); // 设置 marker view 到图表上
        chart.setMarker(mv);
        // disable description text
        chart.getDescription().setEnabled(false);
        // enable touch gestures
        chart.setTouchEnabled(true);
        // 设置动画效果
        chart.animateX(1000);
        //设置是否支持缩放
        chart.setScaleEnabled(false);
        Legend l = chart.getLegend();
        //设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(12f);
        l.setTextColor(ContextCompat.getColor(this.context, R.color.color_999999));
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // x values are 0-based positions, so index 0 is labelled "1" and index 11 is
                // labelled "12".
                return "" + (((int) value) + 1);
            }
        });
    }

    public void setHighHeight(){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Replaces ll_layout's params with full width and a fixed height taken from a dimension
        // resource.
        lp.height = (int) context.getResources().getDimension(R.dimen.two_hundred_and_eighteen_dp);
        ll_layout.setLayoutParams(lp);
    }
    /**
     * Overrides the legend set in initView (centred, black, size 11) and the x labels, then
     * enlarges the chart area; call it on a chart used for monthly data.
     */
    public void applyLegendStyle()
    {
        Legend l = chart.getLegend();
        //设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);

        l.setTextColor(Color.BLACK);

        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Index 0 is labelled "1" followed by the month string resource, index 1 by "2",
                // and so on.
                return ""+(((int)value)+1)+context.getResources().getString(R.string.month);
            }
        });
        setHighHeight();

    }
    /**
     * 设置 折线图的数据
     */
    public void setData_lineChart_for_three(List<VMonthCompareItem> list) {

        ArrayList<Entry> inValues = new ArrayList<>();
        ArrayList<Entry> outValues = new ArrayList<>();
        ArrayList<Entry> surValues = new ArrayList<>();

        // A null list leaves all three value lists empty, so the chart is drawn without points.
        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                VMonthCompareItem item = list.get(i);

                // The x value is the list position, so items must arrive in month order; the
                // strings passed here are entry data, not legend labels.
                inValues.add(new Entry( i, (float)  item.getIncome(), "income"));

                outValues.add(new Entry( i, (float)  item.getCash(), "cost"));

                surValues.add(new Entry( i,(float) item.getSurplus(), "last"));
            }

        // This reuse branch expects the existing data to hold income, cash and surplus sets at
        // indices 0, 1 and 2, as the else branch builds them.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet incomeSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            LineDataSet costSet = (LineDataSet) chart.getData().getDataSetByIndex(1);
            LineDataSet costLast = (LineDataSet) chart.getData().getDataSetByIndex(2);
            incomeSet.setValues(inValues);
            costSet.setValues(outValues);
            costLast.setValues(surValues);
            // The data must recompute its min/max and the chart its axes before invalidate, or the
            // new values are drawn against the old ranges.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet incomeSet = new LineDataSet(inValues, context.getResources().getString(R.string.income));

            incomeSet.setColor(Color.parseColor("#40c1aa"));
            incomeSet.setCircleColor(Color.parseColor("#40c1aa"));
            incomeSet.setLineWidth(2f);
            incomeSet.setCircleRadius(3f);
            incomeSet.setFillAlpha(65);
            incomeSet.setDrawCircles(true);
            incomeSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            LineDataSet costSet = new LineDataSet(outValues, context.getResources().getString(R.string.cash));

            costSet.setColor(Color.parseColor("#ff5a5b"));
            costSet.setCircleColor(Color.parseColor("#ff5a5b"));

            costSet.setLineWidth(2f);
            costSet.setCircleRadius(3f);

            costSet.setFillAlpha(65);

            costSet.setDrawCircles(true);
            costSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            LineDataSet costLast = new LineDataSet(surValues, context.getResources().getString(R.string.last));

            costLast.setColor(Color.parseColor("#41a1db"));
            costLast.setCircleColor(Color.parseColor("#41a1db"));

            costLast.setLineWidth(2f);
            costLast.setCircleRadius(3f);

            costLast.setFillAlpha(65);

            costLast.setDrawCircles(true);
            costLast.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            LineData data = new LineData(incomeSet, costSet, costLast);
            //设置数据点文本的颜色
            data.setValueTextColor(-1);
            data.setValueTextSize(0f);
            chart.setData(data);
        }

        chart.invalidate();
    }

    /**
     * 设置描点连线的数据,是现金数据
     *
     * @param s    图例 显示的名称
     * @param color 现金颜色
     * @param list  现金数据
     * @param isRed 现金颜色是否是红色
     */
    private void plotCashLine(String s, int color, List<UserSheetInfoClass> list, boolean isRed) {

        // An empty or null list returns without touching the chart, so the previous plot stays
        // visible.
        if(list == null || list.size() ==0) return;
        ArrayList<Entry> values = new ArrayList<>();

        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                // x is the day's index from the cycle start and y is its cash value.
                values.add(new Entry( i, (float)  list.get(i).getCash()));
            }

        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            // Only values change on reuse; the legend name, colour, marker colour and fill passed
            // in this call are ignored once data exists.
            LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet cashSet = new LineDataSet(values, s);

            cashSet.setColor(color);
            cashSet.setValueTextColor(ContextCompat.getColor(context, R.color.color_999999));
            cashSet.setCircleColor(color);
            cashSet.setFillColor(color);

            cashSet.setLineWidth(1f);
            cashSet.setCircleRadius(2f);

            ((MyMarkerView)chart.getMarker()).setTvContentColor(isRed);
            cashSet.setHighLightColor(color);

            cashSet.setValueTextSize(14);
            cashSet.setDrawCircles(true);
            cashSet.setDrawFilled(true);
            // On API 18 and above the area under the line uses a gradient drawable; on older
            // versions it falls back to the plain fill colour.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                if(isRed){
                    cashSet.setFillDrawable(ContextCompat.getDrawable(context,R.drawable.fade_red));
                }else{
                    cashSet.setFillDrawable( ContextCompat.getDrawable(context,R.drawable.fade_green));
                }
            }
            else {
                cashSet.setFillColor(color);
            }
            //添加到折线数据集中
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(cashSet); // add the datasets

            //create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setValueTextSize(0f);
            chart.setData(data);
        }

        chart.invalidate();


    }

    /**
     * 获取全部天数的数据 （比如30天，不管是或不是有流水）
     *
     * @param listDay 某月里全部天数的数据
     * @param records 实际的现金数据
     * @return
     */
    public List<UserSheetInfoClass> mergeCashByTime(List<UserSheetInfoClass> listDay, List<UserSheetInfoClass> records) {
        // Builds new objects, so neither input list is changed. A null listDay throws
        // NullPointerException, while a null records leaves every day without cash set. When
        // several records share a time string, the last one wins. Each day scans all records, so
        // cost grows with days × records.
        List<UserSheetInfoClass> _listDay = new ArrayList<UserSheetInfoClass>();

        for (int i = 0; i < listDay.size(); i++) {
            UserSheetInfoClass info = new UserSheetInfoClass();
            info.setTimeString(listDay.get(i).getTimeString());


            if(records != null){
                for (int j = 0; j < records.size(); j++) {
                    if (info.getTimeString().equals(records.get(j).getTimeString())) {
                        info.setCash(records.get(j).getCash());
                    }
                }
            }
            _listDay.add(info);
        }

        return _listDay;
    }

    /**
     * 绘制，实际的现金数据
     *
     * @param rmbType  图例显示的名称
     * @param rmbColor 折线颜色
     * @param list     现金数据
     * @param time     时间戳
     * @param isRed    是否是红色
     */
    public void setData_lineChart_UserSheetInfoClass_before_formatTime(String rmbType, int rmbColor, List<UserSheetInfoClass> list, long time, boolean isRed) {
        // Fixes zero as the lower bound of both y axes for this plot.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMinimum(0f);
        // The cycle bounds come from DateHelper for the timestamp, so a cycle can span two
        // calendar months.
        long beginDay = DateHelper.getCycleStartMillis(time);
        long lastDay = DateHelper.getCycleEndMillis(time);
        records = new ArrayList<>();
        records = DateHelper.buildDaySheetInfos(new Date(beginDay), new Date(lastDay));

        //每月的坐标轴,显示月日
        configureDayAxis(beginDay);

        //获取全部天数的数据
        records = mergeCashByTime(records, list);

        //set data:现金
        plotCashLine(rmbType, rmbColor, records, isRed);

    }

    /**
     * 每月的坐标轴,显示月日
     */
    private void configureDayAxis(long time) {
        //初始化月份 起始日
        if (PresenterController.getInstance().getCurrentSheet() != null) {
            // Uses the current sheet's starting day; with no current sheet the previous value,
            // initially 1, is kept.
            beginOfMonth = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        // Month length is taken from the cycle's start date: with a start on the 25th of a 31-day
        // month, index 0 → 25, index 6 → 31, and index 7 → 32 wraps to 1.
        daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Replaces the formatter installed by initView or applyLegendStyle; beginOfMonth and
        // daysInMonth are read at label time, not copied here.
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int _value = ((int) value) + beginOfMonth;
                if (_value > daysInMonth) {
                    return "" + (_value - daysInMonth);
                } else {
                    return "" + _value;
                }
            }
        });
    }
}
