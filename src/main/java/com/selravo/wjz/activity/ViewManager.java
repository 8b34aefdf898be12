/*
 * A process-wide singleton created when the class loads; its constructor registers it with
 * ViewDataManager so that pushes and pops arrive here. Every stack operation except
 * getActivityStack is synchronized on this object, and the finish methods remove entries
 * themselves before finishing them.
 */
package com.selravo.wjz.activity;

import android.app.Activity;

import com.selravo.wjz.basiclib.api.dataface.ViewManagerListener;
import com.selravo.wjz.basiclib.api.datamanger.ViewDataManager;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of live activities: every Base pushes itself on create and pops itself on destroy
 * (through ViewDataManager); the top of the stack is the page in front.
 */
public class ViewManager implements ViewManagerListener {

    private static final ViewManager instance = new ViewManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private ViewManager() {
        ViewDataManager.getInstance().setListener(this);
    }

    public static ViewManager getInstance() {
        return instance;
    }

    /**
     * Returns the live stack itself rather than a copy.
     */
    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    @Override
    public synchronized void push(Activity activity) {
        // Removing first keeps each activity in the stack at most once and moves a re-pushed
        // activity to the top.
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    @Override
    public synchronized void popWithoutFinish(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The newest live activity of that class name, or null.
     */
    @Override
    public synchronized Activity getActivity(String className) {
        // Scans from the top down, so the most recently pushed instance of that class is returned.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().getName().equals(className)) {
                return activity;
            }
        }
        return null;
    }

    public synchronized Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    public void finishAll() {
        finishAllExcept(null);
    }

    public void finishAllActivity() {
        finishAll();
    }

    public void finishAllExceptMainView() {
        // If no MainViewActivity is alive, the keep argument is null and every activity is
        // finished.
        finishAllExcept(getActivity(MainViewActivity.class.getName()));
    }

    public synchronized void finishAllExcept(Activity keep) {
        // Iterates over a copy because entries are removed from the stack inside the loop. Since
        // each finished activity is already removed, its later pop on destroy finds nothing to
        // remove.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != keep) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
