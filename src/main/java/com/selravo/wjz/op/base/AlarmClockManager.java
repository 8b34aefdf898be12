/*
 * Schedules a wall-clock wake-up broadcast at an operation resource's end_time. The broadcast
 * carries the resource as JSON under key_name_resource_entity, for any receiver matching the
 * CANCEL_RESOURCE action with the default category. Each scheduled PendingIntent is kept in a map
 * keyed by the entity, so cancelAlarm can find it again by an equal entity.
 */
package com.selravo.wjz.op.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.selravo.wjz.op.entity.OpResourceEntity;
import com.selravo.wjz.op.tool.DateUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.HashMap;

/**
 * 闹钟管理器，提供定时任务机制
 */
public class AlarmClockManager {

    private static final String TAG = AlarmClockManager.class.getSimpleName();

    // 上下文
    private Context context;

    // 闹钟管理器
    private AlarmManager alarmManager;

    private HashMap<OpResourceEntity, PendingIntent> pendingIntents = new HashMap<>();

    public AlarmClockManager(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 通过传入运营位置对象，执行定时任务
     *
     * @param opResourceEntity 运营位置对象，到其结束时间时发送取消广播
     */
    public void scheduleCancelAlarm(OpResourceEntity opResourceEntity) {

        LogUtil.tag(TAG).i("==> post alarm task with id:" + opResourceEntity.id);
        // 通过action和category指定广播
        Intent action = new Intent();
        action.setAction("intent.action.wjz.CANCEL_RESOURCE");
        action.addCategory(Intent.CATEGORY_DEFAULT);
        String body = new Gson().toJson(opResourceEntity);
        action.putExtra("key_name_resource_entity", body);
        // 以对象的hashCode作为requestCode
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, opResourceEntity.hashCode(), action, PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntents.put(opResourceEntity, alarmIntent);
        // end_time is parsed with the pattern yyyy-MM-dd HH:mm:ss.SSS. RTC_WAKEUP fires at that
        // wall-clock time and wakes the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, DateUtil.parseToMillis(opResourceEntity.end_time, "yyyy-MM-dd HH:mm:ss.SSS"), alarmIntent);
    }

    public void cancelAlarm(OpResourceEntity opResourceEntity){
        // Only alarms scheduled through this instance can be found, and the lookup depends on the
        // entity's equals and hashCode.
        PendingIntent pendingIntent = pendingIntents.get(opResourceEntity);
        if (pendingIntent != null){
            alarmManager.cancel(pendingIntent);
        }
    }
}
