/*
 * Handles the page's go-home call. When PresenterController reports a sheet id of 0, it shows a
 * bottom toast instead. Otherwise it finishes every screen except the main one.
 */
package com.selravo.wjz.mvp.presenter.webview.bridge;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.X5WebView;

public class GoHomeBridgeBundle extends SecurityJsBridgeBundle {
    public static final String BLOCK_NAME = "goHome";

    public GoHomeBridgeBundle(String jsBlockName, X5WebView webView) {
        super(jsBlockName, webView);
    }

    @Override
    public void onCallMethod(String param) {
        long sheetId = PresenterController.getInstance().getSheetId();
        if (sheetId == 0) {
            // There is no toast when no web view supplied a context.
            if (mContext != null) {
                ToastWjz.getInstance().showBottomToast(mContext.getString(R.string.dialog_js_bindhome_no_sheet));
            }
        } else {
            ViewManager.getInstance().finishAllExceptMainView();
        }
    }

}
