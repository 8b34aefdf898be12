/*
 * Task event that empties the app-wide pending-deletion file list on an AsyncTask background
 * thread, so file I/O stays off the caller's thread.
 */
package com.selravo.wjz.picker.task;

import android.os.AsyncTask;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;

public class FileDeleteTask implements TaskEvent {

    @Override
    public void execute() {
        // AsyncTask.execute must be called on the main thread; execute returns before any file is
        // deleted.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                MyApplication.getComponent().getFilePrefsManager().deleteListedFiles();
                return null;
            }
        }.execute();
    }

    /**
     * The finish callback is never stored or invoked, so nothing is told when deletion completes.
     */
    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> finishCallback) {

    }
}
