/*
 * Receives a download's outcome: completion with a status code, percentage progress, or
 * cancellation.
 */
package com.selravo.wjz.api.download;

public interface DownloadCallback {

    /**
     * 下载结束
     *
     * @param code status code, 0 success
     */
    void onFinish(int code);

    /**
     * 下载进度 current
     */
    void onProcess(int progress);

    /**
     * 下载取消
     */
    void onCancelled();

}
