package com.selravo.wjz.common;

import android.os.AsyncTask;

/*
*
*  异步任务：后台执行并回调结果
* */

public abstract class RTJava<P,R> {


    /**
     * Work runs off the main thread; execute's task hands its return value to onPostExecute.
     */
    public  abstract  R doInBackground(P... params);

    public   abstract  void onPostExecute(R data);

    public void execute(P... params) {
        new AsyncTask() {
            RTJava task = RTJava.this;

            @Override
            protected  Object doInBackground(Object... params) {
                return  task.doInBackground(params);
            }

            @Override
            protected void onPostExecute(Object o) {
                task.onPostExecute(o);
            }
        }.execute(params);
    }


}
