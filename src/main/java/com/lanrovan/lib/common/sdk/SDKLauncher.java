/*
 * startLaunchers reads its callback once, right after creating it, and keeps that callback for
 * every later notification.
 */
package com.lanrovan.lib.common.sdk;

/**
 * An SDK's entry: SDKManager creates it by its class (public no-arg constructor) and starts it.
 */
public interface SDKLauncher {

    HostLifecycleCallback getHostLifecycleCallback();
}
