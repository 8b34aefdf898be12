/*
 * Waits until the location helper reports a country, then refreshes currency information on an
 * AsyncTask and reports completion to the callback. If the country is already known, the task
 * starts at once; otherwise this object registers as observer 1, and update starts the task when a
 * notification from source 1 arrives with a non-empty country.
 */
package com.selravo.wjz.common.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.observable.BaiduLocHelper;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.lanrovan.wjz.tool.StringUtil;

public class TaskInitLocationEvent implements TaskEvent, CustomObserver {

    private TaskFinish<TaskEvent> callback;

    @Override
    public void execute() {
        startLocationWait();
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> callback) {
        this.callback = callback;
    }

    private void startLocationWait() {
        if (!StringUtil.isNotEmpty(BaiduLocHelper.getInstance().getCountry())) {
            ObservableHelper.registerObserver(this, 1);
        } else {
            runCurrencyTask();
        }
    }

    @Override
    public void update(Object subject, int from) {
        // Notifications from other sources, or ones that arrive while the country is still empty,
        // are ignored.
        if (from == 1 && StringUtil.isNotEmpty(BaiduLocHelper.getInstance().getCountry())) {
            runCurrencyTask();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void runCurrencyTask() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                CurrencyTacticsUtil.getInstance().refreshCurrencyInfo(); //币种智能换算
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Fired on the main thread after the refresh; the callback must be set before
                // execute.
                callback.finish(TaskInitLocationEvent.this);
            }
        }.execute();
    }

}
