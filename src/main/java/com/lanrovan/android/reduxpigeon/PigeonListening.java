/*
 * Handler called with the activity and extras; it answers by resolving or rejecting the promise.
 */
package com.lanrovan.android.reduxpigeon;

import android.app.Activity;

/**
 * Native handler of a message from the RN side; it answers through the promise.
 */
public interface PigeonListening {
    void run(Activity activity, Object extras, PigeonPromise pigeonPromise);
}
