package com.selravo.wjz.mvp.presenter;

import android.content.DialogInterface;

class AccountBasePresenter$DismissListener implements DialogInterface.OnDismissListener {
    AccountBasePresenter val$presenter;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the builder on dismiss lets the next request build a fresh dialog.
        val$presenter.dialogBuilder = null;
    }
}
