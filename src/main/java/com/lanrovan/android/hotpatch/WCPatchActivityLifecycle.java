/*
 * Counts started activities in the process: each start raises the count and each stop lowers it,
 * and when it returns to zero the app is marked background and the patch manager's result service
 * is run. isBackground is static and volatile so other threads can read it without a lock.
 */
package com.lanrovan.android.hotpatch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether any activity is started; a patched app is restarted only while in the background.
 */
public class WCPatchActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts true so the app counts as background before any activity has started.
     */
    public static volatile boolean isBackground = true;
    private int startedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        isBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going negative when a stop arrives without a matching start, e.g.
        // when the callbacks were registered after an activity had already started.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            isBackground = true;
            WCPatchManager.getInstance().runResultService();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
