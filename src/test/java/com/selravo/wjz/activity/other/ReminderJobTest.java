/*
 * Runs the bill reminder pages from the notice list, CommonActivity with fragment_type 2. A
 * reminder is named, timed for tomorrow at 9:30, set to repeat, saved, edited to another repeat
 * and deleted. Each step is checked both on the list rows and on the server, through the app's own
 * settings request. A second test recreates the add page between the date pick and the time pick.
 * A third opens the notice settings, switches on push, is sent to phone binding by the SMS switch,
 * and binds WeChat through a sign-in answer. setUp gives every test a new JobServer and login
 * token, and tearDown stops the server.
 */
package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.travel.wxapi.WXEntryActivity;
import com.selravo.wjz.activity.BillNoticeSettingsActivity;
import com.selravo.wjz.activity.BindWechatStrategyActivity;
import com.selravo.wjz.activity.setting.BindPhoneActivity;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.response.RespUserSetting;
import com.selravo.wjz.utils.UserInfoUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

/**
 * Bill reminders are added (time, repeat), edited and deleted on the server from the notice
 * list; the notice settings keep the way of reminding on the server and bind WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobTest {
    /**
     * A new server per test, created in setUp and stopped in tearDown.
     */
    private JobServer server;
    /**
     * Login token, used to call the server directly when checking the saved way of reminding.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // a new start: ButterKnife's tap guard is not left shut by a tap of an earlier test
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        server = new JobServer();
        token = Books.login(server, "remind@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The reminders the server keeps, read back by the app's own settings request. */
    private List<UserAlertClass> serverAlerts() throws Exception {
        // A one-element array lets the anonymous listener hand back the answer, because a local it
        // captures must be effectively final; the wait below holds until the listener has filled
        // it.
        RespUserSetting[] answer = new RespUserSetting[1];
        ApiInterfaceMethods.requestUserSetting(new HttpListener<RespUserSetting>() {
            public void finish(RespUserSetting setting) {
                answer[0] = setting;
            }
        }, 0);
        JobServer.await(() -> answer[0] != null);
        // The whole alert list the server holds for this account is returned, not only the
        // reminder a test just saved.
        return answer[0].getAlert_list();
    }

    /** Opens the reminder of a row of the list, set up. */
    private NoticeAddActivity open(CommonActivity list, int row) {
        // The row click starts the page; Robolectric records that intent instead of launching it,
        // so the page is built from getNextStartedActivity to carry the row's extras.
        Books.row((RecyclerView) list.findViewById(R.id.recyclerview_bill_notice), row).performClick();
        return Robolectric.buildActivity(NoticeAddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** A tap on a row of the page (ButterKnife takes the next tap once the last one is handled). */
    private void tap(NoticeAddActivity page, int id) {
        // Idling first runs the posted runnable that reopens ButterKnife's tap guard after the
        // previous tap; without it this click would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(id).performClick();
    }

    /** A finger on the middle of a view, through the page's window (so only where the view shows on the screen). */
    private static void touch(Activity page, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a view at window x 40 and 200 wide is touched at x
        // 140.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // A down and then an up on the decor view go through hit testing, so the touch reaches
        // whatever is drawn on top at that point, not necessarily the view passed in.
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handling the up event posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void repeat(NoticeAddActivity page, int which) {
        // Opens the repeat dialog and clicks its item at index which; in the tests, index 1 saves
        // day and index 3 saves month.
        tap(page, R.id.relay_notice_zhouqi);
        Books.row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), which).performClick();
    }

    private void save(NoticeAddActivity page) throws Exception {
        tap(page, R.id.tv_save);
        // The page finishes only after its save, so waiting on isFinishing orders the server
        // checks after it.
        JobServer.await(page::isFinishing);
    }

    @Test
    public void addsEditsAndDeletesAReminder() throws Exception {
        // the bill's notice entry opens the list as BillEditPresenter does
        Intent notices = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("fragment_type", 2);
        CommonActivity list = Robolectric.buildActivity(CommonActivity.class, notices).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview_bill_notice);

        // Row 1 opens an empty add page here, and after the save it opens the saved reminder; with
        // one reminder the list holds 3 rows, dropping to 2 once it is deleted.
        NoticeAddActivity add = open(list, 1);
        tap(add, R.id.relay_notice_name);
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("信用卡还款");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tap(add, R.id.relay_notice_time);
        // The picker callbacks are called directly rather than driving the pickers; tomorrow's
        // date keeps 9:30 after the current time whatever the hour of the run.
        add.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        add.onTimeSet(null, 9, 30, 0);
        repeat(add, 1);
        save(add);

        // get(0) expects the server's list to hold only this reminder, which the size check after
        // the edit confirms.
        UserAlertClass saved = serverAlerts().get(0);
        assertEquals("信用卡还款", saved.getName());
        assertEquals("day", saved.getCircle());
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 1's value text joins the time and the repeat label, giving 09:30 每天 for repeat index
        // 1.
        assertEquals("09:30 每天", ((TextView) Books.row(rows, 1).findViewById(R.id.tv_ui_value)).getText().toString());

        NoticeAddActivity edit = open(list, 1);
        repeat(edit, 3);
        save(edit);
        // The size stays 1, so the edit replaced the reminder on the server rather than adding a
        // second one.
        assertEquals(1, serverAlerts().size());
        assertEquals("month", serverAlerts().get(0).getCircle());
        assertEquals("09:30 每月", ((TextView) Books.row(rows, 1).findViewById(R.id.tv_ui_value)).getText().toString());

        NoticeAddActivity delete = open(list, 1);
        // The menu handler is called directly with the delete id; it must report the item handled
        // and show the confirm dialog whose positive button sends the delete.
        assertTrue(delete.onItemSelectListener(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobServer.await(delete::isFinishing);
        assertEquals(0, serverAlerts().size());
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void aTimePickedAfterTheScreenTurnsKeepsThePickedDay() throws Exception {
        Intent notices = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("fragment_type", 2);
        CommonActivity list = Robolectric.buildActivity(CommonActivity.class, notices).setup().get();
        Books.row((RecyclerView) list.findViewById(R.id.recyclerview_bill_notice), 1).performClick();
        // The controller is kept, not only the activity, so the page can be recreated below.
        ActivityController<NoticeAddActivity> add = Robolectric.buildActivity(NoticeAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tap(add.get(), R.id.relay_notice_time);
        add.get().onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // the screen turns while the time picker is open; the time is then picked on the new page
        add.recreate();
        add.get().onTimeSet(null, 9, 30, 0);
        // Calendar months start at 0, hence the plus one: month index 2 is shown as 3月.
        assertEquals(tomorrow.get(Calendar.YEAR) + "年" + (tomorrow.get(Calendar.MONTH) + 1) + "月" + tomorrow.get(Calendar.DAY_OF_MONTH) + "日 09:30",
                ((TextView) add.get().findViewById(R.id.tv_alert_add_time)).getText().toString());
    }

    @Test
    public void noticeSettingsSaveTheWayAndBindWeChat() throws Exception {
        Intent notices = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("fragment_type", 2);
        CommonActivity list = Robolectric.buildActivity(CommonActivity.class, notices).setup().get();
        list.findViewById(R.id.ly_question).performClick();
        BillNoticeSettingsActivity settings = Robolectric.buildActivity(BillNoticeSettingsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Waits for the push overlay to show before clicking it.
        JobServer.await(() -> settings.findViewById(R.id.view_overlay_push).isShown());

        // The overlay over the push switch is clicked, not the switch itself; the switch is then
        // waited on until it reports checked.
        settings.findViewById(R.id.view_overlay_push).performClick();
        CompoundButton push = (CompoundButton) settings.findViewById(R.id.sw_system_notice);
        JobServer.await(push::isChecked);
        // The way of reminding is read straight from the server with the login token and must be
        // push.
        assertEquals("push", server.post("/api/alertWay/list", "{\"token\":\"" + token + "\"}").get("data").getAsString());

        // 短信提醒, the row under it, tapped where it shows: a phone is bound first
        touch(settings, settings.findViewById(R.id.sw_sms));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The SMS switch with no phone bound asks to bind one, and confirming starts
        // BindPhoneActivity.
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // WeChat: the bind dialog asks WeChat for a sign-in, whose answer comes back through WXEntryActivity
        settings.findViewById(R.id.ly_wechat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SendAuth.Resp signIn = new SendAuth.Resp();
        signIn.errCode = BaseResp.ErrCode.ERR_OK;
        signIn.code = "c1";
        // A successful answer with code c1 is handed to WXEntryActivity.onResp, the route the
        // WeChat SDK delivers sign-in answers on; the server turns that code into the unionid-c1
        // id checked next.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(signIn);
        JobServer.await(() -> !UserInfoUtil.getInstance().getBoundWechatId().isEmpty());
        assertEquals("unionid-c1", UserInfoUtil.getInstance().getBoundWechatId());
        // Once WeChat is bound, the settings page starts the bind-strategy page.
        assertEquals(BindWechatStrategyActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        JsonObject wechatUser = server.post("/user/oauth_reg", "{\"oauth\":\"weixin\",\"openid\":\"openid-c1\",\"unionid\":\"unionid-c1\"}");
        // Signing in on the server with the same WeChat ids must return the logged-in uid, so the
        // bind attached WeChat to this account and not to a new one.
        assertEquals(UserInfoUtil.getInstance().getUid(), wechatUser.getAsJsonObject("data").getAsJsonObject("user").get("uid").getAsLong());
    }
}
