/*
 * Supplies the app Context and stores the screen-lock time and direct-down flag on behalf of
 * ApplicationDataManager.
 */
package com.selravo.wjz.basiclib.api.dataface;

import android.content.Context;

public interface ApplicationDataListener {

    Context getAppContext();

    void setScreenLockTime(long screenLockTime);
    void setDirectDown(boolean directDown);
    long getScreenLockTime();
    boolean getDirectDown();
}
