/*
 * Listener for a batch bundle download: progress per finished bundle, then success or failure.
 */
package com.lanrovan.android.rn.bridge.bundle;

import com.lanrovan.android.rn.bridge.vo.WaxBundle;

/**
 * 下载bundle的回调
 */

public interface DownloadCallback {
    void onProgress(int totalCount, int progress, WaxBundle currentBundle);
    void onSuccess();
    void onFailed(Throwable throwable);
}
