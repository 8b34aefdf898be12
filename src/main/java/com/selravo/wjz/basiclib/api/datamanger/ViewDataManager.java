/*
 * Singleton that forwards activity push, pop-without-finish and lookup by class name to the
 * registered ViewManagerListener. While no listener is set, push and pop do nothing and lookup
 * returns null.
 */
package com.selravo.wjz.basiclib.api.datamanger;

import android.app.Activity;
import android.text.TextUtils;

import com.selravo.wjz.basiclib.api.dataface.ViewManagerListener;

public class ViewDataManager {

    private static ViewDataManager instance;
    private ViewManagerListener listener;

    /**
     * An instance method, so it is reached through getInstance() like the other forwarding calls.
     */
    public void setListener(ViewManagerListener viewManagerListener) {
        this.listener = viewManagerListener;
    }

    public static ViewDataManager getInstance() {
        if (instance == null) {
            synchronized (ViewDataManager.class) {
                if (instance == null) {
                    instance = new ViewDataManager();
                }
            }
        }
        return instance;
    }

    public void push(Activity activity) {
        if (listener != null) {
            listener.push(activity);
        }
    }

    public void popWithoutFinish(Activity activity) {
        if (listener != null) {
            listener.popWithoutFinish(activity);
        }
    }

    public Activity getActivity(String className) {
        // Returns null without consulting the listener when className is null or empty, so the
        // listener only ever receives a non-empty name.
        return listener == null || TextUtils.isEmpty(className) ? null : listener.getActivity(className);
    }
}
