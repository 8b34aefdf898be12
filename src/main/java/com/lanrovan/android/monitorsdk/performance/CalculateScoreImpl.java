/*
 * Turns a PerformanceMonitor snapshot into three scores, each capped at 100: a device score from
 * hardware figures, a system score from load, memory, storage and scheduling figures, and a
 * process score from timing probes and process counters. Each metric is mapped to a sub-score of
 * roughly 0 to 10, then weighted and summed. evaluateSystemScore reads the monitor's mDevicesScore
 * as a weight and leaves its device-free part in mNoDeviceSystemScore, which evaluatePidScore
 * adds, so on one instance the system score should be computed before the process score. Storage
 * sizes are written back into the monitor's mDeviceInfo as a side effect.
 */
package com.lanrovan.android.monitorsdk.performance;

import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import com.lanrovan.android.monitorsdk.utils.Log;

public class CalculateScoreImpl implements CalculateScore {

    /**
     * System score before the device weight is added, truncated to int; evaluatePidScore adds a
     * third of it, so it stays 0 there until evaluateSystemScore has run on this instance.
     */
    public int mNoDeviceSystemScore;
    /**
     * Accumulator for the busy loop in evaluatePidScore; the loop writes it on every pass.
     */
    public int mTest;
    /**
     * Wall-clock nanoseconds the busy loop took, compared against its thread CPU time.
     */
    private long mTestForTime;
    /**
     * -1 marks the CPU frequency score as not yet computed; getCpuHzScore fills it once and keeps
     * it for later calls.
     */
    public int mCpuHzScore = -1;
    public int mBrandScore;
    public int mGpuScore;
    /**
     * Milliseconds measured for one hundred 1 ms sleeps in evaluatePidScore.
     */
    public long mTestSleepTime;
    /**
     * Copy of the monitor's GC count, taken during evaluatePidScore.
     */
    public int mTotalGcCount;

