/*
 * Page-load progress indicator that a host shows, hides and feeds progress values to, exposed as a
 * plain View for layout.
 */
package com.android.wacai.webview;

import android.view.View;

public interface IProgressView {
    void onProgressChanged(int progress);

    void show();

    void hide();

    View asView();
}
