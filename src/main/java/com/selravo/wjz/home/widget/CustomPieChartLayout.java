/*
 * Hosts an MPAndroidChart donut chart inside an inflated layout and turns a list of IPieChartItem
 * values into slices. setChartData reads each item's value and colour, stores the item itself on
 * its PieEntry, and hands the finished data to the chart. onValueSelected later pulls that item
 * back out of the entry to tell the listener which item became selected and which was deselected.
 * selectedItem is the state the two chart callbacks share, and the listener must be set before
 * data is loaded to receive onPieChartInitFinish for that load.
 */
package com.selravo.wjz.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.selravo.wjz.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.StringUtils;

public class CustomPieChartLayout extends LinearLayout implements OnChartValueSelectedListener {
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout chartContainer;
    private TextView noDataView;
    private TextView centerTextView;
    private TextView accountTextView;
    PieChart chart;
    /**
     * Last item reported to the listener as selected, compared by reference; null when nothing is
     * selected.
     */
    private Object selectedItem;

    public CustomPieChartLayout(Context context) {
        this(context, null);
    }

    public CustomPieChartLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPieChartLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initView();
    }

    private <T extends View> T findChild(int resId) {
        return (T) findViewById(resId);
    }

    private void initView() {
        inflater.inflate(R.layout.view_pie_chart, this);
        chartContainer = findChild(R.id.ll_layout);
        noDataView = findChild(R.id.tv_nodata);
        chart = findChild(R.id.pc_chart);
        centerTextView = findChild(R.id.tv_chart_center);
        accountTextView = findChild(R.id.tv_chart_account);
        chart.setNoDataText("");
        chart.setFocusable(true);
        chart.setTouchEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawEntryLabels(false);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        // The chart takes the hole radius as a percentage, so the two pixel sizes become a ratio
        // times 100; for example 168 px and 200 px give 84.
        float initialHoleSize = context.getResources().getDimensionPixelSize(R.dimen.dp_84);
        float destinateHoleSize = context.getResources().getDimensionPixelSize(R.dimen.dp_100);
        chart.setHoleRadius(initialHoleSize / destinateHoleSize * 100);
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setDrawCenterText(true);
        chart.setCenterTextColor(ContextCompat.getColor(context, R.color.color_333333));
        chart.setCenterTextSize(14);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setOnChartValueSelectedListener(this);
    }

    private void setChartVisible(boolean visibility) {
        chart.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * The given text is shown in accountTextView, not centerTextView; centerTextView is only shown
     * or hidden here.
     */
    public void setCenterText(CharSequence text) {
        if (text == null || TextUtils.isEmpty(text.toString())) {
            centerTextView.setVisibility(GONE);
            accountTextView.setVisibility(GONE);
        } else {
            centerTextView.setVisibility(VISIBLE);
            // Non-empty text that StringUtils.isBlank still reports blank leaves centerTextView
            // visible but hides accountTextView.
            if (StringUtils.isBlank(text.toString())) {
                accountTextView.setVisibility(GONE);
            } else {
                accountTextView.setVisibility(VISIBLE);
                accountTextView.setText(text);
            }
        }
    }

    public void setCenterTextColor(int color) {
        centerTextView.setTextColor(color);
    }

    /**
     * Rebuilds the chart from scratch; null or empty input only hides the chart and returns,
     * leaving its old data and the listener untouched.
     */
    public void setChartData(List<? extends IPieChartItem> data) {
        // The block runs when the empty Flowable completes during subscribe(); because
        // doOnComplete sits before observeOn, it runs synchronously on the calling thread.
        Flowable.empty()
                .doOnComplete(() -> {
                    if (data == null || data.size() == 0) {
                        setChartVisible(false);
                        return;
                    }
                    chart.clear();
                    setChartVisible(true);
                    List<PieEntry> entries = new ArrayList<>();
                    PieDataSet set;
                    PieData pieData;
                    List<Integer> colorList = new ArrayList<>();
                    IPieChartItem chartData;
                    for (int i = 0; i < data.size(); i++) {
                        chartData = data.get(i);
                        // The item is kept as the entry's data so onValueSelected can recover it;
                        // the label stays empty because entry labels are not drawn.
                        entries.add(new PieEntry(chartData.getItemValue(), "", chartData));
                        colorList.add(chartData.getItemColor());
                        // Every item starts unselected after a reload.
                        chartData.setSelected(false);
                    }
                    set = new PieDataSet(entries, "");
                    set.setSliceSpace(0f);
                    set.setSelectionShift(5f);
                    // One colour beyond the item colours is appended, so the list holds n + 1
                    // colours for n slices.
                    colorList.add(ColorTemplate.getHoloBlue());
                    set.setColors(colorList);
                    pieData = new PieData(set);
                    pieData.setValueFormatter(new PercentFormatter());
                    // Values are formatted as percentages but drawn at text size zero.
                    pieData.setValueTextSize(0f);
                    chart.setData(pieData);
                    chart.invalidate();
                    // Fires only after setData and invalidate, so the listener finds the entries
                    // already on the chart.
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onPieChartInitFinish();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }

    OnPieChartItemSelectedListener itemSelectedListener;

    public void setOnPieChartItemSelectedListener(OnPieChartItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * Ignores the callback when no listener is set or the same item is highlighted again;
     * otherwise reports the new item as selected before the old one as deselected, and
     * selectedItem only changes while a listener is present.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (itemSelectedListener != null) {
            Object eleItem = e.getData();
            if (eleItem == selectedItem) return;
            if (eleItem instanceof IPieChartItem) itemSelectedListener.onItemSelected((IPieChartItem) eleItem, true);
            if (selectedItem instanceof IPieChartItem)
                itemSelectedListener.onItemSelected((IPieChartItem) selectedItem, false);
            selectedItem = eleItem;
        }
    }


    /**
     * Reports the remembered item as deselected and forgets it, so highlighting the same slice
     * again counts as a new selection.
     */
    @Override
    public void onNothingSelected() {
        if (selectedItem != null && selectedItem instanceof IPieChartItem) {
            itemSelectedListener.onItemSelected((IPieChartItem) selectedItem, false);
        }
        selectedItem = null;
    }

    /**
     * getItemValue gives the slice size and getItemColor its colour; setChartData resets the
     * selected flag to false on every load.
     */
    public interface IPieChartItem {

        void setSelected(boolean selected);

        boolean isSelected();

        float getItemValue();

        int getItemColor();
    }

    /**
     * Receives selection changes from onValueSelected and onNothingSelected, plus one notice each
     * time setChartData has put data on the chart.
     */
    public interface OnPieChartItemSelectedListener<T extends IPieChartItem> {

        void onItemSelected(T data, boolean selected);

        void onPieChartInitFinish();
    }
}
