/*
 * Singleton activity-lifecycle callback that turns per-activity events into app-level start,
 * foreground, background and exit events for listeners. Created activities are tracked through
 * weak references. Start fires when an activity is created while none are tracked, and exit fires
 * when the last one is destroyed. A recreation for a configuration change suppresses both.
 * Foreground and background use a static flag: a resume while the flag is set fires foreground,
 * and a stop fires background when the ActivityManager query says the app is no longer in front.
 */
package com.lanrovan.android.rn.bridge.monitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import com.lanrovan.lib.common.sdk.SDKManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    public interface IAppLifecycleListener {

        void onStart();

        void onForeground();

        void onBackground();

        void onExit();
    }

    /**
     * Weak references keep destroyed activities collectable. Cleared entries are pruned in
     * onActivityDestroyed.
     */
    private List<WeakReference<Activity>> activities;

    /**
     * True while the last destroyed activity is being recreated for a configuration change.
     */
    private boolean changingConfigurations;

    private static AppLifecycleMonitor instance = new AppLifecycleMonitor();

    private AppLifecycleMonitor() {
        this.listeners = new ArrayList<>();
        this.activities = new ArrayList<>();
    }

    public static AppLifecycleMonitor getInstance() {
        return instance;
    }

    /**
     * Duplicates are allowed. removeListener removes only the first match, so a listener added
     * twice must be removed twice.
     */
    private List<IAppLifecycleListener> listeners;

    public void addListener(IAppLifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IAppLifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Start fires when an activity is created while none are tracked, including after an exit,
        // unless the last one was destroyed for a configuration change.
        if (activities.size() == 0 && !changingConfigurations) {
            Log.d("AppLifecycleMonitor", "start");
            dispatch(listeners, new Action1<IAppLifecycleListener>() {
                @Override
                public void call(IAppLifecycleListener listener) {
                    listener.onStart();
                }
            });
        }
        // Resetting the flag after creation closes the configuration-change window. For a
        // rotation: destroy leaves the list empty with the flag true, so no exit fires; the new
        // create sees the list empty but the flag true, so no start fires; then the flag returns
        // to false.
        WeakReference<Activity> reference = new WeakReference<Activity>(activity);
        activities.add(reference);
        changingConfigurations = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Starts true so the very first resume fires foreground. It is static, unlike the other state.
     */
    private static boolean inBackground = true;

    @Override
    public void onActivityResumed(Activity activity) {
        // Only a resume that follows a background event fires, so moving between the app's own
        // activities does not repeat foreground.
        if (inBackground) {
            inBackground = false;
            Log.d("AppLifecycleMonitor", "foreground");
            dispatch(listeners, new Action1<IAppLifecycleListener>() {
                @Override
                public void call(IAppLifecycleListener listener) {
                    listener.onForeground();
                }
            });
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Checked on every stop. The flag makes the next resume fire foreground again.
        if (isAppInBackground()) {
            inBackground = true;
            Log.d("AppLifecycleMonitor", "background");
            dispatch(listeners, new Action1<IAppLifecycleListener>() {
                @Override
                public void call(IAppLifecycleListener listener) {
                    listener.onBackground();
                }
            });
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the destroyed activity together with any cleared references found on the way.
        Iterator<WeakReference<Activity>> iterator = activities.listIterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> weakReference = iterator.next();
            Activity act = (weakReference == null ? null : weakReference.get());
            if (act == null || act == activity) {
                iterator.remove();
            }
        }
        // Taken from the activity being destroyed, and read by the next onActivityCreated.
        changingConfigurations = activity.isChangingConfigurations();
        // Exit fires once no tracked activity remains after removal, unless it is being recreated.
        if (activities.size() <= 0 && !changingConfigurations) {
            Log.d("AppLifecycleMonitor", "exit");
            dispatch(listeners, new Action1<IAppLifecycleListener>() {
                @Override
                public void call(IAppLifecycleListener listener) {
                    listener.onExit();
                }
            });
        }

    }

    private <T> void dispatch(List<T> lifecycleObservers, Action1<T> action) {
        // Iterates a copy so listeners can add or remove themselves during dispatch without a
        // ConcurrentModificationException.
        for (T lifecycle : new ArrayList<>(lifecycleObservers)) {
            action.call(lifecycle);
        }
    }

    @VisibleForTesting
    public  boolean isAppInBackground() {
        try {
            Context appContext = SDKManager.getInstance().getContext();
            String packageName = appContext.getPackageName();
            ActivityManager activityManager = (ActivityManager) appContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> appTasks = activityManager == null ? null : activityManager.getRunningTasks(1);
            if (appTasks != null && !appTasks.isEmpty()) {
                ComponentName topActivity = appTasks.get(0).topActivity;
                if (!TextUtils.equals(packageName, topActivity.getPackageName())) {
                    return true;
                } else {
                    List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
                    if (appProcessInfos != null && !appProcessInfos.isEmpty()) {
                        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
                            // Only this process's own entry is judged. An entry for our pid with
                            // any non-foreground importance means background.
                            if (android.os.Process.myPid() == appProcess.pid && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                return true;
                            }
                        }

                        return false;
                    }

                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
