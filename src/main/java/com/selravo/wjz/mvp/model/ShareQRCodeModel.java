/*
 * Holds two data-binding visibility flags for a QR-code share screen, starting with the
 * cannot-scan part shown and the other-invite part hidden.
 */
package com.selravo.wjz.mvp.model;

import android.databinding.ObservableBoolean;

public class ShareQRCodeModel extends ViewModel {

    public ObservableBoolean isCanNotScanVisible = new ObservableBoolean();
    public ObservableBoolean isOtherInviteVisible	= new ObservableBoolean();

    public ShareQRCodeModel() {
        isCanNotScanVisible.set(true);
        isOtherInviteVisible.set(false);
    }
}
