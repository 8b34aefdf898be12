package com.selravo.wjz.mvp.presenter;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.model.api.UserBill;

/**
 * Callback for the bill options dialog; both fields must be set before it is shown.
 */
class AccountBasePresenter$BillOptionListener implements MaterialDialog.ListCallback {
    UserBill val$bill;
    AccountBasePresenter val$presenter;

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // Only the first list entry does anything; other positions are ignored.
        switch (position) {
            case 0:
                val$presenter.startBillTask(val$bill);
                break;
        }
    }
}
