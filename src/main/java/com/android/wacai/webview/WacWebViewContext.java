/*
 * One instance per web view, passed to every middleware and bridge handler of that page. It holds
 * the current url, a Bundle for middlewares to share values, the script injector and the waiter
 * that uses it. It also keeps the destroy time that LifeCycleDispatcher sets.
 */
package com.android.wacai.webview;

import android.os.Bundle;

import rx.Observable;

/**
 * What one web page's middlewares and bridge handlers share: its web view, host, url and storage.
 */
public class WacWebViewContext {
    private final IWacWebView webView;
    /**
     * Created with the context and never replaced, so keys written by one middleware are visible
     * to all others for the page's lifetime.
     */
    private final Bundle storage = new Bundle();
    private final JsInjector jsInjector = new JsInjector();
    private final JsCallbackWaiter jsCallbackWaiter = new JsCallbackWaiter();
    private String url;
    private long destroyTime;

    public WacWebViewContext(IWacWebView webView) {
        this.webView = webView;
    }

    public IWacWebView getWebView() {
        return webView;
    }

    public WebViewHost getHost() {
        return webView.getHost();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bundle getStorage() {
        return storage;
    }

    public JsInjector getJsInjector() {
        return jsInjector;
    }

    public JsCallbackWaiter getJsCallbackWaiter() {
        return jsCallbackWaiter;
    }

    /**
     * 0 while the page lives; set once the destroy chain has run.
     */
    public long getDestroyTime() {
        return destroyTime;
    }

    /**
     * Package-private, so only code in this package, such as LifeCycleDispatcher.dispatchDestroy,
     * can mark the page destroyed.
     */
    void setDestroyTime(long destroyTime) {
        this.destroyTime = destroyTime;
    }

    /**
     * Runs the injected scripts on the current page and waits for its bridge to answer.
     */
    public static class JsCallbackWaiter {
        /**
         * evalScripts runs right away at this call, not on subscription; only the readiness check
         * is returned as an Observable.
         */
        public Observable<Boolean> waitForCallback(WacWebViewContext context) {
            context.getJsInjector().evalScripts(context);
            return context.getJsInjector().checkBridgeReady(context);
        }
    }
}