    @Override
    public int evaluateSystemScore(PerformanceMonitor performanceMonitor) {
        if (performanceMonitor == null) {
            return 0;
        }
        // The device score sets the divisors below and the memory tiers: a stronger device
        // tolerates more processes and services per lost point. It is also added at 0.4 weight at
        // the end.
        short rate = performanceMonitor.mDevicesScore;   // 设备分数作为系统得分加权值
        int pcs = 15;      // 进程数量权重
        int ss = 25;  // service 数量权重
        // Below 50 the defaults of 15 and 25 stay, so weak devices lose points fastest.
        if (rate >= 90) {
            pcs = 45; // 45
            ss = 60;   // 60
        } else if (rate >= 85) {
            pcs = 40;  // 40
            ss = 55;  // 55
        } else if (rate >= 75) {
            pcs = 30;   //  30
            ss = 45;    // 45
        } else if (rate >= 60) {
            pcs = 25;   //  25
            ss = 35;   //  35
        } else if (rate >= 50) {
            pcs = 20;   //  20
            ss = 25;   //  25
        }

        // 运行进程数
        int progress = 10 - performanceMonitor.mRunningProgress / pcs;
        // Each pcs running processes costs one point, e.g. 90 processes with pcs 30 gives 10 - 3 =
        // 7; large counts would go negative, hence the clamp.
        if (progress < 0) {
            progress = 0;
        }
        // service 数量
        int ser = 10 - performanceMonitor.mRunningService / ss;
        if (ser < 0) {
            ser = 0;
        }
        // 内存
        int mem = 1;
        // Memory is judged in priority order: the low-memory flag caps it at 6, any trim call caps
        // it at 9, and only otherwise is measured free memory used, up to 10.
        if (performanceMonitor.mIsLowMemroy) {
            // 低内存
            if (rate >= 85) {
                mem = 6;
            } else if (rate >= 75) {
                mem = 5;
            } else if (rate >= 60) {
                mem = 4;
            } else if (rate >= 50) {
                mem = 3;
            } else if (rate >= 40) {
                mem = 2;
            } else {
                mem = 1;
            }

        } else {
            if (performanceMonitor.mTrimMemoryLevel > 0) {
                // 调用过trim
                if (rate >= 85) {
                    mem = 9;
                } else if (rate >= 75) {
                    mem = 7;
                } else if (rate >= 60) {
                    mem = 6;
                } else if (rate >= 50) {
                    mem = 4;
                } else if (rate >= 40) {
                    mem = 3;
                } else {
                    mem = 2;
                }
            } else {
                // 正常状态根据内存判断
                if (performanceMonitor.mDeviceTotalMemory > 0) {
                    // Reached only when total memory is positive, so the division below can't be
                    // by zero; a zero or negative total leaves mem at 1.
                    long t = performanceMonitor.mDeviceTotalMemory - performanceMonitor.mAvailMemory;
                    // Free memory as a whole percentage, 100 less the used share with integer
                    // division. For example, 4000 total and 1000 available gives 25.
                    int m = 100 - (int) (t * 100 / performanceMonitor.mDeviceTotalMemory);
                    // 按内存空闲率和剩余内存分档，都低于最低档时保持1分
                    if (m >= 60 || performanceMonitor.mAvailMemory >= 1500) {
                        // Either condition is enough, so 1500 available reaches the top tier even
                        // when the free percentage is low.
                        mem = 10;
                    } else if (m >= 55 || performanceMonitor.mAvailMemory >= 1300) {
                        mem = 9;
                    } else if (m >= 50 || performanceMonitor.mAvailMemory >= 1100) {
                        mem = 8;
                    } else if (m >= 45 || performanceMonitor.mAvailMemory >= 900) {
                        mem = 7;
                    } else if (m >= 40 || performanceMonitor.mAvailMemory >= 800) {
                        mem = 6;
                    } else if (m >= 35 || performanceMonitor.mAvailMemory >= 700) {
                        mem = 5;
                    } else if (m >= 30 || performanceMonitor.mAvailMemory >= 600) {
                        mem = 4;
                    } else if (m >= 25 || performanceMonitor.mAvailMemory >= 500) {
                        mem = 3;
                    } else if (m >= 20 || performanceMonitor.mAvailMemory >= 400) {
                        mem = 2;
                    }
                }
            }

        }
        // CPU使用率
        int cup = 10 - performanceMonitor.mSysCPUPercent / 10;
        // One point per 10 percent of system CPU use, e.g. 35 gives 10 - 3 = 7.
        if (cup < 0) {
            cup = 0;
        }
        // IO 等待
        int iowait = 10 - performanceMonitor.mProcessCpuTracker.mRelIoWaitTime / 20;
        // Every 20 units of relative IO wait costs one point.
        if (iowait < 0) {
            iowait = 0;
        }

        // 每个CPU的平均负载
        float avg = Math.min(performanceMonitor.mSystemLoadAvg[2], performanceMonitor.mSystemLoadAvg[1]);
        // Using the smallest of the three load averages keeps a short spike from dominating; it is
        // then spread over the CPU count.
        avg = Math.min(avg, performanceMonitor.mSystemLoadAvg[0]);
        avg = avg / performanceMonitor.mCpuProcessCount;
        // E.g. a minimum load of 4.0 on 8 CPUs gives 0.5, which rounds to 1, so the score is 9.
        int sysloadavg = 10 - Math.round(avg < 0 ? 0 : avg);
        if (sysloadavg < 0) {
            sysloadavg = 0;
        }

        // 内部存储可用大小，默认1分
        int sdfree = 1;
        // Free space is stored in MB to storeFreesize, while the score is whole GB capped at 10,
        // e.g. 5120 MB gives 5; on any exception the score stays 1 and storeFreesize is left as it
        // was.
        try {
            String sdcard = Environment.getDataDirectory().getPath();
            StatFs stf = new StatFs(sdcard);
            long bsize = stf.getBlockSize();
            long ava = stf.getAvailableBlocks();
            long sz = bsize * ava / (1024 * 1024);
            performanceMonitor.mDeviceInfo.storeFreesize = (int) sz;
            sdfree = (int) sz / 1024;
            if (sdfree > 10) {
                sdfree = 10;
            }
        } catch (Exception e) {
        }

        int schedWaitMax;
        int waitSum;
        // Without the sched data, only load above 1.0 per CPU costs points, 2.5 per unit, e.g. 2.0
        // per CPU gives 10 - round(2.5) = 7; waitSum is fixed at 1.
        if (performanceMonitor.mFileSchedIsNotExists) {
            avg = performanceMonitor.mSystemLoadAvg[0] / performanceMonitor.mCpuProcessCount;
            avg = avg - 1.0f;
            schedWaitMax = 10 - Math.round((avg < 0 ? 0 : avg) * 2.5f);
            waitSum = 1;

        } else {
            // 最大延迟
            schedWaitMax = 10 - (int) performanceMonitor.mPidWaitMax / 50;
            // Every 50 units of maximum wait costs one point.
            if (schedWaitMax < 0) {
                schedWaitMax = 0;
            }
            // 单位时间调度有cpu调度等待之和
            float v = performanceMonitor.mPidCurrentWaitSum / performanceMonitor.mProcessCpuTracker.mSystemTotalCpuTime;
            // The waiting share of total CPU time is capped at 1 and inverted onto 0 to 10, e.g. a
            // ratio of 0.25 gives round(7.5) = 8.
            waitSum = Math.round((1.0f - (v >= 1 ? 1f : v)) * 10);
        }

        // The fallback branch above does not clamp its own result, so this one does.
        if (schedWaitMax < 0) {
            schedWaitMax = 0;
        }

        // Memory, IO wait, CPU use and process count count in full, services and storage at half;
        // with every sub-score at 10 either branch adds 10 more, for 60 before the device weight.
        float c1 = mem + iowait + cup + progress + 0.5f * ser + 0.5f * sdfree;
        if (!performanceMonitor.mFileSchedIsNotExists) {
            c1 += (0.4f * sysloadavg + 0.2f * schedWaitMax + 0.4f * waitSum);
        } else {
            // 因为无法获取每个变量，sysload要增加权重
            c1 += (0.7f * sysloadavg + 0.3f * schedWaitMax);
        }
        mNoDeviceSystemScore = (int) c1;
        // A device score of 90 adds 36 here; the sum is then rounded and capped.
        c1 = c1 + rate * 0.4f;
        c1 = Math.round(c1);
        int s1 = (int) c1;
        if (s1 > 100) {
            s1 = 100;
        }
        Log.d("OnlineMonitor", "系统分=" + s1 + ",DevicesScore=" + rate * 0.4f + ",memUseScore=" + mem
                + ",ioScore=" + iowait + ",cpuPercentScore=" + cup + ",progressCountcore=" + progress
                + ", serviceCountScore=" + ser + ",sdfreeScore=" + sdfree
                + ",sysloadavgScore=" + sysloadavg + ", schedWaitMaxScore=" + schedWaitMax + ",schedWaitSumScore=" + waitSum);
        return s1;
    }

