/*
 * Base class with pass-through defaults for additional WebView events, so a subclass overrides
 * only the hooks it needs. Each void hook that takes a Next simply calls next(). Each boolean hook
 * returns false and never calls stop(), which leaves the event to other handlers.
 */
package com.android.wacai.webview.middleware;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ValueCallback;

import com.android.wacai.webview.WacJsResult;
import com.android.wacai.webview.WacSslErrorHandler;
import com.android.wacai.webview.WacWebViewContext;

public abstract class LifeCycleMiddleWareEx implements IOnBeforeWebViewCreate {
    @Override // com.android.wacai.webview.middleware.IOnBeforeWebViewCreate
    public void beforeOnWebViewCreate(WacWebViewContext wacWebViewContext, Stop stop, Next next) {
        next.next();
    }

    public void onProgress(WacWebViewContext wacWebViewContext, int progress, Stop stop, Next next) {
        next.next();
    }

    public void onPageStarted(WacWebViewContext wacWebViewContext, String url, Stop stop, Next next) {
        next.next();
    }

    /**
     * The boolean hooks take Stop but no Next. If they are dispatched through
     * MiddlewareManager.callUntilStop, a handling subclass must call stop() for its result to be
     * the one returned.
     */
    public boolean onJsAlert(WacWebViewContext wacWebViewContext, String url, String message, WacJsResult wacJsResult, Stop stop) {
        return false;
    }

    public boolean onJsConfirm(WacWebViewContext wacWebViewContext, String url, String message, WacJsResult wacJsResult, Stop stop) {
        return false;
    }

    public boolean onJsPrompt(WacWebViewContext wacWebViewContext, String url, String message, String defaultValue, WacJsResult wacJsResult, Stop stop) {
        return false;
    }

    /**
     * By default every activity result is forwarded unchanged. A subclass that consumes a request
     * code would call stop() instead of next().
     */
    public void onActivityResult(WacWebViewContext wacWebViewContext, int requestCode, int resultCode, Intent intent, Stop stop, Next next) {
        next.next();
    }

    public void onReceivedTitle(WacWebViewContext wacWebViewContext, String title, Stop stop, Next next) {
        next.next();
    }

    public boolean onReceivedSslError(WacWebViewContext wacWebViewContext, WacSslErrorHandler wacSslErrorHandler, SslError sslError, Stop stop) {
        return false;
    }

    /**
     * The default neither invokes nor keeps the ValueCallback; it only continues the chain.
     */
    public void onFileChooser(WacWebViewContext wacWebViewContext, ValueCallback<Uri> valueCallback, Stop stop, Next next) {
        next.next();
    }
}
