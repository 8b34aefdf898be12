/*
 * Declares an empty class with no fields or methods.
 */
package com.selravo.wjz.logic;

public class SPEventHelper {

}
