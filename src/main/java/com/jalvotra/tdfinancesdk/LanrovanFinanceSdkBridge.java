/*
 * Host-app callbacks: the ids read by LanrovanFinanceSdkManager.init, and the handler that
 * LanrovanFinanceSdkEnv.authorize forwards to.
 */
package com.jalvotra.tdfinancesdk;

import com.jalvotra.tdfinancesdk.webview.WVJBResponseCallback;

public interface LanrovanFinanceSdkBridge {

    String onInitAppId();

    String onInitMerchantNo();

    void onAuthorized(String data, WVJBResponseCallback responseCallback);

}
