/*
 * Runs an action right away on the Android main thread, or otherwise posts it there through an
 * Observable observed on the main scheduler.
 */
package com.android.wacai.webview.helper;

import android.os.Looper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ObservableHelper {
    /**
     * rx执行在主线程需要同步执行的代码
     */
    public static void runOnMainThread(Action0 action) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            action.call();//主线程执行
        } else {
            // An empty Observable emits only completion, so onCompleted fires once, on the main
            // thread.
            Observable.empty()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber() {
                        @Override
                        public void onCompleted() {
                            action.call();
                        }
                    });
        }
    }
}
