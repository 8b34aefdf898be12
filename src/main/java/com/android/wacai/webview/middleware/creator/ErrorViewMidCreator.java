/*
 * Turns a caller's view factory into a create-time middleware that the chain runs once for each
 * web view.
 */
package com.android.wacai.webview.middleware.creator;

import android.view.View;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IMiddleWare;
import com.android.wacai.webview.middleware.IOnWebViewCreate;

import rx.functions.Func1;

/**
 * Gives each new page's host the error view the creator builds, made only when first shown.
 */
public class ErrorViewMidCreator {
    public static IMiddleWare create(final Func1<WacWebViewContext, View> creator) {
        return (IOnWebViewCreate) (context, stop, next) -> {
            // The supplier captures this context, so creator later runs for the page it belongs
            // to. Calling next afterwards lets the rest of the chain run.
            context.getHost().setErrorViewCreator(() -> creator.call(context));
            next.next();
        };
    }
}
