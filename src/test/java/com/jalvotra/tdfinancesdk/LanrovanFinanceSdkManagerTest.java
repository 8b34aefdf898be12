/*
 * Sets up LanrovanFinanceSdkManager with an app id, merchant number, token, open id and one custom
 * param, then opens its screen from a plain activity. The web view must load the welcome url with
 * the credentials sent as headers. Next it posts bridge messages the way the page script would and
 * checks the javascript returned. getParameters must answer with the custom param. setCode must
 * pass its code to the bridge's onAuthorized and send that callback's data back to the page.
 */
package com.jalvotra.tdfinancesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.jalvotra.tdfinancesdk.app.LanrovanFinanceActivity;
import com.jalvotra.tdfinancesdk.webview.WVJBResponseCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanrovanFinanceSdkManagerTest {
    /**
     * Filled by onAuthorized, so the test can check which code the page sent.
     */
    private String authorizedCode;

    /** posts a message as raw/webviewjavascriptbridge.js does and returns the javascript the page gets back */
    private String sendFromPage(WebView webView, String data) throws Exception {
        // The bridge is looked up by the name it was registered under. Its method is called by
        // reflection, so renaming _handleMessageFromJs fails only when the test runs.
        Object bridge = shadowOf(webView).getJavascriptInterface("_WebViewJavascriptBridgeAndroid");
        Method handle = bridge.getClass().getMethod("_handleMessageFromJs", String.class);
        // data is nested as an object rather than a string, and callbackId is fixed at cb_1, which
        // the reply must echo.
        handle.invoke(bridge, new JSONObject().put("data", new JSONObject(data)).put("callbackId", "cb_1").toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Replies reach the page as a javascript: url load, so the last loaded url holds the
        // answer.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void financeScreenOpensWithCredentialsAndBridgeAnswersThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LanrovanFinanceSdkManager.init(app, new LanrovanFinanceSdkBridge() {
            public String onInitAppId() { return "app-1"; }
            public String onInitMerchantNo() { return "mc-1"; }
            public void onAuthorized(String data, WVJBResponseCallback responseCallback) {
                authorizedCode = data;
                // Calling the callback is what sends "done" back to the page; the last assertion
                // looks for it in the reply.
                responseCallback.callback("done");
            }
        });
        LanrovanFinanceSdkManager.setAccessToken("tok");
        LanrovanFinanceSdkManager.setOpenId("open-1");
        LanrovanFinanceSdkManager.addCustomParam("mobilePhone", "13800000000");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LanrovanFinanceSdkManager.openLanrovanFinance(host);

        Intent intent = shadowOf(host).getNextStartedActivity();
        LanrovanFinanceActivity activity = Robolectric.buildActivity(LanrovanFinanceActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        // The welcome url is loaded with the token, open id and merchant number from above; X-Mc
        // carries the merchant number.
        assertEquals("https://open.example-finance.example/open-auth-node/welcome", shadow.getLastLoadedUrl());
        assertEquals("tok", shadow.getLastAdditionalHttpHeaders().get("X-AppAccessToken"));
        assertEquals("open-1", shadow.getLastAdditionalHttpHeaders().get("X-OpenId"));
        assertEquals("mc-1", shadow.getLastAdditionalHttpHeaders().get("X-Mc"));

        String answer = sendFromPage(webView, "{\"action\":\"getParameters\"}");
        assertTrue(answer, answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromJava("));
        // The reply must echo the callbackId and carry the mobilePhone value added before the
        // screen opened.
        assertTrue(answer, answer.contains("cb_1") && answer.contains("13800000000"));

        answer = sendFromPage(webView, "{\"action\":\"setCode\",\"data\":{\"code\":\"c-9\"}}");
        assertEquals("c-9", authorizedCode);
        assertTrue(answer, answer.contains("done"));
    }
}
