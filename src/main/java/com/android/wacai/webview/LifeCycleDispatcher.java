/*
 * Turns each web view or host event into a run over the middlewares from MiddlewareManager,
 * filtered by the interface that declares the event. In chain mode every matching middleware gets
 * stop and next, and one of another type is skipped by calling next for it. callUntilStop instead
 * calls each middleware directly and reports whether one returned true. Create events hand back
 * the Observable to the caller, while other chained events are subscribed here and their results
 * and errors ignored. Destroy records the time on the context before its middlewares run, and the
 * bridge callbacks read that time.
 */
package com.android.wacai.webview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ValueCallback;

import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.helper.SimpleSubscriber;
import com.android.wacai.webview.middleware.IMiddleWare;
import com.android.wacai.webview.middleware.IOnBeforeWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewActive;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewDestroy;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.LifeCycleMiddleware;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

import rx.Observable;

/**
 * Hands each web view and host event to the middlewares that take it, in the manager's order.
 * Chained events run on the main thread through next; the others run at once until one stops.
 */
public class LifeCycleDispatcher {

    /**
     * Body of a chained event for one middleware of type T, given the chain's stop and next.
     */
    interface Step<T> {
        void run(T middleWare, Stop stop, Next next);
    }

    /**
     * Body of a direct event; its boolean is the middleware's answer handed to the manager's
     * callUntilStop.
     */
    interface Call<T> {
        boolean call(T middleWare, Stop stop);
    }

    private static <T> Observable chain(WacWebViewContext context, Class<T> type, Step<T> step) {
        return MiddlewareManager.getInstance().observeMiddleWares(context,
                (IMiddleWare mw, WacWebViewContext c, Stop stop, Next next) -> {
                    // A middleware without the event's interface is passed over by calling next
                    // for it, so the chain keeps going.
                    if (type.isInstance(mw)) {
                        step.run(type.cast(mw), stop, next);
                    } else {
                        next.next();
                    }
                    return null;
                });
    }

    private static <T> void execute(WacWebViewContext context, Class<T> type, Step<T> step) {
        // A null context means no page, so nothing is built or subscribed.
        if (context != null) {
            // SimpleSubscriber has empty handlers, so a failing middleware ends this run without
            // any report.
            chain(context, type, step).subscribe(new SimpleSubscriber());
        }
    }

    private static <T> boolean callUntilStop(Class<T> type, Call<T> call) {
        Boolean result = MiddlewareManager.getInstance().callUntilStop(
                (IMiddleWare mw, Stop stop) -> type.isInstance(mw) && call.call(type.cast(mw), stop));
        // A null result from the manager counts as false.
        return result != null && result;
    }

    public static Observable dispatchCreate(WacWebViewContext context) {
        return chain(context, IOnBeforeWebViewCreate.class,
                (mw, stop, next) -> mw.beforeOnWebViewCreate(context, stop, next));
    }

    public static Observable dispatchAfterCreate(WacWebViewContext context) {
        return chain(context, IOnWebViewCreate.class, (mw, stop, next) -> mw.onWebViewCreate(context, stop, next));
    }

    public static void dispatchResume(WacWebViewContext context) {
        execute(context, IOnWebViewActive.class, (mw, stop, next) -> mw.onActive(context, stop, next));
    }

    public static void dispatchPause(WacWebViewContext context) {
        // Pause goes only to full LifeCycleMiddleware implementations, since onDeActive is
        // declared only there.
        execute(context, LifeCycleMiddleware.class, (mw, stop, next) -> mw.onDeActive(context, stop, next));
    }

    public static void dispatchDestroy(WacWebViewContext context) {
        if (context == null) {
            return;
        }
        // Set before the middlewares run, so bridge answers wrapped by JsCallerHandlerManager
        // already see the page as destroyed while destroy middlewares work.
        context.setDestroyTime(System.currentTimeMillis());
        callUntilStop(IOnWebViewDestroy.class, (mw, stop) -> {
            mw.onWebViewDestroy(context, stop);
            // Returning false means no middleware takes the event over, so every destroy
            // middleware runs until one calls stop; the overall result is ignored.
            return false;
        });
    }

