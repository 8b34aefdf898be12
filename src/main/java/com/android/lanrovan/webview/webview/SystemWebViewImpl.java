/*
 * Adapts the platform WebView to the IWacWebView interface: most calls are forwarded to an
 * IWebViewController, while settings, script evaluation, direct page loads, scrolling and teardown
 * are handled here. setController must be called first, because it stores the controller and
 * installs the chrome and page clients, and the forwarding methods and onDetachedFromWindow
 * dereference that field. The object's monitor guards the destroyed flag, so evalJavascript either
 * runs before destroy finishes or is dropped afterwards. The settings adapter writes
 * geolocationEnabled, and the chrome client reads it when a page asks for location.
 */
package com.android.lanrovan.webview.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.IWebViewController;
import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.ProxyPage;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.bridge.IJsBridge;
import com.android.wacai.webview.webview.WacWebChromeClient;
import com.android.wacai.webview.webview.WacWebViewClient;
import com.lanrovan.android.point.PointTraceSessionManager;
import com.lanrovan.lib.common.assist.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 使用系统WebView
 */
public class SystemWebViewImpl extends WebView implements IWacWebView {

    /**
     * The settings adapter sets this through setGeolocationEnabled, and the chrome client uses it
     * to answer location prompts; it stays false until set.
     */
    public AtomicBoolean geolocationEnabled = new AtomicBoolean(false);
    private IWebViewController controller;
    /**
     * Null until fixAccessibility finds accessibility on under API 17; it is then TRUE, which
     * restoreAccessibility uses to switch accessibility back on.
     */
    private Boolean accessibilityState;
    /**
     * Last URL reported by onPageStarted; null before the first page starts.
     */
    private String startUrl;
    /**
     * Thin adapter exposing a subset of WebSettings through WacWebViewSetting; each call fetches
     * getSettings() again instead of holding a settings reference.
     */
    private WacWebViewSetting setting = new WacWebViewSetting() {
        @Override
        public void setDomStorageEnabled(boolean enable) {
            getSettings().setDomStorageEnabled(enable);
        }

        @Override
        public void setJavaScriptEnabled(boolean enable) {
            getSettings().setJavaScriptEnabled(enable);
        }

        @Override
        public void setBuiltInZoomControls(boolean enable) {
            getSettings().setBuiltInZoomControls(enable);
        }

        @Override
        public void setDisplayZoomControls(boolean enable) {
            getSettings().setDisplayZoomControls(enable);
        }

        @Override
        public void setSupportZoom(boolean enable) {
            getSettings().setSupportZoom(enable);
        }

        @Override
        public void setUseWideViewPort(boolean enable) {
            getSettings().setUseWideViewPort(enable);
        }

        @Override
        public void setAppCacheEnabled(boolean enable) {
            getSettings().setAppCacheEnabled(enable);
        }

        @Override
        public void setAllowFileAccess(boolean allow) {
            getSettings().setAllowFileAccess(allow);
        }

        @Override
        public void setDatabaseEnabled(boolean enable) {
            getSettings().setDatabaseEnabled(enable);
        }

        @Override
        public void setUserAgentString(String agentString) {
            getSettings().setUserAgentString(agentString);
        }

        @Override
        public void setAppCachePath(String appCachePath) {
            getSettings().setAppCachePath(appCachePath);
        }

        @Override
        public String getUserAgentString() {
            return getSettings().getUserAgentString();
        }

        @Override
        public void setGeolocationDatabasePath(String path) {
            getSettings().setGeolocationDatabasePath(path);
        }

        @Override
        public void setGeolocationEnabled(boolean enable) {
            getSettings().setGeolocationEnabled(enable);
            // Recorded in addition to the WebSettings flag because the chrome client needs it
            // later to grant or deny location prompts.
            geolocationEnabled.set(enable);
        }

        @Override
        public void setAppCacheMode(int mode) {
            // The interface calls this an app-cache mode, but the value is passed to
            // WebSettings.setCacheMode.
            getSettings().setCacheMode(mode);
        }

        @Override
        public void setTextZoom(int textZoom) {
            getSettings().setTextZoom(textZoom);
        }
    };
    private IWacWebView.OnScrollChangeListener scrollListener;
    /**
     * destroy sets this under the object's monitor, and evalJavascript reads it under the same
     * monitor.
     */
    private boolean destroyed;
    /**
     * Gates both clearHistory and the platform destroy call; it starts true and nothing in this
     * class changes it.
     */
    private boolean clearHistoryEnabled = true;

