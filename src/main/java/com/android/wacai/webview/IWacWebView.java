/*
 * Puts a web view engine behind one interface, so hosts and controllers can load pages, run
 * scripts, move through history and add request headers without depending on a concrete engine.
 * Views are created by IWebViewProvider.createWebView, and each one exposes its host, JS bridge,
 * pending-task queue and web view context. A controller is attached with setController.
 */
package com.android.wacai.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.android.wacai.webview.bridge.IJsBridge;

import java.util.Map;

public interface IWacWebView {
    void loadUrl(String url, Map<String, String> headers);
    /**
     * ProxyPage calls this with null headers when it loads its blank page.
     */
    void simpleLoadUrl(String url, Map<String, String> headers);
    boolean canGoBack();
    void goBack();
    void destroy();
    WacWebViewSetting getSetting();
    Context getContext();
    WebViewHost getHost();
    void postUrl(String url, byte[] postData);
    /**
     * JsInjector passes a null callback here when it does not need the script's result.
     */
    void evalJavascript(String script, final ValueCallback<String> resultCallback);
    void clearHistory();
    void reload();
    String getTitle();
    String getCurrentUrl();
    String getOriginalUrl();
    String getStartUrl();
    void setController(IWebViewController controller);
    void addHeader(String host, String value);
    void addHeaders(Map<String, String> headers);
    View asView();
    /**
     * Queue of callbacks keyed by host life-cycle stage; see PendingTaskManager.
     */
    PendingTaskManager pendingTaskManager();
    void setWebViewScrollChangeListener(OnScrollChangeListener listener);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
                             String encoding, String historyUrl);

    IJsBridge getJsBridge();
    WacWebViewContext getWebViewContext();

    /**
     * Receives the new and old horizontal and vertical scroll offsets, in that order.
     */
    interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Engine-neutral set of settings that each implementation applies to its own engine's
     * settings.
     */
    interface WacWebViewSetting {
        void setSupportZoom(boolean supportZoom);

        void setBuiltInZoomControls(boolean builtInZoomControls);

        void setDisplayZoomControls(boolean displayZoomControls);

        void setUseWideViewPort(boolean useWideViewPort);

        void setJavaScriptEnabled(boolean javaScriptEnabled);

        void setDatabaseEnabled(boolean databaseEnabled);

        void setDomStorageEnabled(boolean domStorageEnabled);

        void setGeolocationEnabled(boolean geolocationEnabled);

        void setGeolocationDatabasePath(String geolocationDatabasePath);

        void setAppCacheEnabled(boolean appCacheEnabled);

        void setAllowFileAccess(boolean allowFileAccess);

        void setTextZoom(int textZoom);

        void setUserAgentString(String userAgentString);

        String getUserAgentString();

        void setAppCachePath(String appCachePath);

        void setAppCacheMode(int appCacheMode);
    }
}
