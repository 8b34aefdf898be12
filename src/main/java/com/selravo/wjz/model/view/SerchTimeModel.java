/*
 * Mutable bean for one time-range choice in search: a label, start and end longs, and a choose
 * flag.
 */
package com.selravo.wjz.model.view;

import java.io.Serializable;

/**
 * 账单搜索中可选的时间范围
 */
public class SerchTimeModel implements Serializable {

    private String showName;
    /**
     * starttime and endtime default to 0 and are never checked, so an end before the start passes
     * through.
     */
    private long starttime;
    private long endtime;
    private boolean choose;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

}
