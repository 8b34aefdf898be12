/*
 * Subscriber whose handlers are all empty, so subclasses override only what they need; errors are
 * dropped unless onError is overridden.
 */
package com.lanrovan.android.rn.bridge;

import rx.Subscriber;

/**
 * A subscriber that ignores whatever its subclass does not handle.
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
