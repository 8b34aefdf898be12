package com.selravo.wjz.sdk.planck;

import static com.selravo.wjz.JobServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Bundle;
import com.android.lanrovan.webview.jsbridge.handler.OpenMiniJsCallHandler;
import com.selravo.wjz.sdk.planck.bridge.midlleware.WJZShareNoDialogMiddleWare;
import com.soltabex.share.activity.ChooseShareActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import org.robolectric.android.controller.ActivityController;
import java.io.File;
import java.io.FileOutputStream;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.jalvotra.tdfinancesdk.app.LanrovanFinanceActivity;
import com.selravo.wjz.op.base.NavUrlEventHandler;

import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.WebViewSDK;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.selravo.travel.wxapi.WXEntryActivity;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.mvp.presenter.webview.WebViewPresenter;
import com.selravo.wjz.mvp.presenter.webview.util.Utils;
import com.selravo.wjz.sdk.planck.bridge.midlleware.BindPhoneMiddleWare;
import com.selravo.wjz.sdk.planck.bridge.midlleware.NewPageMiddleWare;
import com.selravo.wjz.sdk.planck.bridge.midlleware.WacTokenJSBridgeMiddleware;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.UserInfoUtil;
import com.soltabex.share.AuthType;
import com.soltabex.share.util.AuthInfoRegister;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/**
 * An in-app page opens in the planck web activity with the share sign-in info registered,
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

    /** After a login through the app, its own page (the help page) has its token cookie, and the page's bridge call is taken. */
    @Test
    public void appsOwnPageHasItsTokenCookieAndItsBridgeCallIsTaken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.login("help@example.com", "secret1");
        String cookie = WebViewSDK.getPlanckContext().getProvider().getCookieManager().getCookie(Uri.parse(ApiInterface.helpUrl).getHost());
        assertTrue(cookie, cookie.contains("wctk=" + UserInfoUtil.getInstance().getWacUserToken2()));

        CommonActivity host = Robolectric.buildActivity(CommonActivity.class,
                new Intent(app, CommonActivity.class).putExtra("URL", ApiInterface.helpUrl)).setup().get();
        WebViewPresenter presenter = ReflectionHelpers.getField(host.getSupportFragmentManager().findFragmentByTag("fragment_tag"), "presenter");
        WebChromeClient chrome = ReflectionHelpers.getField(presenter, "chromeClient");
        boolean[] taken = new boolean[1];
        JsPromptResult result = (JsPromptResult) Proxy.newProxyInstance(WebJobTest.class.getClassLoader(), new Class[]{JsPromptResult.class},
                (proxy, method, args) -> taken[0] |= "confirm".equals(method.getName()));
        chrome.onJsPrompt((X5WebView) host.findViewById(R.id.xwv_web), ApiInterface.helpUrl, "nt://app-wjz/wechatShare",
                "{\"shareType\":0,\"type\":0,\"title\":\"帮助\",\"url\":\"" + ApiInterface.helpUrl + "\"}", result);
        assertTrue(taken[0]);
    }

    /** A page's file input opens the chooser of the album and the camera. */
    @Test
    public void pagesFileInputOpensTheAlbumAndCameraChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class,
                new Intent(app, CommonActivity.class).putExtra("URL", ApiInterface.helpUrl)).setup().get();
        WebViewPresenter presenter = ReflectionHelpers.getField(host.getSupportFragmentManager().findFragmentByTag("fragment_tag"), "presenter");
        WebChromeClient chrome = ReflectionHelpers.getField(presenter, "chromeClient");
        chrome.onShowFileChooser((X5WebView) host.findViewById(R.id.xwv_web), (com.tencent.smtt.sdk.ValueCallback<Uri[]>) uris -> { }, null);
        shadowOf(Looper.getMainLooper()).idle();
        String texts = com.selravo.wjz.MonthBills.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(app.getString(R.string.select_from_map_depot) + "|" + app.getString(R.string.photograph) + "|" + app.getString(R.string.cancel) + "|", texts);
    }

    @Test
    public void planckPageWeChatShareGetsWeChatsAnswerAndAMiniProgramOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobServer.installWeChat();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class,
                new Intent(app, CommonActivity.class).putExtra("URL", "https://m.lanrovan.example/share.html")).setup().get();
        File picture = new File(app.getCacheDir(), "bill.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] answer = new String[1];
        WJZShareNoDialogMiddleWare.getInstance().getJsCallHandler().handle(page(host),
                new JSONObject().put("shareType", 1).put("type", 0).put("imgUrl", picture.getPath()), answer(answer));
        ActivityController<ChooseShareActivity> share = Robolectric.buildActivity(ChooseShareActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        Intent[] sent = new Intent[1];
        await(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null && "com.tencent.mm".equals(sent[0].getComponent().getPackageName()));
        SendMessageToWX.Resp done = new SendMessageToWX.Resp();
        done.transaction = new SendMessageToWX.Req(sent[0].getExtras()).transaction;
        // WeChat answers the app's entry screen, which hands the answer on to the share page waiting for it
        Bundle reply = new Bundle();
        done.toBundle(reply);
        reply.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WEIXIN_APP_ID";
        args.bundle = reply;
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        share.newIntent(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new JSONObject(answer[0]).getInt("code"));
        assertTrue(share.get().isFinishing());

        // a page's mini program goes through the entry screen to WeChat
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        new OpenMiniJsCallHandler().handle(page(host), new JSONObject().put("programUsername", "gh_bills").put("programPath", "pages/index"), answer(answer));
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("gh_bills", WeChatProvider.asked[1]);
    }

    /** A guest's link that needs login asks to register on the screen that opened it, after an earlier such screen closed */
    @Test
    public void loginLinkAsksOnTheScreenThatOpenedIt() throws Exception {
        JSONObject link = new JSONObject().put("url", "https://app.ledger.example/html/detail_2.0.html?needLogin=true");
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        NewPageMiddleWare.getInstance().getJsCallHandler().handle(page(first.get()), link, answer(new String[1]));
        ShadowDialog.getLatestDialog().dismiss();
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        NewPageMiddleWare.getInstance().getJsCallHandler().handle(page(second), link, answer(new String[1]));
        assertEquals(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /** A link on a page is taken by the app, an in-app one loaded with the app's headers; an app's link opens that app */
    @Test
    public void pageLinksAreTakenByTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class,
                new Intent(app, CommonActivity.class).putExtra("URL", ApiInterface.helpUrl)).setup().get();
        X5WebView page = (X5WebView) host.findViewById(R.id.xwv_web);
        com.tencent.smtt.sdk.WebViewClient client = ReflectionHelpers.getField(page, "webClient");
        assertTrue(client.shouldOverrideUrlLoading(page, "https://app.ledger.example/html/detail_2.0.html?id=1"));
        assertEquals("1415", shadowOf((WebView) page.getView()).getLastAdditionalHttpHeaders().get("X-Platform"));
        assertTrue(client.shouldOverrideUrlLoading(page, "weixin://dl/business/?t=bill"));
        assertEquals("weixin://dl/business/?t=bill", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** A link to the finance screen opens it with the user's open id and token; the page's setCode is answered */
    @Test
    public void financePageGetsTheUsersCredentialsAndItsSetCodeIsAnswered() throws Exception {
        server.login("finance@example.com", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NavUrlEventHandler(host).handleNavUrl(false, "nt://app-wjz/financeSDK", null);
        WebView web = financePage(shadowOf(host).getNextStartedActivity());
        assertEquals("open-" + UserInfoUtil.getInstance().getUid(), shadowOf(web).getLastAdditionalHttpHeaders().get("X-OpenId"));
        String token = shadowOf(web).getLastAdditionalHttpHeaders().get("X-AppAccessToken");
        assertNotNull(token);

        // the page hands the app a code, as raw/webviewjavascriptbridge.js does; the app signs in with it and answers the page
        Object bridge = shadowOf(web).getJavascriptInterface("_WebViewJavascriptBridgeAndroid");
        bridge.getClass().getMethod("_handleMessageFromJs", String.class).invoke(bridge,
                "{\"data\":{\"action\":\"setCode\",\"data\":{\"code\":\"c-7\"}},\"callbackId\":\"cb_1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        WebView again = financePage(shadowOf(app).getNextStartedActivity());
        assertEquals(token + "-c-7", shadowOf(again).getLastAdditionalHttpHeaders().get("X-AppAccessToken"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("cb_1"));
    }

    /** A loading dialog that a tap may dismiss, tapped away, no longer holds the finance page: it shows again, and back leaves */
    @Test
    public void financeLoadingTappedAwayShowsAgainAndLetsBackLeave() throws Exception {
        com.selravo.wjz.activity.LanrovanFinanceActivity page = Robolectric.buildActivity(com.selravo.wjz.activity.LanrovanFinanceActivity.class).setup().get();
        page.hideLoadingDialog();
        page.showLoadingDialog("", true);
        ((View) page.findViewById(R.id.mv_loading).getParent()).performClick();
        page.showLoadingDialog("", true);
        assertNotNull(page.findViewById(R.id.mv_loading));
        ((View) page.findViewById(R.id.mv_loading).getParent()).performClick();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** the app's finance page the intent opens, its sign-in fetched; the finance SDK's web view it opens then */
    private static WebView financePage(Intent open) throws Exception {
        Activity page = Robolectric.buildActivity(com.selravo.wjz.activity.LanrovanFinanceActivity.class, open).setup().get();
        await(page::isFinishing);
        Intent sdk = shadowOf(page).getNextStartedActivity();
        return (WebView) Robolectric.buildActivity(LanrovanFinanceActivity.class, sdk).setup().get().findViewById(com.jalvotra.tdfinancesdk.R.id.webView);
    }

    /** WeChat's provider on this phone; keeps what it is asked */
    public static class WeChatProvider extends ContentProvider {
        static String[] asked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            asked = selectionArgs;
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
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
