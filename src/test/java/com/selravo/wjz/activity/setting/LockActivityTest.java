/*
 * Tests the gesture lock from setup to unlock, and the lock screen that comes back after time
 * away. Users are logged in by saving an HpUser directly through UserInfoUtil, with no server. The
 * first test draws a gesture in setup, then unlocks from the lock screen the main screen starts.
 * The second fakes the running task list so the app seems to leave and return, then turns the lock
 * off through a verified check.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.R;
import com.selravo.wjz.basiclib.api.datamanger.ApplicationDataManager;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.ui.view.LockPatternView;
import com.selravo.wjz.utils.UserInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    /** Each test is a new start of the app: no preferences cached from an earlier Application. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(UserInfoUtil.class, "spUtils", null);
    }

    /**
     * Saves a user carrying only uid 42 and a phone, so the lock key has a signed-in user behind
     * it.
     */
    private void login() {
        UserInfo user = new UserInfo();
        user.setUid(42);
        UserPassport passport = new UserPassport();
        passport.setPhone("13800000000");
        HpUser hpUser = new HpUser();
        hpUser.setUser(user);
        hpUser.setUserPassport(passport);
        UserInfoUtil.getInstance().saveUser(hpUser, false);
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
        // The three-point pattern 012 leaves setup open.
        setup.onPatternDetected(LockPatternView.stringToPattern("012"));
        assertFalse(setup.isFinishing());
        // The same four-point pattern drawn twice, first to enter and then to confirm, finishes
        // setup.
        setup.onPatternDetected(LockPatternView.stringToPattern("0125"));
        setup.onPatternDetected(LockPatternView.stringToPattern("0125"));
        assertTrue(setup.isFinishing());
        // The gesture is stored as its point string under the user's lock key.
        assertEquals("0125", new SPUtils(app).get(UserInfoUtil.getInstance().getLockKey(), ""));

        // on the next start the main screen asks for the gesture first (its animations loop: time stands still)
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, setup returns without running the looping animations.
        ActivityController<MainViewActivity> main = Robolectric.buildActivity(MainViewActivity.class).setup();
        Intent lockIntent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy(); // it listens to the app's events no more
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
        // 0124 differs from the stored 0125 in its last point, so the lock stays.
        lock.onPatternDetected(LockPatternView.stringToPattern("0124"));
        assertFalse(lock.isFinishing());
        // After one wrong pattern the message is the resource formatted with 4.
        assertEquals(app.getString(R.string.activity_lock_pwdwrong_t, 4),
                ((TextView) lock.findViewById(R.id.tv_pwd_wrong)).getText().toString());
        lock.onPatternDetected(LockPatternView.stringToPattern("0125"));
        assertTrue(lock.isFinishing());
        // Drawing the right pattern finishes the lock screen and clears the locked state.
        assertFalse(UserInfoUtil.getInstance().isLockScreen());
    }

    /** The app's task at the top (status 1) or behind another app's (status 2). */
    private void inFront(boolean front) {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        // When the app is behind, another package's task comes first in the list and the app's own
        // task second.
        for (String pkg : front ? new String[]{app.getPackageName()} : new String[]{"com.other", app.getPackageName()}) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(pkg, "Top");
            tasks.add(task);
        }
        // The activity manager's shadow reports these tasks to the code that checks whether the
        // app is in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    @Test
    public void backAfterTenSecondsAwayAsksAgainAndTurningTheLockOffRemovesTheGesture() {
        login();
        new SPUtils(RuntimeEnvironment.getApplication()).put(UserInfoUtil.getInstance().getLockKey(), "0125");
        ActivityController<LockSettingActivity> page = Robolectric.buildActivity(LockSettingActivity.class).setup();
        // The app is made to look in the background before the page stops, so stopping records the
        // time it left.
        inFront(false);
        page.pause().stop();
        long away = ApplicationDataManager.getInstance().getScreenLockTime();
        // A positive time shows the stop recorded the moment of leaving.
        assertTrue(away > 0);
        // Moving the recorded time back 10000 ms makes the return come ten seconds later.
        ApplicationDataManager.getInstance().setScreenLockTime(away - 10000); // ten seconds away
        inFront(true);
        // Coming back to the front after that gap starts the lock screen.
        page.restart().start().resume();
        assertEquals(LockActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());

        LockSettingActivity setting = page.get();
        ((android.widget.CompoundButton) setting.findViewById(R.id.cb_gesture_pswd)).setChecked(false);
        Intent verify = shadowOf(setting).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), verify.getComponent().getClassName());

        // An OK result from that check removes the stored gesture and hides the row for changing
        // it.
        shadowOf(setting).receiveResult(verify, Activity.RESULT_OK, new Intent());
        assertEquals("", new SPUtils(RuntimeEnvironment.getApplication()).get(UserInfoUtil.getInstance().getLockKey(), ""));
        assertFalse(setting.findViewById(R.id.tv_change_pswd).isShown());
    }
}
