/*
 * Rx action on T that also maps T to an Observable<R>.
 */
package com.lanrovan.android.rn.bridge.bundle;

import rx.Observable;
import rx.functions.Action1;

public interface IBundleCallback<T, R> extends Action1<T> {
    Observable<R> callback(T datastring);
}
