/*
 * Creates the footer as a centred, full-width TextView padded above and below by
 * ui_list_footer_padding, and sets its text by list state: the loading text for STATE_LOADING, the
 * no-more text for STATE_END, otherwise the given message. Subclasses such as DefaultEmptyItem
 * override onBindData to change only the text, keeping the same view.
 */
package com.selravo.wjz.ui.recycleview;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;

/**
 * The list footer: "loading" while more can come, "no more" at the end.
 */
public class DefaultFootItem {

    public TextView onCreateView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.ui_list_footer_padding);
        view.setPadding(0, padding, 0, padding);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void onBindData(TextView view, int state, CharSequence message) {
        if (state == RecyclerViewWithFooter.STATE_LOADING) {
            view.setText(R.string.ui_list_loading);
        } else if (state == RecyclerViewWithFooter.STATE_END) {
            view.setText(R.string.ui_list_no_more);
        } else {
            view.setText(message);
        }
    }
}
