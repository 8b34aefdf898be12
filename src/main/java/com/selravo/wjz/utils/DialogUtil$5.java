package com.selravo.wjz.utils;

import android.content.DialogInterface;

/**
 * Clears the static gesture dialog reference on dismiss.
 */
final class DialogUtil$5 implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogUtil.gestureDialog = null;
    }
}
