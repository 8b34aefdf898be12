/*
 * Abstract root of every response class here; it holds only a serialVersionUID constant and an
 * empty constructor.
 */
package com.selravo.buyadvice.data.response;

public abstract class BaseSerialize  {
    private static final long serialVersionUID = 1L;

    public BaseSerialize() {
    }
}
