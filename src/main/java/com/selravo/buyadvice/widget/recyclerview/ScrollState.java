/*
 * The value onUpOrCancelMotionEvent receives once a touch is released or cancelled.
 */
package com.selravo.buyadvice.widget.recyclerview;

/**
 * Direction of the last scroll when a touch ends.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