    /**
     * True when a middleware took the load over.
     */
    public static boolean dispatchLoadUrl(WacWebViewContext context, String url) {
        // Example: with OldUrlInterceptMiddleWare registered, a tel: url makes it return true, so
        // this returns true and the WebView does not load it.
        return callUntilStop(IOnWebViewUrlLoad.class, (mw, stop) -> mw.onUrlLoad(context, url, stop));
    }

    public static boolean shouldOverrideUrlLoading(WacWebViewContext context, String url) {
        return dispatchLoadUrl(context, url);
    }

    public static void onPageStarted(WacWebViewContext context, String url) {
        execute(context, LifeCycleMiddleWareEx.class, (mw, stop, next) -> mw.onPageStarted(context, url, stop, next));
    }

    public static void onPageFinished(WacWebViewContext context, String url, WebError error) {
        execute(context, IOnWebViewPageFinish.class, (mw, stop, next) -> mw.onPageFinished(context, error, stop, next));
    }

    public static void dispatchReceivedError(WacWebViewContext context, String url, WebError error) {
        // A failed load ends like a finished page but with a non-null error, so the same
        // page-finish middlewares handle both.
        onPageFinished(context, url, error);
    }

    /**
     * Both progress entry points share one dispatch.
     */
    public static void onProgressChanged(WacWebViewContext context, int progress) {
        dispatchProgress(context, progress);
    }

    public static void dispatchProgress(WacWebViewContext context, int progress) {
        execute(context, LifeCycleMiddleWareEx.class, (mw, stop, next) -> mw.onProgress(context, progress, stop, next));
    }

    public static void onReceivedTitle(WacWebViewContext context, String title) {
        execute(context, LifeCycleMiddleWareEx.class, (mw, stop, next) -> mw.onReceivedTitle(context, title, stop, next));
    }

    public static boolean onJsAlert(WacWebViewContext context, String url, String message, WacJsResult result) {
        return callUntilStop(LifeCycleMiddleWareEx.class, (mw, stop) -> mw.onJsAlert(context, url, message, result, stop));
    }

    public static boolean onJsConfirm(WacWebViewContext context, String url, String message, WacJsResult result) {
        return callUntilStop(LifeCycleMiddleWareEx.class, (mw, stop) -> mw.onJsConfirm(context, url, message, result, stop));
    }

    public static boolean onJsPrompt(WacWebViewContext context, String url, String message, String defaultValue,
                                     WacJsResult result) {
        return callUntilStop(LifeCycleMiddleWareEx.class,
                (mw, stop) -> mw.onJsPrompt(context, url, message, defaultValue, result, stop));
    }

    /**
     * An error no middleware decides is cancelled, as the platform does.
     */
    public static void onReceivedSslError(WacWebViewContext context, WacSslErrorHandler handler, SslError error) {
        // The handler is used directly, so it must not be null when no middleware answers true.
        if (!callUntilStop(LifeCycleMiddleWareEx.class, (mw, stop) -> mw.onReceivedSslError(context, handler, error, stop))) {
            handler.cancel();
        }
    }

    public static void openFileChooser(WacWebViewContext context, ValueCallback<Uri> callback) {
        // Chained through LifeCycleMiddleWareEx, whose implementations call next themselves to
        // pass the event on.
        execute(context, LifeCycleMiddleWareEx.class, (mw, stop, next) -> mw.onFileChooser(context, callback, stop, next));
    }

    public static void dispatchActivityResult(WacWebViewContext context, int requestCode, int resultCode, Intent data) {
        execute(context, LifeCycleMiddleWareEx.class,
                (mw, stop, next) -> mw.onActivityResult(context, requestCode, resultCode, data, stop, next));
    }
}
