package com.shuyu.frescoutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.shuyu.frescoutil.listener.LoadFrescoListener;

import java.io.File;

final class FrescoHelper$1 implements LoadFrescoListener {
    Handler handler;
    Context context;
    Uri uri;
    SubsamplingScaleImageView view;

    @Override
    public void onSuccess(Bitmap bitmap) {
        // Posted to handler so setImage runs on that handler's thread, not the callback's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The bitmap is ignored; the view reads the cached file by path and stays
                // unchanged if none is found.
                File file = FrescoHelper.getCachedFile(context, uri);
                if (file != null && file.exists()) {
                    view.setImage(ImageSource.uri(file.getAbsolutePath()));
                }

            }
        });
    }

    @Override
    public void onFail() {

    }
}
