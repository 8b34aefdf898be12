/*
 * Static helpers that let the WebView container log in, log out and open targets. Login tries a
 * registered callback, then a Neutron route, then a URL jump, and its success paths resync the
 * login cookies. Methods that need a login queue a task on the WebView's pending-task manager for
 * the next RESUME. That task checks the login state again and either proceeds or destroys a host
 * that never loaded a page. Targets are split by scheme: http/https go to a WebView, nt goes
 * through Neutron with the query as content, and anything else goes to JumpLink.
 */
package com.android.wacai.webview.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.WebViewHostLifeCycle;
import com.android.lanrovan.webview.app.WacWebViewActivity;
import com.android.wacai.webview.callback.WebViewCallbackManager;
import com.android.wacai.webview.middleware.compat.WvUrlParser;
import com.android.wacai.webview.vo.ResultData;
import com.lanrovan.android.nativeqs.NativeQS;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutronbridge.IBridgeCallback;
import com.lanrovan.android.neutronbridge.NeutronBridge;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.lib.link.UrlDistributor;
import com.lanrovan.lib.link.quick.JumpLink;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action2;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class WebViewHelper {
    /**
     * Starts login, then on the next resume reloads the page through WvUrlParser with need_login
     * if the user is logged in, using the original URL when there is no current one. If the user
     * is still logged out and nothing was loaded, the host is destroyed.
     */
    public static void attachLoginRefresh(final WacWebViewContext context) {//登录
        login(context);
        context.getWebView().pendingTaskManager().addTask(
                WebViewHostLifeCycle.RESUME,//在OnResume的时候延迟执行
                new PendingTaskManager.PendingTask() {
                    @Override
                    public void call() {
                        if (SDKManager.getInstance().getExtractor().isLogged()) {//当前为已登录状态
                            String url = context.getWebView().getCurrentUrl();
                            if (TextUtils.isEmpty(url)) {
                                url = context.getWebView().getOriginalUrl();
                            }
                            String loginUrl = WvUrlParser.parse(url, "need_login");//刷新网页
                            context.getWebView().loadUrl(loginUrl, null);
                        } else {//当前未登录
                            String url = context.getWebView().getCurrentUrl();
                            if (TextUtils.isEmpty(url)) {//url为空
                                context.getHost().destroy();//退出此Activity
                            }
                        }
                    }
                });
    }

    /**
     * When already logged in, the task runs immediately. Otherwise the same task waits for RESUME,
     * so the login state is checked again when the host next resumes.
     */
    public static void requireLoginThen(final WacWebViewContext context, String nUrl, INeutronCallBack cb) {
        PendingTaskManager.PendingTask task = () -> openNeutronIfLoggedIn(context, nUrl, cb);//判断若为登录状态，则执行nUrl
        if (SDKManager.getInstance().getExtractor().isLogged()) {//当前为登录状态
            task.call();//打开Neutron地址
        } else {
            login(context);//登录
            context.getWebView().pendingTaskManager().addTask(WebViewHostLifeCycle.RESUME, task);//如果当前已经登陆，执行任务（打开Neutron）；如果未登陆，则取消此Activity
        }
    }

    /**
     * When logged in, http/https targets load into the current WebView and other schemes go to
     * Neutron or JumpLink. When logged out, the host is destroyed only if no page has loaded.
     */
    static void openNeutronIfLoggedIn(WacWebViewContext context, String nUrl, INeutronCallBack cb) {
        if (SDKManager.getInstance().getExtractor().isLogged()) {//已登录，WebView容器打开此二级地址
            openInWebView(context, nUrl, cb);
        } else {//未登录，取消此Activity
            String url = context.getWebView().getCurrentUrl();//如果当前网页尚未被加载到WebView容器中
            if (TextUtils.isEmpty(url)) {
                context.getHost().destroy();
            }
        }
    }

    /**
     * Same flow as requireLoginThen, but the task opens http targets in a new activity, and if
     * login failed it does nothing, not even destroy.
     */
    public static void requireLoginThenDistribute(final WacWebViewContext context, String nUrl, INeutronCallBack cb) {
        PendingTaskManager.PendingTask task = () -> distributeIfLoggedIn(context, nUrl, cb);//判断若为登录状态，则执行nUrl
        if (SDKManager.getInstance().getExtractor().isLogged()) {//当前为登录状态
            task.call();//打开Neutron地址
        } else {
            login(context);//登录
            context.getWebView().pendingTaskManager().addTask(WebViewHostLifeCycle.RESUME, task);//如果当前已经登陆，执行任务（分发）
        }
    }

    static void distributeIfLoggedIn(WacWebViewContext context, String nUrl, INeutronCallBack cb) {
        if (SDKManager.getInstance().getExtractor().isLogged()) {
            openInHost(context,nUrl,cb);
        }
    }

    public static void openInWebView(WacWebViewContext context, final String nUrl, INeutronCallBack cb) {
        if (isHttpUrl(nUrl)) {
            context.getWebView().loadUrl(nUrl, null);//在当前的Activity中，打开一个HTTP[S]地址
        } else {
            openNeutronOrUrl(context.getHost().getAndroidContext(), nUrl, cb);
        }
    }

    /**
     * Unlike openInWebView, http/https starts a new WacWebViewActivity instead of replacing the
     * current page.
     */
    public static void openInHost(WacWebViewContext context, final String nUrl, INeutronCallBack cb) {
        if (isHttpUrl(nUrl)) {
            startWebActivity(context.getHost(), nUrl);//在新的WebView中打开该地址
        } else {
            openNeutronOrUrl(context.getHost().getAndroidContext(), nUrl, cb);
        }
    }

    /**
     * Passes api and json straight to NeutronBridge along with the host activity; results arrive
     * only through cb.
     */
    public static void callNeutronBridge(WacWebViewContext context, String api, String json, IBridgeCallback cb) {
        NeutronBridge.launch(api, json, context.getHost()
                .getAndroidContext(), cb
        );
    }

    /**
     * A registered logout callback takes precedence; otherwise a cold Observable runs the Neutron
     * logout each time it is subscribed.
     */
    public static Observable<Boolean> logout(WacWebViewContext context) {
        if (WebViewCallbackManager.getLogoutCallback() != null) {
            return WebViewCallbackManager.getLogoutCallback().doLogout(context.getHost().getAndroidContext());
        } else {
            return Observable.create(subscriber -> logoutViaNeutron(context, subscriber));
        }
    }

    static void logoutViaNeutron(WacWebViewContext context, Subscriber<? super Boolean> subscriber) {
        // When the route is absent, the subscriber still gets a single false followed by
        // completion, not an error.
        if (!NeutronManage.getInstance()
                .canRoute("nt://sdk-user/logout")) {
            Log.w("WebViewHelper", "failed to doLogout");
            subscriber.onNext(false);
            subscriber.onCompleted();
            return;
        }
        IBundle iBundle = BundleFactory.getInstance().createBundle("nt://sdk-user/logout");
        iBundle.setActivity(context.getHost().getAndroidContext());
        // Both outcomes emit one value and then complete; a routing error becomes false rather
        // than onError.
        iBundle.setCallBack(new INeutronCallBack() {
            @Override
            public void onDone(Object o) {
                subscriber.onNext(true);
                subscriber.onCompleted();
            }

            @Override
            public void onError(Error error) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            }
        });
        NeutronManage.getInstance().routeBundle(iBundle);
    }

    /**
     * Tries three paths in order: the registered callback, the Neutron login route, then openUrl,
     * which is used only when openNeutronOrUrl returns false.
     */
    public static void login(WacWebViewContext host) {
        if (WebViewCallbackManager.getLoginCallback() != null) {//如果有WebView的登录回调
            WebViewCallbackManager.getLoginCallback()
                    .doLogin(host.getHost().getAndroidContext()) //使用WebView的登录回调
                    .subscribe(new SimpleSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            // Cookies are synced whether the value is true or false, because
                            // onLoggedIn ignores its argument.
                            onLoggedIn((Boolean) o);
                        }

                        public void onLoggedIn(Boolean o) {
                            WacCookieManager.getInstance().syncLoginCookies();//同步Cookie
                        }
                    });
        } else if (!openNeutronOrUrl(host.getHost().getAndroidContext(), "nt://sdk-user/login",//尝试通过Neutron进行登录
                new INeutronCallBack() {
                    @Override
                    public void onDone(Object o) {
                        WacCookieManager.getInstance().syncLoginCookies();//同步Cookie
                    }

                    @Override
                    public void onError(Error error) {
                    }
                })) {//如果未成功调用Neutron
            openUrl(host.getHost().getAndroidContext(), "lanrovan://login");//调用URL协议方法
        }
    }

    /**
     * Opens a URL with no-op callbacks and returns whether it was dispatched.
     */
    public static boolean openUrl(Activity context, String url) {
        return openNeutronOrUrl(context, url, new INeutronCallBack() {
            @Override
            public void onDone(Object o) {

            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    /**
     * Returns false if the nt route is unknown; otherwise it turns the URL query into the bundle
     * content via NativeQS and returns the result of route. Non-nt URLs count as opened when
     * JumpLink.jump returns 0 or more.
     */
    public static boolean openNeutronOrUrl(Activity context, String nUrl, INeutronCallBack cb) {
        boolean result = false;
        if (isNeutronUrl(nUrl)) {
            if(!NeutronManage.getInstance().canRoute(nUrl)) {
                return false;
            }
            IBundle iBundle = BundleFactory.getInstance().createBundle(nUrl);
            iBundle.setContent(NativeQS.parse(iBundle.getURL().getQuery()).toString());//query集合
            iBundle.setActivity(context);
            iBundle.setCallBack(cb);
            result = NeutronManage.getInstance()
                    .route(iBundle);
        } else {
            if (JumpLink.jump(context, nUrl, null) >= 0) {
                result = true;
            }
        }
        return result;
    }

    public static void startWebActivity(final WebViewHost host, String url) {
        Intent intent = createWebIntent(host.getAndroidContext(), url);
        host.startActivity(intent);
    }

    /**
     * For http/https, opens WacWebViewActivity through RxActivityResult and reports the resultCode
     * with extras or null. For nt, routes a bundle and reports ResultData's code and extras, or 0
     * and null on a null result or an error. Other schemes never call back.
     */
    public static void startForResult(final Activity activity, String url, Action2<Integer, Bundle> callback) {
        if (isHttpUrl(url)) {
            RxActivityResult.on(activity)
                    .startIntent(createWebIntent(activity, url))
                    .subscribe(new SimpleSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            onResult((Result<?>) o);
                        }

                        public void onResult(Result<?> result) {
                            if (result.data() != null && result.data()
                                    .getExtras() != null) {
                                callback.call(result.resultCode(), result.data()
                                        .getExtras()
                                );
                            } else {
                                callback.call(result.resultCode(), null);
                            }
                        }
                    });
        } else if (isNeutronUrl(url)) {
            IBundle iBundle = BundleFactory.getInstance()
                    .createBundle(url);
            iBundle.setActivity(activity);
            iBundle.setCallBack(new INeutronCallBack() {
                @Override
                public void onDone(Object o) {
                    onResult((ResultData) o);
                }

                public void onResult(ResultData resultData) {
                    if (callback != null) {
                        if (resultData != null) {
                            callback.call(resultData.resultCode, resultData.data.getExtras());
                        } else {
                            callback.call(0, null);
                        }
                    }
                }

                @Override
                public void onError(Error error) {
                    callback.call(0, null);
                    Log.e("WebViewHelper", "startNeutronForResult failed:", error);
                }
            });
            NeutronManage.getInstance()
                    .routeBundle(iBundle);
        }
    }

    /**
     * The URL is carried only in the from_url extra.
     */
    public static Intent createWebIntent(Context context, String url) {
        Intent intent = new Intent(context, WacWebViewActivity.class);
        intent.putExtra("from_url", url);
        return intent;
    }

    public static boolean isHttpUrl(String nUrl) {
        String scheme = Uri.parse(nUrl)
                .getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /**
     * Null or empty input returns false before parsing, and only the exact lowercase scheme nt
     * counts.
     */
    public static boolean isNeutronUrl(String nUrl) {
        if(TextUtils.isEmpty(nUrl)){
            return false;
        }
        String scheme = Uri.parse(nUrl)
                .getScheme();
        return "nt".equals(scheme);
    }

    /**
     * nt URLs are checked against registered routes; anything else, including http, is left to
     * UrlDistributor.
     */
    public static boolean canOpen(String url) {
        if (isNeutronUrl(url)) {
            return NeutronManage.getInstance().canRoute(url);
        } else {
            return UrlDistributor.canHandle(url);
        }
    }
}
