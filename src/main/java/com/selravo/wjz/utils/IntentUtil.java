/*
 * Every start method builds its intent through intent, which copies a Bundle whole or adds each
 * Map entry by type, then adds NEW_TASK when the context is not an activity. The many activity,
 * for-result and TaskService names all lead to three methods, so extras behave the same whichever
 * name a caller uses.
 */
package com.selravo.wjz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.custom_interface.TaskEvent;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens activities with their extras (a Map, a Bundle or one key/value) and hands TaskEvents to
 * TaskService under the "task_type" extra.
 */
public class IntentUtil {

    /**
     * Extras that are neither a Bundle nor a Map, including null, add nothing.
     */
    public static Intent intent(Context context, Class<?> cls, Object extras) {
        Intent intent = new Intent(context, cls);
        if (extras instanceof Bundle) {
            intent.putExtras((Bundle) extras);
        } else if (extras instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) extras).entrySet()) {
                // Keys are turned into strings, so the keys 1 and "1" write the same extra and the
                // later entry in the map's iteration order wins.
                put(intent, String.valueOf(e.getKey()), e.getValue());
            }
        }
        // An activity started from a context that is not an activity needs NEW_TASK; an Activity
        // opens the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void put(Intent intent, String key, Object value) {
        // Parcelable is checked before Serializable, so a type that is both is sent as Parcelable.
        // An Integer 3 is Serializable and stays an Integer, any other non-null object is sent as
        // its String.valueOf text, and null values are dropped.
        if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else if (value != null) {
            intent.putExtra(key, String.valueOf(value));
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(intent(context, cls, null));
    }

    public static void startActivity(Context context, Class<?> cls, Object extras) {
        context.startActivity(intent(context, cls, extras));
    }

    public static void startActivity(Context context, Class<?> cls, String key, Object value) {
        // The single pair goes through put, so it follows the same type rules as Map entries.
        Intent intent = intent(context, cls, null);
        put(intent, key, value);
        context.startActivity(intent);
    }

    /**
     * This and the aliases down to start all lead to startActivity and handle extras the same way.
     */
    public static void startActivityWithExtra(Context context, Class<?> cls, String key, Object value) {
        startActivity(context, cls, key, value);
    }

    public static void startActivityWithExtras(Context context, Class<?> cls, Object extras) {
        startActivity(context, cls, extras);
    }

    public static void startActivityWithParams(Context context, Class<?> cls, Object extras) {
        startActivity(context, cls, extras);
    }

    public static void startActivityWithMap(Context context, Class<?> cls, Object extras) {
        startActivity(context, cls, extras);
    }

    public static void launch(Context context, Class<?> cls, Object extras) {
        startActivity(context, cls, extras);
    }

    public static void start(Context context, Class<?> cls, Object extras) {
        startActivity(context, cls, extras);
    }

    /**
     * The same as startActivity with no extras.
     */
    public static void openActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    /**
     * Unlike the Context version of this name, this one waits for a result under requestCode.
     */
    public static void openActivity(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, requestCode, null);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, requestCode, null);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Object extras) {
        // The result comes back to this activity's onActivityResult together with requestCode.
        activity.startActivityForResult(intent(activity, cls, extras), requestCode);
    }

    public static void startForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, requestCode, null);
    }

    public static void startForResult(Activity activity, Class<?> cls, int requestCode, Object extras) {
        startActivityForResult(activity, cls, requestCode, extras);
    }

    // TaskService runs the event (TaskService.onStartCommand).
    public static void startTask(Context context, TaskEvent event) {
        Intent intent = new Intent(context, TaskService.class);
        // The event is the only extra the service receives.
        intent.putExtra("task_type", event);
        // Each call delivers one start to the service, so sending the same event again runs it
        // again.
        context.startService(intent);
    }

    /**
     * Every method from here to the end does the same as startTask and differs only in name.
     */
    public static void start(Context context, TaskEvent event) {
        startTask(context, event);
    }

    public static void startTaskService(Context context, TaskEvent event) {
        startTask(context, event);
    }

    public static void startTaskEvent(Context context, TaskEvent event) {
        startTask(context, event);
    }

    public static void startTaskSyn(Context context, TaskEvent event) {
        startTask(context, event);
    }

    public static void sendTaskEvent(Context context, TaskEvent event) {
        startTask(context, event);
    }

    public static void sendTaskInitEvent(Context context, TaskEvent event) {
        startTask(context, event);
    }

    public static void sendSyncEvent(Context context, TaskEvent event) {
        startTask(context, event);
    }

    public static void startSync(Context context, TaskEvent event) {
        startTask(context, event);
    }

    public static void startSyncTask(Context context, TaskEvent event) {
        startTask(context, event);
    }

    public static void startSyncService(Context context, TaskEvent event) {
        startTask(context, event);
    }

    public static void startPendingTask(Context context, TaskEvent event) {
        startTask(context, event);
    }
}
