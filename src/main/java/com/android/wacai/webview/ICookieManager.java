/*
 * Contract a web view backend implements to set and read cookies by URL and to flush them.
 */
package com.android.wacai.webview;

/**
 * 与webview相关的cookie操作
 */
public interface ICookieManager {
    void setCookie(String url, String cookie);

    String getCookie(String url);

    void flush();
}
