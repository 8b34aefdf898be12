/*
 * Builds one TextView per title, each weighted equally across the row, and keeps selectedIndex so
 * the chosen tab is shown dark and the others light. A tap on a different tab restyles every tab
 * before the listener is told. setTabs selects its starting tab without calling the listener.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;

/**
 * A row of equal tabs; tapping one selects it and tells the listener its position.
 */
public class WTabLayout extends LinearLayout {

    private OnTabSelectedListener onTabSelectedListener;
    /**
     * -1 until setTabs runs, so no tab counts as selected.
     */
    private int selectedIndex = -1;

    public WTabLayout(Context context) {
        this(context, null);
    }

    public WTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(String[] tabs) {
        setTabs(tabs, 0);
    }

    public void setTabs(String[] tabs, int selected) {
        // Old tabs are removed, so repeated calls replace the tabs rather than add to them.
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i is captured because the click listener needs it after the loop has
            // moved on.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing, and the listener is
                    // not called again.
                    if (position == selectedIndex) return;
                    select(position);
                    if (onTabSelectedListener != null) onTabSelectedListener.onTabSelected(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly, e.g. three tabs on 360 px get 120 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        select(selected);
    }

    /**
     * A position outside the tabs is still stored but leaves every tab unselected and light.
     */
    private void select(int position) {
        selectedIndex = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.color_333333 : R.color.color_999999));
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public OnTabSelectedListener getOnTabSelectedListener() {
        return onTabSelectedListener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
