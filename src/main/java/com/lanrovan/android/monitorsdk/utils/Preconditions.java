/*
 * Argument guard that returns its argument, so a check can wrap an assignment; text made only of
 * spaces passes, because only length zero is rejected.
 */
package com.lanrovan.android.monitorsdk.utils;

public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Throws IllegalArgumentException with the message for null or an empty string.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null || (reference instanceof CharSequence && ((CharSequence) reference).length() == 0)) {
            throw new IllegalArgumentException(message);
        }
        return reference;
    }
}
