/*
 * One instance serves one ScheduleConfig and is created by register. register first hands the
 * newest cached body to the callback on the caller's thread, then subscribes to fetch. Each fetch
 * builds the URL from the resolved base, params, packageName and collected hosts, GETs it on an io
 * thread, writes the body to a timestamped cache file and emits it. Static state is shared by all
 * configs: the hosts set filled by notifyHost, which every later fetch sends, and the lazily built
 * WaxInfos. Fetched bodies reach the callback on an RxJava scheduler thread, not the thread that
 * called register.
 */
package com.lanrovan.android.configsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lanrovan.android.configsdk.vo.CacheData;
import com.lanrovan.android.configsdk.vo.WaxApp;
import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.vo.WaxInfos;
import com.lanrovan.android.neutron.SDKConfig;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fetches remote configs (router table, patch config, bundle list), keeps the last deliveries on
 * disk and hands each one to its registered callback; a cached delivery is handed on first.
 */
public class ScheduleConfigSDK {

    private static final String TAG = "ScheduleConfigSDK";
    /**
     * Each config directory keeps at most this many bodies; older files are deleted after every
     * write.
     */
    private static final int KEEP_CACHE_COUNT = 5;
    /**
     * Pairs of an sdkList key and the package reported for it; getWaxInfos looks up each key.
     */
    private static final String[][] WAX_PACKAGES = {
            {"sdk-share", "com.soltabex.share"},
            {"sdk-device-fingerprint", "com.lanrovan.android.lib.devicefingerprint"}
    };

    /**
     * A copy-on-write set lets notifyHost add from any thread while buildUrl iterates without
     * locking; duplicates are ignored and insertion order is kept.
     */
    private static final Set<String> hosts = new CopyOnWriteArraySet<>();
    private static WaxInfos waxInfos;

    private final ScheduleConfig config;

    private ScheduleConfigSDK(ScheduleConfig config) {
        this.config = config;
    }

    public static ScheduleConfigSDK create(ScheduleConfig config) {
        return new ScheduleConfigSDK(config);
    }

