/*
 * Maps each failure kind to a fixed code and message and wraps them in the router's NeutronError.
 */
package com.android.wacai.webview.error;

import com.lanrovan.android.neutron.router.NeutronError;

/**
 * Errors the H5 routes report to their caller.
 */
public class ErrorFactory {
    public enum Type {
        TARGET_IS_NULL(1001, "target is null"),
        TARGET_IS_INVALID(1002, "invalid target for webview"),
        CONTEXT_IS_NULL(1003, "bundle context is null,please set context");

        final int code;
        final String message;

        Type(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * A new NeutronError is built on every call, carrying the type's code and message.
     */
    public static Error create(Type type) {
        return new NeutronError(type.code, type.message);
    }
}
