/*
 * Holds the SDK's process-wide state in static fields: the host bridge, credentials, application
 * context, custom parameters, environment flag and request header map. refreshHeaders rebuilds the
 * headers from the credentials plus fixed platform and version entries. The token and open-id
 * setters patch single headers and the credentials together. All header access runs under one
 * ReentrantLock, and getHeaders hands out a snapshot copy. setProduction also switches UrlCenter
 * between its two base addresses.
 */
package com.jalvotra.tdfinancesdk;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.jalvotra.tdfinancesdk.model.ItemInfo;
import com.jalvotra.tdfinancesdk.util.CookieUtils;
import com.jalvotra.tdfinancesdk.webview.WVJBResponseCallback;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class LanrovanFinanceSdkEnv {

    private final static HashMap<String, String> customParams;
    private static LanrovanFinanceSdkBridge bridge;
    /**
     * Read by UrlCenter.getHost; only setProduction changes it.
     */
    private static boolean production = true;
    private static final HashMap<String, String> headers;
    private static ItemInfo credentials;
    private static Context appContext;
    /**
     * Guards every read and write of headers.
     */
    private static ReentrantLock lock;

    static {
        customParams = new HashMap<>();
        headers = new HashMap<>();
        lock = new ReentrantLock();
    }

    public static void useLanrovanEnv() {
        UrlCenter.useLanrovanEnv();
    }

    public static void putCustomParam(String param, String value) {
        customParams.put(param, value);
    }

    public static void authorize(String data, WVJBResponseCallback responseCallback) {
        // Without a bridge, the callback is answered with null at once, so responseCallback must
        // not be null.
        if (bridge == null) {
            responseCallback.callback(null);
        } else {
            bridge.onAuthorized(data, responseCallback);
        }
    }

    public static void setBridge(LanrovanFinanceSdkBridge bridge) {
        LanrovanFinanceSdkEnv.bridge = bridge;
    }

    public static void setCredentials(ItemInfo credentials) {
        LanrovanFinanceSdkEnv.credentials = credentials;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        LanrovanFinanceSdkEnv.appContext = appContext;
    }

    public static boolean isProduction() {
        return production;
    }

    public static HashMap<String, String> getCustomParams() {
        // Returns the live map, not a copy, so any change a caller makes affects later reads.
        return LanrovanFinanceSdkEnv.customParams;
    }

    public static void setProduction(boolean production) {
        LanrovanFinanceSdkEnv.production = production;
        // Also rewrites UrlCenter's base and welcome URLs, so pages opened after this call use the
        // matching host.
        if(production){
            UrlCenter.useYunEnv();
        }else{
            UrlCenter.useLanrovanEnv();
        }
    }

    public static HashMap<String, String> getHeaders() {
        // The copy lets callers read or change headers without holding the lock and without seeing
        // later updates.
        HashMap<String, String> temp_headers = new HashMap<>();
        lock.lock();
        try {
            temp_headers.putAll(headers);
        } finally {
            lock.unlock();

        }
        return temp_headers;
    }

    public static void refreshHeaders() {

        // Built in a local map first, so the shared map is replaced under the lock in one step and
        // readers never see it half filled.
        HashMap<String, String> temp_headers = new HashMap<>();

        // Null or empty credential fields are left out, so an empty token adds no X-AppAccessToken
        // header.
        if (credentials != null) {
            putIfNotEmpty(temp_headers, "X-AppAccessToken", credentials.getToken());
            putIfNotEmpty(temp_headers, "X-AppId", credentials.getIdentifier());
            putIfNotEmpty(temp_headers, "X-Mc", credentials.getLabel());
            putIfNotEmpty(temp_headers, "X-OpenId", credentials.getExtra());
        }

        temp_headers.put("X-Platform", String.valueOf(43));

        temp_headers.put("X-Appver", "1.0.3");
        temp_headers.put("sdkVersion", "1.0.3");

        lock.lock();
        try {
            // Clearing first drops any header the credentials no longer supply, such as a token
            // set earlier.
            headers.clear();
            headers.putAll(temp_headers);
        } finally {
            lock.unlock();
        }
    }

    public static void setAccessToken(String token) {

        lock.lock();
        try {
            if (credentials != null) {
                credentials.setToken(token);
            }
            // The credentials receive the raw value, possibly null, while the header gets "" for
            // null. clearAccessToken instead removes the header.
            if (token == null) {
                token = "";
            }

            headers.put("X-AppAccessToken", token);
        } finally {
            lock.unlock();
        }
    }

    public static void clearAccessToken() {

        lock.lock();
        try {
            if (credentials != null) {
                credentials.setToken("");
            }
            // Removes the header so requests omit it. The credentials keep an empty token, so a
            // later refreshHeaders also leaves it out.
            headers.remove("X-AppAccessToken");
        } finally {
            lock.unlock();
        }
    }

    public static void setOpenId(String openId) {

        lock.lock();
        try {
            if (credentials != null) {
                credentials.setExtra(openId);
            }
            // Same pattern as setAccessToken: null is stored as an empty header value.
            if (openId == null) {
                openId = "";
            }
            headers.put("X-OpenId", openId);
        } finally {
            lock.unlock();
        }
    }

    public static void clearOpenId() {

        lock.lock();
        try {
            if (credentials != null) {
                credentials.setExtra("");
            }
            headers.remove("X-OpenId");
        } finally {
            lock.unlock();
        }
    }

    private static void putIfNotEmpty(HashMap<String, String> headers, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            headers.put(key, value);
        }
    }

    public static void clearCookies() {
        // DO CLEAR COOKIES
        CookieSyncManager.createInstance(getAppContext());
        CookieUtils.clearCookies(getAppContext(), "http://www.example-finance.example");
        CookieUtils.clearCookies(getAppContext(), "https://www.example-finance.example");
        CookieUtils.clearCookies(getAppContext(), "http://www.example-platform.example");
        CookieUtils.clearCookies(getAppContext(), "https://www.example-platform.example");
        CookieUtils.clearCookies(getAppContext(), UrlCenter.getWelcomeUrl());
    }
}
