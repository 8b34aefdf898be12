/*
 * Wraps a VolleyError so wac listeners take one type, keeping its message and the original error
 * as the cause.
 */
package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.VolleyError;

/**
 * A failed request as the wac listeners see it; the cause is Volley's own error.
 */
public class WacError extends VolleyError {

    public WacError(VolleyError cause) {
        super(cause.getMessage(), cause);
    }
}
