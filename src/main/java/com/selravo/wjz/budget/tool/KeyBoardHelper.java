/*
 * Opens the soft keyboard for a view by asking the system input method service to show it, with an
 * implicit request. It does nothing when the view is null or the service is missing.
 */
package com.selravo.wjz.budget.tool;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard for a focused view.
 */
public class KeyBoardHelper {
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The manager comes from the view's own context, so any attached view works without
        // passing a Context.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
