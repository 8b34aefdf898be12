package com.selravo.wjz.activity.launch;

import static com.selravo.wjz.JobServer.await;
import static com.selravo.wjz.JobServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.ChangePasswordActivity;
import com.selravo.wjz.activity.other.FindPswdBackActivity;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.UserInfoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A13: a phone account is registered with the code the server sent, then logged in; a wrong
 * password is refused with the server's message; the password is changed (which logs out) and then
 * reset with a code.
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

        UserInfoUtil.getInstance().setUserInfo(null, false);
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
        assertTrue(UserInfoUtil.getInstance().ifLogin());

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
