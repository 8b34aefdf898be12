/*
 * Robolectric tests of the share module. setUp initialises SDKManager and ShareController with
 * made-up credentials for every AuthType and a plain host activity. Shares run through the
 * ChooseShareActivity screen, sign-in through the Neutron route for the share SDK, and repayment
 * through RePayController. Callbacks write into the outcome and result fields, which each test
 * reads afterwards; an outcome of null means no callback has fired yet.
 */
package com.soltabex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.lib.common.sdk.HostInfoExtractor;
import com.lanrovan.lib.common.sdk.HostInfoUpdater;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.soltabex.share.activity.ChooseShareActivity;
import com.soltabex.share.pay.IPayListener;
import com.soltabex.share.pay.IRePayInfo;
import com.soltabex.share.pay.RePayController;
import com.soltabex.share.pay.data.RepaymentInfo;
import com.soltabex.share.pay.data.Result;
import com.soltabex.share.pay.data.RePaymentAuthInfo;
import com.soltabex.share.util.NeutronUtils;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareControllerTest {
    private Activity host;
    /**
     * A one-element array holding the latest callback; runShareScreen polls it to stop waiting
     * once the listener has answered.
     */
    private final String[] outcome = new String[1];
    /**
     * Set only by a success or by the sign-in route's onDone, so it is null in tests that end in
     * cancel or error.
     */
    private AuthResult result;

    private final ShareListener listener = new ShareListener() {
        // Errors are recorded as "error:" plus the message, so tests compare one whole string.
        public void onSuccess(AuthResult authResult) { result = authResult; outcome[0] = "success"; }
        public void onCancel() { outcome[0] = "cancel"; }
        public void onError(String errorMsg) { outcome[0] = "error:" + errorMsg; }
    };

    static IAuthInfo info(final AuthType type) {
        return new Info(type);
    }

    /**
     * Each type's app key includes the type name, so the credentials differ per type; the secret
     * and redirect address are shared.
     */
    static class Info implements IAuthInfo {
        final AuthType type;
        Info(AuthType type) { this.type = type; }
        public AuthType getType() { return type; }
        public String getAppKey() { return "key-" + type; }
        public String getAppSecret() { return "secret"; }
        public String getRedirectUrl() { return "https://example.com/cb"; }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The host is reported as debug mode and signed out; reported exceptions and token
        // failures are ignored.
        new SDKManager.Builder(app, new HostInfoExtractor() {
            public boolean isDebugMode() { return true; }
            public boolean isLogged() { return false; }
            public long getUserID() { return 0; }
            public String getUserUUID() { return null; }
            public String getToken() { return null; }
        }, new HostInfoUpdater() {
            public void printException(Throwable e) { }
            public void tokenFailed(int code, String error) { }
        }).init();
        Map<AuthType, IAuthInfo> infos = new HashMap<>();
        // Every AuthType gets credentials, so any target the tests pick is configured.
        for (AuthType type : AuthType.values()) {
            infos.put(type, info(type));
        }
        // ShareController also receives the repayment credentials that RePayController uses in the
        // repay tests.
        ShareController.init(app, new IRePayInfo() {
            public RePaymentAuthInfo getAuthInfo() { return new RePaymentAuthInfo("wx-app", "wx-secret"); }
        }, infos);
        // Shares and the sign-in route start from this activity; setup() brings it to the resumed
        // state.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Registers the package with the shadow package manager so the app counts as installed. Tests
     * that skip this run without QQ or WeChat, which the WeChat error tests rely on.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** runs the chooser the share started, and waits for the share to reach the vendor SDK */
    private ActivityController<ChooseShareActivity> runShareScreen() throws Exception {
        // Taking the intent the share started from the host also removes it from the shadow's
        // queue.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<ChooseShareActivity> screen = Robolectric.buildActivity(ChooseShareActivity.class, intent).setup();
        // Polls at most 100 times at 20 ms each, about two seconds. It stops early once the
        // listener has an outcome or the chooser has started the vendor app. Idling the main
        // looper runs work posted back from background threads.
        for (int i = 0; i < 100 && outcome[0] == null && shadowOf(screen.get()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void webPageGoesToQQWithTheContentGiven() throws Exception {
        install("com.tencent.mobileqq");
        ShareController.doShareAuthType(host, new ShareData("desc", "title", "https://example.com/p", ""), AuthType.TYPE_QQ, listener);
        ActivityController<ChooseShareActivity> screen = runShareScreen();
        // The chooser starts QQ for a result; that result is what receiveResult feeds back below.
        Intent toQQ = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", toQQ.getPackage());
        assertEquals("title", toQQ.getStringExtra("title"));
        assertEquals("desc", toQQ.getStringExtra("summary"));
        assertEquals("https://example.com/p", toQQ.getStringExtra("targetUrl"));

        // A "ret" of 0 in the returned intent is expected to reach the listener as a success.
        shadowOf(screen.get()).receiveResult(toQQ, Activity.RESULT_OK, new Intent().putExtra("ret", 0));
        assertEquals("success", outcome[0]);
        assertEquals(AuthType.TYPE_QQ, result.getAuthType());
        assertEquals(4, result.getChannel());
    }

    @Test
    public void shareToWeChatWithoutWeChatGivesTheSdkError() throws Exception {
        // Nothing is installed here, so WeChat is absent and the listener is expected to get the
        // SDK's error message.
        ShareController.doShareAuthType(host, new ShareData("desc", "title", "https://example.com/p", ""), AuthType.TYPE_WEIXIN_CIRCLE, listener);
        runShareScreen();
        assertEquals("error:您还没有安装微信", outcome[0]);
    }

    @Test
    public void chooserOffersTheTargetsAndBackIsACancel() throws Exception {
        // Passing a list of types makes the chooser offer them; one view per type is expected, in
        // the given order.
        ShareController.doShareAuthType(host, new ShareData("text only", "", ""),
                new ArrayList<>(Arrays.asList(AuthType.TYPE_WEIXIN, AuthType.TYPE_SINA_WEIBO)), listener);
        ActivityController<ChooseShareActivity> screen = runShareScreen();
        LinearLayout targets = (LinearLayout) screen.get().findViewById(R.id.llShareTargets);
        assertEquals(2, targets.getChildCount());
        assertEquals("微信好友", ((TextView) targets.getChildAt(0)).getText().toString());
        assertEquals("新浪微博", ((TextView) targets.getChildAt(1)).getText().toString());
        // Nothing is reported before the user picks a target.
        assertNull(outcome[0]);
        // Leaving the chooser with back is reported as a cancel, not as an error.
        screen.get().onBackPressed();
        assertEquals("cancel", outcome[0]);
    }

    @Test
    public void signInRouteSignsInWithQQAndAnswersTheCaller() throws Exception {
        install("com.tencent.mobileqq");
        IBundle bundle = BundleFactory.getInstance().createBundle("nt://sdk-share/login");
        bundle.setActivity(host);
        // The route reads the credentials from the JSON content under KEY_AUTH_INFO, built by
        // NeutronUtils from the same kind of IAuthInfo the share tests use.
        bundle.setContent(new JSONObject().put("KEY_AUTH_INFO", NeutronUtils.authInfo2JSONObject(info(AuthType.TYPE_QQ))).toString());
        bundle.setCallBack(new INeutronCallBack<Object>() {
            public void onDone(Object answer) { result = (AuthResult) answer; outcome[0] = "done"; }
            public void onError(Error error) { outcome[0] = "error:" + error.getMessage(); }
        });
        NeutronManage.getInstance().routeBundle(bundle);

        // the QQ app signs the user in; the host hands its answer to the QQ SDK
        Intent toQQ = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", toQQ.getPackage());
        // The request code is read from the intent QQ was started with. The openid and
        // access_token passed back are expected to reach onDone as the account and token.
        Tencent.onActivityResultData(toQQ.getIntExtra("request", 0), Activity.RESULT_OK,
                new Intent().putExtra("ret", 0).putExtra("openid", "qq-7").putExtra("access_token", "t-7"), null);
        assertEquals("done", outcome[0]);
        assertEquals("qq-7", result.getSourceAccount());
        assertEquals("t-7", result.getToken());
    }

    /**
     * Every field except the amount is fixed, so the caller chooses between complete and
     * incomplete info.
     */
    private static RepaymentInfo repayment(String amount) {
        Map<String, String> data = new HashMap<>();
        data.put("bank_alias", "cmb");
        data.put("card_tail", "1234");
        data.put("card_name", "Li");
        data.put("amount", amount);
        data.put("time_stamp", "1500000000");
        data.put("partner_id", "p-1");
        return new RepaymentInfo(data);
    }

    @Test
    public void repayIsRefusedWhenTheRepaymentInfoIsIncomplete() {
        final List<String> calls = new ArrayList<>();
        // With an empty amount, the repay is refused before it starts: only a failed finish is
        // recorded, with no start call.
        RePayController.repay(repayment(""), new IPayListener() {
            public void onPayStart() { calls.add("start"); }
            public void onPayFinish(Result r) { calls.add(r.isSuccess + ":" + r.message); }
        });
        assertEquals(Arrays.asList("false:还款信息不完整"), calls);
    }

    @Test
    public void repayWithoutWeChatStartsAndFinishesWithTheError() {
        final List<String> calls = new ArrayList<>();
        // Complete info gets through the check, so the start call comes first; WeChat is not
        // installed, so the finish is a failure with the SDK's message.
        RePayController.repay(repayment("100.00"), new IPayListener() {
            public void onPayStart() { calls.add("start"); }
            public void onPayFinish(Result r) { calls.add(r.isSuccess + ":" + r.message); }
        });
        assertEquals(Arrays.asList("start", "false:您还没有安装微信"), calls);
    }
}
