package com.lanrovan.android.monitorsdk.performance;

/**
 * app 启动完成的回调
 */
public interface IAppBootListener {

    /**
     * app启动完毕
     */
    void onBootFinish();
}
