/*
 * Handles an error by casting the emitted value to a Throwable and printing its stack trace. It
 * then shows the placeholder drawable in the ImageView given at construction.
 */
package com.selravo.wjz.home.util;

import android.widget.ImageView;

import io.reactivex.functions.Consumer;

final class ErrorImageConsumer implements Consumer {

    private ImageView view;
    private int placeholderRes;

    ErrorImageConsumer(ImageView view, int placeholderRes) {
        this.view = view;
        this.placeholderRes = placeholderRes;
    }

    @Override
    public void accept(Object o) throws Exception {

        Throwable throwable = (Throwable) o;
        throwable.printStackTrace();

        view.setImageResource(placeholderRes);
    }
}
