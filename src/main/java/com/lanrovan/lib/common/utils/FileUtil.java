/*
 * File helpers that pick a storage folder, read a file whole, write a bitmap as PNG and delete
 * files or folder trees. Reading and writing report failure through their return values (an empty
 * array, null or false) instead of throwing.
 */
package com.lanrovan.lib.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class FileUtil {

    /**
     * The app's external files folder, or its internal one when there is no external storage.
     */
    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Makes the folder on first use; a folder that already exists is left as it is.
        dir.mkdirs();
        return dir;
    }

    /**
     * The file's bytes, or an empty array when it can't be read.
     */
    public static byte[] readBytes(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // The array is sized from the file's length. The loop keeps calling read because one
            // read may return fewer bytes than asked, and it stops when the array is full or read
            // returns 0 or -1.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            int n;
            while (read < data.length && (n = in.read(data, read, data.length - read)) > 0) {
                read += n;
            }
            return data;
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /**
     * The file as UTF-8 text, or null when it doesn't exist.
     */
    public static String readFile(String path) {
        File file = new File(path);
        // A file that exists but can't be read gives an empty string, not null, because readBytes
        // returns an empty array.
        return file.exists() ? new String(readBytes(file), Charset.forName("UTF-8")) : null;
    }

    /**
     * Writes the bitmap as PNG; false when there is no bitmap or the file can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            // Missing parent folders are made first so that the stream can create the file.
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect; compress's own false is
            // passed back to the caller.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so only folders recurse. Children are deleted first
        // because a folder must be empty before its own delete succeeds; a child that fails is not
        // reported, and the parent's delete then returns false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
