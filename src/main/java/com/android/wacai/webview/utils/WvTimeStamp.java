/*
 * One shared instance holds an OkHttp client and the time url. getServerTime returns an Observable
 * that makes the request on the io scheduler only when it is subscribed.
 */
package com.android.wacai.webview.utils;

import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The server's clock, read from the Date header of a HEAD request to the time url. Without a time
 * url the local clock is used.
 */
public class WvTimeStamp {
    private static final WvTimeStamp INSTANCE = new WvTimeStamp();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Volatile, so every thread sees the latest value.
     */
    private volatile String timeUrl;

    public static WvTimeStamp getInstance() {
        return INSTANCE;
    }

    public Observable<Long> getServerTime() {
        // Read once, so the null check and the request use the same url.
        final String url = timeUrl;
        if (url == null) {
            return Observable.just(System.currentTimeMillis());
        }
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).head().build()).execute()) {
                Date date = response.headers().getDate("Date");
                if (date == null) {
                    // A missing header fails the Observable with an error rather than falling back
                    // to the local clock.
                    throw new IllegalStateException("no Date header from " + url);
                }
                return date.getTime();
            }
        }).subscribeOn(Schedulers.io());
    }
}
