/*
 * Runs when an alarm broadcast arrives: it schedules the next alarm if the intent carries a repeat
 * interval, then posts a notification showing the intent's "msg" text, but only for a logged-in
 * user. What a tap on the notification does depends on the API level and the app language id.
 * Below Lollipop, every language sends a click broadcast to NotificationClickBroadcastReceiver
 * carrying MODEL_ALERT_DAY. On Lollipop and later, language 3 opens SplashActivity the way the
 * launcher would, and any other language opens MainViewActivity.
 */
package com.selravo.wjz.broadcast_receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.model.api.MessageGetui;
import com.selravo.wjz.utils.AlarmManagerUtil;
import com.lanrovan.wjz.tool.AppUtil;
import com.selravo.wjz.utils.UserInfoUtil;

public class BillNoticeReceiver extends BroadcastReceiver {
    /**
     * Used as the notification id and incremented after each post, so notifications posted by the
     * same receiver instance get ids 1, 2, 3 and so on and do not replace each other.
     */
    private int notificationCounter = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        // A missing extra reads as 0, which makes this a one-shot alert; any other value re-arms
        // the alarm.
        long intervalMillis = intent.getLongExtra("intervalMillis", 0);
        if (intervalMillis != 0) {
            // The next fire time counts from when this broadcast is handled, not from the time the
            // alarm was due, so any delivery delay carries into later alarms. For example, an
            // interval of 86400000 ms schedules the next alarm one day after now. The same intent
            // is passed again, so "msg" and "intervalMillis" come back on the next alarm.
            long next_time = intervalMillis + System.currentTimeMillis();
            AlarmManagerUtil.setAlarm(context, next_time, intent);
        }

        // Rescheduling above happens even when no user is logged in; only showing the notification
        // is skipped.
        if (UserInfoUtil.getInstance().ifLogin()) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_logo);
            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setContentText(msg);
            builder.setNumber(1);
            builder.setAutoCancel(true);
            Intent clickIntent;
            // The three branches differ only in their Lollipop-and-later target. Language 3 goes
            // to the splash screen, and language 2 and every other id go to the main view.
            switch (AppUtil.getLanguageId(context)) {
                case 3: {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // Below Lollipop the tap goes through the click receiver as a broadcast,
                        // and that receiver then chooses the screen from "model_extra".
                        clickIntent = new Intent(context, NotificationClickBroadcastReceiver.class);
                        clickIntent.setAction("com.selravo.wjz.click_notification");
                        clickIntent.putExtra("model_extra", MessageGetui.MODEL_ALERT_DAY);
                    } else {
                        clickIntent = new Intent(context, SplashActivity.class);
                        // ACTION_MAIN with CATEGORY_LAUNCHER starts the splash screen the same way
                        // the launcher icon does.
                        clickIntent.setAction(Intent.ACTION_MAIN);
                        clickIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    }
                    break;
                }
                case 2: {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        clickIntent = new Intent(context, NotificationClickBroadcastReceiver.class);
                        clickIntent.setAction("com.selravo.wjz.click_notification");
                        clickIntent.putExtra("model_extra", MessageGetui.MODEL_ALERT_DAY);
                    } else {
                        clickIntent = new Intent(context, MainViewActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a receiver context rather than an activity; SINGLE_TOP reuses the main
                        // view if it is already on top.
                        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    break;
                }
                default: {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        clickIntent = new Intent(context, NotificationClickBroadcastReceiver.class);
                        clickIntent.setAction("com.selravo.wjz.click_notification");
                        clickIntent.putExtra("model_extra", MessageGetui.MODEL_ALERT_DAY);
                    } else {
                        clickIntent = new Intent(context, MainViewActivity.class);
                        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    break;
                }
            }
            clickIntent.putExtra("content", "");
            // The PendingIntent kind must match the target: getBroadcast for the receiver intent,
            // getActivity for the activity intents. Request code 0 with FLAG_UPDATE_CURRENT means
            // these notifications share one PendingIntent, and the newest extras replace the older
            // ones.
            PendingIntent contentIntent = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                    PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT) :
                    PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(contentIntent);
            // The counter is read as the id before it is incremented.
            manager.notify(notificationCounter++, builder.build());
        }
    }
}
