package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.R;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.LockPatternView;
import com.selravo.wjz.utils.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    private void login() {
        UserInfo user = new UserInfo();
        user.setUid(42);
        UserPassport passport = new UserPassport();
        passport.setPhone("13800000000");
        HpUser hpUser = new HpUser();
        hpUser.setUser(user);
        hpUser.setUserPassport(passport);
        UserInfoUtil.getInstance().saveUser(hpUser, false);
        PresenterController.getInstance().notifyLogin();
    }

    @Test
    public void setsUpAGestureThatTheLockScreenAsksFor() {
        Application app = RuntimeEnvironment.getApplication();
        login();
        SettingAppActivity settings = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        settings.findViewById(R.id.layout_lock_set_redict).performClick();
        Intent setupIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LockSetupActivity.class.getName(), setupIntent.getComponent().getClassName());

        LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class, setupIntent).setup().get();
        setup.onPatternDetected(LockPatternView.stringToPattern("012"));
        assertFalse(setup.isFinishing());
        setup.onPatternDetected(LockPatternView.stringToPattern("0125"));
        setup.onPatternDetected(LockPatternView.stringToPattern("0125"));
        assertTrue(setup.isFinishing());
        assertEquals("0125", new SPUtils(app).get(UserInfoUtil.getInstance().getLockKey(), ""));

        Intent lockIntent = new Intent(app, LockActivity.class).putExtra("needShowSound", false);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
        lock.onPatternDetected(LockPatternView.stringToPattern("0124"));
        assertFalse(lock.isFinishing());
        assertEquals(app.getString(R.string.activity_lock_pwdwrong_t, 4),
                ((TextView) lock.findViewById(R.id.tv_pwd_wrong)).getText().toString());
        lock.onPatternDetected(LockPatternView.stringToPattern("0125"));
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void turningTheLockOffRemovesTheGesture() {
        login();
        new SPUtils(RuntimeEnvironment.getApplication()).put(UserInfoUtil.getInstance().getLockKey(), "0125");
        LockSettingActivity setting = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        ((android.widget.CompoundButton) setting.findViewById(R.id.cb_gesture_pswd)).setChecked(false);
        Intent verify = shadowOf(setting).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), verify.getComponent().getClassName());

        shadowOf(setting).receiveResult(verify, Activity.RESULT_OK, new Intent());
        assertEquals("", new SPUtils(RuntimeEnvironment.getApplication()).get(UserInfoUtil.getInstance().getLockKey(), ""));
        assertFalse(setting.findViewById(R.id.tv_change_pswd).isShown());
    }
}
