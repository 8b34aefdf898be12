/*
 * Receives the PhotoSaveResult once a photo save finishes, whether it succeeded or failed.
 */
package com.selravo.wjz.picker.callback;

import com.selravo.wjz.picker.bean.PhotoSaveResult;

public interface PhotoSaveCallback {
    void onPhotoSaveCallback(PhotoSaveResult saveResult);
}
