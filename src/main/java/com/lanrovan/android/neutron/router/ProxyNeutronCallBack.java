/*
 * Guards a caller's callback so that at most one of onDone and onError reaches it; take decides
 * under a lock, and the callback itself runs outside the lock.
 */
package com.lanrovan.android.neutron.router;

/**
 * Wraps the caller's callback: it may be null, and only the first result (done or error) reaches
 * it.
 */
public class ProxyNeutronCallBack<T> implements INeutronCallBack<T> {
    private final INeutronCallBack<T> callBack;
    private boolean delivered;

    public ProxyNeutronCallBack(INeutronCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onDone(T result) {
        if (take()) {
            callBack.onDone(result);
        }
    }

    @Override
    public void onError(Error error) {
        if (take()) {
            callBack.onError(error);
        }
    }

    public void dispatchError(NeutronError error) {
        onError(error);
    }

    private synchronized boolean take() {
        // With a null callback nothing is ever marked delivered, and every result is dropped.
        if (delivered || callBack == null) {
            return false;
        }
        delivered = true;
        return true;
    }
}
