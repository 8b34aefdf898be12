/*
 * Reports one Fresco image fetch: the decoded bitmap on success, or a failure with no cause.
 */
package com.shuyu.frescoutil.listener;

import android.graphics.Bitmap;

/**
 * Told whether Fresco fetched an image; the bitmap is only valid during onSuccess.
 */
public interface LoadFrescoListener {

    void onSuccess(Bitmap bitmap);

    void onFail();
}
