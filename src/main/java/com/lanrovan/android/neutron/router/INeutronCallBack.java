/*
 * Callback of a route, answered through onDone or onError.
 */
package com.lanrovan.android.neutron.router;

/**
 * Result of a route: the target's answer, or the error that stopped it.
 */
public interface INeutronCallBack<T> {
    void onDone(T result);

    void onError(Error error);
}
