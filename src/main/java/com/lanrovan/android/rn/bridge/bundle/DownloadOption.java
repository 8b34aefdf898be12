/*
 * Download settings: one retry by default and a 30000 millisecond timeout.
 */
package com.lanrovan.android.rn.bridge.bundle;

/**
 * How a bundle is downloaded: retries after the first failed try, and the socket timeout.
 */
public class DownloadOption {
    public int retryCount = 1;
    public int timeoutMillis = 30000;
}
