package com.selravo.wjz.shoplist.error;

import android.util.AndroidRuntimeException;

/**
 * Unchecked, so it can be thrown during UI setup without being declared.
 */
public class UIKitInitFailException extends AndroidRuntimeException {

    /**
     * Create a new runtime exception.
     *
     * @param msg The detail message for this exception.
     */
    public UIKitInitFailException(String msg) {
        super(msg);
    }
}
