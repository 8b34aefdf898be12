/*
 * Two mutable IO wait figures with no logic of their own.
 */
package com.lanrovan.android.monitorsdk.performance.data;

/**
 * IO wait of the last sample and its page average, in ms.
 */
public class IOStat {
    public int currentIOWaitTime;
    public int avgIOWaitTime;
}
