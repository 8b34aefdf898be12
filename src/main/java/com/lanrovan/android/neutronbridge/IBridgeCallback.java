/*
 * Generic result callback: onDone carries the data, and onError carries the failure.
 */
package com.lanrovan.android.neutronbridge;

public interface IBridgeCallback<T> {
    void onDone(T data);

    void onError(Error error);
}
