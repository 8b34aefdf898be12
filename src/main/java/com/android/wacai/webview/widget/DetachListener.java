/*
 * Hides the owning progress bar whenever its view is detached from a window.
 */
package com.android.wacai.webview.widget;

import android.view.View;

class DetachListener implements View.OnAttachStateChangeListener {
    WebViewLoadingProgressBar owner;

    @Override
    public void onViewAttachedToWindow(View v) { }

    @Override
    public void onViewDetachedFromWindow(View v) {
        owner.hide();
    }
}
