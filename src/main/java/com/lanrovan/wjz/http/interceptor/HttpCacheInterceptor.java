package com.lanrovan.wjz.http.interceptor;

import android.content.Context;

import com.lanrovan.wjz.tool.NetworkUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Online every answer is fresh for no time; offline a request may only be served from the cache,
 * with answers up to four weeks old.
 */
public class HttpCacheInterceptor implements Interceptor {

    private static final int MAX_STALE = 60 * 60 * 24 * 28;
    private final Context context;

    public HttpCacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean online = NetworkUtil.isNetworkAvailable(context);
        if (!online) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        String cacheControl = online ? "public, max-age=0" : "public, only-if-cached, max-stale=" + MAX_STALE;
        return response.newBuilder()
                .header("Cache-Control", cacheControl)
                .removeHeader("Pragma")
                .build();
    }
}
