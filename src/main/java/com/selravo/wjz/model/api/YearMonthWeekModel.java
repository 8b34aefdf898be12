/*
 * Mutable bean for one selectable period: type and content are free strings, startTime and endTime
 * are longs, and choose marks the picked entry. Nothing checks that startTime is not after
 * endTime, and type accepts any string.
 */
package com.selravo.wjz.model.api;

/**
 * A year, month or week period to pick, with its start and end (ms).
 */
public class YearMonthWeekModel extends BaseModel {
    private String type;
    private long startTime;
    private long endTime;
    /**
     * Only a flag; nothing here clears the other entries when one is set.
     */
    private boolean choose;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
