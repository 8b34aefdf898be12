/*
 * Supplies a Cookie header value and decides per URL whether to send it.
 */
package com.lanrovan.wjz.http.base;

public interface ICookieInterface
{
    String getCookieContent();

    boolean needCookieHeader(String url);
}
