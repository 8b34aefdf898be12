package com.selravo.wjz.sdk.planck;

import static com.selravo.wjz.JobServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.selravo.travel.wxapi.WXEntryActivity;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.mvp.presenter.webview.WebViewPresenter;
import com.selravo.wjz.mvp.presenter.webview.util.Utils;
import com.selravo.wjz.sdk.planck.bridge.midlleware.BindPhoneMiddleWare;
import com.selravo.wjz.sdk.planck.bridge.midlleware.WacTokenJSBridgeMiddleware;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.UserInfoUtil;
import com.soltabex.share.AuthType;
import com.soltabex.share.util.AuthInfoRegister;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/**
 * A16: an in-app page opens in the planck web activity with the share sign-in info registered,
 * and the page's bindPhone call opens the app's screen and is answered with the binding's result;
 * a page's token is kept, and a web view page's WeChat share is answered with WeChat's result.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {
    @Rule
    public final JobServer server = JobServer.rule();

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

        String[] answer = new String[1];
        BindPhoneMiddleWare.getInstance().onRegister();
        BindPhoneMiddleWare.getInstance().getJsCallHandler().handle(page(host), new JSONObject(), answer(answer));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Utils.sendBridgeEvent("bindPhone", 0);
        await(() -> answer[0] != null);
        assertEquals(0, new JSONObject(answer[0]).getInt("code"));
        BindPhoneMiddleWare.getInstance().onUnRegister();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageTokenAndWeChatShareAreAnswered() throws Exception {
        server.login("web@example.com", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class,
                new Intent(app, CommonActivity.class).putExtra("URL", "https://m.lanrovan.example/share.html")).setup().get();
        String[] answer = new String[1];
        WacTokenJSBridgeMiddleware.getInstance().getJsCallHandler().handle(page(host), new JSONObject().put("token", "wac-2"), answer(answer));
        assertEquals("success", new JSONObject(answer[0]).getString("status"));
        assertEquals("wac-2", UserInfoUtil.getInstance().getWacUserToken2());

        // the web view fragment's page shares its link; WeChat's answer goes back to the page
        JobServer.installWeChat();
        WebViewPresenter presenter = ReflectionHelpers.getField(host.getSupportFragmentManager().findFragmentByTag("fragment_tag"), "presenter");
        presenter.dispatchBridgeCall("nt://app-wjz/wechatShare", "{\"shareType\":0,\"type\":0,\"title\":\"账单\",\"url\":\"https://m.lanrovan.example/bill\"}");
        Intent[] sent = new Intent[1];
        await(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null && "com.tencent.mm".equals(sent[0].getComponent().getPackageName()));
        SendMessageToWX.Req request = new SendMessageToWX.Req(sent[0].getExtras());
        assertEquals("https://m.lanrovan.example/bill", ((WXWebpageObject) request.message.mediaObject).webpageUrl);
        SendMessageToWX.Resp done = new SendMessageToWX.Resp();
        done.transaction = request.transaction;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(done);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:WJZshareSuccess({\"code\":0})", ((X5WebView) host.findViewById(R.id.xwv_web)).getUrl());
    }

    /** the bridge context of a page shown in this activity */
    private static WacWebViewContext page(Activity activity) {
        WebViewHost host = (WebViewHost) Proxy.newProxyInstance(WebJobTest.class.getClassLoader(), new Class[]{WebViewHost.class},
                (proxy, method, args) -> "getAndroidContext".equals(method.getName()) ? activity : null);
        return new WacWebViewContext((IWacWebView) Proxy.newProxyInstance(WebJobTest.class.getClassLoader(), new Class[]{IWacWebView.class},
                (proxy, method, args) -> "getContext".equals(method.getName()) ? activity : "getHost".equals(method.getName()) ? host : null));
    }

    private static JsResponseCallback answer(String[] answer) {
        return new JsResponseCallback() {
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
        };
    }
}
