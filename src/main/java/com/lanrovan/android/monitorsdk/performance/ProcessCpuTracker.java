/*
 * Each update reads /proc/stat, the process's stat file and /proc/loadavg, and fills the public
 * fields from them. Load average, major faults and thread count are absolute values. The
 * percentages, IO wait and total CPU time are deltas against the previous update's baseline, so
 * the first update only sets the baseline and leaves them at 0.
 */
package com.lanrovan.android.monitorsdk.performance;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Samples /proc: system and process CPU use and IO wait between two updates, load average, thread
 * count and major faults of the process.
 */
public class ProcessCpuTracker {

    /** milliseconds per jiffy (USER_HZ is 100 on Android) */
    private static final int JIFFY_MS = 10;

    private final int mPid;
    public int mCpuCount;
    /**
     * The 1-, 5- and 15-minute load averages, in the order /proc/loadavg lists them.
     */
    public float[] mLoadAverageData = new float[]{0, 0, 0};
    public long mThreadCount;
    public long mMajorFault;
    public int mTotalSysPercent;
    public int mMyPidPercent;
    public int mRelIoWaitTime;
    public long mSystemTotalCpuTime;

    private long mBaseTotal;
    private long mBaseIdle;
    private long mBaseIoWait;
    private long mBasePidTime;

    public ProcessCpuTracker(int pid) {
        mPid = pid;
    }

    public void update() {
        String[] cpu = readFields("/proc/stat");
        // A pid of 0 or less reads /proc/self, the calling process.
        String pidPath = "/proc/" + (mPid > 0 ? String.valueOf(mPid) : "self") + "/stat";
        String pidStat = readLine(pidPath);
        String load = readLine("/proc/loadavg");
        if (load != null) {
            String[] parts = load.split("\\s+");
            // Only the three averages are taken; the task counts and last pid that follow are
            // skipped.
            for (int i = 0; i < 3 && i < parts.length; i++) {
                mLoadAverageData[i] = parseFloat(parts[i]);
            }
        }
        long pidTime = 0;
        if (pidStat != null) {
            // fields after the ")" that closes the command name, starting at field 3 (state)
            String[] f = pidStat.substring(pidStat.lastIndexOf(')') + 2).split("\\s+");
            if (f.length > 17) {
                // After the cut, index k is stat field k+3: f[9] is majflt (12), f[11] and f[12]
                // are utime and stime (14, 15), and f[17] is num_threads (20).
                mMajorFault = parseLong(f[9]);
                pidTime = parseLong(f[11]) + parseLong(f[12]);
                mThreadCount = parseLong(f[17]);
            }
        }
        // The first /proc/stat line is "cpu user nice system idle iowait ...", and at least the
        // iowait column at index 5 is needed.
        if (cpu == null || cpu.length < 6) {
            return;
        }
        long total = 0;
        // Index 0 is the "cpu" label, so the sum starts at 1 and covers every jiffy column.
        for (int i = 1; i < cpu.length; i++) {
            total += parseLong(cpu[i]);
        }
        long idle = parseLong(cpu[4]);
        long ioWait = parseLong(cpu[5]);
        long relTotal = total - mBaseTotal;
        // Skipped on the first update, when there is no baseline, and when the counters haven't
        // moved, which also avoids dividing by zero.
        if (mBaseTotal > 0 && relTotal > 0) {
            long relIdle = (idle + ioWait) - (mBaseIdle + mBaseIoWait);
            // Idle and iowait both count as not busy. Example: 200 jiffies elapsed with 150 of
            // them idle or iowait gives (200-150)*100/200 = 25%.
            mTotalSysPercent = (int) ((relTotal - relIdle) * 100 / relTotal);
            // The share is of all cores' time combined, so on 8 cores one fully busy thread shows
            // about 12%.
            mMyPidPercent = (int) ((pidTime - mBasePidTime) * 100 / relTotal);
            // Jiffies to ms: 30 jiffies of iowait gives 300 ms.
            mRelIoWaitTime = (int) ((ioWait - mBaseIoWait) * JIFFY_MS);
            mSystemTotalCpuTime = relTotal * JIFFY_MS;
        }
        // Baselines are always replaced, so each update measures only the span since the previous
        // one.
        mBaseTotal = total;
        mBaseIdle = idle;
        mBaseIoWait = ioWait;
        mBasePidTime = pidTime;
    }

    private static String[] readFields(String path) {
        String line = readLine(path);
        return line == null ? null : line.trim().split("\\s+");
    }

    private static String readLine(String path) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                return reader.readLine();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * An unparsable or null field counts as 0 rather than failing the whole sample.
     */
    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
