/*
 * Builds image URLs that request a resized copy by appending an imageView2 query with width,
 * height and quality steps. The width can come from the device screen width, which is read once
 * through HardwareUtil, cached, and divided by a scale factor. Every builder ends in
 * buildImageUrlWithQuality, which also passes its result through ApiInterface.debugHost. The
 * exception is buildImageUrlForPng, which builds its own query, can add a png format step and
 * skips debugHost.
 */
package com.selravo.wjz.http;

import android.content.Context;
import android.text.TextUtils;

import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.utils.HardwareUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

public class ImageOptionUtil {

    public static final String IMAGE_OPTION_TAG = ImageOptionUtil.class.getSimpleName();
    /**
     * Screen width cached on first use and shared by both URL getters; 0 means it has not been
     * read yet.
     */
    private static int cachedDeviceSize = 0;

    /**
     * Turns a scale code into a target width: 1 to 10 divide the source size with integer
     * division, other values below 100 keep the source size, and 100 or more are taken as an
     * absolute width. For a 1080 source, 3 gives 360, 7 gives 154, 0 gives 1080 and 200 gives 200.
     */
    public static int scaleSize(int srcSize, int scale) {
        int newSize = 0;
        switch(scale) {
            case 1:
                newSize = srcSize;
                break;
            case 2:
                newSize = srcSize / 2;
                break;
            case 3:
                newSize = srcSize / 3;
                break;
            case 4:
                newSize = srcSize / 4;
                break;
            case 5:
                newSize = srcSize / 5;
                break;
            case 6:
                newSize = srcSize / 6;
                break;
            case 7:
                newSize = srcSize / 7;
                break;
            case 8:
                newSize = srcSize / 8;
                break;
            case 9:
                newSize = srcSize / 9;
                break;
            case 10:
                newSize = srcSize / 10;
                break;
            default:
                if ( scale < 100 ) {
                    newSize = srcSize;
                } else { // >= 100
                    newSize = scale;
                }
                break;
        }
        return newSize;
    }

    public static String getLocalImageUrl(final Context ctx, String url, int scaleFactor) {
        // The width is read only while the cache still holds 0.
        if ( cachedDeviceSize == 0 ) {
            cachedDeviceSize = HardwareUtil.getScreenWidth(ctx);
        }
        return ImageOptionUtil.buildResizedUrl("", url, scaleSize(cachedDeviceSize, scaleFactor));
    }

    public static String getOssImageUrl(final Context ctx, String url, int scaleFactor) {
        if ( cachedDeviceSize == 0 ) {
            cachedDeviceSize = HardwareUtil.getScreenWidth(ctx);
        }
        return ImageOptionUtil.buildResizedUrl("https://images.example/", url, scaleSize(cachedDeviceSize, scaleFactor));
    }

    public static String buildResizedUrl(String prefix, String url, int displayWidth) {
        return buildImageUrl(prefix, url, displayWidth, 0);
    }

    /**
     * The url is passed in the prefix slot with an empty path, and concatenation gives the same
     * string.
     */
    public static String buildSizedUrl(String url, int width, int height) {
        return buildImageUrlWithQuality(url, "", width, height, 0);
    }

    public static String buildImageUrl(String prefix, String url, int width, int height) {
        return buildImageUrlWithQuality(prefix, url, width, height, 0);
    }

    /**
     * With width 360, height 0 and quality 0 the suffix is "?imageView2/2/w/360". When no step
     * applies, no query is appended.
     */
    public static String buildImageUrlWithQuality(String prefix, String url, int width, int height, int quality) {
        StringBuilder builder = new StringBuilder();

        StringBuilder extraInfo = new StringBuilder("");
        // The query starts only if at least one step will follow, so a bare "?imageView2/2" is
        // never produced. Quality counts only within 1 to 100.
        if ( width > 0 || height > 0 || (quality > 0 && quality <= 100) ) {
            extraInfo = extraInfo.append("?imageView2")
                    .append("/2");

            if (width > 0) {
                extraInfo.append("/w").append("/").append(String.valueOf(width));
            }

            if (height > 0) {
                extraInfo.append("/h").append("/").append(String.valueOf(height));
            }

            if (quality > 0 && quality <= 100) {
                extraInfo.append("/q").append("/").append(quality);
            }
        }

        // The whole assembled string, not the prefix alone, goes to debugHost, and that result is
        // returned.
        url = ApiInterface.debugHost(builder.append(prefix).append(url).append(extraInfo).toString());
        LogUtil.tag(IMAGE_OPTION_TAG).i("==> new_image_url:" + url);
        return url;
    }

    /**
     * Returns null for a null or empty url. For example, "a/b.png" with width 200 gives
     * "a/b.png?imageView2/2/w/200/format/png". The format step is added only alongside another
     * step, and the extension match is case-sensitive.
     */
    public static String buildImageUrlForPng(String url, int width, int height, int quality) {
        String newUrl = null;
        if ( !TextUtils.isEmpty(url) ) {
            StringBuilder builder = new StringBuilder();
            String png = null;
            // The extension is taken from the last dot anywhere in the url.
            int i = url.lastIndexOf(".");
            if ( i != -1 ) {
                String ext = url.substring(i);
                if ( TextUtils.equals(ext,".png" ) ) {
                    png = "/format/png";
                }
            }
            StringBuilder extraInfo = new StringBuilder("");
            if ( width > 0 || height > 0 || (quality > 0 && quality <= 100) ) {
                extraInfo = extraInfo.append("?imageView2")
                        .append("/2");

                if (width > 0) {
                    extraInfo.append("/w").append("/").append(String.valueOf(width));
                }

                if (height > 0) {
                    extraInfo.append("/h").append("/").append(String.valueOf(height));
                }

                if (quality > 0 && quality <= 100) {
                    extraInfo.append("/q").append("/").append(quality);
                }

                if ( !TextUtils.isEmpty(png) ) {
                    extraInfo.append(png);
                }
            }

            newUrl = builder.append(url).append(extraInfo).toString();
            LogUtil.tag(IMAGE_OPTION_TAG).i("==> new_image_url:" + newUrl);
        }

        return newUrl;
    }
}
