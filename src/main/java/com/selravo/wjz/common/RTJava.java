package com.selravo.wjz.common;

/*
*
*  异步任务：后台执行并回调结果
* */

public abstract class RTJava<P,R> {


    /**
     * Work runs off the main thread; RTJava$1 hands its return value to onPostExecute.
     */
    public  abstract  R doInBackground(P... params);

    public   abstract  void onPostExecute(R data);



}
