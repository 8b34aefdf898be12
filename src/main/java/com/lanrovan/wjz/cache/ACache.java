/*
 * Keeps one instance per cache folder path in a static map, so every get for the same cache folder
 * returns the same object. Each key maps to a file named by the decimal form of its hashCode; put
 * overwrites or deletes that file, and getAsString reads it back as UTF-8.
 */
package com.lanrovan.wjz.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A small string cache kept as one file per key under the app's cache folder.
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("utf-8");
    /**
     * Guarded by the synchronized get and keyed by absolute path.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            if (!dir.exists() && !dir.mkdirs()) {
                // A folder that can't be made fails here, once, instead of on each put.
                throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
            }
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File fileOf(String key) {
        // Files are named by the key's hashCode, so "Aa" gives the file 2112; keys with equal
        // hashCode map to the same file, and a null key throws.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            // A failed write is printed and not rethrown, so put gives the caller no sign of it.
            e.printStackTrace();
        }
    }

    /**
     * Null when the key was never put or can't be read.
     */
    public String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Sized from the file's length; the loop stops at end of stream and decodes only the
            // bytes actually read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF8);
        } catch (IOException e) {
            return null;
        }
    }
}
