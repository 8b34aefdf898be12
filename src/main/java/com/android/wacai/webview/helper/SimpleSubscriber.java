/*
 * Used where a stream is subscribed only to start it; the empty onError means failures end the
 * stream without being reported.
 */
package com.android.wacai.webview.helper;

import rx.Subscriber;

/**
 * Subscriber that ignores every event it is not given an override for.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
