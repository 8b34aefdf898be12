/*
 * Empty abstract step between BaseSerialize and the concrete responses, adding no state.
 */
package com.selravo.buyadvice.data.response;

public abstract class Response extends BaseSerialize {

    public Response() {
    }
}
