package com.shuyu.frescoutil;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.shuyu.frescoutil.listener.LoadFrescoListener;

final class FrescoHelper$2 extends BaseBitmapDataSubscriber {
    LoadFrescoListener listener;

    /**
     * The bitmap is only valid during this call, so listeners must not hold it.
     */
    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        listener.onSuccess(bitmap);
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        listener.onFail();
    }
}
