/*
 * Uses a count of started activities to tell when the app moves between foreground and background,
 * tracking $AppStart on the first start and $AppEnd on the last stop. Every resume is tracked as a
 * page view named by the activity class, with its title when it has one.
 */
package com.lanrovan.android.skyline;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanrovan.android.point.PointTraceSessionManager;

/**
 * Tracks app start and end and one page view per resumed activity. Coming back after more than
 * SESSION_TIMEOUT in the background starts a new session.
 */
class ActivityLifecycleController implements Application.ActivityLifecycleCallbacks {

    static final long SESSION_TIMEOUT = 30 * 1000L;

    /**
     * Started minus stopped activities; 0 means the app is in the background.
     */
    private int startedCount;
    /**
     * 0 until the app first goes to the background, so the very first start never refreshes the
     * session.
     */
    private long backgroundSince;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            // Background from t to t + 31000 ms exceeds 30000 and refreshes the session; exactly
            // 30000 does not.
            if (backgroundSince > 0 && System.currentTimeMillis() - backgroundSince > SESSION_TIMEOUT) {
                PointTraceSessionManager.getInstance().refreshSession();
            }
            Skyline.track("$AppStart");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CharSequence title = activity.getTitle();
        Skyline.trackPageView(activity.getClass().getName(), title == null ? null : title.toString(), null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard keeps an unmatched stop from driving the count negative.
        if (startedCount > 0 && --startedCount == 0) {
            backgroundSince = System.currentTimeMillis();
            Skyline.track("$AppEnd", true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
