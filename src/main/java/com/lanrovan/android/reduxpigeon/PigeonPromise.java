/*
 * Answers one RN message: resolve with a value, or reject with a code and a message.
 */
package com.lanrovan.android.reduxpigeon;

/**
 * The answer to one RN message: resolved with a value or rejected with a code and message.
 */
public interface PigeonPromise {
    void resolve(Object value);

    void reject(String code, String message);
}
