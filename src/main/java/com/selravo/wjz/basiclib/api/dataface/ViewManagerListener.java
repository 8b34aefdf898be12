/*
 * Activity stack operations that ViewDataManager delegates to, including lookup by class name.
 */
package com.selravo.wjz.basiclib.api.dataface;

import android.app.Activity;

public interface ViewManagerListener {
    void push(Activity activity);

    void popWithoutFinish(Activity activity);

    Activity getActivity(String className);

}
