/*
 * Keeps one shared, lazily created list of live Activity objects. Each Activity is added at most
 * once and removed on request, and every tracked Activity of a given class can be finished in one
 * call.
 */
package com.selravo.wjz.budget.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <P>description:Activity堆栈管理器</P>
 */

public class ActivityStackManager
{
    private List<Activity> activities = new ArrayList<>();
    private static ActivityStackManager instance;

    private ActivityStackManager()
    {
    }

    public static ActivityStackManager getInstance()
    {
        if (instance == null) { instance = new ActivityStackManager(); }

        return instance;
    }

    public void addActivity(Activity activity)
    {
        if (!activities.contains(activity)) { activities.add(activity); }
    }

    public void removeActivity(Activity activity)
    {
        if (activities.contains(activity)) { activities.remove(activity); }
    }

    public void finishActivitiesOf(Class<? extends Activity> cls)
    {
        Iterator<Activity> iterator = activities.iterator();
        Activity activity;
        while (iterator.hasNext()) {
            activity = iterator.next();
            if (cls.isInstance(activity)) {
                // Removing through the iterator rather than the list lets the loop delete entries
                // while walking them without a ConcurrentModificationException. isInstance also
                // matches subclasses of cls.
                iterator.remove();
                activity.finish();
            }
        }
    }
}
