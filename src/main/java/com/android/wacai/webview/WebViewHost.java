/*
 * Screen that hosts a web view. It manages the error, loading, progress and bottom-bar views,
 * custom back handling, swipe refresh and activity results, and exposes its Activity and web view
 * context. The navigation bar comes from INavBarSupport.
 */
package com.android.wacai.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import rx.functions.Action0;
import rx.functions.Func0;

public interface WebViewHost extends INavBarSupport {

    @Deprecated
    void setErrorView(View errorView);

    /**
     * Takes a factory rather than a finished view, so the error view can be built when it is
     * needed.
     */
    void setErrorViewCreator(Func0<View> errorViewCreator);

    void showErrorView();

    void hideErrorView();

    void showLoading(String title);

    void dismissLoadingDialog();

    /**
     * The supplied function returns a Boolean, unlike the deprecated Action0 variant below, which
     * returns nothing.
     */
    void customBackFunction(Func0<Boolean> action);

    @Deprecated
    void customBackAction(Action0 action);

    void setProgressView(IProgressView progressView);

    void setBottomBar(View bottomBar);

    void startActivity(Intent intent);

    IProgressView getProgressView();

    View getRootView();

    void destroy();

    boolean isDestroyed();

    Activity getAndroidContext();

    void setSwipeRefreshEnable(boolean enable);

    boolean isSwipeRefreshEnable();

    WacWebViewContext getWebViewContext();

    void setResult(int resultCode, Intent data);
}
