/*
 * The callback WacRequest calls on failure, always with a WacError.
 */
package com.lanrovan.lib.wacvolley.toolbox;

public interface WacErrorListener {

    void onErrorResponse(WacError error);
}
