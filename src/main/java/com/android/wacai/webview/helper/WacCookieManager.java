/*
 * Keeps WebView cookies for every whitelisted host in step with login and analytics session state.
 * The singleton's constructor registers listeners on the session manager and on the host
 * whitelist, so the session_id cookie is rewritten whenever either changes. A login sync writes
 * the token under four cookie names per host, clearing writes those names empty, and
 * hasValidCookies reads them back. Every write goes through setCookie2, and each batch ends with a
 * flush.
 */
package com.android.wacai.webview.helper;

import android.text.TextUtils;

import com.android.wacai.webview.WebViewSDK;
import com.lanrovan.android.point.PointTraceSessionManager;
import com.lanrovan.lib.common.sdk.HostInfoExtractor;
import com.lanrovan.lib.common.sdk.SDKManager;

import rx.Observable;

public class WacCookieManager {
    /**
     * Created eagerly at class load, so the constructor's cookie write and listener registration
     * happen the first time the class is touched.
     */
    private static WacCookieManager instance = new WacCookieManager();

    private WacCookieManager() {
        //在初始化的时候，去设置一次cookie
        setSessionCookie("session_id", PointTraceSessionManager.getInstance().getSessionId());

        //当session更新的时候，去设置cookie
        PointTraceSessionManager.getInstance().addListener(
                (oldId, newId) -> updateSessionCookie(oldId, newId));

        //当白名单更新的时候，去设置cookie
        HostWhiteListManager.getInstance()
                .addUpdateListener(aBoolean -> refreshSessionCookie(aBoolean));
    }

    void updateSessionCookie(String oldId, String newId) {
        setSessionCookie("session_id", newId);
    }

    void refreshSessionCookie(Boolean aBoolean) {
        setSessionCookie("session_id", PointTraceSessionManager.getInstance().getSessionId());
    }

    public static WacCookieManager getInstance() {
        return instance;
    }

    /**
     * Adds a second whitelist listener; each call registers another one, and each registered
     * listener triggers its own cookie sync.
     */
    public void listenWhiteList() {
        HostWhiteListManager.getInstance()
                .addUpdateListener(o -> onLoginStateChanged(o));
    }

    /**
     * Only a true update syncs; no scheduler is given, so syncLoginCookies runs in doOnCompleted
     * on the thread that delivered the update.
     */
    void onLoginStateChanged(Boolean o) {
        if (o) {
            Observable.empty()
                    .doOnCompleted(() -> syncCookiesAsync())
                    .subscribe(new SimpleSubscriber());
        }
    }

    void syncCookiesAsync() {
        syncLoginCookies();
    }

    public synchronized void syncLoginCookies() {
        if (SDKManager.getInstance().getExtractor().isLogged()) {//判断当前核心库是否在登录状态
            HostInfoExtractor hostInfoExtractor = SDKManager.getInstance().getExtractor();
            for (String host : HostWhiteListManager.getInstance().getHosts()) {
                setCookie2(host, String.format("%s=%s", "wctk", hostInfoExtractor.getToken()));
                setCookie2(host, String.format("%s=%s", "access_token", hostInfoExtractor.getToken()));
                setCookie2(host, String.format("%s=%s", "X-Access-Token", hostInfoExtractor.getToken()));
                setCookie2(host, String.format("%s=%s", "X-ACCESS-TOKEN", hostInfoExtractor.getToken()));
            }
            setSessionCookie("session_id", PointTraceSessionManager.getInstance().getSessionId());
            flushCookies();
        }
    }

    public synchronized void clearCookies() {
        for (String host : HostWhiteListManager.getInstance().getHosts()) {
            // Empty values overwrite the tokens rather than removing the cookies, and session_id
            // is left untouched.
            setCookie2(host, "wctk=");
            setCookie2(host, "access_token=");
            setCookie2(host, "X-Access-Token=");
            setCookie2(host, "X-ACCESS-TOKEN=");
        }
        flushCookies();
    }

    private void setSessionCookie(String k, String v) {
        for (String host : HostWhiteListManager.getInstance().getHosts()) {
            setCookie2(host, k + "=" + v);
        }
        flushCookies();
    }

    /**
     * The host serves both as the cookie URL and, with a leading dot, as the domain attribute; for
     * example, example.com gives wctk=abc;domain=.example.com.
     */
    public void setCookie2(String host, String keyAndValue) {
        WebViewSDK.getPlanckContext().getProvider().getCookieManager().setCookie(host, keyAndValue + ";domain=." + host);
    }

    public void flushCookies() {
        WebViewSDK.getPlanckContext().getProvider().getCookieManager().flush();
    }

    /**
     * Returns false when logged out, or when any host has no cookie or lacks one of the four token
     * pairs. It returns true only when every host passes, which includes an empty whitelist.
     */
    public Boolean hasValidCookies() {
        if (SDKManager.getInstance().getExtractor().isLogged()) {
            boolean isValid = true;
            for (String host : HostWhiteListManager.getInstance().getHosts()) {
                String cookie = WebViewSDK.getPlanckContext().getProvider().getCookieManager().getCookie(host);
                if (TextUtils.isEmpty(cookie)) {
                    return false;
                } else {
                    // The non-short-circuit & evaluates every contains check, but the result here
                    // matches what && would give.
                    isValid = isValid
                            & cookie.contains(String.format("%s=%s", "wctk", SDKManager.getInstance().getExtractor().getToken()))
                            & cookie.contains(String.format("%s=%s", "X-Access-Token", SDKManager.getInstance().getExtractor().getToken()))
                            & cookie.contains(String.format("%s=%s", "X-ACCESS-TOKEN", SDKManager.getInstance().getExtractor().getToken()))
                            & cookie.contains(String.format("%s=%s", "access_token", SDKManager.getInstance().getExtractor().getToken()));
                    if (!isValid) {
                        return false;
                    }
                }
            }
            return isValid;
        }
        return false;
    }
}
