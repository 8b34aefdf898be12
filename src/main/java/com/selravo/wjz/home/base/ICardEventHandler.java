/*
 * Declares no methods, so any class can implement it as a plain type marker.
 */
package com.selravo.wjz.home.base;

public interface ICardEventHandler {
}
