/*
 * Abstract TaskFinish callback that also carries per-request settings: the retry budget and
 * attempt counter, loading-indicator options, an offline flag, a record flag and a free tag. It
 * only stores these values; whatever runs the request reads and updates them through the getters
 * and setters.
 */
package com.selravo.wjz.api.util;

import android.content.Context;

import com.selravo.wjz.custom_interface.TaskFinish;

public abstract class HttpListener<T> implements TaskFinish<T> {

    private int mExecuteCount;//记录本事件是第几次执行，从零开始
    private int mCount = 3;//请求失败后可再尝试请求的次数
    private boolean isRecord;
    private boolean isOffLine;
    /**
     * Held strongly, so the Context passed here stays referenced for as long as the listener is.
     */
    private Context context;
    private String loadingText;
    private boolean showLoading;
    private Object tag;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Nothing in this class compares this count with mExecuteCount; the caller decides when
     * retries stop.
     */
    public void setCount(int count) {
        mCount = count;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public int getExecuteCount() {
        return mExecuteCount;
    }

    public void setExecuteCount(int executeCount) {
        mExecuteCount = executeCount;
    }

    public boolean isOffLine() {
        return isOffLine;
    }

    public void setOffLine(boolean offLine) {
        isOffLine = offLine;
    }
}
