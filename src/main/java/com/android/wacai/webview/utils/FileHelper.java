/*
 * Resolves names under the app's private files folder. When a file is missing, a PNG of the app
 * icon is written there, and the path is returned in every case.
 */
package com.android.wacai.webview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files of the SDK in the app's files folder.
 */
public class FileHelper {
    /**
     * The path of name; a missing file is made from the app's icon, the share image of last resort.
     */
    public static String getFilePath(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
                // An icon with no intrinsic size reports -1, which would make createBitmap throw,
                // so each side is at least 1 pixel.
                int w = Math.max(1, icon.getIntrinsicWidth());
                int h = Math.max(1, icon.getIntrinsicHeight());
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                icon.setBounds(0, 0, w, h);
                icon.draw(new Canvas(bitmap));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                // Any failure removes the partial file, so the next call tries again. The path is
                // still returned even though no file exists there.
                file.delete();
            }
        }
        return file.getAbsolutePath();
    }
}
