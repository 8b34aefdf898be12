/*
 * Routes the script and page-loading entry points of SystemWebViewImpl through
 * ObservableHelper.runOnMainThread. Each override captures its arguments in a lambda that calls a
 * bridge method, and the bridge calls the parent implementation.
 */
package com.android.lanrovan.webview.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import com.android.wacai.webview.helper.ObservableHelper;

import java.util.Map;

/**
 * 原有的异步方法loadUrl evalJavascript 强制在主线程调用
 */
public final class SyncUIThreadSystemWebViewImpl extends SystemWebViewImpl {

    public SyncUIThreadSystemWebViewImpl(Context context) {
        super(context);
    }

    public SyncUIThreadSystemWebViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void evalJavascriptSuper(String js, ValueCallback<String> resultCallback) {
        super.evalJavascript(js, resultCallback);
    }

    @Override
    public void evalJavascript(final String js, final ValueCallback<String> resultCallback) {
        // The lambda captures js and resultCallback. The parent's null check, destroyed check and
        // API-level switch happen only when the helper runs the lambda.
        ObservableHelper.runOnMainThread(() -> evalJavascriptSuper(js, resultCallback));

    }

    public SyncUIThreadSystemWebViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    final void loadUrlSuper(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {

        // The parent loadUrl passes the request to the controller rather than to the WebView, so
        // it is that controller call which is deferred here.
        ObservableHelper.runOnMainThread(() -> loadUrlSuper(url, additionalHttpHeaders));
    }

    private void simpleLoadUrlSuper(String url, Map<String, String> additionalHttpHeaders) {
        super.simpleLoadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void simpleLoadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // The parent version builds the merged header map and a new trace id, so the trace id is
        // generated when the lambda runs, not when this method is called.
        ObservableHelper.runOnMainThread(() -> simpleLoadUrlSuper(url, additionalHttpHeaders));

    }


}