    public SystemWebViewImpl(Context context) {
        this(context, null);
    }

    public SystemWebViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemWebViewImpl(Context context, AttributeSet as, int styleId) {
        super(context, as, styleId);
    }


    @Override
    public void setController(IWebViewController controller) {
        this.controller = controller;
        // The clients are built from controller.getWebViewContext(), so they can only be installed
        // once the controller is known. Calling setController again builds and installs a new
        // pair.
        setupWebView();
    }

    @Override
    public void addHeader(String key, String value) {
        controller.addHeader(key, value);
    }

    @Override
    public void addHeaders(Map<String, String> headers) {
        controller.addHeaders(headers);
    }

    @Override
    public String getCurrentUrl() {
        return controller.getCurrentUrl();
    }

    @Override
    public String getStartUrl() {
        return startUrl;
    }

    @Override
    public String getOriginalUrl() {
        return controller.getOriginalUrl();
    }

    @Override
    public WebViewHost getHost() {
        return controller.getHost();
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Hands the request to the controller. Within this class, only simpleLoadUrl and
        // evalJavascript call the platform loadUrl.
        controller.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public IJsBridge getJsBridge() {
        return controller.getJsBridge();
    }

    @Override
    public WacWebViewContext getWebViewContext() {
        return controller.getWebViewContext();
    }

    @Override
    public PendingTaskManager pendingTaskManager() {
        return controller.pendingTaskManager();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The controller must already be set; otherwise this dereferences null when the view
        // leaves a window.
        controller.onDetachedFromWindow();
    }


    @Override
    public void destroy() {
        // Holding the monitor keeps an evalJavascript call from running between the platform
        // destroy and the setting of the destroyed flag.
        synchronized (this) {
            release();

            if (clearHistoryEnabled) {
                // Turns accessibility back on if fixAccessibility disabled it for this view.
                restoreAccessibility();
                super.destroy();
            }
            // Set even when the platform destroy is skipped, so later script calls are dropped
            // either way.
            destroyed = true;
        }
    }

    /**
     * destroy calls this first. The history clear goes through the clearHistory override below, so
     * it follows clearHistoryEnabled.
     */
    public void release() {
        removeAllViews();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        setTag(null);
        clearHistory();
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void setupWebView() {
        // These three interface names are removed from API 11 on, before accessibility handling
        // and the clients are set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
            removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Has an effect only on API 17; see fixAccessibility.
        fixAccessibility();

        if ("Xiaomi".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 小米设备使用软件渲染
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Any download the page starts becomes an external view intent; the user agent,
        // disposition, MIME type and length arguments are ignored.
        setDownloadListener(this::openDownloadUrl);

        setWebChromeClient(new WacWebChromeClient(controller.getWebViewContext()) {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Answers the prompt at once, using the geolocationEnabled flag for both allow and
                // retain, so a page is either granted and remembered or denied. The parent handler
                // still runs afterwards.
                callback.invoke(origin, geolocationEnabled.get(), geolocationEnabled.get());
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        // 由controller优先处理onPageFinished，未处理时才交给默认实现
        setWebViewClient(new WacWebViewClient(controller.getWebViewContext()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded after the parent handler runs; getStartUrl returns this value.
                startUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Passes this wrapper rather than the view argument; here they are the same
                // object.
                if (!controller.onPageFinished(SystemWebViewImpl.this, url)) {
                    super.onPageFinished(view, url);
                }
            }
        });
    }

    //下载时启动外部浏览器
    final void openDownloadUrl(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
        try {
            // Uri.parse does not validate the URL. An unhandled URL fails at startActivity, and
            // that exception is swallowed, as is any failure from getHost.
            Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getHost().getAndroidContext().startActivity(downloadIntent);
        } catch (Exception e) {
        }
    }

    @Override
    public void simpleLoadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Copies the controller's headers so the additions do not alter the copied map. Keys in
        // additionalHttpHeaders replace equal keys: controller {A:1} plus {A:2,B:3} gives
        // {A:2,B:3}.
        Map<String, String> headers = new HashMap<String, String>(controller.getHeaders());
        if (additionalHttpHeaders != null) {
            headers.putAll(additionalHttpHeaders);
        }
        //加载时把 trace id 放进 http header
        headers.put("X-Trace-Id", PointTraceSessionManager.getInstance().newSessionId());
        // The trace id is written last, so it overrides any X-Trace-Id from the controller or the
        // caller, and each load gets a new id. This calls the platform loadUrl, not the
        // controller-forwarding override.
        super.loadUrl(url, headers);
    }

    @Override
    public void evalJavascript(final String js, final ValueCallback<String> resultCallback) {
        // A null script is ignored silently, and resultCallback is never called.
        if (js != null) {
            synchronized (this) {
                // After destroy, the script is dropped without calling resultCallback.
                if (!destroyed) {
                    if (Log.debugEnabled) {
                        Log.debug("SystemWebViewImpl", "run js:" + js);
                    }
                    // Adds the scheme only when it is missing: "foo()" becomes "javascript:foo()",
                    // while "javascript:foo()" is kept as is.
                    String url = js.startsWith("javascript:") ? js : "javascript:" + js;
                    try {
                        // From API 19 the result comes back through resultCallback. Below that,
                        // the script runs as a URL load and resultCallback is never invoked.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            super.evaluateJavascript(url, resultCallback);
                        } else {
                            super.loadUrl(url);
                        }
                    } catch (Exception e) {
                        // Failures are logged and not rethrown, so the caller's only sign is that
                        // the callback never fires.
                        Log.error("SystemWebViewImpl", "evalJavascript failed", e);
                    }
                }
            }
        }
    }

    @Override
    public WacWebViewSetting getSetting() {
        return setting;
    }

    @Override
    public void reload() {
        // When the WebView shows the proxy blank page, a platform reload would reload that blank
        // page. Instead, the target is loaded again through the controller: the current URL if
        // known, otherwise the original one.
        if (ProxyPage.isBlankPage(getUrl())) {
            controller.loadUrl(getCurrentUrl() != null ? getCurrentUrl() : getOriginalUrl(), null);
        } else {
            super.reload();
        }
    }

    @Override
    public void setWebViewScrollChangeListener(IWacWebView.OnScrollChangeListener scrollChangeListener) {
        this.scrollListener = scrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; scroll offsets are forwarded unchanged after the platform
        // handling.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public View asView() {
        return this;
    }

    protected void fixAccessibility() {

        // Acts only on API 17 and only while accessibilityState is still null. Once it is TRUE,
        // later calls do nothing; if accessibility was off, it is checked again next time.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (accessibilityState == null) {
                if (isAccessibilityEnabled()) {
                    accessibilityState = Boolean.TRUE;
                    setAccessibilityEnabled(false);
                }
            }
        }
    }

