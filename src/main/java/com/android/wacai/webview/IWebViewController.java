/*
 * Business-side controller that a web view delegates to. It receives host life-cycle events
 * through the parent interface, keeps extra request headers by host, and exposes the pending-task
 * queue, JS bridge and web view context. IWacWebView declares matching methods for loading,
 * headers and these shared objects.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.bridge.IJsBridge;

import java.util.Map;

/**
 * 根据业务逻辑控制webview行为
 */
public interface IWebViewController extends IWebViewHostLifeCycleCallback {
    WebViewHost getHost();

    boolean onPageFinished(IWacWebView view, String url);

    void loadUrl(String url, Map<String, String> headers);

    void addHeader(String host, String cookie);

    void addHeaders(Map<String, String> headers);

    Map<String, String> getHeaders();

    PendingTaskManager pendingTaskManager();

    String getOriginalUrl();

    String getCurrentUrl();

    IJsBridge getJsBridge();

    void onDetachedFromWindow();

    WacWebViewContext getWebViewContext();
}
