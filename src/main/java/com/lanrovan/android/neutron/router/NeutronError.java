/*
 * An Error subclass with an integer code, so it is unchecked and fits onError; code 3 with message
 * x prints as [code=3, message=x].
 */
package com.lanrovan.android.neutron.router;

/**
 * A routing error with its code.
 */
public class NeutronError extends Error {
    private final int code;

    public NeutronError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "[code=" + code + ", message=" + getMessage() + "]";
    }
}
