package com.selravo.wjz.utils;

import android.content.DialogInterface;

/**
 * Clears the static reference so the next gesture prompt can be built.
 */
final class DialogUtil$10 implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogUtil.gestureDialog = null;
    }
}
