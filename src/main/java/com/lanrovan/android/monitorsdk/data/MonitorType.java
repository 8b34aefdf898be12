/*
 * String constants naming each kind of monitoring record; the proxies in the network package store
 * "net" or "netError" under ReportField.MONITOR_TYPE so reports can be told apart.
 */
package com.lanrovan.android.monitorsdk.data;

public class MonitorType {


    public static final String MONITOR_TYPE_APP_CRASH = "appCrash";

    public static final String MONITOR_TYPE_APP_ANR = "appANR";

    public static final String MONITOR_TYPE_APP_lag = "appLag";

    public static final String MONITOR_TYPE_FPS = "appFps";

    public static final String MONITOR_TYPE_ACTIVITY_LOAD = "pageLoad";

    public static final String MONITOR_TYPE_APP_BOOT = "appBoot";

    public static final String MONITOR_TYPE_NET_ERROR = "netError";

    public static final String MONITOR_TYPE_NET = "net";
}
