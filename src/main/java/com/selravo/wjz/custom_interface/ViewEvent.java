/*
 * Serializable pair of show and hide actions for a view.
 */
package com.selravo.wjz.custom_interface;

import java.io.Serializable;

public interface ViewEvent extends Serializable {
    void show();
    void hide();
}
