package com.lanrovan.android.rn.bridge.monitor;

/**
 * Declares no members. Markers are logged by RNPerfMonitor$1.
 */
public class RNPerfMonitor {
}
