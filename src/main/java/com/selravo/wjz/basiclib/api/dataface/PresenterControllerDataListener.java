/*
 * Source of presenter state; PresenterControllerDataManager consults only getThemeColor and
 * getSheetId.
 */
package com.selravo.wjz.basiclib.api.dataface;

public interface PresenterControllerDataListener {
    long getSheetId();
    boolean isSyncing();
    String getThemeColor();
    int getHomeShow();

    boolean isLogin();
    long getSheetTempleteId();

    int getInitState();
}