    @Override
    public int evaluatePidScore(PerformanceMonitor performanceMonitor) {
        if (performanceMonitor == null) {
            return 0;
        }
        // One hundred 1 ms sleeps should take about 100 ms; every 20 ms of overshoot costs one
        // point, e.g. 160 ms gives 10 - 3 = 7.
        long t = System.currentTimeMillis();
        for (int i = 0; i < 100; i++) {
            try {
                Thread.sleep(1);    //看延迟
            } catch (InterruptedException e) {
            }
        }
        t = System.currentTimeMillis() - t;
        mTestSleepTime = t;
        int k2 = 10 - ((int) t - 100) / 20;
        if (k2 < 0) {
            k2 = 0;
        }
        mTest = 0;
        // The busy loop is timed both by wall clock and by this thread's CPU time, so the gap
        // shows how long the thread waited off CPU.
        long nt5 = System.nanoTime();
        long nt = android.os.Debug.threadCpuTimeNanos();
        for (int i = 0; i < 100000; i++) {
            // The short cast keeps the running sum within short range.
            mTest = (short) (mTest + i);
        }
        long nt2 = android.os.Debug.threadCpuTimeNanos();
        long nt6 = System.nanoTime();
        long dff = nt2 - nt;
        mTestForTime = nt6 - nt5;
        // k is a fifth of the loop's CPU time, so each such fifth spent off CPU costs a point,
        // e.g. 1,000,000 ns CPU and 1,600,000 ns wall gives 10 - 3 = 7.
        int k = (int) dff / 5;
        long kt = 10 - (mTestForTime - dff) / k;
        if (kt < 0) {
            kt = 0;
        }
        int iow = 0;
        int load = 0;
        int waitMax = 0;
        int k3;
        // With sched data, load comes from the process's own CPU load, and IO waits are the
        // differences against the Old counters: one point per 10 waits and one per 100 units of
        // wait sum.
        if (!performanceMonitor.mFileSchedIsNotExists) {
            float avg = performanceMonitor.mPidPerCpuLoad / performanceMonitor.mCpuProcessCount;
            load = 10 - Math.round(avg < 0 ? 0 : avg);
            if (load < 0) {
                load = 0;
            }
            int iow2 = performanceMonitor.mPidIoWaitCount - performanceMonitor.mPidIoWaitCountOld;
            int iow3 = performanceMonitor.mPidIoWaitSum - performanceMonitor.mPidIoWaitSumOld;
            iow = 10 - iow2 / 10;
            if (iow < 0) {
                iow = 0;
            }
            waitMax = 10 - iow3 / 100;
            if (waitMax < 0) {
                waitMax = 0;
            }

        } else {
            // The fallback uses the system IO wait and the one-minute load per CPU instead.
            iow = 10 - performanceMonitor.mProcessCpuTracker.mRelIoWaitTime / 20;
            if (iow < 0) {
                iow = 0;
            }
            float avg = performanceMonitor.mSystemLoadAvg[0] / performanceMonitor.mCpuProcessCount;
            load = 10 - Math.round(avg < 0 ? 0 : avg);
            if (load < 0) {
                load = 0;
            }

        }

        int tp = performanceMonitor.mRuntimeThreadCount - 10;
        // 由于有的手机可能生成的线程很多，先扣除10个线程
        k3 = 10 - (tp < 0 ? 0 : tp) / 10;
        // E.g. 45 threads leave 35 after the deduction, costing 3 points, so k3 is 7.
        if (k3 < 0) {
            k3 = 0;
        }
        // 运行中的线程数
        int k4 = 10 - performanceMonitor.mRunningThreadCount / 5;
        // Every 5 running threads costs one point.
        if (k4 < 0) {
            k4 = 0;
        }
        int k5 = 10 - performanceMonitor.mMyPidCPUPercent / 10;  // 自己进程 cpu使用率
        // One point per 10 percent of this process's CPU use.
        if (k5 < 0) {
            k5 = 0;
        }
        // 系统版本分
        int va2 = 1;
        // Below API 17 the score stays 1.
        if (PerformanceMonitor.sApiLevel >= 23) {       // 6.0
            va2 = 10;
        } else if (PerformanceMonitor.sApiLevel >= 21) {      // 5.0
            va2 = 6;
        } else if (PerformanceMonitor.sApiLevel >= 19) {  // 4.4
            va2 = 4;
        } else if (PerformanceMonitor.sApiLevel >= 17) {
            va2 = 2;
        }
        mTotalGcCount = performanceMonitor.mTotalGcCount;

        // 内存占用（NativeHeap + Dalvik空闲）相对可用上限
        int k7 = 10 - (int) ((performanceMonitor.mNativeHeapSize + performanceMonitor.mDalvikFree) * 100 / performanceMonitor.mMaxCanUseMemory) / 10;
        // The percentage of the usable limit is taken before dividing by 10, e.g. 30 native plus
        // 20 Dalvik free over a limit of 200 gives 25, then 2, so k7 is 8.
        if (k7 < 0) {
            k7 = 0;
        }

        float c1 = 0;
        // The sleep probe weighs 0.7 with sched data but in full without it, where load and IO
        // wait are the only other system inputs.
        if (!performanceMonitor.mFileSchedIsNotExists) {
            c1 = (float) (k2 * 0.7f + (0.5f * iow + 0.5f * waitMax
                    + k3 * 0.4f + k4 * 0.6f + k7 * 0.5f + 0.5f * k5 + 0.4f * va2 + load * 0.6)
                    + kt * 0.3f);
        } else {
            // 如果不用file 无法获取sched参数，只使用api明细 评分
            c1 = k2 + (0.5f * load + 0.6f * iow) + kt * 0.5f +
                    k3 * 0.4f + k4 * 0.6f + k7 * 0.5f + 0.5f * k5 + 0.4f * va2;
        }
        // Blends in the device score at 0.3 and, at a third, the device-free system score left by
        // the last evaluateSystemScore on this instance.
        c1 = c1 + 0.3f * performanceMonitor.mDevicesScore + 0.3333f * mNoDeviceSystemScore;
        c1 = Math.round(c1);
        // k3 is reused to hold the final, capped result.
        k3 = (int) c1;
        if (k3 > 100) {
            k3 = 100;
        }
        return k3;
    }

