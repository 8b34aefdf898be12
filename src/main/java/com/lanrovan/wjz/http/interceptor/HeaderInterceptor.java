/*
 * Adds each stored parameter as a request header and, when a cookie source is set and allows it
 * for this URL, a Cookie header carrying that source's content.
 */
package com.lanrovan.wjz.http.interceptor;

import com.lanrovan.wjz.http.base.BaseInterceptor;
import com.lanrovan.wjz.http.base.ICookieInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

public class HeaderInterceptor extends BaseInterceptor
{
    private ICookieInterface cookieInterface;

    @Override
    protected Request processRequest(Request request)
    {
        Request.Builder builder = request.newBuilder();
        ConcurrentHashMap<String, String> params = getParams();
        if (params.size() != 0)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                // addHeader appends rather than replaces, so a name already on the request ends up
                // with two values.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (cookieInterface != null && cookieInterface.needCookieHeader(request.url().toString()))
        {
            builder.addHeader("Cookie", cookieInterface.getCookieContent());
        }

        // Method and body are copied from the original request unchanged.
        return builder.method(request.method(), request.body()).build();
    }

    public void setCookieInterface(ICookieInterface cookieInterface)
    {
        this.cookieInterface = cookieInterface;
    }
}
