/*
 * Callbacks the finance SDK invokes. onAuthorized stores the SDK's response callback in the
 * manager and opens the app's finance page with the code. The two init methods return fixed app
 * and merchant identifiers.
 */
package com.selravo.wjz.sdk.finance;

import com.jalvotra.tdfinancesdk.LanrovanFinanceSdkBridge;
import com.jalvotra.tdfinancesdk.webview.WVJBResponseCallback;

public class LanrovanFinanceSdkBridgeImpl implements LanrovanFinanceSdkBridge {
    LanrovanSdkManager sdkManager;

    public LanrovanFinanceSdkBridgeImpl(LanrovanSdkManager sdkManager) {
        this.sdkManager = sdkManager;
    }

    @Override
    public void onAuthorized(String code, WVJBResponseCallback wvjbResponseCallback) {
        sdkManager.setCallback(wvjbResponseCallback);
        sdkManager.openFinancePage(code);
    }

    @Override
    public String onInitAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String onInitMerchantNo() {
        return "YOUR_MERCHANT_NO";
    }
}
