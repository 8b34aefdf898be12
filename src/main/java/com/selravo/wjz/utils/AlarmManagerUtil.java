/*
 * Builds a broadcast to BillNoticeReceiver that carries the reminder's message, id, sound setting
 * and repeat interval, then schedules it once with AlarmManager. The interval extra is 0 for a
 * one-off reminder or one day for a daily one, and the receiver reads it.
 */
package com.selravo.wjz.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selravo.wjz.broadcast_receiver.BillNoticeReceiver;

import java.util.Calendar;

/**
 * Sets the bill reminder alarm; BillNoticeReceiver shows the notice and, for a repeating
 * reminder, sets the next one.
 */
public class AlarmManagerUtil {

    private static final String ACTION = "com.selravo.wjz.bill_notice";

    /**
     * flag 1 repeats daily, else once; the alarm rings at hour:minute (today, or tomorrow when
     * that has passed) with tips as its message.
     */
    public static void setAlarm(Context context, int flag, int hour, int minute, int id, int week, String tips, int soundOrVibrator) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time equal to now also counts as passed: asking at 08:30:00.000 for 08:30 schedules it
        // for tomorrow.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, BillNoticeReceiver.class);
        intent.setAction(ACTION);
        intent.putExtra("msg", tips);
        intent.putExtra("id", id);
        intent.putExtra("soundOrVibrator", soundOrVibrator);
        intent.putExtra("intervalMillis", flag == 1 ? AlarmManager.INTERVAL_DAY : 0L);
        setAlarm(context, calendar.getTimeInMillis(), intent);
    }

    public static void setAlarm(Context context, long triggerAtMillis, Intent intent) {
        // The reminder id is the request code, so setting the same id again updates that pending
        // alarm's extras instead of adding a second one, while different ids keep separate alarms.
        PendingIntent pending = PendingIntent.getBroadcast(context, intent.getIntExtra("id", 0), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set fires once; any repetition comes only from the next alarm being scheduled.
        manager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pending);
    }
}
