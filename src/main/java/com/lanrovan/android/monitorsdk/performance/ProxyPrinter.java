/*
 * Reads the lines the Looper logs around each message. On a dispatch line it records wall time and
 * process CPU time, sets the monitor's shouldDumpStack flag and schedules MSG_DUMP_STACK on
 * mThreadHandler2 after 200 ms. On the matching finish line it cancels that message, clears the
 * flag, logs messages over 200 ms and hands start, end and cost to reportMoreTime.
 */
package com.lanrovan.android.monitorsdk.performance;

import android.util.Printer;

import com.lanrovan.android.monitorsdk.utils.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Main looper message logger: times each dispatched message, samples the main thread's stack while
 * a message runs long, and passes each message's cost to the monitor's lag check.
 */
public class ProxyPrinter implements Printer {

    private static final long DUMP_DELAY = 200L;

    private final PerformanceMonitor mMonitor;
    private final RandomAccessFile mProcStat;
    private long mStartTime;
    private long mStartCpu;

    public ProxyPrinter(PerformanceMonitor monitor) throws FileNotFoundException {
        mMonitor = monitor;
        // The stat file stays open for the object's lifetime and is re-read from offset 0 on each
        // sample. Construction throws FileNotFoundException if the file can't be opened.
        mProcStat = new RandomAccessFile("/proc/self/stat", "r");
    }

    @Override
    public void println(String x) {
        if (x == null) {
            return;
        }
        if (x.startsWith(">>>>> Dispatching")) {
            mStartTime = System.currentTimeMillis();
            mStartCpu = readCpuTime();
            mMonitor.shouldDumpStack = true;
            if (mMonitor.mThreadHandler2 != null) {
                // Removing first keeps a single dump pending, timed from this message's start.
                mMonitor.mThreadHandler2.removeMessages(PerformanceMonitor.MSG_DUMP_STACK);
                mMonitor.mThreadHandler2.sendEmptyMessageDelayed(PerformanceMonitor.MSG_DUMP_STACK, DUMP_DELAY);
            }
        } else if (x.startsWith("<<<<< Finished") && mStartTime > 0) {
            long end = System.currentTimeMillis();
            long cost = end - mStartTime;
            mMonitor.shouldDumpStack = false;
            if (mMonitor.mThreadHandler2 != null) {
                mMonitor.mThreadHandler2.removeMessages(PerformanceMonitor.MSG_DUMP_STACK);
            }
            if (cost > DUMP_DELAY) {
                // The CPU delta is in jiffies, and multiplying by 10 gives ms.
                Log.d("ProxyPrinter", "message cost " + cost + "ms, process cpu " + (readCpuTime() - mStartCpu) * 10 + "ms");
            }
            mMonitor.reportMoreTime(mStartTime, end, cost);
            // Reset so that a repeated finish line isn't reported twice.
            mStartTime = 0;
        }
    }

    /**
     * utime + stime of the process, in jiffies; 0 when unreadable.
     */
    private long readCpuTime() {
        try {
            mProcStat.seek(0);
            String line = mProcStat.readLine();
            // f[11] and f[12] are utime and stime after the cut at ")". A null line throws
            // NullPointerException, which is caught as a RuntimeException and yields 0.
            String[] f = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
            return Long.parseLong(f[11]) + Long.parseLong(f[12]);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
