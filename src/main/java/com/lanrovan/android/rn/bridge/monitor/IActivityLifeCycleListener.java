package com.lanrovan.android.rn.bridge.monitor;

/**
 * Anything that listens to React activities through ReactActivityLifeCycleMonitor.
 */
public interface IActivityLifeCycleListener {
}
