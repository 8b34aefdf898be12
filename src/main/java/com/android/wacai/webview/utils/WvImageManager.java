/*
 * One shared instance hands remote urls to Glide, which ties the request to the ImageView. An
 * empty or null url leaves the view's current image untouched.
 */
package com.android.wacai.webview.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the nav bar's remote icons.
 */
public class WvImageManager {
    private static final WvImageManager INSTANCE = new WvImageManager();

    public static WvImageManager getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(imageView).load(url).into(imageView);
        }
    }
}
