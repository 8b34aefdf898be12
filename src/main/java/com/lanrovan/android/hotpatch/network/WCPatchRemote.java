/*
 * Fetches a patch from a URL resolved through the SDK manager into a file, on a new thread named
 * patch-download, and reports the outcome to the listener from that thread. fetch does the HTTP
 * work and throws IOException on any failure; download turns that into a deleted target file and
 * onError, or into onSuccess(null) once the whole body has been written.
 */
package com.lanrovan.android.hotpatch.network;

import com.lanrovan.android.SDKManager.sdk.SDKManager;
import com.lanrovan.android.hotpatch.PatchDownloadListener;
import com.lanrovan.android.hotpatch.util.WCTinkerLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a patch file on its own thread; a partial file is removed on failure.
 */
public class WCPatchRemote {

    /**
     * Returns the already started thread so callers can join or interrupt it; the listener runs on
     * that thread, not on the caller's.
     */
    public Thread download(final String url, final String savePath, final PatchDownloadListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(savePath);
                try {
                    fetch(SDKManager.resolveUrl(url), target);
                } catch (IOException e) {
                    WCTinkerLog.log("WCPatchRemote", "download " + url + " failed: " + e);
                    // Removes whatever part of the file was written before the failure, so no
                    // half-written patch is left at savePath.
                    target.delete();
                    listener.onError();
                    return;
                }
                listener.onSuccess(null);
            }
        }, "patch-download");
        thread.start();
        return thread;
    }

    /**
     * Streams the response body into target in 8 KB chunks; it throws on a non-200 status, on a
     * parent directory that is missing and cannot be made, or on any read or write error.
     */
    private static void fetch(String url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s between reads; a stalled server ends in a
        // SocketTimeoutException, which is an IOException and so takes download's error path.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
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
                // Both streams are closed even when copying fails, and the outer finally then
                // disconnects.
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
