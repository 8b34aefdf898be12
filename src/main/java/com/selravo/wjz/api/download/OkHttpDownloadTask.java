/*
 * Downloads one URL to a local file with OkHttp on AsyncTask's background thread and reports to a
 * DownloadCallback on the main thread. execute must get the URL as its first argument and the
 * target file path as its second. doInBackground streams the body to the file in 1 KB chunks and
 * publishes whole-percent progress, which onProgressUpdate passes to onProcess. onPostExecute
 * turns the boolean result into onFinish(0) or onFinish(-1). By AsyncTask's rules, a cancelled
 * task gets onCancelled instead of onPostExecute.
 */
package com.selravo.wjz.api.download;

import android.os.AsyncTask;

import com.selravo.wjz.common.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloadTask extends AsyncTask<String, Integer, Boolean> {
    private final String TAG = "OkHttpDownloadTask";
    private DownloadCallback callback;
    private OkHttpClient client;

    public OkHttpDownloadTask(OkHttpClient okHttpClient, DownloadCallback callback) {
        this.client = okHttpClient;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        Request request = new Request.Builder().url(params[0]).build();
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        boolean result = false;
        int progress = 0;
        try {
            Log.d(TAG, "下载路径：" + params[1]);
            Response response = client.newCall(request).execute();
            // Only status 200 counts. Any other status, other 2xx codes included, leaves result
            // false and creates no file.
            if (response.code() == 200) {
                long totalSize = response.body().contentLength();
                Log.d(TAG, "下载文件大小：" + totalSize);
                inputStream = response.body().byteStream();
                bufferedInputStream = new BufferedInputStream(inputStream);
                outputStream = new FileOutputStream(params[1]);
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                long currentSize = 0;
                byte[] buffer = new byte[1024];
                int count;
                while ((count = bufferedInputStream.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, count);
                    currentSize += count;
                    // The percentage is bytes so far over Content-Length, truncated: 51,200 of
                    // 204,800 bytes gives 25. It is published only when it has risen by at least
                    // one point, so there are at most about 100 updates. With an unknown length of
                    // -1 the value is negative and nothing is published.
                    int current = (int) ((((double) currentSize) / totalSize) * 100);
                    if (current - progress >= 1) {
                        Log.d(TAG, "当前下载进度为：" + current);
                        publishProgress(current);
                        progress = current;
                    }
                }
                result = true;
            } else {
                inputStream = null;
                bufferedInputStream = null;
                outputStream = null;
                bufferedOutputStream = null;
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Flushes and closes the buffered output first, so its remaining bytes reach the file.
            // Any exception here is only printed and leaves result as it was.
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        handleResult(aBoolean);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        handleProgress(values);
    }

    /**
     * 处理下载结果
     */
    protected void handleResult(Boolean result) {
        // Success is reported as 0 and any failure as -1. With a null callback both outcomes pass
        // silently, apart from the success log.
        if (result) {
            Log.d(TAG, "下载成功！！！");

            if (callback != null) {
                callback.onFinish(0);
            }
        } else if (callback != null) {
            callback.onFinish(-1);
        }
    }

    /**
     * 实时显示下载进度
     */
    protected void handleProgress(Integer... values) {
        if (callback != null) {
            callback.onProcess(values[0]);
        }
    }

    /**
     * 下载取消
     */
    @Override
    protected void onCancelled() {
        if (callback != null) {
            callback.onCancelled();
        }
    }
}
