package com.selravo.wjz.broadcast_receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.common.task.TaskUserRequestEvent;
import com.selravo.wjz.utils.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BillNoticeReceiverTest {

    @Test
    public void dailyReminderFromTheServerNotifiesAndSetsTheNextAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobServer server = new JobServer();
        String token = Books.login(server, "alarm@example.com");
        server.post("/user/setting_save", "{\"token\":\"" + token + "\",\"key\":\"day_bill_tips\",\"value\":\"on,21\"}");
        // the main screen asks for the user's settings on start
        IntentUtil.startTask(app, new TaskUserRequestEvent(0));
        Books.runTasks();
        server.stop();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        long before = System.currentTimeMillis();
        new BillNoticeReceiver().onReceive(app, fired);

        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertTrue(next.getTriggerAtMs() >= before + AlarmManager.INTERVAL_DAY);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(app.getString(R.string.bill_notice), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        // with no task of the app running, the click starts the app from its splash
        assertEquals(SplashActivity.class.getName(), click.getComponent().getClassName());
    }

    /** Below API 21 the reminder's tap goes through the click receiver, which opens the app as from 21 on. */
    @Test
    public void reminderTapBelowLollipopOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobServer server = new JobServer();
        Books.login(server, "kitkat@example.com");
        server.stop();
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            new BillNoticeReceiver().onReceive(app, new Intent().putExtra("msg", "记账啦"));
            Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications().get(0);
            new NotificationClickBroadcastReceiver().onReceive(app, shadowOf(notification.contentIntent).getSavedIntent());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap opened no page", opened);
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
