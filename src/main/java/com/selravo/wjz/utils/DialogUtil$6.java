package com.selravo.wjz.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Any dismissal of the dialog logs out and goes to login.
 */
final class DialogUtil$6 implements DialogInterface.OnDismissListener {
    Context context;

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogUtil.logoutToLogin(context);
    }
}
