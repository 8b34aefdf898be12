/*
 * Holds the process's memory and garbage collection figures and renders them as one JSON object
 * string. Every field is an int, long or boolean, and each is written under a key equal to its
 * field name, with one spelling exception.
 */
package com.lanrovan.android.monitorsdk.performance.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Memory and GC state of the process, in MB unless named otherwise.
 */
public class MemoryStat {
    public int maxCanUseMemory;
    public int javaHeapSize;
    public int javaHeapAllocatedSize;
    public long nativeHeapSize;
    public long nativeHeapAllocatedSize;
    public long totalUsedMemory;
    public long totalUsedMemoryPercent;
    public int remainAvailMemory;
    public long deviceAvailMemory;
    public boolean isLowMemroy;
    public int trimMemoryLevel;
    /**
     * Held as int, while ProcessCpuTracker keeps mMajorFault as long, so assigning from it needs a
     * narrowing cast.
     */
    public int majorFault;
    public int totalGcCount;
    public int blockingGCCount;
    public long totalBlockingGCTime;

    public String toMemoryString() {
        JSONObject json = new JSONObject();
        try {
            json.put("maxCanUseMemory", maxCanUseMemory);
            json.put("javaHeapSize", javaHeapSize);
            json.put("javaHeapAllocatedSize", javaHeapAllocatedSize);
            json.put("nativeHeapSize", nativeHeapSize);
            json.put("nativeHeapAllocatedSize", nativeHeapAllocatedSize);
            json.put("totalUsedMemory", totalUsedMemory);
            json.put("totalUsedMemoryPercent", totalUsedMemoryPercent);
            json.put("remainAvailMemory", remainAvailMemory);
            json.put("deviceAvailMemory", deviceAvailMemory);
            // The key is spelled isLowMemory although the field is isLowMemroy; keep the key
            // unchanged when editing the field.
            json.put("isLowMemory", isLowMemroy);
            json.put("trimMemoryLevel", trimMemoryLevel);
            json.put("majorFault", majorFault);
            json.put("totalGcCount", totalGcCount);
            json.put("blockingGCCount", blockingGCCount);
            json.put("totalBlockingGCTime", totalBlockingGCTime);
        } catch (JSONException ignore) {
        }
        return json.toString();
    }
}
