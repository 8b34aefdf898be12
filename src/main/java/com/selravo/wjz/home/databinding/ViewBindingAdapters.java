/*
 * Data-binding adapters that map custom XML attributes onto setters of custom chart, image and
 * layout widgets. Each method is static and runs when its bound attribute value changes. The
 * center-text adapter and the line-chart adapter do nothing when given null, and the others pass
 * their value straight through.
 */
package com.selravo.wjz.home.databinding;

import android.databinding.BindingAdapter;

import com.selravo.wjz.home.vm.LineChartVM;
import com.selravo.wjz.home.widget.CustomLineChartLayout;
import com.selravo.wjz.home.widget.CustomPieChartLayout;
import com.selravo.wjz.home.widget.CustomRectImageView;
import com.selravo.wjz.home.widget.OverlayRelativeLayout;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.List;

/**
 * <p>
 * 低级的View层adapter
 */
public class ViewBindingAdapters
{
    @BindingAdapter(value = {"bg_color"})
    public static void bindBackgroundColor(CustomRectImageView customRectImageView, int color)
    {
        customRectImageView.setBackgroundColor(color);
    }

    @BindingAdapter(value = {"chart_items"})
    public static void bindChartItems(CustomPieChartLayout pieChartLayout, List<? extends CustomPieChartLayout.IPieChartItem> chartItems)
    {
        // The list is passed on exactly as given, null included.
        pieChartLayout.setChartData(chartItems);
    }

    @BindingAdapter(value = {"chart_center_text"})
    public static void bindChartCenterText(CustomPieChartLayout pieChartLayout, ObservableString centerText)
    {
        // A null ObservableString leaves the existing center text as it was.
        if(centerText != null)
        {
            pieChartLayout.setCenterText(centerText.getValue());
        }
    }

    @BindingAdapter(value = {"chart_vm"})
    public static void bindChartVm(CustomLineChartLayout lineChartLayout, LineChartVM vm)
    {
        if(vm != null)
        {
            // All four line-chart properties come from one view model, so a null vm leaves the
            // whole chart as it was.
            lineChartLayout.setLineFillDrawable(vm.fillDrawable);
            lineChartLayout.setLineName(vm.chartTitle);
            lineChartLayout.setLineColor(vm.lineColor);
            lineChartLayout.setItems(vm.items);
        }
    }

    @BindingAdapter(value = {"longPressed"})
    public static void bindLongPressed(OverlayRelativeLayout relativeLayout, boolean enable)
    {
        relativeLayout.setLongPressEnable(enable);
    }
}
