package com.selravo.wjz.basicres.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageUtil {


    /**
     * Scales images to the exact target size and decodes them as RGB_565, which uses two bytes per
     * pixel and has no alpha channel.
     */
    public static DisplayImageOptions defaultOptions() {
        return createOptionsBuilder(ImageScaleType.EXACTLY, Bitmap.Config.RGB_565)
                .build();
    }

    private static DisplayImageOptions.Builder createOptionsBuilder(ImageScaleType scaleType, Bitmap.Config bitmapConfig) {
        return new DisplayImageOptions.Builder()
                .a(true)
                .b(true)
                .c(true)
                .imageScaleType(scaleType)
                .bitmapConfig(bitmapConfig);
    }
}
