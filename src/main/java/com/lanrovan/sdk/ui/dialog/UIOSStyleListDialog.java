/*
 * A Dialog whose content is one white ListView, in a full-width window with a transparent
 * background pinned to the bottom of the screen. setItems fills the list through an ArrayAdapter
 * of single text rows, and setOnItemClickListener wraps the caller's listener so the dialog
 * dismisses after it runs.
 */
package com.lanrovan.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * An iOS style action sheet: a list of choices at the bottom of the screen; a choice closes it.
 */
public class UIOSStyleListDialog extends Dialog {

    private final ListView listView;

    public UIOSStyleListDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features can't be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full screen width, and only as tall as the list.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setItems(List<String> items) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        // A null listener throws on the first tap, not at the time it is set.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            listener.onItemClick(parent, view, position, id);
            dismiss();
        });
    }
}
