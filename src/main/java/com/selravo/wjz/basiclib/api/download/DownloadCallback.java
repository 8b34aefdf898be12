/*
 * OkHttpDownloadTask calls onProcess with whole percentages and onFinish with 0 or -1.
 */
package com.selravo.wjz.basiclib.api.download;

public abstract interface DownloadCallback {
    public abstract void onProcess(int i);

    public abstract void onFinish(int i);

    public abstract void onCancelled();
}
