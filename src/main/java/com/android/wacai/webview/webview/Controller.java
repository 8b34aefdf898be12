/*
 * Drives one IWacWebView for its host. On create it builds the context, configures settings and a
 * JsBridge, and may start login. It then chains the create and after-create dispatches and loads
 * the proxy blank page. When that blank page finishes, it waits for a JS callback, loads the
 * original URL and marks history for clearing, so the next finish can drop the blank entry. Host
 * resume, pause, destroy and activity results are forwarded to LifeCycleDispatcher, with pending
 * tasks run first on resume and destroy. loginPending holds back the blank page until a later
 * resume settles the login.
 */
package com.android.wacai.webview.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.IWebViewController;
import com.android.wacai.webview.LifeCycleDispatcher;
import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.ProxyPage;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.WebViewHostLifeCycle;
import com.android.lanrovan.webview.app.nav.INavBarBatchApplyable;
import com.android.wacai.webview.bridge.IJsBridge;
import com.android.wacai.webview.helper.SimpleSubscriber;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.lanrovan.webview.jsbridge.JsBridge;
import com.android.wacai.webview.middleware.compat.WvUrlParser;
import com.android.wacai.webview.utils.WvNetUtil;
import com.lanrovan.lib.common.assist.Log;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.SubscriptionList;

/**
 * a webview controller implement
 */
public class Controller implements IWebViewController {
    /**
     * The target after WvUrlParser.removeParam with "popup"; this, not the host's url, is loaded
     * once the blank page's JS callback arrives.
     */
    private String originalUrl;
    private WebViewHost host;
    private final IWacWebView webView;
    private WacWebViewContext webViewContext;
    /**
     * Only stored and handed out by getHeaders; loadUrl sends just the headers passed to it.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    private PendingTaskManager pendingTasks;
    /**
     * Set just before the original URL loads and used up by the next non-intercepted finish.
     */
    private boolean clearHistoryPending;
    private JsBridge jsBridge;
    /**
     * Holds the create chain's subscription until the view leaves the window.
     */
    private SubscriptionList subscriptions = new SubscriptionList();

    /**
     * Last finished URL that is neither empty nor a data:text/html page.
     */
    private String currentUrl;
    /**
     * Makes the JS wait start only once; later blank-page finishes take the normal path.
     */
    private boolean jsCallbackStarted;
    /**
     * waiting for the login result
     */
    private boolean loginPending = false;

    public Controller(IWacWebView webView) {
        this.webView = webView;
        this.pendingTasks = PendingTaskManager.create();
    }

