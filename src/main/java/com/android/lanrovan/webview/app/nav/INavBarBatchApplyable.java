/*
 * Hook for making a nav bar apply its collected options in one pass.
 */
package com.android.lanrovan.webview.app.nav;

public interface INavBarBatchApplyable {
    void onBatchApply();
}
