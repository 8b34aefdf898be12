/*
 * Six monitor kinds as plain constants, with no fields or behaviour of their own.
 */
package com.lanrovan.android.monitorsdk.data;

/**
 * The monitors a host can switch on, and the report channels of ReportManager.
 */
public enum MonitorField {
    MONITOR_ANR,
    MONITOR_APP_CRASH,
    MONITOR_MEMORY_LEAK,
    MONITOR_NETWORK,
    MONITOR_PERFORMANCE,
    MONITOR_CUSTOM_ERROR
}
