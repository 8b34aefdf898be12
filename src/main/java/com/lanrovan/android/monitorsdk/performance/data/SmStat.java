/*
 * Filled by SmoothCalculate.report with the view name from the touch down and the measured frames
 * per second.
 */
package com.lanrovan.android.monitorsdk.performance.data;

/**
 * Frames per second measured on one page.
 */
public class SmStat {
    public String viewName;
    public float sm;
}
