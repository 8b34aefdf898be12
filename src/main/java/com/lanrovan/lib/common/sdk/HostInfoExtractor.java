/*
 * Implemented by the host; SDKManager keeps it and passes it to each launcher's onStart, so values
 * are read when used.
 */
package com.lanrovan.lib.common.sdk;

/**
 * What the SDKs read from the host app at the moment they need it (login state may change).
 */
public interface HostInfoExtractor {

    boolean isDebugMode();

    boolean isLogged();

    long getUserID();

    String getUserUUID();

    String getToken();
}
