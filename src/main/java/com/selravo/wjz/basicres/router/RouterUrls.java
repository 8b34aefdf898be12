/*
 * Holds a public, non-final static route string for opening the lock screen.
 */
package com.selravo.wjz.basicres.router;

public class RouterUrls {

    //锁屏路由
    public static String LOCK = "nt://app-wjz/lockScreen?intent_need_show_lock_tips=true";


}
