/*
 * Immutable record filled by ScheduleConfigSDK.getCacheData: fileName is the write timestamp in
 * milliseconds plus .json, data the UTF-8 decoded body, lastModified the file's time.
 */
package com.lanrovan.android.configsdk.vo;

/**
 * One cached delivery of a schedule config.
 */
public class CacheData {
    private final String fileName;
    private final String data;
    private final long lastModified;

    public CacheData(String fileName, String data, long lastModified) {
        this.fileName = fileName;
        this.data = data;
        this.lastModified = lastModified;
    }

    public String getFileName() {
        return fileName;
    }

    public String getData() {
        return data;
    }

    public long getLastModified() {
        return lastModified;
    }
}
