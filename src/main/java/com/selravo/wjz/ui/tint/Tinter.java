/*
 * Empty marker type extended by TintText and TinterBackground.
 */
package com.selravo.wjz.ui.tint;

public interface Tinter {
}
