/*
 * Callback for a patch download: onSuccess carries a result, onError none.
 */
package com.lanrovan.android.hotpatch;

public interface PatchDownloadListener<T> {
    void onSuccess(T params);

    void onError();

}
