/*
 * Adds a form of tokenFailed with a listener, so a caller can wait for the host's refresh result,
 * a code and a message, before going on.
 */
package com.lanrovan.lib.common.sdk;

/**
 * An updater that reports back when the token refresh has finished.
 */
public interface HostInfoUpdater2 extends HostInfoUpdater {

    void tokenFailed(int code, String error, RefreshTokenListener listener);

    interface RefreshTokenListener {
        void finish(int code, String message);
    }
}
