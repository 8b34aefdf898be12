/*
 * Wraps a blocking HTTP download in an Observable that works on the io scheduler when subscribed;
 * nothing is fetched before that, and each subscription downloads again. fetch streams the
 * response body straight into the target path, and download retries it, deleting the partial file
 * after every failed attempt so a failed download leaves no half-written zip behind.
 */
package com.lanrovan.android.rn.bridge.util;

import com.lanrovan.android.SDKManager.sdk.SDKManager;
import com.lanrovan.android.rn.bridge.bundle.DownloadOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Downloads a bundle zip on an io thread; emits true when the whole file is written, or an error
 * (after removing the partial file) once the retries are used up.
 */
public class RNDownLoader {

    public Observable<Boolean> download(String url, String path) {
        // Uses a default DownloadOption for retries and timeout.
        return download(url, path, new DownloadOption());
    }

    public Observable<Boolean> download(final String url, final String path, final DownloadOption option) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                IOException last = null;
                // retryCount counts extra attempts: with 2 the loop runs attempts 0, 1 and 2,
                // three fetches in all.
                for (int attempt = 0; attempt <= option.retryCount; attempt++) {
                    try {
                        // The url goes through SDKManager.resolveUrl again on every attempt.
                        fetch(SDKManager.resolveUrl(url), new File(path), option.timeoutMillis);
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                        return;
                    } catch (IOException e) {
                        last = e;
                        new File(path).delete();
                    }
                }
                // Only the last attempt's exception is reported.
                subscriber.onError(last);
            }
        }).subscribeOn(Schedulers.io());
    }

    private static void fetch(String url, File target, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts take the same value; the read timeout applies to each read, not to the
        // whole transfer.
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try {
            // Any status other than 200 fails the attempt as an IOException and so is retried like
            // a network error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
