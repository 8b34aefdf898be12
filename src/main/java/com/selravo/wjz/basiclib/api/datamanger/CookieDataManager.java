/*
 * Singleton that hands out cookies from the registered CookieDataListener. Without a listener,
 * getCookies returns a new empty ArrayList rather than null, so callers can iterate the result
 * directly.
 */
package com.selravo.wjz.basiclib.api.datamanger;

import com.selravo.wjz.basiclib.api.dataface.CookieDataListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class CookieDataManager {
    private static CookieDataManager instance;
    private CookieDataListener listener;

    public static CookieDataManager getInstance() {
        if (instance == null) {
            synchronized (CookieDataManager.class) {
                if (instance == null) {
                    instance = new CookieDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier listener; passing null restores the empty-list fallback.
     */
    public void setListener(CookieDataListener listener){
        this.listener=listener;
    }

    public List<Cookie> getCookies(){
        return listener!=null?listener.getAppCookieList():new ArrayList<Cookie>();
    }
}
