/*
 * Holds one process-wide picker config, built with the defaults at first, that callers read and
 * replace. It also starts the image browser, passing the list and start index as intent extras.
 */
package com.lanrovan.lib.imagepicker;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class ImagePicker {

    /**
     * Shared static state: setConfig replaces it for every later reader.
     */
    private static ImagePickerConfig config = ImagePickerConfig.builder().build();

    public static ImagePickerConfig getConfig() {
        return config;
    }

    public static void setConfig(ImagePickerConfig newConfig) {
        config = newConfig;
    }

    /**
     * Shows the images (urls or paths) one page each, starting at current.
     */
    public static void browse(Context context, ArrayList<String> images, int current) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putStringArrayListExtra(ImageBrowseActivity.EXTRA_IMAGES, images);
        intent.putExtra(ImageBrowseActivity.EXTRA_CURRENT, current);
        if (!(context instanceof android.app.Activity)) {
            // A non-activity context has no task to join, so startActivity needs the new-task
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
