/*
 * Host-side callbacks handed to launchers by SDKManager, which also reports launcher creation
 * failures through printException.
 */
package com.lanrovan.lib.common.sdk;

/**
 * What the SDKs hand back to the host app.
 */
public interface HostInfoUpdater {

    void printException(Throwable e);

    /**
     * The token was refused by a server; the host should refresh it or log the user out.
     */
    void tokenFailed(int code, String error);
}
