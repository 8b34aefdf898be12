/*
 * Declares an empty class with no fields or methods.
 */
package com.selravo.usercenter.helper;

public class TextViewHelper {
}
