/*
 * Supplies per-category hardware scores and raw CPU and GPU figures that evaluateDeviceScore
 * combines; a GPU score of 0 makes it derive one from the CPU scores.
 */
package com.lanrovan.android.monitorsdk.performance;

import android.content.Context;

/**
 * 使用者可以根据不同品牌手机制定不同的评分标准
 */

public interface HardWareInfoGetter {

    int getMemoryLimitScore();

    // CPU 核心数分数
    int getCpuCountScore();

    // CPU 型号分数
    int getCpuModleCore();

    // 手机品牌分数
    int getBrandScore();

    // CPU 手机最大频率
    float getMaxCpuFreq();

    long getMaxGpuFreq();

    int getCpuCore();

    void getGpuInfo(Context context);

    int getScreenScore();

    void saveCpuAndGpuInfo();

    int getGpuScore();
}
