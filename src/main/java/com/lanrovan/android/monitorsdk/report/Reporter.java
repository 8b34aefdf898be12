/*
 * Template for all reporters: report builds the payload, then optionally saves it to a file, then
 * optionally sends it, in that fixed order, with each step supplied by a subclass. Null data is
 * ignored.
 */
package com.lanrovan.android.monitorsdk.report;

import com.lanrovan.android.monitorsdk.config.Config;

import java.util.Map;

public abstract class Reporter<T> {

    protected Config mConfig;

    public Reporter(Config config) {
        this.mConfig = config;
    }

    public void report(T data) {
        if (data != null) {
            buildReportData(data);
            if (shouldSaveFile(data)) {
                saveDataToFile(data);
            }
            if (shouldSendData(data)) { //启动任务上传
                sendData(data);
            }
        }
    }

    protected abstract boolean shouldSendData(T data);

    protected abstract void saveDataToFile(T data);

    protected abstract boolean shouldSaveFile(T data);

    protected abstract void sendData(T data);

    protected abstract void buildReportData(T data);

    public abstract void updateCustomData(Map<String, String> map);


}
