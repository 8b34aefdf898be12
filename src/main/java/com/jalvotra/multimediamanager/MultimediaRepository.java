/*
 * Shared instance that decodes image files, optionally downsampled to about screen size.
 */
package com.jalvotra.multimediamanager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片读取
 */
public class MultimediaRepository {

    private static final MultimediaRepository sInstance = new MultimediaRepository();

    public static MultimediaRepository getInstance() {
        return sInstance;
    }

    /**
     * fitScreen 为 true 时按屏幕大小取样，避免大图占满内存
     */
    public Bitmap loadImage(String path, boolean fitScreen) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (fitScreen) {
            options.inJustDecodeBounds = true;
            // The first pass reads only the size into options and allocates no pixels.
            BitmapFactory.decodeFile(path, options);
            int maxSide = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,
                    Resources.getSystem().getDisplayMetrics().heightPixels);
            int sample = 1;
            // Doubles the sample while the halved long side still reaches the screen's long side.
            // A 4000-pixel photo on a 1920 screen gets sample 2, because 4000/4 = 1000 is below
            // 1920, so it decodes at 2000 pixels.
            while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
