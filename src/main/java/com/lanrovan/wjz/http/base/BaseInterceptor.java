/*
 * Base for OkHttp interceptors that rewrite each outgoing request before passing it down the
 * chain. Subclasses supply the rewrite in processRequest and read the shared key/value map that
 * addParams fills. The concurrent map lets parameters be added while requests run on other
 * threads, and a later put for the same key overwrites the earlier value.
 */
package com.lanrovan.wjz.http.base;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseInterceptor implements Interceptor
{
    private ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

    protected abstract Request processRequest(Request request);

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = processRequest(chain.request());
        return chain.proceed(request);
    }

    protected void addParams(Map<String, String> map)
    {
        if (map == null)
        {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet())
        {
            params.put(entry.getKey(), entry.getValue());
        }
    }

    public ConcurrentHashMap<String, String> getParams()
    {
        return params;
    }
}