    private boolean isAccessibilityEnabled() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager.isEnabled();
    }

    private void setAccessibilityEnabled(boolean state) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        try {
            // The method is looked up by reflection and made accessible for the call. Any failure,
            // including the method being absent, is only logged.
            Method setAccessibilityStateMethod = accessibilityManager.getClass().getDeclaredMethod("setAccessibilityState", Boolean.TYPE);
            setAccessibilityStateMethod.setAccessible(true);
            setAccessibilityStateMethod.invoke(accessibilityManager, state);
            // Resets the accessible flag on the Method object; this does not affect the
            // accessibility state.
            setAccessibilityStateMethod.setAccessible(false);
        } catch (Throwable thr) {
            Log.error("SystemWebViewImpl", "setAccessibilityEnabled failed", thr);
        }
    }

    private void restoreAccessibility() {
        // Null means this view never disabled accessibility, so nothing is restored.
        if (accessibilityState != null) {
            setAccessibilityEnabled(accessibilityState);
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            // When the failure comes from a missing or unloadable WebView package, the view
            // destroys itself and the exception is swallowed. Any other throwable is rethrown.
            if (isWebViewLoadError(e)) {
                try {
                    //WebView 组件加载失败时直接销毁
                    destroy();
                } catch (Throwable er) {

                }
            } else {
                throw e;
            }
        }
    }

    public static boolean isWebViewLoadError(Throwable e) {
        // Matches substrings of the text Log.getStackTrace returns for the throwable; any one of
        // the three messages counts as a load failure.
        String error = Log.getStackTrace(e);
        return error.contains("android.content.pm.PackageManager$NameNotFoundException") ||
                error.contains("java.lang.RuntimeException: Cannot load WebView") ||
                error.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed");
    }


    @Override
    public void clearHistory() {
        // Both release and destroy reach this override, so this flag decides whether they clear
        // history.
        if (clearHistoryEnabled) {
            super.clearHistory();
        }
    }
}
