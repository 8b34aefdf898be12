/*
 * Implements the activation and destroy hooks around activeSubscription: activation unsubscribes
 * any subscription it holds and then continues the chain, and destroy unsubscribes it and clears
 * the field.
 */
package com.android.wacai.webview.middleware.internal;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewActive;
import com.android.wacai.webview.middleware.IOnWebViewDestroy;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

import rx.Subscription;

public class WebViewActiveMiddleWare implements IOnWebViewActive, IOnWebViewDestroy {

    private Subscription activeSubscription;

    @Override
    public void onActive(WacWebViewContext context, Stop stop, Next next) {
        if (activeSubscription != null) {
            activeSubscription.unsubscribe();
        }

        // The chain continues on every activation, with or without a subscription.
        next.next();
    }

    @Override
    public void onWebViewDestroy(WacWebViewContext context, Stop stop) {
        if (activeSubscription != null) {
            activeSubscription.unsubscribe();
            activeSubscription = null;
        }
    }
}
