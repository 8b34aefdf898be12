/*
 * Passes each touch and scroll callback that the X5 core raises through this extension to the
 * matching handler on the X5WebView it was built with, and returns that handler's result
 * unchanged. It keeps no state of its own, so whether an event is consumed or intercepted is
 * decided entirely by those X5WebView methods.
 */
package com.selravo.wjz.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

/**
 * Hands the X5 core's touch and scroll callbacks back to the X5WebView's handlers.
 */
public class X5WebViewEventHandler extends ProxyWebViewClientExtension {

    /**
     * Every callback goes to this one view for the handler's whole lifetime.
     */
    private final X5WebView webView;

    public X5WebViewEventHandler(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View view) {
        return webView.handleTouchEvent(event, view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev, View view) {
        // Interception is decided by the web view, not here, so child touch handling depends on
        // interceptTouch.
        return webView.interceptTouch(ev, view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev, View view) {
        return webView.logDispatchTouchEvent(ev, view);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return webView.handleOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent, view);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        webView.handleScrollChanged(l, t, oldl, oldt, view);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        webView.handleOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
    }

    /**
     * computeScroll returns nothing, so any scroll animation step rests wholly on
     * handleComputeScroll.
     */
    @Override
    public void computeScroll(View view) {
        webView.handleComputeScroll(view);
    }
}
