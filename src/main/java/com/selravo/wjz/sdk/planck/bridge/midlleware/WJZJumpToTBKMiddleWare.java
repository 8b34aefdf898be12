/*
 * Serves the "tbkopen" call from web pages: it opens the url from the call data through TBKUtil
 * and may report a goods click event. The network is checked first; when it is unavailable, a
 * toast is shown and nothing is opened. When the call data sets isShoppingGuide1 to true, the
 * goods name, url and index are sent with SkyLineManager after the url is opened. Reporting
 * failures are swallowed inside the handler, so they never undo or block the open. The handler
 * never answers the page's callback.
 */
package com.selravo.wjz.sdk.planck.bridge.midlleware;

import android.text.TextUtils;

import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.middleware.BridgeMiddleWare;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.TBKUtil;
import com.lanrovan.wjz.tool.NetworkUtil;

import org.json.JSONException;

public class WJZJumpToTBKMiddleWare extends BridgeMiddleWare {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static WJZJumpToTBKMiddleWare instance;

    private WJZJumpToTBKMiddleWare() {
    }

    public static WJZJumpToTBKMiddleWare getInstance() {
        if (instance == null) {
            synchronized (WJZJumpToTBKMiddleWare.class) {
                if (null == instance) {
                    instance = new WJZJumpToTBKMiddleWare();
                }
            }
        }
        return instance;
    }

    private JsCallHandler mJsCallHandler = (webViewContext, data, jsResponseCallback) -> {

        try {
            // Checked before the data is read, so an offline call ends with a toast and nothing is
            // opened.
            if (!NetworkUtil.isNetworkAvailable(webViewContext.getWebView().getContext())) {
                ToastWjz.getInstance().showToast("无可用网络连接，请检查后重试");
                return;
            }
            if (data != null) {
                // With org.json, a missing "url" key throws JSONException, which the outer catch
                // prints and then ends the call.
                if (data.get("url") != null && webViewContext.getWebView().getContext() != null) {
                    // The url is opened before any reporting, so a reporting failure below cannot
                    // stop it.
                    TBKUtil.open(data.get("url").toString(), webViewContext.getWebView().getContext(), null);
                    // 上报商品点击埋点
                    try {
                        // A missing isShoppingGuide1 key makes getString throw, and the inner
                        // catch then skips the event. The event is sent only when getBoolean reads
                        // true.
                        if (!TextUtils.isEmpty(data.getString("isShoppingGuide1")) && data.getBoolean("isShoppingGuide1")) {
                            // Any get on a missing "name", "url" or "index" key throws inside this
                            // try, which drops the whole event and sends no partial one.
                            SkyLineManager.getInstance()
                                    .put("wjz_goods_title", data.get("name") != null ? data.get("name").toString() : "")
                                    .put("wjz_goods_itemurl", data.get("url") != null ? data.get("url").toString() : "")
                                    .put("wjz_order_num", data.get("index") != null ? data.get("index").toString() : "")
                                    .send("wjz_planitem_moregoods_click");
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    @Override
    public JsCallHandler getJsCallHandler() {
        return mJsCallHandler;
    }

    @Override
    public String getBridgeName() {
        return "tbkopen";
    }

    @Override
    public boolean allowDestroyCallback() {
        return false;
    }
}
