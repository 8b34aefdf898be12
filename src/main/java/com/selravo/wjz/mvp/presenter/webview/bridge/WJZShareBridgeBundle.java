/*
 * Bridges a page's share call to the native share dialog and sends the outcome back to the page.
 * onCallMethod opens the dialog with the raw parameter text, but only when a context is held. The
 * share result comes back later as an EventBus event, and handleMessage forwards only share-type
 * bridge events to handleResult with the callback template.
 */
package com.selravo.wjz.mvp.presenter.webview.bridge;

import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.DialogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * JSBridge | 分享: lets the user pick WeChat chat or Moments for the page's link, then reports the
 * result back through WJZshareSuccess(%s).
 */
public class WJZShareBridgeBundle extends SecurityJsBridgeBundle {

    public WJZShareBridgeBundle(String jsBlockName, X5WebView webView) {
        super(jsBlockName, webView);
    }

    /**
     * This subscriber receives every bus event because it takes Object; the type check and the
     * message-type check drop everything but share results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(Object event) {
        if (event instanceof JsBridgeEvent && JsBridgeEvent.MSG_SHARE.equals(((JsBridgeEvent) event).getMsgType())) {
            handleResult((JsBridgeEvent) event, "WJZshareSuccess(%s)");
        }
    }

    @Override
    public void onCallMethod(String param) {
        if (mContext != null) {
            DialogUtil.showJsShareDialog(mContext, param, null);
        }
    }

    /**
     * The page's share data; an empty field falls back to the app's own share text.
     */
    public static final class JSShareData {
        private String title;
        private String description;
        private String url;
        private String iconUrl;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
