package com.selravo.wjz.sdk.planck;

import static com.selravo.wjz.JobServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.mvp.presenter.webview.util.Utils;
import com.selravo.wjz.sdk.planck.bridge.midlleware.BindPhoneMiddleWare;
import com.soltabex.share.AuthType;
import com.soltabex.share.util.AuthInfoRegister;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/**
 * A16: an in-app page opens in the planck web activity with the share sign-in info registered,
 * and the page's bindPhone call opens the app's screen and is answered with the binding's result.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    @Test
    public void pageOpensAndItsBindPhoneCallIsAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlanckSdkManager.getInstance().init();
        PlanckSdkManager.getInstance().openUrl(host, "https://app.ledger.example/html/detail_2.0.html");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PlanckWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.ledger.example/html/detail_2.0.html", page.getStringExtra("from_url"));
        assertEquals(AuthType.TYPE_WEIXIN, AuthInfoRegister.getInstance().authInfoHashMap.get(AuthType.TYPE_WEIXIN).getType());

        IWacWebView webView = (IWacWebView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IWacWebView.class},
                (proxy, method, args) -> "getContext".equals(method.getName()) ? host : null);
        String[] answer = new String[1];
        BindPhoneMiddleWare.getInstance().onRegister();
        BindPhoneMiddleWare.getInstance().getJsCallHandler().handle(new WacWebViewContext(webView), new JSONObject(), new JsResponseCallback() {
            @Override
            public void callback(String data) {
                answer[0] = data;
            }

            @Override
            public void error(int errorCode, String message) {
            }

            @Override
            public void error(String message) {
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Utils.sendBridgeEvent("bindPhone", 0);
        await(() -> answer[0] != null);
        assertEquals(0, new JSONObject(answer[0]).getInt("code"));
        BindPhoneMiddleWare.getInstance().onUnRegister();
    }
}
