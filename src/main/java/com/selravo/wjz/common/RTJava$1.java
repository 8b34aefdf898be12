package com.selravo.wjz.common;

import android.os.AsyncTask;

class RTJava$1 extends AsyncTask {
    /**
     * Must be assigned before execute, or doInBackground throws NullPointerException.
     */
    RTJava task;

    @Override
    protected  Object doInBackground(Object... params) {
        return  task.doInBackground(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        task.onPostExecute(o);
    }




}
