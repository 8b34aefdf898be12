/*
 * Runs TaskEvent objects delivered in start intents and stops itself once none remain.
 * onStartCommand reads the event from the task_type extra, records it in a static map keyed by its
 * hash code, registers this service as its finish callback and calls execute. The event later
 * calls finish, which removes it and calls stopSelf when the map is empty. An event equal to one
 * already recorded is not started again.
 */
package com.selravo.wjz.common;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.other.EventCenter;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.EventBus;

public class TaskService extends Service implements TaskFinish {

    private final String tag = "TaskService";
    /**
     * Static, so the map outlives any one service instance and is shared with getTasks callers in
     * the process.
     */
    private static ConcurrentSkipListMap<Integer, TaskEvent> tasks;

    @Override
    public void finish(Object data) {
        removeTask((TaskEvent) data);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                TaskEvent taskEvent = (TaskEvent) bundle.get("task_type");
                // When an equal task is already recorded, isTaskRunning posts that task on the
                // default EventBus and nothing new runs.
                if (!isTaskRunning(taskEvent)) {
                    getTasks().put(Integer.valueOf(taskEvent.hashCode()), taskEvent);
                    taskEvent.setEventFinishCallback(this);
                    taskEvent.execute();
                    Log.logInfoWithTag(tag, "TaskService服务已启动！！！！");
                }
            } else if(tasks == null || tasks.size() == 0){
                // A start without extras stops the service only when no task is recorded.
                stopSelf();
            }
        } else if(tasks == null || tasks.size() == 0){
            stopSelf();
        }

        //被系统杀死后不自动重启
        return START_NOT_STICKY;
    }

    public static ConcurrentSkipListMap<Integer, TaskEvent> getTasks() {
        if(tasks == null){
            tasks= new ConcurrentSkipListMap<>();
        }

        return tasks;
    }

    public void removeTask(TaskEvent taskEvent) {
        if(tasks.size() == 0){
            stopSelf();
        } else if(taskEvent == null) {
            return;
        } else {
            // Removes by hash code, the same key used when the task was added.
            TaskEvent task = tasks.remove((Integer)taskEvent.hashCode());
            if(task != null){
                Log.logInfoWithTag(tag, "被移除的TaskEvent的hashcode为： " + task.hashCode());
            }
            if(tasks.size() == 0){
                stopSelf();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.logInfoWithTag(tag,"TaskService被销毁!!!");
    }

    private boolean isTaskRunning(TaskEvent taskEvent) {
        if(tasks != null){
            Iterator it = tasks.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry<Integer, TaskEvent> entry = (Map.Entry<Integer, TaskEvent>) it.next();
                if(entry.getValue().equals(taskEvent)){
                    EventBus.getDefault().post(new EventCenter(16,entry.getValue()));
                    return true;
                }
            }
        }

        return false;
    }


}
