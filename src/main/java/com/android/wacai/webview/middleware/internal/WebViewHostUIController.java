/*
 * Two lifecycle middlewares keep the host's UI in step with page loading. The start middleware
 * shows the host's progress view, or else a loading indicator: either at once or, under a
 * load-show policy, after a delay if progress is still low. It also forwards progress and sets
 * titles as they arrive. The finish middleware switches the error view and picks the nav bar title
 * when a page ends. Every handler except destroy calls next.next() so the chain goes on. The start
 * middleware keeps progress and a timer subscription across callbacks, and reset() clears both at
 * page finish and on destroy.
 */
package com.android.wacai.webview.middleware.internal;

import android.text.TextUtils;

import com.android.wacai.webview.NavBar;
import com.android.wacai.webview.ProxyPage;
import com.android.wacai.webview.R;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewConfigManager;
import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.helper.SimpleSubscriber;
import com.android.wacai.webview.middleware.IOnWebViewDestroy;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WebViewHostUIController {
    public static class WebViewHostUIFinishMiddleWare extends LifeCycleMiddleWareEx implements IOnWebViewPageFinish {

        /**
         * Set by a failed finish and cleared by the next clean one, so the first clean finish
         * after an error still shows the network-error title.
         */
        private boolean errorShown;

        @Override
        public void onPageFinished(WacWebViewContext c, WebError webError, Stop stop, Next next) {
            if (webError != null) {
                errorShown = true;
                c.getHost().showErrorView();
                next.next();
            } else {
                NavBar navBar = c.getHost().getNavBar();
                if (errorShown) {
                    // The error view is not hidden on this pass; only a later clean finish, with
                    // errorShown false again, hides it.
                    navBar.setTitle(c.getHost().getAndroidContext().getString(R.string.webv_txtNetworkError));
                } else {
                    c.getHost().hideErrorView();
                    String wvTitle = c.getWebView().getTitle();
                    // Null titles and the proxy blank page's name are skipped, so the intermediate
                    // blank page never becomes the nav bar title.
                    if (wvTitle != null && !TextUtils.equals(ProxyPage.getBlankPageName(), wvTitle)) {
                        navBar.setTitle(wvTitle);
                    }
                }
                errorShown = false;
                next.next();
            }
        }
    }

    public static class WebViewHostUIStartMiddleWare extends LifeCycleMiddleWareEx implements IOnWebViewDestroy, IOnWebViewPageFinish{
        /**
         * Latest value from onProgress, read by the timer's filter; reset() puts it back to 0 for
         * each page.
         */
        private transient int progress;
        /**
         * Pending delayed loading timer, or null when none is running.
         */
        private Subscription timeoutSubscription;

        @Override
        public void onPageStarted(WacWebViewContext c, String url, Stop stop, Next next) {
            // A host with its own progress view uses that and never starts the timer.
            if (c.getHost().getProgressView() != null) {
                c.getHost().getProgressView().show();
                next.next();
                return;
            }

            WebViewConfigManager.LoadShowPolicy policy = WebViewConfigManager.getInstance().getLoadShowPolicy();
            // Without a policy the loading indicator is shown at once, with no delay.
            if (policy == null) {
                c.getHost().showLoading("");
                next.next();
                return;
            }
            // Cancels any earlier timer so a new load never leaves a second timer running.
            reset();
            // Example: delayMillis 500 and progressLimit 50; if progress is 30 after 500 ms, the
            // filter passes and loading is shown on the main thread, and if it is 80, nothing is
            // shown.
            timeoutSubscription = Observable.timer(policy.delayMillis, TimeUnit.MILLISECONDS)
                    .filter(aLong -> isProgressBelowLimit(policy, aLong))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            onTimeout(aLong);
                        }

                        public void onTimeout(Long aLong) {
                            // The host may be destroyed before the delay ends.
                            if (!c.getHost().isDestroyed()) {
                                c.getHost().showLoading("");
                            }
                        }
                    });
            next.next();
        }

        // lambda use
        final Boolean isProgressBelowLimit(WebViewConfigManager.LoadShowPolicy policy, Long aLong) {
            // Ignores the timer's tick value and compares only the stored progress.
            return progress < policy.progressLimit;
        }

        @Override
        public void onProgress(WacWebViewContext c, int i, Stop stop, Next next) {
            progress = i;
            // While the start URL is the proxy blank page, progress is only stored and the UI is
            // left alone.
            if (!ProxyPage.isBlankPage(c.getWebView().getStartUrl())) {
                if (c.getHost().getProgressView() != null) {
                    c.getHost().getProgressView().onProgressChanged(i);
                } else if (i > 25) {
                    c.getHost().dismissLoadingDialog();
                }
            }
            next.next();
        }

        @Override
        public void onPageFinished(WacWebViewContext c, WebError webError, Stop stop, Next next) {
            // A page that finishes before the delay cancels the timer, so loading never appears.
            reset();
            next.next();
        }

        @Override
        public void onWebViewDestroy(WacWebViewContext c, Stop stop) {
            // Only cancels the timer; this handler gets no Next to continue with.
            reset();
        }

        private void reset() {
            progress = 0;
            if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
                timeoutSubscription.unsubscribe();
            }
            timeoutSubscription = null;
        }

        
        @Override
        public void onReceivedTitle(WacWebViewContext c, String s, Stop stop, Next next) {
            // Titles equal to the blank page's name are dropped, as in the finish middleware.
            if(!TextUtils.equals(s, ProxyPage.getBlankPageName())){
                c.getHost().getNavBar().setTitle(s);
            }
            next.next();
        }

    }
}
