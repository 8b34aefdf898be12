/*
 * Singleton that forwards React activity lifecycle, touch and permission-result events to
 * registered listeners in registration order. Listeners are stored as IActivityLifeCycleListener,
 * but only those that are also ActivityLifeCycleListener receive events; others are skipped
 * without notice. Each dispatch method wraps one listener call in an Rx action. It is run either
 * by forEachListener or by forEachListenerWith, which also supplies one extra argument.
 */
package com.lanrovan.android.rn.bridge.monitor;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Action2;

public class ReactActivityLifeCycleMonitor {

    /**
     * Iterated directly, not copied, so a listener must not add or remove listeners while a
     * dispatch is running, or the ArrayList iterator throws.
     */
    private List<IActivityLifeCycleListener> listeners;

    private static ReactActivityLifeCycleMonitor instance = new ReactActivityLifeCycleMonitor();

    private ReactActivityLifeCycleMonitor() {
        this.listeners = new ArrayList<>();
    }

    public static ReactActivityLifeCycleMonitor getInstance() {
        return instance;
    }

    public void addListener(IActivityLifeCycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IActivityLifeCycleListener listener) {
        listeners.remove(listener);
    }

    /**
     * savedInstanceState goes through as the helper's extra argument and may be null, as Android
     * passes it.
     */
    public void dispatchCreate(final Activity activity, Bundle savedInstanceState) {
        forEachListenerWith(new Action2<ActivityLifeCycleListener, Bundle>() {
            @Override
            public void call(ActivityLifeCycleListener activityLifeCycleListener, Bundle bundle) {
                activityLifeCycleListener.onCreate(activity, bundle);
            }
        }, savedInstanceState);
    }


    public void dispatchResume(final Activity activity) {
        forEachListener(new Action1<ActivityLifeCycleListener>() {
            @Override
            public void call(ActivityLifeCycleListener activityLifeCycleListener) {
                activityLifeCycleListener.onResume(activity);
            }
        });
    }

    public void dispatchPause(final Activity activity) {
        forEachListener(new Action1<ActivityLifeCycleListener>() {
            @Override
            public void call(ActivityLifeCycleListener activityLifeCycleListener) {
                activityLifeCycleListener.onPause(activity);
            }
        });
    }

    public void dispatchStop(final Activity activity) {
        forEachListener(new Action1<ActivityLifeCycleListener>() {
            @Override
            public void call(ActivityLifeCycleListener activityLifeCycleListener) {
                activityLifeCycleListener.onStop(activity);
            }
        });
    }

    public void dispatchDestroy(final Activity activity) {
        forEachListener(new Action1<ActivityLifeCycleListener>() {
            @Override
            public void call(ActivityLifeCycleListener activityLifeCycleListener) {
                activityLifeCycleListener.onDestroy(activity);
            }
        });
    }

    public void dispatchStart(final Activity activity) {
        forEachListener(new Action1<ActivityLifeCycleListener>() {
            @Override
            public void call(ActivityLifeCycleListener activityLifeCycleListener) {
                activityLifeCycleListener.onStart(activity);
            }
        });
    }


    /**
     * Always returns false, whatever the listeners do, so the caller never treats the event as
     * consumed here.
     */
    public boolean dispatchTouchEvent(final Activity activity, MotionEvent ev) {
        forEachListenerWith(new Action2<ActivityLifeCycleListener, MotionEvent>() {
            @Override
            public void call(ActivityLifeCycleListener activityLifeCycleListener, MotionEvent motionEvent) {
                activityLifeCycleListener.onTouchEvent(activity, motionEvent);
            }
        }, ev);

        return false;
    }


    public void dispatchPermissionsResult(final Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The three values are packed into one object because Action2 carries a single extra
        // argument. They are unpacked again for each listener, and the arrays are passed on as
        // received.
        PermissionsResult result = new PermissionsResult();
        result.requestCode = requestCode;
        result.permissions = permissions;
        result.grantResults = grantResults;

        forEachListenerWith(new Action2<ActivityLifeCycleListener, PermissionsResult>() {
            @Override
            public void call(ActivityLifeCycleListener activityLifeCycleListener, PermissionsResult permissionsResult) {
                activityLifeCycleListener.onRequestPermissionsResult(activity,  permissionsResult.requestCode, permissionsResult.permissions, permissionsResult.grantResults);
            }
        }, result);

    }

    /**
     * The cast to T is unchecked. Every caller uses T as ActivityLifeCycleListener, which the
     * instanceof check ensures.
     */
    private <T extends ActivityLifeCycleListener> void forEachListener(Action1<T> action) {
        for(IActivityLifeCycleListener listener : listeners) {
            if (listener instanceof ActivityLifeCycleListener) {
                action.call((T)listener);
            }
        }
    }

    private <T extends ActivityLifeCycleListener, P> void forEachListenerWith(Action2<T, P> action, P withValue) {
        for(IActivityLifeCycleListener listener : listeners) {
            if (listener instanceof ActivityLifeCycleListener) {
                action.call((T)listener, withValue);
            }
        }
    }

    /**
     * Holds the values of one permission-result callback for the duration of a single dispatch.
     */
    class PermissionsResult {
        int requestCode;

        @NonNull
        String[] permissions;

        @NonNull
        int[] grantResults;
    }
}
