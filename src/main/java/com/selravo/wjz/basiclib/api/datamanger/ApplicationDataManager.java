/*
 * Process-wide singleton that forwards the screen-lock time, the direct-down flag and the app
 * Context to whatever ApplicationDataListener was registered with setListener. Until a listener is
 * set, getters return 0, false or null and setters do nothing. Values written before registration
 * are therefore lost, not queued.
 */
package com.selravo.wjz.basiclib.api.datamanger;

import android.content.Context;

import com.selravo.wjz.basiclib.api.dataface.ApplicationDataListener;

public class ApplicationDataManager {

    private static ApplicationDataManager instance;
    /**
     * Package-private, so other classes in datamanger can read or replace it without calling
     * setListener.
     */
    ApplicationDataListener listener;

    /**
     * Checks instance both outside and inside the class lock, so only the first caller constructs
     * it.
     */
    public static ApplicationDataManager getInstance(){
        if(instance==null){
            synchronized (ApplicationDataManager.class){
                if(instance==null){
                    instance=new ApplicationDataManager();
                }
            }
        }
        return instance;
    }

    public void setListener(ApplicationDataListener listener){
        this.listener=listener;
    }

    public long getScreenLockTime(){
        if(listener==null){
            return 0;
        }
        return listener.getScreenLockTime();
    }

    public void setScreenLockTime(long screenLockTime){
        if(listener!=null){
            listener.setScreenLockTime(screenLockTime);
        }
    }

    public boolean isDirectDown(){
        if(listener==null){
            return false;
        }
        return listener.getDirectDown();
    }

    public void setDirectDown(boolean directDown){
        if(listener!=null){
            listener.setDirectDown(directDown);
        }
    }

    public Context getAppContext(){
        return listener==null?null:listener.getAppContext();
    }
}
