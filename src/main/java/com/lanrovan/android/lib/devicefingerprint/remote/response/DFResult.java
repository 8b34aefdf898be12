/*
 * Generic server answer filled by JSON mapping; code starts at -1, so an answer without a code
 * field counts as a failure.
 */
package com.lanrovan.android.lib.devicefingerprint.remote.response;

/**
 * The fingerprint server's answer: code 0 means success and data holds the result.
 */
public class DFResult<T> {
    public int code = -1;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
