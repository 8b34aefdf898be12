/*
 * Declares a class with no fields or methods.
 */
package com.lanrovan.wjz.tool;

public class ContentUtil {
}
