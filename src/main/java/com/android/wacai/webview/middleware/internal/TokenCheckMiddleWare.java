/*
 * On each WebView activation, checks whether a logged-in user's token expires within a day and
 * refreshes it if so, then continues the middleware chain. checkToken chains
 * tokenExpiringObservable, which fetches user info over the neutron user route and compares the
 * expiry with server time, into refreshTokenObservable, which calls the refresh route on the io
 * scheduler and then syncs login cookies. The refreshing flag makes overlapping activations pass
 * straight through, and onWebViewDestroy unsubscribes a pending check. Errors become true through
 * handleCheckError, so a failed check still reaches next.next.
 */
package com.android.wacai.webview.middleware.internal;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.SimpleSubscriber;
import com.android.wacai.webview.helper.WacCookieManager;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.wacai.webview.middleware.IOnWebViewActive;
import com.android.wacai.webview.middleware.IOnWebViewDestroy;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.android.wacai.webview.utils.WvTimeStamp;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.lib.common.assist.Log;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * token检查与刷新
 */
public class TokenCheckMiddleWare implements IOnWebViewActive, IOnWebViewDestroy {
    private Subscription tokenCheckSubscription;
    /**
     * Set when a check starts and cleared only in onTokenChecked; while it is true, further
     * activations skip the check.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);

    @Override
    public void onActive(final WacWebViewContext context, Stop stop, final Next next) {
        checkToken(context, next);
    }

    @Override
    public void onWebViewDestroy(WacWebViewContext context, Stop stop) {
        if (tokenCheckSubscription != null) {
            tokenCheckSubscription.unsubscribe();
            tokenCheckSubscription = null;
        }
    }

    private void checkToken(final WacWebViewContext context, final Next next) {
        // Users who are not logged in, and activations during a running check, go straight to the
        // next middleware.
        if (refreshing.get() || !SDKManager.getInstance().getExtractor().isLogged()) {
            next.next();
        } else {
            refreshing.set(true);
            tokenCheckSubscription = tokenExpiringObservable(context)
                    .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Boolean expiring) {
                            // A token that is not near expiry maps to true without any refresh
                            // call.
                            return expiring ? refreshTokenObservable() : Observable.just(true);
                        }
                    })
                    .onErrorReturn(TokenCheckMiddleWare::handleCheckError)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            onTokenChecked(next, aBoolean);
                        }
                    });
        }
    }

    /**
     * The error is dropped and replaced by true; onTokenChecked ignores the value anyway, so the
     * chain continues either way.
     */
    static Boolean handleCheckError(Throwable throwable) {
        return true;
    }

    private void onTokenChecked(Next next, Boolean aBoolean) {
        refreshing.set(false);
        next.next();
    }

    private Observable<Boolean> tokenExpiringObservable(final WacWebViewContext context) {
        // If the user-info route cannot be opened, the token is treated as not expiring and no
        // refresh happens.
        if (!WebViewHelper.canOpen("nt://sdk-user/getuserinfo")) {
            Log.warn("TokenCheckMiddleWare", "failed to getUserInfo from neutron.");
            return Observable.just(false);
        }

        // Observable.create delays the user-info request until the chain is subscribed.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                queryUserInfo(context, subscriber);
            }
        });
    }

    private void queryUserInfo(WacWebViewContext context, final Subscriber<? super Boolean> subscriber) {
        IBundle bundle = BundleFactory.getInstance().create("nt://sdk-user/getuserinfo");
        bundle.setActivity(context.getHost().getAndroidContext());
        bundle.setCallBack(new INeutronCallBack() {
            @Override
            public void onDone(Object o) {
                parseUserInfo((String) o);
            }

            public void parseUserInfo(String o) {
                JSONObject json;
                try {
                    json = new JSONObject(o);
                } catch (JSONException e) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                // A missing field reads as 0, making the threshold -86,400,000; the local time
                // always exceeds that, and server time then decides, which will also exceed it and
                // trigger a refresh.
                long tokenExpire = json.optLong("tokenExpire");
                long localTs = System.currentTimeMillis();
                // 60 * 60 * 24 * 1000 is one day in milliseconds; with an expiry of T, any time
                // after T minus one day counts as expiring.
                final long threshold = tokenExpire - (60 * 60 * 24 * 1000L);
                // The local clock is only a first filter: the server time must also pass the
                // threshold, so a device clock set ahead does not trigger a refresh by itself.
                if (localTs > threshold) {
                    WvTimeStamp.getInstance().getServerTime().subscribe(new SimpleSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            checkTimestamp((Long) o);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // If server time cannot be fetched, the token is treated as not
                            // expiring.
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                        }

                        public void checkTimestamp(Long servertTs) {
                            subscriber.onNext(servertTs > threshold);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onError(Error e) {
                // A route error propagates to onErrorReturn in checkToken, which still lets the
                // chain continue.
                subscriber.onError(e);
            }
        });
        NeutronManage.getInstance().routeBundle(bundle);
    }

    private Observable<Boolean> refreshTokenObservable() {
        if (!NeutronManage.getInstance().canRoute("nt://sdk-user/refreshtoken")) {
            Log.warn("TokenCheckMiddleWare", "failed to doRefreshToken");
            return Observable.just(false);
        }

        // subscribeOn moves the refresh route call onto the io scheduler.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                doRefreshToken(subscriber);
            }
        }).subscribeOn(Schedulers.io());
    }

    private void doRefreshToken(final Subscriber<? super Boolean> subscriber) {
        IBundle bundle = BundleFactory.getInstance().create("nt://sdk-user/refreshtoken");
        bundle.setCallBack(new INeutronCallBack() {
            @Override
            public void onDone(Object o) {
                // Cookies are synced before success is signalled, so the check only ends after the
                // sync call.
                WacCookieManager.getInstance().syncLoginCookies();
                subscriber.onNext(true);
                subscriber.onCompleted();
            }

            @Override
            public void onError(Error e) {
                subscriber.onError(e);
            }
        });
        NeutronManage.getInstance().routeBundle(bundle);
    }
}
