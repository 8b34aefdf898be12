/*
 * Chart marker whose text is the highlighted entry's y value, formatted by
 * StringUtil.formatTwoDecimals, in a colour the caller chooses through setTvContentColor.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.R;

/**
 * The line chart's marker: the touched day's amount, red for expense, green for income.
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout passed in must contain a TextView with the id tvContent.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    public void setTvContentColor(boolean isRed) {
        // The colour stays until it is set again; it is not derived from the entry shown.
        tvContent.setTextColor(ContextCompat.getColor(getContext(), isRed ? R.color.color_ff5a5b : R.color.color_40c1aa));
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(StringUtil.formatTwoDecimals(e.getY()));
        super.refreshContent(e, highlight);
    }
}
