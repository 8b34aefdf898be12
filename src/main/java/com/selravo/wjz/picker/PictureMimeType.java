/*
 * Static tests on mime-type text and on bitmap size; null input gives false for both.
 */
package com.selravo.wjz.picker;

import android.graphics.Bitmap;

/**
 * What a picked media file is, by its mime type or its bitmap's shape.
 */
public final class PictureMimeType {

    public static boolean isVideo(String pictureType) {
        return pictureType != null && pictureType.startsWith("video");
    }

    /** Taller than three widths: shown scrollable from its top edge. */
    public static boolean isLongImage(Bitmap bitmap) {
        // A bitmap 100 px wide must be over 300 px tall; exactly three times the width does not
        // count.
        return bitmap != null && bitmap.getHeight() > bitmap.getWidth() * 3;
    }
}
