/*
 * Reports whether a URL contains any of a fixed list of paths, using substring matching so full
 * URLs with host and query still match.
 */
package com.selravo.wjz.basiclib.api.imp;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * description:接口不带cookie的白名单
 */
public class WhiteCookieUrlManager {
    private static WhiteCookieUrlManager instance = null;
    private static ArrayList<String> whiteCookiePaths =new ArrayList();

    static {
        whiteCookiePaths.add("/h5/buyadvice/top");
        whiteCookiePaths.add("/h5/buyadvice/jwy/index");
        whiteCookiePaths.add("/h5/buyadvice/hhq/index");
        whiteCookiePaths.add("/h5/buyadvice/hy/getCatalog");
        whiteCookiePaths.add("/h5/buyadvice/hy/index");

        whiteCookiePaths.add("/api/newmine/info");
        whiteCookiePaths.add("/api/newmine/updateDeposit");
        whiteCookiePaths.add("/api/share/punchIn");


    }

    /**
     * Instances carry no state; the path list is static.
     */
    public static WhiteCookieUrlManager getInstance() {
        if (instance == null) {
            synchronized (WhiteCookieUrlManager.class) {
                if (instance == null) {
                    instance = new WhiteCookieUrlManager();
                }
            }
        }
        return instance;
    }

    public boolean isWhiteCookieUrl(String url){

        for (String whiteCookie: whiteCookiePaths){
            if(TextUtils.isEmpty(url)){
                return false;
            }
            if(url.contains(whiteCookie)){
                return true;
            }
        }
        return false;
    }
}
