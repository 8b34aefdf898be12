/*
 * Public API that wires the host app's context and bridge into LanrovanFinanceSdkEnv, manages
 * login headers and cookies, and opens the finance activity at the welcome address. initWithIds
 * records the ids as credentials, rebuilds the headers and selects the non-production base
 * address. A setProduction call made before init therefore has its URL choice replaced. The flag
 * set by init is never reset.
 */
package com.jalvotra.tdfinancesdk;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.jalvotra.tdfinancesdk.model.ItemInfo;
import com.jalvotra.tdfinancesdk.app.LanrovanFinanceActivity;

import junit.framework.Assert;

/**
 * Static entry point for the host app. init must run before openLanrovanFinance and the clear
 * methods, which assert that it has.
 */
public class LanrovanFinanceSdkManager {
    private static boolean initialized = false;

    public static void init(Context context, LanrovanFinanceSdkBridge bridge) {
        // junit's Assert throws AssertionFailedError, so a null bridge fails here before its id
        // callbacks are invoked.
        Assert.assertNotNull("LanrovanFinanceSdkBridge must not be null", bridge);
        initWithIds(context, bridge, bridge.onInitAppId(), bridge.onInitMerchantNo());
    }

    public static void initWithIds(Context context, LanrovanFinanceSdkBridge bridge, String appId, String merchantNo) {
        Assert.assertNotNull("context must not be null", context);

        initialized = true;

        LanrovanFinanceSdkEnv.setAppContext(context);
        LanrovanFinanceSdkEnv.setBridge(bridge);

        // Two fields start empty. refreshHeaders skips empty values, so their headers appear only
        // once they are set.
        ItemInfo itemInfo = new ItemInfo(appId, "", merchantNo, "");

        LanrovanFinanceSdkEnv.setCredentials(itemInfo);
        LanrovanFinanceSdkEnv.refreshHeaders();
        LanrovanFinanceSdkEnv.useLanrovanEnv();
    }

    public static void addCustomParam(String param, String name) {
        LanrovanFinanceSdkEnv.putCustomParam(param, name);
    }

    public static void setProduction(boolean product) {
        LanrovanFinanceSdkEnv.setProduction(product);
    }

    public static void logout() {
        // Cookies are cleared first. The two clear calls then assert that init has run, so logout
        // before init fails only after the cookies are gone.
        LanrovanFinanceSdkEnv.clearCookies();
        clearAccessToken();
        clearOpenId();
    }

    public static void openLanrovanFinance(@NonNull Context context) {
        Assert.assertNotNull("context must not be null", context);
        Assert.assertTrue("LanrovanFinanceSdk is not inited!!!!", initialized);
        final Intent intent = new Intent(context, LanrovanFinanceActivity.class);
        // The welcome URL is read at launch time, so it follows the last environment choice.
        intent.putExtra("from_url", UrlCenter.getWelcomeUrl());
        context.startActivity(intent);
    }

    public static void setAccessToken(String token) {
        LanrovanFinanceSdkEnv.setAccessToken(token);
    }

    public static void setOpenId(String openId){
        LanrovanFinanceSdkEnv.setOpenId(openId);
    }

    public static void clearOpenId() {
        Assert.assertTrue("LanrovanFinanceSdk is not inited!!!", initialized);
        LanrovanFinanceSdkEnv.clearOpenId();
    }

    public static void clearAccessToken() {
        Assert.assertTrue("LanrovanFinanceSdk is not inited!!!!", initialized);
        LanrovanFinanceSdkEnv.clearAccessToken();
    }

    /**
     * Result interface that RemovedCallback feeds from a WebView ValueCallback.
     */
    public interface Callback {
        void onRemoved(boolean isSuccess);
    }

}