    /**
     * Hands the latest cached delivery to the callback, then fetches; FOREGROUND configs are fetched
     * again every cycle minutes while the app is in the foreground.
     */
    public static void register(final ScheduleConfig config) {
        // A config without a url is ignored, and its callback is never called.
        if (config == null || TextUtils.isEmpty(config.url)) {
            return;
        }
        final ScheduleConfigSDK sdk = create(config);
        List<CacheData> cached = getCacheData(sdk.cacheDirName());
        // The cached body is delivered before any network work, so the callback can run twice:
        // once with the cache and again with the fresh body.
        if (!cached.isEmpty() && config.callback != null) {
            config.callback.call(cached.get(0).getData());
        }
        Observable<String> fetches = sdk.fetch();
        if (config.option == ScheduleConfig.Option.FOREGROUND && config.cycle > 0) {
            // The first fetch's error is swallowed so the periodic part still starts, and each
            // periodic fetch swallows its own error so one failure does not end the cycle; e.g.
            // cycle 30 fetches on subscribe and then at 30, 60 and later minutes, skipping ticks
            // when the process is not in the foreground. ONCE configs keep their error, which only
            // reaches the log below.
            fetches = fetches.onErrorResumeNext(Observable.<String>empty()).concatWith(
                    Observable.interval(config.cycle, TimeUnit.MINUTES)
                            .filter(new Func1<Long, Boolean>() {
                                @Override
                                public Boolean call(Long tick) {
                                    return isForeground();
                                }
                            })
                            .concatMap(new Func1<Long, Observable<String>>() {
                                @Override
                                public Observable<String> call(Long tick) {
                                    return sdk.fetch().onErrorResumeNext(Observable.<String>empty());
                                }
                            }));
        }
        // The Subscription is not kept, so periodic fetches go on for the life of the process.
        fetches.subscribe(new Action1<String>() {
            @Override
            public void call(String data) {
                if (config.callback != null) {
                    config.callback.call(data);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                Log.w(TAG, "fetch " + config.url + " failed: " + e);
            }
        });
    }

    /**
     * One GET of the config url (with its params and the hosts routed so far) on an io thread; the
     * body is cached before it is emitted. A non-200 answer or empty body is an error.
     */
    public Observable<String> fetch() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // If writing the cache throws, the fetched body is reported as an error
                    // instead of being delivered.
                    String body = get(buildUrl());
                    writeCache(body);
                    subscriber.onNext(body);
                    // The work sits inside OnSubscribe, so every subscription makes a fresh GET.
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    String buildUrl() {
        // resolveUrl may swap the origin for a debug base; parameters already in url are kept and
        // these are appended after them.
        Uri.Builder builder = Uri.parse(com.lanrovan.android.SDKManager.sdk.SDKManager.resolveUrl(config.url)).buildUpon();
        if (config.params != null) {
            for (Map.Entry<String, String> entry : config.params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(config.packageName)) {
            builder.appendQueryParameter("packageName", config.packageName);
        }
        if (!hosts.isEmpty()) {
            // Hosts are joined in insertion order, e.g. a.com and b.com give a.com,b.com before
            // encoding, and they stay on every later fetch of every config.
            builder.appendQueryParameter("hosts", TextUtils.join(",", hosts));
        }
        return builder.build().toString();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are 15 seconds; a timeout surfaces as an IOException and so as a fetch
        // error.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Anything other than 200, including 204 or 304, counts as failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The whole body is buffered in memory and decoded as UTF-8 whatever charset the
            // response declares.
            String body = out.toString("UTF-8");
            if (TextUtils.isEmpty(body)) {
                throw new IOException("empty config from " + url);
            }
            return body;
        } finally {
            // Runs on both success and error, releasing the connection.
            connection.disconnect();
        }
    }

    private String cacheDirName() {
        if (!TextUtils.isEmpty(config.dir)) {
            return config.dir;
        }
        Uri uri = Uri.parse(config.url);
        return (uri.getHost() + uri.getPath()).replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private synchronized void writeCache(String body) throws IOException {
        File dir = cacheDir(cacheDirName());
        // Without a context or a creatable directory nothing is cached, yet fetch still emits the
        // body.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return;
        }
        // Millisecond timestamps as names let a string sort order files by age while the
        // timestamps have the same number of digits.
        FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".json"));
        out.write(body.getBytes("UTF-8"));
        out.close();
        File[] files = sortedFiles(dir);
        // Files past the newest five are deleted, e.g. with 7 files indexes 5 and 6, the two
        // oldest, go; failed deletes are ignored.
        for (int i = KEEP_CACHE_COUNT; i < files.length; i++) {
            files[i].delete();
        }
    }

    private static File cacheDir(String dirName) {
        Context context = SDKManager.getInstance().getContext();
        // The cache lives in app-private storage under schedule_config/dirName; null until the
        // common SDKManager has a context.
        return context == null ? null : new File(context.getFilesDir(), "schedule_config/" + dirName);
    }

    private static File[] sortedFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Reverse name order puts the newest timestamp first, which both the trimming loop
                // and getCacheData rely on.
                return f2.getName().compareTo(f1.getName());
            }
        });
        return files;
    }

    /**
     * The cached deliveries of one config, newest first.
     */
    public static List<CacheData> getCacheData(String dirName) {
        File dir = cacheDir(dirName);
        if (dir == null || !dir.isDirectory()) {
            return Collections.emptyList();
        }
        List<CacheData> result = new ArrayList<>();
        for (File file : sortedFiles(dir)) {
            try {
                RandomAccessFile in = new RandomAccessFile(file, "r");
                // Each file is read whole; an unreadable one is logged and skipped, so the list
                // can be shorter than the directory.
                byte[] data = new byte[(int) in.length()];
                in.readFully(data);
                in.close();
                result.add(new CacheData(file.getName(), new String(data, "UTF-8"), file.lastModified()));
            } catch (IOException e) {
                Log.w(TAG, "unreadable cache " + file);
            }
        }
        return result;
    }

    /**
     * Remembers a host that was routed to; later fetches name it so the server can answer for it.
     */
    public static void notifyHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            // Hosts are never removed, so the set only grows for the life of the process.
            hosts.add(host);
        }
    }

    /**
     * The host app (package and version) and the modules it carries; null before the host SDK
     * manager has a context.
     */
    public static synchronized WaxInfos getWaxInfos() {
        // Built once and cached; while there is no context it returns null and tries again on the
        // next call.
        if (waxInfos == null) {
            Context context = SDKManager.getInstance().getContext();
            if (context == null) {
                return null;
            }
            WaxInfos infos = new WaxInfos(new WaxApp(context.getPackageName(), SDKManager.getInstance().getAppVersion()));
            // sdkList is read as a raw Map whose values are taken as String arrays of name and
            // version; a key it lacks leaves that module out.
            Map sdkList = new SDKConfig().sdkList;
            for (String[] wax : WAX_PACKAGES) {
                String[] nameVersion = (String[]) sdkList.get(wax[0]);
                if (nameVersion != null) {
                    // Name and version come from sdkList, while the package comes from
                    // WAX_PACKAGES.
                    infos.getWaxInfos().add(new WaxInfo(nameVersion[0], nameVersion[1], wax[1]));
                }
            }
            waxInfos = infos;
        }
        return waxInfos;
    }

    private static boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // A lower importance value means more visible, so only IMPORTANCE_FOREGROUND or better
        // counts; this reads the process's state, not a particular activity.
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
