/*
 * Loads a web view backend asynchronously, emitting its provider through an RxJava Observable.
 */
package com.android.wacai.webview;

import android.content.Context;

import rx.Observable;

public interface IWebViewImplLoader {
    Observable<IWebViewProvider> load(Context context);
}
