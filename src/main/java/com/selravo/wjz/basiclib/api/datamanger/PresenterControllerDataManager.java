/*
 * Singleton that gives presenter code the theme color and the current sheet id, read from the
 * registered PresenterControllerDataListener.
 */
package com.selravo.wjz.basiclib.api.datamanger;

import com.selravo.wjz.basiclib.api.dataface.PresenterControllerDataListener;

public class PresenterControllerDataManager {
    private static PresenterControllerDataManager instance;
    private PresenterControllerDataListener listener;

    public static PresenterControllerDataManager getInstance() {
        if (instance == null) {
            synchronized (PresenterControllerDataManager.class) {
                if (instance == null) {
                    instance = new PresenterControllerDataManager();
                }
            }
        }
        return instance;
    }

    public void setListener(PresenterControllerDataListener listener){
        this.listener = listener;
    }

    public String getThemeColor(){
        // Falls back to the fixed string "#ff5a5b" while no listener is set; otherwise it returns
        // whatever the listener gives.
        return listener==null?"#ff5a5b":listener.getThemeColor();
    }

    /**
     * Yields sheet id 0 before a listener is registered.
     */
    public long getSheetId(){
        return listener==null?0:listener.getSheetId();
    }
}
