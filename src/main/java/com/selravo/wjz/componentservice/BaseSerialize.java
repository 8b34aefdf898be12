/*
 * An empty public class with no fields or methods.
 */
package com.selravo.wjz.componentservice;

public class BaseSerialize {
}
