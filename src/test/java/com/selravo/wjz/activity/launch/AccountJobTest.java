package com.selravo.wjz.activity.launch;

import static com.selravo.wjz.JobServer.await;
import static com.selravo.wjz.JobServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrovan.lib.common.sdk.SDKManager;
import com.selravo.travel.wxapi.WXEntryActivity;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.ChangePasswordActivity;
import com.selravo.wjz.activity.other.FindPswdBackActivity;
import com.selravo.wjz.activity.setting.AccountSettingActivity;
import com.selravo.wjz.activity.setting.SettingAppActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.UserInfoUtil;
import com.soltabex.share.AuthResult;
import com.soltabex.share.AuthType;
import com.soltabex.share.ShareController;
import com.soltabex.share.ShareListener;
import com.soltabex.share.util.AuthInfoRegister;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A phone account is registered with the code the server sent, which settings sees at once, as it sees the
 * logout; then logged in; a wrong password is refused with the server's message; the password is changed (which
 * logs out) and then reset with a code. An e-mail account is registered.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    private static final String PHONE = "13800000001";
    @Rule
    public final JobServer server = JobServer.rule();

    @Test
    public void registerLoginThenChangeAndFindThePassword() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.et_regist_phone_account, PHONE);
        regist.findViewById(R.id.btn_get_verification_code).performClick();
        await(() -> code() != null);
        type(regist, R.id.et_regist_phone_verification_code, code());
        type(regist, R.id.et_regist_phone_password, "secret1");
        ((CheckBox) regist.findViewById(R.id.cb_agree)).setChecked(true);
        regist.findViewById(R.id.tv_regist).performClick();
        await(() -> UserInfoUtil.getInstance().ifLogin());
        assertEquals(PHONE, UserInfoUtil.getInstance().getUserPassport().getPhone());
        // settings sees the login at once, and then the logout
        assertEquals(AccountSettingActivity.class.getName(), accountRowOpens());
        UserInfoUtil.getInstance().logout(() -> { });
        await(() -> !UserInfoUtil.getInstance().ifLogin());
        assertNull(accountRowOpens());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((AutoCompleteEditText) login.findViewById(R.id.et_account)).getEditText().setText(PHONE);
        type(login, R.id.et_password, "wrong12");
        ShadowToast.reset();
        login.findViewById(R.id.tv_login).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(UserInfoUtil.getInstance().ifLogin());

        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.tv_login).performClick();
        await(() -> UserInfoUtil.getInstance().ifLogin());
        assertEquals(AccountSettingActivity.class.getName(), accountRowOpens());

        // changing the password logs out and opens the login page
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.et_old_password, "secret1");
        type(change, R.id.et_new_password, "secret2");
        change.findViewById(R.id.tv_sure).performClick();
        await(() -> !UserInfoUtil.getInstance().ifLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0000", login("secret2"));

        // a forgotten password is reset with a code sent to the phone
        FindPswdBackActivity find = Robolectric.buildActivity(FindPswdBackActivity.class).setup().get();
        type(find, R.id.et_regist_phone_account, PHONE);
        find.findViewById(R.id.btn_get_verification_code).performClick();
        await(() -> code() != null);
        type(find, R.id.et_regist_phone_verification_code, code());
        type(find, R.id.et_regist_phone_password, "secret3");
        find.findViewById(R.id.tv_sure).performClick();
        await(find::isFinishing);
        assertEquals("0001", login("secret2"));
        assertEquals("0000", login("secret3"));
    }

    /** The e-mail form has no code field: the account is made without one. */
    @Test
    public void registersAnEmailAccount() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        regist.findViewById(R.id.tv_change_regist).performClick();
        type(regist, R.id.et_regist_email_account, "mail@example.com");
        type(regist, R.id.et_regist_email_password, "secret1");
        ((CheckBox) regist.findViewById(R.id.cb_agree)).setChecked(true);
        regist.findViewById(R.id.tv_regist).performClick();
        await(() -> UserInfoUtil.getInstance().ifLogin());
        assertEquals("mail@example.com", UserInfoUtil.getInstance().getUserPassport().getEmail());
    }

    /** The check before an e-mail code finds an account whose address has a plus in it. */
    @Test
    public void findsAnAccountWithAPlusInItsAddress() throws Exception {
        server.register("mail+bills@example.com", "secret1");
        RespBase[] answer = new RespBase[1];
        ApiInterfaceMethods.checkAccountExists("mail+bills@example.com", new HttpListener() {
            @Override
            public void finish(Object obj) {
                answer[0] = (RespBase) obj;
            }
        }, 0);
        await(() -> answer[0] != null);
        assertEquals("0000", answer[0].getStatus());
    }

    /**
     * WeChat sign-in: the login page's WeChat button logs in with the user the stand-in's WeChat answer names; the
     * share SDK's sign-in goes through the app's WeChat entry screen and its listener gets that WeChat user.
     */
    @Test
    public void weChatSignInLogsInAndTheShareSdksSignInIsAnswered() throws Exception {
        JobServer.installWeChat();
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_weixin_login).performClick();
        sentToWeChat(app);
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswers(app, "w1")).setup();
        await(() -> UserInfoUtil.getInstance().ifLogin());
        assertEquals("unionid-w1", UserInfoUtil.getInstance().getUnionid());

        SDKManager.getInstance().getDebugUrl().put("api.weixin.qq.com", server.base);
        AuthResult[] result = new AuthResult[1];
        ShareController.doAuth(login, AuthInfoRegister.getInstance().authInfoHashMap.get(AuthType.TYPE_WEIXIN), new ShareListener() {
            public void onSuccess(AuthResult authResult) {
                result[0] = authResult;
            }

            public void onCancel() {
            }

            public void onError(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        sentToWeChat(app);
        entry.newIntent(weChatAnswers(app, "w2"));
        await(() -> result[0] != null);
        assertEquals("unionid-w2", result[0].getSourceAccount());
        assertEquals("wx-w2", result[0].getNickName());
    }

    /** the WeChat app is asked to sign in */
    private static void sentToWeChat(Application app) throws Exception {
        Intent[] sent = new Intent[1];
        await(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null && "com.tencent.mm".equals(sent[0].getComponent().getPackageName()));
        assertEquals("snsapi_userinfo", new SendAuth.Req(sent[0].getExtras()).scope);
    }

    /** WeChat answers the sign-in with a code, at the app's entry screen; the intent that screen gets */
    private static Intent weChatAnswers(Application app, String code) {
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = code;
        Bundle reply = new Bundle();
        answer.toBundle(reply);
        reply.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WEIXIN_APP_ID";
        args.bundle = reply;
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The page settings' 账号与安全 row opens; null when it asks to log in first. */
    private static String accountRowOpens() {
        SettingAppActivity settings = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        while (shadowOf(settings).getNextStartedActivity() != null) {
        }
        settings.findViewById(R.id.relay_account_setting_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String login(String password) throws Exception {
        return server.post("/user/login", "{\"account\":\"" + PHONE + "\",\"passwd\":\"" + password + "\"}").get("status").getAsString();
    }

    private String code() {
        try {
            return server.code(PHONE);
        } catch (Exception e) {
            return null;
        }
    }
}
