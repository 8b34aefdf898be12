/*
 * Supplies the app's OkHttp cookie list, which CookieDataManager hands out.
 */
package com.selravo.wjz.basiclib.api.dataface;

import java.util.List;

import okhttp3.Cookie;

public interface CookieDataListener {
    List<Cookie> getAppCookieList();
}
