/*
 * Listener told of a new title and asked to scroll back to the top.
 */
package com.selravo.buyadvice.mvp.iface;

public interface ITitleChangeListener {

    void onTitleChanged(String title);

    void scrollTop();
}
