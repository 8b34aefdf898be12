/*
 * Declares an empty public class with no fields or methods.
 */
package com.shuyu.frescoutil;

public class LoadOption {
}
