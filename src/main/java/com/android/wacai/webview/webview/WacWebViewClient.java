/*
 * Routes WebView navigation and page-load events to LifeCycleDispatcher with the shared
 * WacWebViewContext. Every link click is taken over: if the dispatcher does not claim the URL, it
 * is loaded through the context's own web view and true is still returned, so WebView never loads
 * it by itself. Load errors are reported as a finished page carrying a WebError, and SSL errors go
 * to the dispatcher through an adapter over the platform handler.
 */
package com.android.wacai.webview.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.wacai.webview.LifeCycleDispatcher;
import com.android.wacai.webview.WacSslErrorHandler;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;

public class WacWebViewClient extends WebViewClient {

    private WacWebViewContext webViewContext;

    public WacWebViewClient(WacWebViewContext webViewContext) {
        this.webViewContext = webViewContext;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        boolean intercepted = LifeCycleDispatcher.shouldOverrideUrlLoading(webViewContext, url);
        if (!intercepted) {
            // The dispatcher gets first claim on the URL; otherwise the load goes through the
            // context's web view rather than the view argument.
            webViewContext.getWebView().simpleLoadUrl(url, null);
            intercepted = true;
        }
        return intercepted;
    }

    /**
     * API 21 and later call this overload with a WebResourceRequest; the logic matches the String
     * version.
     */
    @TargetApi(21)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        boolean intercepted = LifeCycleDispatcher.shouldOverrideUrlLoading(webViewContext, request.getUrl().toString());
        if (!intercepted) {
            webViewContext.getWebView().simpleLoadUrl(request.getUrl().toString(), null);
            intercepted = true;
        }

        return intercepted;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LifeCycleDispatcher.onPageStarted(webViewContext, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A normal finish is reported with a null error, which is what tells it apart from the
        // error path below.
        LifeCycleDispatcher.onPageFinished(webViewContext, url, null);
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Errors reuse onPageFinished with a WebError built from the code, description and failing
        // URL, so listeners get both outcomes through one callback.
        LifeCycleDispatcher.onPageFinished(webViewContext, failingUrl, new WebError(errorCode, description, failingUrl));
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        // Super is not called, so the platform's default cancel is skipped; the load waits until
        // the dispatcher calls proceed or cancel.
        LifeCycleDispatcher.onReceivedSslError(webViewContext, new WacSslErrorHandler() {
            @Override
            public void proceed() {
                handler.proceed();
            }

            @Override
            public void cancel() {
                handler.cancel();
            }
        }, error);
    }
}
