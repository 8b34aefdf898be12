/*
 * Holds system and process CPU figures and serializes them to a JSON string. toCPUString writes
 * each field under a fixed key. Some keys differ from the field names (myAvgPidCPUPercent,
 * ioWaitTimeAvg, pidPerCpuLoadAvg), so renaming a field leaves the output unchanged.
 */
package com.lanrovan.android.monitorsdk.performance.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CPU use of the system and of the process, in percent, for the current page.
 */
public class CpuStat {
    public float systemLoadAvg;
    public int sysCPUPercent;
    public int sysAvgCPUPercent;
    public int sysMaxCPUPercent;
    public int myPidCPUPercent;
    public int myAVGPidCPUPercent;
    public int myMaxPidCPUPercent;
    public int iOWaitTimeAvg;
    public int pidIoWaitCount;
    public float mPidPerCpuLoadAvg;
    public boolean cpuAlarmInBg;

    public String toCPUString() {
        JSONObject json = new JSONObject();
        try {
            // Float fields go through put(String, double), which throws only for NaN or infinite
            // values; the keys after it are then skipped and the partial object is returned.
            json.put("systemLoadAvg", systemLoadAvg);
            json.put("sysCPUPercent", sysCPUPercent);
            json.put("sysAvgCPUPercent", sysAvgCPUPercent);
            json.put("sysMaxCPUPercent", sysMaxCPUPercent);
            json.put("myPidCPUPercent", myPidCPUPercent);
            json.put("myAvgPidCPUPercent", myAVGPidCPUPercent);
            json.put("myMaxPidCPUPercent", myMaxPidCPUPercent);
            json.put("ioWaitTimeAvg", iOWaitTimeAvg);
            json.put("pidIoWaitCount", pidIoWaitCount);
            json.put("pidPerCpuLoadAvg", mPidPerCpuLoadAvg);
            json.put("cpuAlarmInBg", cpuAlarmInBg);
        } catch (JSONException ignore) {
        }
        return json.toString();
    }
}
