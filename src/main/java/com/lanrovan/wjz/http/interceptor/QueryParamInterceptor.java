/*
 * Appends each common parameter to the request URL as a query parameter, leaving method, headers
 * and body as they were.
 */
package com.lanrovan.wjz.http.interceptor;

import com.lanrovan.wjz.http.CommonParamWrapper;
import com.lanrovan.wjz.http.base.BaseInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class QueryParamInterceptor extends BaseInterceptor
{
    @Override
    protected Request processRequest(Request request)
    {
        HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
        ConcurrentHashMap<String, String> params = getParams();
        if (params.size() != 0)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                // addQueryParameter appends and encodes the value, so a name already in the URL
                // appears twice; e.g. ?a=1 with param a=2 gives ?a=1&a=2.
                httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return request.newBuilder().url(httpUrlBuilder.build()).build();
    }

    public void addCommonParams(CommonParamWrapper commonParamWrapper)
    {
        if (commonParamWrapper != null)
        {
            addParams(commonParamWrapper.getParams());
        }
    }
}
