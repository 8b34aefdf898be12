/*
 * Static helpers for image loading and pictures. init() sets up the Universal Image Loader
 * singleton and the Fresco pipeline, each only once. Every options factory starts from
 * createOptionsBuilder and then adds placeholders or a rounded displayer; many public names only
 * forward to another factory. The camera helpers work as a pair: startCamera returns the content
 * URI the camera writes to, and after the activity result resolveImagePath gives the path of a
 * gallery pick, or falls back to a path the caller kept for the camera shot. The remaining methods
 * tint, fetch, shrink and save drawables and bitmaps.
 */
package com.selravo.wjz.basicres.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selravo.wjz.utils.PathUtil;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {


    /**
     * RGB_565 stores two bytes a pixel and has no alpha channel, half the memory of ARGB_8888.
     */
    public static DisplayImageOptions defaultOptions() {
        return createOptionsBuilder(ImageScaleType.EXACTLY, Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Shared base for every options set here: it caches in memory and on disk, honours EXIF
     * orientation, and scales with the given type into the given bitmap config; callers add
     * placeholders or displayers before build().
     */
    private static DisplayImageOptions.Builder createOptionsBuilder(ImageScaleType scaleType, Bitmap.Config bitmapConfig) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(scaleType)
                .bitmapConfig(bitmapConfig);
    }

    // The names the app's screens call.
    public static void init(Context context) {
        // The isInited and hasBeenInitialized checks let every screen call init() repeatedly
        // without setting anything up twice; the loader's default options are defaultOptions().
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(defaultOptions()).build());
        }
        // the Fresco views (FrescoImageView, FrescoHelper) need the pipeline; a host without a
        // native library folder (a JVM) has no .so files for SoLoader to look up
        if (!Fresco.hasBeenInitialized()) {
            // Test mode must be set before Fresco.initialize, which loads native code through
            // SoLoader.
            if (context.getApplicationInfo().nativeLibraryDir == null) SoLoader.setInTestMode();
            Fresco.initialize(context);
        }
    }

    public static DisplayImageOptions getDefaultOptions() {
        return defaultOptions();
    }

    public static DisplayImageOptions getDefaultDisplayOptions() {
        return defaultOptions();
    }

    public static DisplayImageOptions defaultDisplayOptions() {
        return defaultOptions();
    }

    public static DisplayImageOptions getDisplayOptions() {
        return defaultOptions();
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        return defaultOptions();
    }

    public static DisplayImageOptions getImageOptions() {
        return defaultOptions();
    }

    /** With this picture shown while loading and on failure. */
    public static DisplayImageOptions getDisplayOptions(int placeholderRes) {
        return createOptionsBuilder(ImageScaleType.EXACTLY, Bitmap.Config.RGB_565)
                .showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes)
                .build();
    }

    public static DisplayImageOptions getDisplayImageOptions(int placeholderRes) {
        return getDisplayOptions(placeholderRes);
    }

    /** Rounded corners of this many dp. */
    public static DisplayImageOptions getImageOptions(int cornerDp) {
        // Converts dp to px with the system density, truncating: 8 dp at density 3.0 gives 24 px,
        // and 3 dp at density 1.5 gives 4.5, cut to 4 px.
        int radius = (int) (cornerDp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
        // ARGB_8888 keeps an alpha channel so the cut corners can be transparent.
        return createOptionsBuilder(ImageScaleType.EXACTLY, Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    /** Rounded corners of radius px, with this picture while loading and on failure. */
    public static DisplayImageOptions buildRoundedOptions(int radius, int placeholderRes) {
        return createOptionsBuilder(ImageScaleType.EXACTLY, Bitmap.Config.ARGB_8888)
                .showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes)
                .displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    /** A round head picture of this size. */
    public static DisplayImageOptions getAvatarOptions(int size, int placeholderRes) {
        // Using half the size as the corner radius turns a square view into a circle: size 80
        // gives radius 40.
        return buildRoundedOptions(size / 2, placeholderRes);
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate() gives this drawable its own state, so the tint doesn't spread to other
        // drawables loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /** A small copy for a share message's thumbnail. */
    public static Bitmap createThumbnail(Bitmap bitmap) {
        // extractThumbnail scales the bitmap and crops it, centred, to exactly 150 by 150; a null
        // bitmap stays null.
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, 150, 150);
    }

    public static void saveBitmap(Bitmap bitmap, String filename) throws IOException {
        // Any file at that path is overwritten; try-with-resources closes the stream even when
        // compress throws.
        try (FileOutputStream out = new FileOutputStream(filename)) {
            // JPEG at quality 90 drops any alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The camera writes into a new file of the app's picture dir, shared through the app's FileProvider. */
    public static Uri startCamera(Activity activity, int requestCode) {
        // getUriForFile throws IllegalArgumentException if no provider with this authority covers
        // the file that PathUtil creates.
        Uri uri = FileProvider.getUriForFile(activity, "com.lanrovan.wjz.business.fileprovider",
                PathUtil.getInstance().createPictureFile(1));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write access to the content URI for this request.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        // The photo is written to this URI, so the caller keeps it for the result.
        return uri;
    }

    public static Uri takePhoto(Activity activity, int requestCode) {
        return startCamera(activity, requestCode);
    }

    /** The file of a picture picked from the gallery (the result's data), else cameraPath. */
    public static String resolveImagePath(Activity activity, String cameraPath, Intent data) {
        // No intent or no data URI means no gallery pick, so the camera path is returned.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return cameraPath;
        }
        // A file: URI already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A content URI is queried for its DATA column; try-with-resources accepts a null cursor
        // and closes the cursor on every return.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // Reached when the query finds no row, so the camera path is used after all.
        return cameraPath;
    }
}
