/*
 * Mutable record of one network observation, with the connection state as one of three string
 * constants and the failure kind as an int code.
 */
package com.lanrovan.android.monitorsdk.data;

/**
 * 网络相关数据
 *
 */
public class MonitorNetData {
    public static final String NET_MONITOR_NETSTATE_WIFI = "WIFI";
    public static final String NET_MONITOR_NETSTATE_3G = "3G";
    public static final String NET_MONITOR_NETSTATE_UNCONNECT = "UNCONNECT";

    public String mNetState;              //网络状态

    /**
     * Takes one of the NET_MONITOR_ERROR_TYPE values declared below, 0, 1 or 2.
     */
    public int mNetErrorType;
    public static final int NET_MONITOR_ERROR_TYPE_TIME_OUT = 0;
    public static final int NET_MONITOR_ERROR_TYPE_CLIENT_ERROR = 1;
    public static final int NET_MONITOR_ERROR_TYPE_SERVER_ERROR = 2;

    public String mRequestUrl;            //请求的url
    public long mRequestTimeCost;         //请求的耗时
    public long mRequestSize;
    public long mResponseSize;

    public int mCode;
}
