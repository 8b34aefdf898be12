/*
 * Mirrors the seven activity lifecycle callbacks and adds hooks for touch dispatch and view-tree
 * drawing. onDispatchTouchEvent gets the window callback and the event and returns a String.
 * onPreDraw returns a boolean, as a ViewTreeObserver pre-draw listener does, and onDraw receives a
 * start time.
 */
package com.lanrovan.android.monitorsdk.interfaces;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

/**
 * Receives the activity, touch and draw events that ActivityLifeCycleCallback collects.
 */
public interface IMonitorEventObserver {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);

    String onDispatchTouchEvent(Window.Callback callback, MotionEvent event);

    boolean onPreDraw();

    void onDraw(long startTime);

    void onGlobalLayout();
}