    @Override
    public int evaluateDeviceScore(PerformanceMonitor performanceMonitor, HardWareInfoGetter hardWareInfoGetter) {
        if (performanceMonitor == null) {
            return 0;
        }
        // hardWareInfoGetter is used without a null check, so callers must pass one.
        mBrandScore = hardWareInfoGetter.getBrandScore();
        // CPU 核心数分数
        int cus = hardWareInfoGetter.getCpuCountScore();
        // CPU 型号分数
        int modelScore = hardWareInfoGetter.getCpuModleCore();
        // 系统版本分数
        int s = 2;
        // Newer API levels score higher; below 16 the score stays 2.
        if (PerformanceMonitor.sApiLevel > 23) {     // 6.0以上
            s = 10;
        } else if (PerformanceMonitor.sApiLevel == 23) {     // 6.0
            s = 9;
        } else if (PerformanceMonitor.sApiLevel >= 21) {     // 5.0
            s = 7;
        } else if (PerformanceMonitor.sApiLevel >= 19) {
            s = 6;
        } else if (PerformanceMonitor.sApiLevel >= 18) {
            s = 5;
        } else if (PerformanceMonitor.sApiLevel >= 17) {   //4.2
            s = 4;
        } else if (PerformanceMonitor.sApiLevel >= 16) {  //4.1
            s = 3;
        }

        // 内存总大小
        int m = 1;
        // Anything below 700 total memory scores 1.
        if (performanceMonitor.mDeviceTotalMemory >= 3400) {
            m = 10;
        } else if (performanceMonitor.mDeviceTotalMemory >= 3000) {
            m = 9;
        } else if (performanceMonitor.mDeviceTotalMemory >= 2500) {
            m = 8;
        } else if (performanceMonitor.mDeviceTotalMemory >= 1700) {
            m = 7;
        } else if (performanceMonitor.mDeviceTotalMemory >= 1400) {
            m = 6;
        } else if (performanceMonitor.mDeviceTotalMemory >= 1000) {
            m = 5;
        } else if (performanceMonitor.mDeviceTotalMemory >= 800) {
            m = 4;
        } else if (performanceMonitor.mDeviceTotalMemory >= 700) {
            m = 3;
        } else if (performanceMonitor.mDeviceTotalMemory <= 500) {
            m = 1;
        } else {
            m = 1;
        }
        // Fills the cached mCpuHzScore, needed by both the GPU fallback and the final sum below.
        getCpuHzScore(performanceMonitor);
        int screenScore = hardWareInfoGetter.getScreenScore();
        int lcs = hardWareInfoGetter.getMemoryLimitScore();

        // 内置存储
        int storeScore = 1;
        // Total internal storage is stored in whole GB to storeTotalSize, e.g. 64 GB scores 10 and
        // 32 GB scores 8; on any exception the score stays 1.
        try {
            String sdcard = Environment.getDataDirectory().getPath();
            StatFs stf = new StatFs(sdcard);
            long bsize = stf.getBlockSize();
            long ava = stf.getBlockCount();
            long sz = bsize * ava;
            sz = sz / (1024 * 1024 * 1024);  // gb
            performanceMonitor.mDeviceInfo.storeTotalSize = (int) sz;
            if (sz >= 48) {
                storeScore = 10;
            } else if (sz >= 24) {
                storeScore = 8;
            } else if (sz >= 10) {
                storeScore = 5;
            } else if (sz >= 8) {
                storeScore = 4;
            } else if (sz >= 6) {
                storeScore = 3;
            } else if (sz >= 5) {
                storeScore = 2;
            }
        } catch (Exception e) {
        }
        // A null or unparsable version keeps 2.0, which scores 6.
        float glFloat = 2.0f;
        try {
            if (performanceMonitor.mOpenGlVersion != null) {
                glFloat = Float.parseFloat(performanceMonitor.mOpenGlVersion);
            }
        } catch (Exception e) {

        }
        int openglScore = 4;
        // Only versions above 3.1 reach 10; exactly 3.1 scores 9.
        if (glFloat > 3.1f) {
            openglScore = 10;
        } else if (glFloat >= 3.1f) {
            openglScore = 9;
        } else if (glFloat >= 3.0f) {
            openglScore = 8;
        } else if (glFloat >= 2.0f) {
            openglScore = 6;
        }
        mGpuScore = hardWareInfoGetter.getGpuScore();
        // A GPU score of 0 from the getter is replaced by one derived from the CPU model, core
        // count and frequency scores.
        if (mGpuScore == 0) {
            mGpuScore = (int) (1.0f * modelScore + 0.5f * cus + 0.5f * mCpuHzScore);

        }

        // The weights total 9.5, so if every sub-score is 10 the sum is 95 before rounding.
        float c = s + m * 1.30f + lcs * 0.70f + modelScore * 1.5f + cus + mCpuHzScore * 0.8f +
                mGpuScore + mBrandScore * 0.8f + screenScore * 0.5f + openglScore * 0.4f + storeScore * 0.5f;
        c = Math.round(c);
        int r = (int) c;
        if (r > 100) {
            r = 100;
        }
        // Called on the monitor's mHardWareInfo, not on the hardWareInfoGetter argument.
        performanceMonitor.mHardWareInfo.saveCpuAndGpuInfo();
        Log.d("OnlineMonitor", "设备分=" + r + "apiScore=" + s + ",memScore=" + m + ",memLimitScore=" + lcs
                + ", cpuModleScore=" + modelScore + ",cpuCountScore=" + cus + ", CpuHzScore=" + mCpuHzScore
                + ",GpuScore=" + mGpuScore + ",screenScore=" + screenScore + ", openglScore=" + openglScore + ",storeScore=" + storeScore);
        return r;
    }

