package com.lanrovan.android.monitorsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.lanrovan.android.monitorsdk.interfaces.IMonitorEventObserver;
import com.lanrovan.android.monitorsdk.performance.PerformanceMonitor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes activity lifecycle events to the observers, and hooks each new activity's window for
 * touches and its view tree for layout and draw passes. mStartCounter counts started activities.
 */
public class ActivityLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

    public int mStartCounter;
    private final List<IMonitorEventObserver> mObservers = new CopyOnWriteArrayList<>();

    public ActivityLifeCycleCallback(Application application) {
    }

    public void registerObserver(IMonitorEventObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (IMonitorEventObserver observer : mObservers) {
            observer.onActivityCreated(activity, savedInstanceState);
        }
        hookWindow(activity);
    }

    private void hookWindow(final Activity activity) {
        final Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        final Window.Callback original = window.getCallback();
        if (original != null && !Proxy.isProxyClass(original.getClass())) {
            window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                    new Class[]{Window.Callback.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if ("dispatchTouchEvent".equals(method.getName()) && args != null && args[0] instanceof MotionEvent) {
                                onTouch(activity, original, (MotionEvent) args[0]);
                            }
                            try {
                                return method.invoke(original, args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        }
                    }));
        }
        View decorView = window.getDecorView();
        ViewTreeObserver treeObserver = decorView.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                for (IMonitorEventObserver observer : mObservers) {
                    observer.onGlobalLayout();
                }
            }
        });
        treeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                for (IMonitorEventObserver observer : mObservers) {
                    observer.onPreDraw();
                }
                return true;
            }
        });
        treeObserver.addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                long now = System.currentTimeMillis();
                for (IMonitorEventObserver observer : mObservers) {
                    observer.onDraw(now);
                }
            }
        });
    }

    private void onTouch(Activity activity, Window.Callback callback, MotionEvent event) {
        for (IMonitorEventObserver observer : mObservers) {
            observer.onDispatchTouchEvent(callback, event);
            if (observer instanceof PerformanceMonitor && ((PerformanceMonitor) observer).mSmoothCalculate != null) {
                ((PerformanceMonitor) observer).mSmoothCalculate.onTouchEvent(activity.getClass().getName(), event);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartCounter++;
        for (IMonitorEventObserver observer : mObservers) {
            observer.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (IMonitorEventObserver observer : mObservers) {
            observer.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (IMonitorEventObserver observer : mObservers) {
            observer.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartCounter > 0) {
            mStartCounter--;
        }
        for (IMonitorEventObserver observer : mObservers) {
            observer.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (IMonitorEventObserver observer : mObservers) {
            observer.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (IMonitorEventObserver observer : mObservers) {
            observer.onActivityDestroyed(activity);
        }
    }
}
