/*
 * Single no-argument callback with no result, so it hands no data to the receiver.
 */
package com.selravo.wjz.home.base;

public interface Callback {
    void onCall();
}