    /**
     * Averages a max-frequency tier and a min-frequency tier, then truncates, e.g. max 2.1 gives 8
     * and min 1.4 gives 7, so 7.5 becomes 7; it runs only while the cached score is still -1.
     */
    public void getCpuHzScore(PerformanceMonitor performanceMonitor) {
        if (mCpuHzScore < 0) {
            float v = performanceMonitor.mCpuMaxFreq;
            int s = 1;
            if (v >= 2.4f) {
                s = 10;
            } else if (v >= 2.2f) {
                s = 9;
            } else if (v >= 2.0f) {
                s = 8;
            } else if (v >= 1.5f) {
                s = 7;
            } else if (v >= 1.3f) {
                s = 6;
            } else if (v >= 1.2f) {
                s = 5;
            } else if (v >= 1.0f) {
                s = 3;
            }
            float minCpu = performanceMonitor.mDeviceInfo.cpuMinFreq;
            // The min-frequency tier never drops below 3, while the max-frequency tier can fall to
            // 1.
            if (minCpu >= 2.2f) {
                v = 10;
            } else if (minCpu >= 2.0f) {
                v = 9;
            } else if (minCpu >= 1.5f) {
                v = 8;
            } else if (minCpu >= 1.3f) {
                v = 7;
            } else if (minCpu >= 1.2f) {
                v = 6;
            } else if (minCpu >= 1.0f) {
                v = 5;
            } else {
                v = 3;
            }
            v = (s + v) / 2;
            mCpuHzScore = (int) v;
        }
    }


}
