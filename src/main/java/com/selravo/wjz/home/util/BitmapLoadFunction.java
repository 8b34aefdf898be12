/*
 * Maps a url string to a Bitmap by loading it synchronously through the shared ImageLoader, using
 * display options built from the placeholder resource. A load exception is printed and the
 * function then returns null.
 */
package com.selravo.wjz.home.util;

import android.graphics.Bitmap;

import com.selravo.wjz.basicres.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.functions.Function;

final class BitmapLoadFunction implements Function {

    private int placeholderRes;

    BitmapLoadFunction(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    @Override
    public Object apply(Object o) throws Exception {

        Bitmap bitmap = null;
        String url = (String) o;

        try {
            bitmap = ImageLoader.getInstance().loadImageSync(url, ImageUtil.getDisplayImageOptions(placeholderRes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
