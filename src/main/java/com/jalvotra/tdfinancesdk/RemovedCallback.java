/*
 * Passes a WebView ValueCallback value, cast to Boolean, to the LanrovanFinanceSdkManager.Callback
 * in its field.
 */
package com.jalvotra.tdfinancesdk;

import android.webkit.ValueCallback;

final class RemovedCallback implements ValueCallback {

    LanrovanFinanceSdkManager.Callback callback;

    @Override
    public void onReceiveValue(Object value) {
        notifyRemoved((Boolean) value);
    }

    public void notifyRemoved(Boolean isSuccess) {
        callback.onRemoved(isSuccess);
    }
}
