/*
 * Gives every callback a no-op body so subclasses override only the events they use.
 */
package com.lanrovan.android.rn.bridge.monitor;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * A React activity listener with empty defaults; override what is needed.
 */
public abstract class ActivityLifeCycleListener implements IActivityLifeCycleListener {

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onTouchEvent(Activity activity, MotionEvent event) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
