/*
 * Downloads a URL to a local file on an AsyncTask worker thread; execute takes the URL first and
 * the destination path second. doInBackground runs download, which streams the body to disk and
 * publishes whole-percent progress. onProgressUpdate and onPostExecute relay progress and the
 * result to the callback on the UI thread, and onCancelled relays cancellation.
 */
package com.selravo.wjz.basiclib.api.download;

import android.os.AsyncTask;

import com.lanrovan.wjz.common.logger.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloadTask extends AsyncTask<String, Integer, Boolean>{
    /**
     * The callback is not assigned in this class and must be set before execute; the client
     * defaults to a new OkHttpClient.
     */
    private DownloadCallback callback;
    private OkHttpClient client = new OkHttpClient();

    @Override
    protected Boolean doInBackground(String... params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        //处理下载结果
        notifyResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        //处理下载过程
        reportProgress(values);
    }

    /**
     * AsyncTask runs this instead of onPostExecute once the task is cancelled, so the callback
     * gets onCancelled and no onFinish.
     */
    @Override
    protected void onCancelled() {
        if(null != callback){
            callback.onCancelled();
        }
    }

    /**
     * Returns true only when the status is exactly 200 and the whole body was copied. Any other
     * status returns false without creating the file, and any exception inside the try block also
     * yields false.
     */
    protected Boolean download(String... params){
        Boolean ret=false;
        //开始尝试连接地址
        Request request=new Request.Builder().url(params[0]).build();
        Response response=null;
        BufferedInputStream bis=null;
        InputStream is=null;
        OutputStream os=null;
        BufferedOutputStream bos=null;
        long total=0;
        int len=0;
        byte[] buffer=new byte[1024];
        try{
            //同步调用,返回Response,会抛出IO异常
            LogUtil.tag("OkHttpDownloadTask").i("下载路径：" + params[1]);
            response=client.newCall(request).execute();
            if(response.code()==200){
                long totalSize = response.body().contentLength();
                LogUtil.tag("OkHttpDownloadTask").i("下载文件大小：" +  totalSize);
                //得到流
                is=response.body().byteStream();
                bis=new BufferedInputStream(is);
                os=new FileOutputStream(params[1]);
                bos=new BufferedOutputStream(os);
                // 下载记录
                int percent = 0 ;
                int curPercent = 0;
                while((len=bis.read(buffer))!=-1){
                    bos.write(buffer,0,len);
                    total+=len;
                    // Percent is cumulative bytes over contentLength: with a 2048-byte body, a
                    // first read of 1024 bytes gives 50.
                    percent = (int)((double)total / (double)totalSize * 100);
                    // Publishes only when percent has risen by at least one point since the last
                    // report, which avoids posting an update for every read.
                    if(percent-curPercent >= 1) {
                        LogUtil.tag("OkHttpDownloadTask").i("当前下载进度为：" + percent);
                        curPercent = percent;
                        //实时更新进度
                        publishProgress(percent);
                    }

                }
                ret=true;
            }
        }catch(Exception e){
            ret=false;
            e.printStackTrace();
        }finally{
            // The buffered output is flushed and closed before the raw stream so its last buffered
            // bytes reach the file. A failure here is only printed and does not change ret.
            try{
                if (null != bos) {
                    bos.flush();
                    bos.close();
                }
                if (null != os) {
                    os.flush();
                    os.close();
                }
                if (null != is){
                    is.close();
                }
                if(null != bis){
                    bis.close();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Maps the result to onFinish(0) on success and onFinish(-1) on failure; with no callback,
     * only the success log remains.
     */
    protected void notifyResult(Boolean success){
        //在此处理下载结果
        if(success){
            //通知回调下载成功
            LogUtil.tag("OkHttpDownloadTask").i("下载成功！！！");
            if(null != callback){
                callback.onFinish(0);
            }
        }else{
            //通知回调下载失败
            if(null != callback){
                callback.onFinish(-1);
            }
        }
    }

    /**
     * Forwards only the first value, since download publishes a single percent at a time.
     */
    protected void reportProgress(Integer... values){
        if(null != callback){
            callback.onProcess(values[0]);
        }
    }
}
