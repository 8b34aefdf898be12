/*
 * Plain holder of hardware figures; HardWareInfoGetterImpl fills cpuMinFreq from preferences or
 * sysfs.
 */
package com.lanrovan.android.monitorsdk.performance.data;

/**
 * Hardware figures: CPU in GHz, GPU in Hz, memory in MB, storage in GB.
 */
public class DeviceInfo {
    public float cpuMaxFreq;
    public float cpuMinFreq;
    public long gpuMaxFreq;
    public int cpuProcessCount;
    public long deviceTotalMemory;
    public int storeTotalSize;
    public int storeFreesize;
}
