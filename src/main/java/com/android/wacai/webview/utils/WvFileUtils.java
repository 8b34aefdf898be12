/*
 * Picker files live in a planck folder under the cache dir. createFile makes named files there,
 * resolving the folder through SDKManager's context, and copyUriToFile fills such a file from a
 * content uri.
 */
package com.android.wacai.webview.utils;

import android.content.Context;
import android.net.Uri;

import com.lanrovan.lib.common.sdk.SDKManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the web screen's pickers fill, kept in the cache folder that PlanckFileProvider shares.
 */
public class WvFileUtils {
    public static File getDir(Context context) {
        File dir = new File(context.getCacheDir(), "planck");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Null when the file cannot be created.
     */
    public static File createFile(String name) {
        File file = new File(getDir(SDKManager.getInstance().getContext()), name);
        try {
            // An existing file is reused rather than replaced, so two calls with the same name
            // give the same file.
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException ignore) {
        }
        return null;
    }

    public static boolean copyUriToFile(Context context, Uri uri, File file) {
        if (uri == null || file == null) {
            return false;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can give null for some providers. By then the output file is already
            // open and truncated, and the answer is false.
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
