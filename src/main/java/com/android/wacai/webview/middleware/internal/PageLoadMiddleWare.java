/*
 * Tracks page loading in the context's storage and decides how SSL certificate errors are handled.
 * onPageStarted marks a load as in progress and, when the blank proxy page starts a second time,
 * destroys the host instead of continuing; onPageFinished passes the finish event on only while
 * the loading flag is set. onReceivedSslError proceeds for whitelisted URLs or hosts the user
 * already accepted, cancels while a warning dialog is up, and otherwise shows a non-cancelable
 * dialog whose buttons either trust the host or report a handshake failure through
 * LifeCycleDispatcher. The trusted set and flag are static and shared by every instance, while
 * sslDialogShowing belongs to one instance.
 */
package com.android.wacai.webview.middleware.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.WebViewClient;

import com.android.wacai.webview.LifeCycleDispatcher;
import com.android.wacai.webview.ProxyPage;
import com.android.wacai.webview.R;
import com.android.wacai.webview.SSlErrorWhiteListManager;
import com.android.wacai.webview.WacSslErrorHandler;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.android.wacai.webview.widget.WacCustomDialog;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLException;

public class PageLoadMiddleWare extends LifeCycleMiddleWareEx implements IOnWebViewPageFinish {
    private final String proxyLoadedKey = "IS_PROXY_URL_LOADED";
    private final String loadingKey = "is_loading";

    private WebError lastError;
    private boolean sslDialogShowing;
    /**
     * Set on the first confirm and never cleared here, so from then on it only matters together
     * with the host set below.
     */
    private static boolean sslTrusted;
    private static final Set<String> sslTrustedHosts = new HashSet<>();

    @Override
    public void onPageStarted(WacWebViewContext context, String url, Stop stop, Next next) {
        context.getStorage().putBoolean(loadingKey, true);
        lastError = null;
        // Example: the first blank proxy page finds the flag false, sets it and continues; a later
        // blank page finds it true and destroys the host.
        if (ProxyPage.isBlankPage(url)) {
            boolean proxyLoaded = context.getStorage().getBoolean(proxyLoadedKey, false);
            if (proxyLoaded) {
                context.getHost().destroy();
                stop.stop();
                return;
            } else {
                context.getStorage().putBoolean(proxyLoadedKey, true);
            }
        }
        next.next();
    }

    @Override
    public void onPageFinished(WacWebViewContext context, WebError error, Stop stop, Next next) {
        // A missing flag reads as false, so a finish event with no recorded start is swallowed.
        boolean loading = context.getStorage().getBoolean(loadingKey, false);
        if (!loading) {
            stop.stop();
        } else {
            context.getStorage().putBoolean(loadingKey, true);
            next.next();
        }
    }

    @Override
    public boolean onReceivedSslError(final WacWebViewContext context, final WacSslErrorHandler handler, final SslError error,
            Stop stop) {
        // A destroyed host, a null error or a null URL is cancelled at once without prompting.
        if (!context.getHost().isDestroyed() && error != null && error.getUrl() != null) {
            boolean inSslWhiteList = SSlErrorWhiteListManager.getInstance().isInWhiteList(error.getUrl());
            if (inSslWhiteList) {
                handler.proceed();
                stop.stop();
            } else {
                // Every non-whitelisted error is reported through the updater, even when the host
                // was already trusted.
                SDKManager.getInstance().getUpdater().printException(new SSLException(error.toString()));

                final Uri uri = Uri.parse(error.getUrl());
                final String errorHost = uri.getHost();
                // Both the global flag and membership of this host are required to skip the
                // prompt.
                if (sslTrusted && errorHost != null && sslTrustedHosts.contains(errorHost)) {
                    handler.proceed();
                    stop.stop();
                } else if (sslDialogShowing) {
                    handler.cancel();
                    stop.stop();
                } else {
                    Context androidContext = context.getHost().getAndroidContext();
                    WacCustomDialog dialog = new WacCustomDialog(androidContext,
                            androidContext.getString(R.string.webv_dig_repay_title),
                            uri.getHost() + androidContext.getString(R.string.webv_ssl_error_message),
                            false);
                    // The user has to pick a button; the dismiss listener clears sslDialogShowing
                    // whichever way the dialog closes.
                    dialog.setCancelable(false);
                    dialog.setConfirmText(androidContext.getString(R.string.webv_confirm_goon));
                    dialog.setOnDismissListener(dialogInterface -> onSslDialogDismiss(dialogInterface));
                    dialog.setClickListener(new WacCustomDialog.DialogClick() {
                        @Override
                        public void onClickCancel() {
                            handler.cancel();
                            sslDialogShowing = false;
                            // The failure is stored as lastError and sent through
                            // LifeCycleDispatcher so error-handling middleware sees it as a failed
                            // SSL handshake.
                            lastError = new WebError(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, error.toString(), error.getUrl());
                            LifeCycleDispatcher.dispatchReceivedError(context, lastError.getUrl(), lastError);
                        }

                        @Override
                        public void onClickConfirm() {
                            // With a null host the flag is still set but nothing is added, so the
                            // check above never skips the prompt for it.
                            if (errorHost != null) {
                                sslTrustedHosts.add(errorHost);
                            }
                            sslTrusted = true;
                            sslDialogShowing = false;
                            handler.proceed();
                        }
                    });
                    dialog.show();
                    sslDialogShowing = true;
                    stop.stop();
                }
            }
        } else {
            handler.cancel();
            stop.stop();
        }
        // Always reports the SSL error as handled, whichever branch ran.
        return true;
    }

    final void onSslDialogDismiss(DialogInterface dialog) {
        sslDialogShowing = false;
    }

}
