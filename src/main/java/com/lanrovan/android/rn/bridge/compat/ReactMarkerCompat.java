/*
 * Declares an empty class with no fields or methods.
 */
package com.lanrovan.android.rn.bridge.compat;

public class ReactMarkerCompat {
}
