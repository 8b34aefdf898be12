package com.lanrovan.android.middleware.ex.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list of choices from a string array; a title or checked item of -1 is left out.
 */
public class WacSingleChoicePopupDialog {
    private final AlertDialog dialog;

    private WacSingleChoicePopupDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static WacSingleChoicePopupDialog create(Context context, int titleRes, int itemsRes, int checkedItem,
                                                    DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleRes != -1) {
            builder.setTitle(titleRes);
        }
        if (checkedItem != -1) {
            builder.setSingleChoiceItems(itemsRes, checkedItem, listener);
        } else {
            builder.setItems(itemsRes, listener);
        }
        return new WacSingleChoicePopupDialog(builder.create());
    }

    public void showDialog() {
        dialog.show();
    }
}
