/*
 * An empty public class with no fields or methods.
 */
package com.selravo.wjz.componentservice.buyadvice.bundle;

public class Author {
}
