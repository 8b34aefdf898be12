/*
 * Declares three scorers over a PerformanceMonitor snapshot: a load-based system score, a
 * per-process score, and a static device score that also consults a HardWareInfoGetter.
 */
package com.lanrovan.android.monitorsdk.performance;

public interface CalculateScore {
    /**
     * 系统分数（根据进程延迟，cpu,内存状态等动态打分）
     */
    int evaluateSystemScore(PerformanceMonitor performanceMonitor);

    /**
     * 进程分数（根据现在进程状态,Debug.threadCpuTimeNanos等打分）
     */
    int evaluatePidScore(PerformanceMonitor performanceMonitor);

    // 设备分数(硬件配置静态打分)
    int evaluateDeviceScore(PerformanceMonitor performanceMonitor, HardWareInfoGetter hardWareInfoGetter);
}
