/*
 * Base class for web-page bridge handlers. It keeps a block name (default JsBridge), the web view
 * and that view's context. Subclasses implement onCallMethod. Results return as JsBridgeEvent
 * payloads, and handleResult turns them into a script call through a format string, invoking the
 * handleFailed hook when the code is 1. onRegister and onUnRegister add and remove the bundle on
 * the default EventBus, and onDestory simply unregisters. The loading-view methods forward to a
 * WebViewView only after attachLoadingView.
 */
package com.selravo.wjz.mvp.presenter.webview.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.selravo.wjz.mvp.presenter.webview.base.IBaseEvent;
import com.selravo.wjz.mvp.presenter.webview.base.IEventWatcher;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.ui.view.X5WebView;
import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class SecurityJsBridgeBundle implements IEventWatcher {
    public static final String BLOCK = "nt://app-wjz/";
    public static final String PROMPT_START_OFFSET = BLOCK;
    protected static final String JS_LOAD = "javascript:";
    protected static final String JS_WJZshareSuccess = "WJZshareSuccess()";
    private static final String DEFAULT_JS_BRIDGE = "JsBridge";
    private String mJsBlockName;
    protected Context mContext;
    protected X5WebView mWebView;
    protected WebViewView mWebViewView;
    /**
     * Result payload for handleResult. A code of 1 is the case that triggers handleFailed.
     */
    public static class JSBaseModel {

        private int code;

        public int getCode() {
            return code;
        }


        public JSBaseModel setCode(int code) {
            this.code = code;
            return this;
        }
    }

    /**
     * Tagged message. msgType says which bridge the payload belongs to, and build wraps the event
     * in a BaseEvent.
     */
    public static class JsBridgeEvent {
        /**
         * 分享
         */
        public static final String MSG_SHARE = "wechatShare";

        /**
         * 绑定手机
         */
        public static final String MSG_BINDPHONE = "bindPhone";

        private String msgType;
        private Object msg;

        public String getMsgType() {
            return msgType;
        }

        public JsBridgeEvent setMsgType(String msgType) {
            this.msgType = msgType;
            return this;
        }

        public Object getMsg() {
            return msg;
        }

        public JsBridgeEvent setMsg(Object msg) {
            this.msg = msg;
            return this;
        }

        public BaseEvent build() {
            return new BaseEvent<>(this);
        }
    }

    protected void onLoadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public SecurityJsBridgeBundle(String jsBlockName, X5WebView webView) {
        mWebView = webView;
        // A null or empty name falls back to JsBridge.
        mJsBlockName = TextUtils.isEmpty(jsBlockName) ? DEFAULT_JS_BRIDGE : jsBlockName;
        if (mWebView != null) {
            mContext = mWebView.getContext();
        }
    }

    /**
     * jsCallback is a format string with one %s. For example, WJZshareSuccess(%s) with a code-1
     * model loads javascript:WJZshareSuccess(json) and then calls handleFailed. Payloads that are
     * null or not a JSBaseModel are ignored.
     */
    protected void handleResult(JsBridgeEvent event, String jsCallback) {
        Object object = event.getMsg();
        if (object != null && object instanceof JSBaseModel) {
            String result = JsonUtil.toJson(object, JSBaseModel.class);
            onLoadUrl(String.format(JS_LOAD + jsCallback, result));
            if (((JSBaseModel) object).getCode() == 1) {
                handleFailed();
            }
        }
    }

    /**
     * Hook for subclasses, empty here.
     */
    protected void handleFailed() {
    }

    public String getJsBlockName() {
        return mJsBlockName;
    }

    public abstract void onCallMethod(String param);

    @Override
    public void onRegister() {
        try {
            // Exceptions from EventBus are printed and swallowed, so a register failure does not
            // stop the bundle.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnRegister() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown for this base class is only leaving EventBus.
     */
    public void onDestory() {
        onUnRegister();
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    /**
     * Gives every bundle an EventBus subscriber method. After erasure its event type is
     * IBaseEvent.
     */
    @Subscribe
    public <T extends IBaseEvent> void onEventSubscribe(T event) {

    }

    /**
     * Until this is called, showLoadingView and hideLoadingView do nothing.
     */
    public void attachLoadingView(WebViewView webViewView) {
        mWebViewView = webViewView;
    }

    public void showLoadingView(boolean isJsBridge) {
        if (mWebViewView != null) {
            mWebViewView.showLoadingView(isJsBridge);
        }
    }

    public void hideLoadingView(boolean isJsBridge) {
        if (mWebViewView != null) {
            mWebViewView.hideLoadingView(isJsBridge);
        }
    }
}
