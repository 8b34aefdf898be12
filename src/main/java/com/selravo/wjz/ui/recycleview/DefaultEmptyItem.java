/*
 * Replaces the footer's text binding for an empty list: the given message is shown, or
 * ui_list_no_data when the message is null or empty; the state is ignored.
 */
package com.selravo.wjz.ui.recycleview;

import android.text.TextUtils;
import android.widget.TextView;

import com.selravo.wjz.R;

/**
 * What an empty list shows: its message, else "no data".
 */
public class DefaultEmptyItem extends DefaultFootItem {

    @Override
    public void onBindData(TextView view, int state, CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            view.setText(R.string.ui_list_no_data);
        } else {
            view.setText(message);
        }
    }
}
