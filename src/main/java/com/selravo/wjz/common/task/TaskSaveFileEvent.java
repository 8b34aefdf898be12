/*
 * Writes one object to a file with FileUtil on an AsyncTask background thread, then calls the
 * finish callback on the main thread.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.utils.FileUtil;

import java.io.File;
import java.io.Serializable;

public class TaskSaveFileEvent implements TaskEvent {

    private final String tag = TaskSaveFileEvent.class.getSimpleName();
    private TaskFinish<TaskEvent> finishCallback;
    private String filePath;
    /**
     * Must implement Serializable, because doInBackground casts it and the cast throws
     * ClassCastException otherwise.
     */
    private Object data;

    public TaskSaveFileEvent(String filePath, Object data) {
        this.filePath = filePath;
        this.data = data;
    }

    @Override
    public void execute() {
        new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                // Both fields are read on the background thread when it runs, not copied when
                // execute is called.
                return FileUtil.getInstance().saveObject((Serializable) data, new File(filePath));
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onSaveFinished(result);
            }

            // The save result is not checked, so the callback fires after success and failure
            // alike. finishCallback must be set before execute, since it is called without a null
            // check.
            protected void onSaveFinished(Boolean result) {
                finishCallback.finish(TaskSaveFileEvent.this);
            }
        }.execute();
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> callback) {
        this.finishCallback = callback;
    }
}
