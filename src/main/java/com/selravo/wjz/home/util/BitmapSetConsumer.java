/*
 * Casts each emitted value to a Bitmap and shows it in the ImageView that was given at
 * construction.
 */
package com.selravo.wjz.home.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import io.reactivex.functions.Consumer;

final class BitmapSetConsumer implements Consumer {

    private ImageView view;

    BitmapSetConsumer(ImageView view) {
        this.view = view;
    }

    @Override
    public void accept(Object o) throws Exception {

        Bitmap bitmap = (Bitmap) o;
        view.setImageBitmap(bitmap);
    }
}
