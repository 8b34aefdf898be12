/*
 * Forwards WebView browser-chrome callbacks to LifeCycleDispatcher, passing the shared
 * WacWebViewContext with each event. JavaScript alert, confirm and prompt dialogs are cancelled
 * outright once the host is null or destroyed. Otherwise they go to the dispatcher wrapped in a
 * WacJsResult adapter that forwards confirm or cancel to the platform result. File picks from the
 * older openFileChooser overloads and from onShowFileChooser all reach the dispatcher's
 * openFileChooser with a single-Uri callback; for onShowFileChooser the platform's array callback
 * is held in a field until onFileChosen answers it. Title and progress changes are forwarded, and
 * console messages are swallowed.
 */
package com.android.wacai.webview.webview;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.Keep;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.wacai.webview.LifeCycleDispatcher;
import com.android.wacai.webview.WacJsResult;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;

public class WacWebChromeClient extends WebChromeClient {

    private final String TAG = "WacWebChromeClient";
    /**
     * Shared with every dispatcher call; only isHostAlive checks it for null.
     */
    private WacWebViewContext webViewContext;

    public WacWebChromeClient(WacWebViewContext webViewContext) {
        this.webViewContext = webViewContext;
    }

    /**
     * JS onCloseWindow回调
     *
     * @param window The Window object that has executed the close() JS method
     */
    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        //页面关闭逻辑
        if (isHostAlive()) {
            // Destroys the host when the page closes its own window, but only while it is present
            // and not already destroyed, so destroy is not repeated.
            webViewContext.getHost().destroy();
        }
    }

    /**
     * True only when the context and its host are both non-null and the host reports it is not
     * destroyed.
     */
    private boolean isHostAlive() {
        if (webViewContext == null) {
            return false;
        }
        WebViewHost host = webViewContext.getHost();
        return host != null && !host.isDestroyed();
    }

    /**
     * Allow a WebView to spawn windows. By default this method returns false and the callback will not be sent.
     * 要使任何回调成功，必须在WebSettings中启用JavaScript。
     * 调用网页中的 window.open() 才会触发，用于处理网页中创建新窗口，以完成网页多窗口操作
     * 调用该方法前，webVie必须设置WebSettings.setSupportMultipleWindows(true)，表示支持多窗
     *
     * @param view    The WebView from which the request for a new window originated.
     * @param dialog  True if the new window should be a dialog, rather than a full-size window
     * @param userGesture True if the request was initiated by a user gesture, such as the user clicking a link.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // Keeps the platform default, which returns false, so no new window is created here.
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

        boolean intercepted = false;

        // With no live host there is nothing to show a dialog on, so the result is cancelled and
        // true is returned to keep WebView from showing its own dialog.
        if (!isHostAlive()) {
            result.cancel();
            intercepted = true;
        } else {

            // The dispatcher's return decides whether WebView shows its default dialog; when it
            // returns true, one of the adapter's methods must be called later or the page's
            // JavaScript stays waiting on the dialog.
            intercepted = LifeCycleDispatcher.onJsAlert(webViewContext, url, message, new WacJsResult() {
                @Override
                public void confirmWithResult(String promptResult) {
                    // An alert has no value to return, so the string is dropped and treated as a
                    // plain confirm.
                    result.confirm();
                }

                @Override
                public void confirm() {
                    result.confirm();
                }

                @Override
                public void cancel() {
                    result.cancel();
                }
            });
        }
        return intercepted;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

        boolean intercepted = false;

        if (!isHostAlive()) {
            result.cancel();
            intercepted = true;
        } else {

            intercepted = LifeCycleDispatcher.onJsConfirm(webViewContext, url, message, new WacJsResult() {
                @Override
                public void confirmWithResult(String promptResult) {
                    // For a confirm dialog only the choice matters: confirm makes window.confirm
                    // return true in the page, and the string is discarded.
                    result.confirm();
                }

                @Override
                public void confirm() {
                    result.confirm();
                }

                @Override
                public void cancel() {
                    result.cancel();
                }
            });
        }
        return intercepted;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

        boolean intercepted = false;

        if (!isHostAlive()) {
            result.cancel();
            intercepted = true;
        } else {

            intercepted = LifeCycleDispatcher.onJsPrompt(webViewContext, url, message, defaultValue, new WacJsResult() {
                @Override
                public void confirmWithResult(String promptResult) {
                    // Only the prompt adapter passes the string back, and it becomes the return
                    // value of window.prompt in the page.
                    result.confirm(promptResult);
                }

                @Override
                public void confirm() {
                    result.confirm();
                }

                @Override
                public void cancel() {
                    result.cancel();
                }
            });
        }

        return intercepted;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        LifeCycleDispatcher.onReceivedTitle(webViewContext, title);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks every console message as handled, so WebView does not log it
        // itself.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LifeCycleDispatcher.onProgressChanged(webViewContext, newProgress);
    }

    @Keep
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // The dispatcher receives a wrapper rather than the platform callback, and the wrapper
        // forwards the picked Uri unchanged.
        ValueCallback<Uri> wrappedCallback = uri -> deliverFileUri(valueCallback, uri);
        LifeCycleDispatcher.openFileChooser(webViewContext, wrappedCallback);
    }

    @Keep
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        // Takes a raw ValueCallback; acceptType is not passed on, so the dispatcher sees no type
        // filter.
        ValueCallback<Uri> wrappedCallback = uri -> deliverFileUriAlt(valueCallback, uri);
        LifeCycleDispatcher.openFileChooser(webViewContext, wrappedCallback);
    }

    @Keep
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                String capture) {
        // Both acceptType and capture are dropped here.
        ValueCallback<Uri> wrappedCallback = uri -> deliverFileUriLegacy(valueCallback, uri);
        LifeCycleDispatcher.openFileChooser(webViewContext, wrappedCallback);
    }

    @TargetApi(21)
    @Keep
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // A callback left from an earlier, unanswered chooser is completed with null first,
        // because WebView expects each callback to be answered once.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }

        this.filePathCallback = filePathCallback;

        try {
            // The dispatcher works with a single Uri, which onFileChosen turns into the array form
            // WebView expects.
            ValueCallback<Uri> valueCallback = uri -> onFileChosen(uri);
            LifeCycleDispatcher.openFileChooser(webViewContext, valueCallback);
            // Returning true tells WebView the app will answer filePathCallback itself.
            return true;
        } catch (Throwable t) {
            // If the dispatcher throws, the stored callback is dropped and false returned, so
            // WebView treats the request as not handled.
            this.filePathCallback = null;
            return false;
        }
    }

    /**
     * Pending multi-file callback, non-null only between onShowFileChooser and the matching
     * onFileChosen.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * A chosen Uri becomes a one-element array and null reports a cancelled pick; the field is
     * then cleared so the next onShowFileChooser starts fresh.
     */
    final void onFileChosen(Uri data) {
        if (null != data) {
            filePathCallback.onReceiveValue(new Uri[]{data});
        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    private static void deliverFileUri(ValueCallback<Uri> valueCallback, Uri uri) {
        valueCallback.onReceiveValue(uri);
    }

    /**
     * Takes a raw ValueCallback to match the two-argument overload's parameter.
     */
    private static void deliverFileUriAlt(ValueCallback valueCallback, Uri uri) {
        valueCallback.onReceiveValue(uri);
    }

    private static void deliverFileUriLegacy(ValueCallback<Uri> valueCallback, Uri uri) {
        valueCallback.onReceiveValue(uri);
    }
}
