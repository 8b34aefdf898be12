/*
 * Collects JavaScript snippets and runs them in a context's web view, and checks whether the
 * page's JS bridge answers. evalScripts fires each added script in insertion order without waiting
 * for results. checkBridgeReady returns an Observable that emits true once the bridge replies to a
 * test call.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.bridge.JsResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class JsInjector {
    /**
     * Scripts stay in the list after evaluation, so each evalScripts call runs the whole list
     * again.
     */
    private List<String> scripts = new ArrayList<>();

    public void addScript(String script) {
        scripts.add(script);
    }

    public void evalScripts(final WacWebViewContext context) {
        for (String script : scripts) {
            // The null callback means script results are dropped and one script's outcome cannot
            // hold back the next.
            context.getWebView().evalJavascript(script, null);
        }
    }

    public Observable<Boolean> checkBridgeReady(final WacWebViewContext context) {
        // Nothing is sent until someone subscribes, and each subscription sends a fresh testBridge
        // call.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                                @Override
                                public void call(final Subscriber<? super Boolean> subscriber) {
                                    context.getWebView().getJsBridge().callHandler("testBridge", "", new JsResponseCallback() {
                                        // Both error callbacks are empty, so a bridge error emits
                                        // nothing and the stream can then end only through the
                                        // timeout below.
                                        @Override
                                        public void error(String errorMsg) {

                                        }

                                        @Override
                                        public void error(int errorCode, String errorMsg) {

                                        }

                                        @Override
                                        public void callback(String responseData) {
                                            // Any reply counts as ready; the response text is not
                                            // inspected.
                                            subscriber.onNext(true);
                                            subscriber.onCompleted();
                                        }
                                    });
                                }
                            }
        ).timeout(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
    }
}
