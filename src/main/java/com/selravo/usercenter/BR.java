/*
 * Holds a single binding id constant, fixed at 10.
 */
package com.selravo.usercenter;

public class BR {
    public static final int bindingId = 10;
}
