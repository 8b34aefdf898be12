/*
 * Declares an empty public class with no fields or methods.
 */
package com.selravo.wjz.basicres;

public class BR {
}