    @Override
    public void onHostCreate(WebViewHost host, String url, String targetUrl) {
        this.webViewContext = createContext(url);
        this.webView.setController(this);
        host.getNavBar().setWebViewContext(webViewContext);
        this.host = host;
        // The host is set before configuring, since the login branch below may call
        // host.destroy().
        originalUrl = WvUrlParser.removeParam(targetUrl, "popup");

        configureWebView(host);
        jsBridge = new JsBridge(webViewContext);

        // The login check only matters when the user is not logged in; a null parse result
        // destroys the host before any dispatch.
        if (!SDKManager.getInstance().getExtractor().isLogged()) {
            Uri uri = Uri.parse(originalUrl);
            if (uri == null) {
                host.destroy();
                return;
            }

            if (WvUrlParser.needLogin(uri)) {
                // Keeps onNext below from loading the blank page; onLoginResult decides later.
                loginPending = true;
                WebViewHelper.login(webViewContext);
            }
        }
        // flatMap runs after-create only once create has emitted; onNext then applies the nav bar
        // batch and starts the blank page.
        subscriptions.add(
                LifeCycleDispatcher.dispatchCreate(webViewContext)
                        .flatMap(new Func1<Object, Observable>() {
                            @Override
                            public Observable call(Object o) {
                                return LifeCycleDispatcher.dispatchAfterCreate(webViewContext);
                            }
                        })
                        .subscribe(new SimpleSubscriber<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                Log.error("Controller", "onWebViewCreate error", e);
                            }

                            @Override
                            public void onNext(Object o) {
                                if (host.getNavBar() instanceof INavBarBatchApplyable) {
                                    ((INavBarBatchApplyable) host.getNavBar()).onBatchApply();
                                }
                                if (!loginPending) {
                                    ProxyPage.loadBlankPage(webView);
                                }

                            }
                        })
        );
    }

    @Override
    public void onHostResume(WebViewHost host) {
        // Tasks run before the login task is added, so it first runs on the next resume, when the
        // host comes back from login.
        pendingTasks.runTasks(WebViewHostLifeCycle.RESUME);
        LifeCycleDispatcher.dispatchResume(webViewContext);
        if (loginPending) {
            pendingTaskManager().addTask(WebViewHostLifeCycle.RESUME, new PendingTaskManager.PendingTask() {
                @Override
                public void call() {
                    onLoginResult();
                }
            });
        }
    }

    /**
     * Logged in loads the blank page, which goes on to the original URL; otherwise the host is
     * closed.
     */
    final void onLoginResult() {
        loginPending = false;
        if (SDKManager.getInstance().getExtractor().isLogged()) {
            ProxyPage.loadBlankPage(webView);
        } else {
            host.destroy();
        }
    }

    @Override
    public void onHostPause(WebViewHost host) {
        LifeCycleDispatcher.dispatchPause(webViewContext);
    }

    @Override
    public void onHostDestroy(WebViewHost host) {
        // Destroy tasks run while the web view still exists; middlewares hear of destroy only
        // after it is gone.
        pendingTasks.runTasks(WebViewHostLifeCycle.DESTROY);
        webView.destroy();
        LifeCycleDispatcher.dispatchDestroy(webViewContext);
    }

    @Override
    public void onHostResult(int requestCode, int resultCode, Intent data) {
        LifeCycleDispatcher.dispatchActivityResult(webViewContext, requestCode, resultCode, data);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // javascript: URLs are evaluated and never pass through the load dispatch.
        if (isJavascriptUrl(url)) {
            webView.evalJavascript(url, null);
        } else {
            if (Log.debugEnabled) {
                Log.debug("Controller", "loadUrl:" + url);
            }
            // A true result means a middleware took the load; only otherwise is the URL loaded
            // directly.
            if (!LifeCycleDispatcher.dispatchLoadUrl(webViewContext, url)) {
                webView.simpleLoadUrl(url, additionalHttpHeaders);
            }
        }

    }

    private boolean isJavascriptUrl(String url) {
        // A null URL counts as not being JavaScript.
        return url != null ? url.startsWith("javascript:") : false;
    }

    private WacWebViewContext createContext(String url) {
        WacWebViewContext webViewContext1 = new WacWebViewContext(webView);
        webViewContext1.setUrl(url);
        return webViewContext1;
    }

    @Override
    public PendingTaskManager pendingTaskManager() {
        return pendingTasks;
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public void addHeaders(Map<String, String> extraHeaders) {
        headers.putAll(extraHeaders);
    }

    @Override
    public String getOriginalUrl() {
        return originalUrl;
    }


    private void configureWebView(final WebViewHost host) {
        // Remote debugging needs API 19 or higher and debug mode, and the setting is static, so it
        // covers every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean debug = SDKManager.getInstance().getExtractor().isDebugMode();
            if (debug) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        final IWacWebView.WacWebViewSetting settings = webView.getSetting();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        // A fixed 100 percent text zoom keeps the system font scale from resizing pages.
        settings.setTextZoom(100);
        settings.setGeolocationDatabasePath(SDKManager.getInstance().getContext()
                .getDir("database", Context.MODE_PRIVATE).getPath());
        // The suffix is appended to the existing user agent, not replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + buildUserAgentSuffix());//默认UA

        String appCache = webView.getContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCache);
    }

    @Override
    public boolean onPageFinished(IWacWebView p, String url) {
        // Returning true tells the caller this finish was the blank-page stage and was handled
        // here.
        boolean intercepted = true;

        if (ProxyPage.isBlankPage(url) && !jsCallbackStarted) {
            jsCallbackStarted = true;
            p.getWebViewContext().getJsCallbackWaiter()
                    .waitForCallback(p.getWebViewContext()) // wait for the JS callback
                    .subscribe(new SimpleSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            handleJsResult(aBoolean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Log.debug("onPageFinish", "wait for js callback timeout");
                            handleJsResult(false);
                        }

                        public void handleJsResult(Boolean aBoolean) {
                            super.onNext(aBoolean);
                            // A false result, a timeout or an error dispatches progress 0 and then
                            // 100, so progress-driven UI still sees a start and an end.
                            if (!aBoolean) {
                                LifeCycleDispatcher.dispatchProgress(getWebViewContext(), 0);
                                LifeCycleDispatcher.dispatchProgress(getWebViewContext(), 100);
                            }
                            // Set before loading so that the original URL's own finish clears the
                            // blank entry.
                            clearHistoryPending = true;
                            loadUrl(getOriginalUrl(), null);
                        }
                    });
        } else {
            // clear history
            if (clearHistoryPending) {
                clearHistoryPending = false;
                if (webView instanceof WebView) {
                    WebView webView1 = (WebView) webView;
                    WebBackForwardList copyBackForwardList = webView1.copyBackForwardList();
                    int size = copyBackForwardList.getSize();
                    // Example: blank page plus original URL is 2 entries and is cleared, while 3
                    // or more entries are kept; views that are not a WebView are always cleared.
                    if (size <= 2) {
                        p.clearHistory();
                    }
                } else {
                    p.clearHistory();
                }
            }

            // Blank data pages and empty URLs leave the last real URL in place.
            if (!TextUtils.isEmpty(url) && !url.startsWith("data:text/html")) {
                currentUrl = url;
            }
            intercepted = false;
        }
        return intercepted;
    }

    @Override
    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public WebViewHost getHost() {
        return host;
    }

    @Override
    public WacWebViewContext getWebViewContext() {
        return webViewContext;
    }

    private String buildUserAgentSuffix() {
        StringBuilder sb = new StringBuilder(32);
        sb.append(" lanrovan/").append(SDKManager.getInstance().getAppVersion());
        sb.append(" platform/").append(SDKManager.getInstance().getPlatform());
        // Any connection other than wifi is reported as "3g".
        sb.append(" net/").append(WvNetUtil.isWifi() ? "wifi" : "3g");
        sb.append(" mc/").append(SDKManager.getInstance().getMarketCode());
        sb.append(" imei/").append(SDKManager.getInstance().getDeviceId());
        return sb.toString();
    }

    @Override
    public IJsBridge getJsBridge() {
        return jsBridge;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the create chain if it has not finished, so its onNext cannot load the blank
        // page after detach.
        subscriptions.unsubscribe();
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
