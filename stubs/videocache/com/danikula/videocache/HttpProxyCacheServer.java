// Stand-in for com.danikula:videocache: keeps a downloaded copy of each video and hands back that file once it is complete, else the URL itself.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class HttpProxyCacheServer {

    private final File cacheDir;
    private final Set<String> loading = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        this.cacheDir = new File(base, "video-cache");
    }

    public boolean isCached(String url) {
        return url != null && cacheFile(url).isFile();
    }

    /**
     * The cached file's path when the video is stored; otherwise the URL, and the video is fetched
     * into the cache in the background.
     */
    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        if (isCached(url)) {
            return cacheFile(url).getAbsolutePath();
        }
        if (url.startsWith("http")) {
            download(url);
        }
        return url;
    }

    private File cacheFile(String url) {
        return new File(cacheDir, Integer.toHexString(url.hashCode()));
    }

    private void download(final String url) {
        synchronized (loading) {
            if (!loading.add(url)) {
                return;
            }
        }
        new Thread(() -> {
            File target = cacheFile(url);
            File part = new File(cacheDir, target.getName() + ".download");
            try {
                cacheDir.mkdirs();
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                part.renameTo(target);
            } catch (Exception e) {
                part.delete();
            } finally {
                synchronized (loading) {
                    loading.remove(url);
                }
            }
        }, "video-cache").start();
    }
}
