/*
 * Builds a dropdown menu once, in the constructor, from the ui_common_popup_entries string array:
 * one padded row per entry, in a vertical framed list inside a PopupWindow. A tap on a row passes
 * the fixed parent tag "common_popup" and the row's text to the listener; the menu stays open
 * until the caller dismisses it. After destroy the window is dropped, and showing, isShowing and
 * dismiss then do nothing.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selravo.wjz.R;

/**
 * The book page's menu under its search button: bill search, shared books, book settings and
 * the wish list. A tap reports the entry's text.
 */
public class CommonPopupwindow {

    public interface OnCommonClickListener {
        void onCommonClick(String parent, String value);
    }

    private PopupWindow popupWindow;

    public CommonPopupwindow(Context context, final OnCommonClickListener listener) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.ui_popup_item_padding);
        for (String entry : context.getResources().getStringArray(R.array.ui_common_popup_entries)) {
            final TextView item = new TextView(context);
            item.setText(entry);
            item.setGravity(Gravity.CENTER_VERTICAL);
            // Rows get twice as much horizontal padding as vertical.
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommonClick("common_popup", item.getText().toString());
                    }
                }
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Focusable, so the window takes key and touch focus while open. With a transparent
        // background and outside touches enabled, a tap outside it closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void showAt(View anchor) {
        showAtAnchor(anchor);
    }

    public void showAtAnchor(View anchor) {
        // Calls made while the menu is already showing, with no anchor, or after destroy are
        // ignored.
        if (popupWindow != null && anchor != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void destroy() {
        dismiss();
        popupWindow = null;
    }
}
