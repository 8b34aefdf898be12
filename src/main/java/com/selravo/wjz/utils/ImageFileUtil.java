/*
 * Writes a bitmap to disk as a JPEG and then broadcasts a media scan so the picture shows up in
 * the gallery.
 */
package com.selravo.wjz.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures for the gallery.
 */
public class ImageFileUtil {

    /** Writes the bitmap as a JPEG to path and tells the gallery; the path, or null on failure. */
    public static String saveBitmap(Context context, Bitmap bitmap, String path, String name) {
        File file = new File(path);
        // A directory path gets name added to it; otherwise path is the file itself and name is
        // not used.
        if (file.isDirectory()) {
            file = new File(file, name);
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100; an existing file at that path is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        // Sent only after the write succeeds, so the scan sees the finished file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
