package com.android.lanrovan.webview.jsbridge;

import static org.junit.Assert.assertEquals;

import com.android.lanrovan.webview.jsbridge.handler.JsCallerHandlerManager;
import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.WebViewTestHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void aPageCallReachesItsHandlerAndTheAnswerComesBack_anUnknownActionAnswersAnError() throws Exception {
        JsCallerHandlerManager.register("sum", (context, params, callback) ->
                callback.callback("{\"sum\":" + (params.optInt("a") + params.optInt("b")) + "}"));
        WebViewTestHost host = WebViewTestHost.open("https://a.test/page").loadPage();

        host.callAction("sum", new JSONObject().put("a", 2).put("b", 3), "cb_1");
        JSONObject answer = host.lastMessageToPage();
        assertEquals("cb_1", answer.getString("responseId"));
        assertEquals(5, answer.getJSONObject("responseData").getInt("sum"));

        host.callAction("noSuchAction", new JSONObject(), "cb_2");
        answer = host.lastMessageToPage();
        assertEquals("cb_2", answer.getString("responseId"));
        assertEquals("BridgeError", answer.getJSONObject("responseData").getString("name"));
        assertEquals(-10002, answer.getJSONObject("responseData").getInt("bridgeErrorCode"));
    }

    @Test
    public void isLoginAnswersTheHostsLoginState() throws Exception {
        WebViewTestHost host = WebViewTestHost.open("https://a.test/page").loadPage();
        host.callAction("isLogin", new JSONObject(), "cb_3");
        assertEquals("false", host.lastMessageToPage().getString("responseData"));
        WebViewTestHost.token = "tk";
        host.callAction("isLogin", new JSONObject(), "cb_4");
        assertEquals("true", host.lastMessageToPage().getString("responseData"));
    }

    @Test
    public void aHandlerThatThrowsOnAMessageFromAnotherThreadAnswersTheCallFailed() throws Exception {
        JsCallerHandlerManager.register("broken", (context, params, callback) -> {
            throw new IllegalStateException("handler bug");
        });
        WebViewTestHost host = WebViewTestHost.open("https://a.test/page").loadPage();
        String data = new JSONObject().put("action", "broken").put("params", new JSONObject()).toString();
        // off the main thread the handler is posted to it and runs after handleMessageFromJs returns
        Thread page = new Thread(() -> JsBridgePipe.handleMessageFromJs((IWacWebView) host.webView, data, null, null, "cb_5", null));
        page.start();
        page.join();
        WebViewTestHost.idle();
        JSONObject answer = host.lastMessageToPage();
        assertEquals("cb_5", answer.getString("responseId"));
        assertEquals(-10001, answer.getJSONObject("responseData").getInt("bridgeErrorCode"));
    }
}
