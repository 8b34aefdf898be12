/*
 * Keeps one HttpProxyCacheServer for video caching, created on first use from the first caller's
 * application context; later calls return that same server.
 */
package com.selravo.buyadvice.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * 类说明：视频的缓存代理
 */
public class ProxyFactory {
    private static HttpProxyCacheServer proxyServer;

    private ProxyFactory() {

    }

    public static HttpProxyCacheServer getProxy(Context context) {
        HttpProxyCacheServer proxy = proxyServer == null ? (proxyServer =
                createProxy(context.getApplicationContext())) : proxyServer;
        return proxy;
    }

    private static HttpProxyCacheServer createProxy(Context context) {
        return new HttpProxyCacheServer(context);
    }
}
