/*
 * Checked exception that carries a NeutronError and reuses its message, so the error passed in
 * must not be null.
 */
package com.lanrovan.android.neutron.exception;

import com.lanrovan.android.neutron.router.NeutronError;

/**
 * A route that cannot be served, with the error to hand to the caller.
 */
public class NeutronException extends Exception {
    private final NeutronError error;

    public NeutronException(NeutronError error) {
        super(error.getMessage());
        this.error = error;
    }

    public NeutronError getError() {
        return error;
    }
}
