/*
 * Network condition for downloading delivered bundles: Wi-Fi only, or any network.
 */
package com.lanrovan.android.rn.bridge;

/**
 * When delivered bundles are downloaded: on Wi-Fi only, or on any network.
 */
public enum BundleUpdatePolicy {
    WIFI,
    ALWAYS
}
