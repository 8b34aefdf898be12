/*
 * Plain holder of two lifecycle flags and a creation timestamp for an activity.
 */
package com.lanrovan.android.monitorsdk.data;

/**
 * activity 生命周期信息
 *
 */
public class ActivityInfo {

    public boolean shouldCountLoadTime;

    public boolean isFirstStart;

    public long createTime;

}
