/*
 * Abstract base with no methods, holding only a private constant serialVersionUID of 1.
 */
package com.selravo.usercenter.data.response;

public abstract class BaseSerialize {
    private static final long serialVersionUID = 1L;
    
}
