/*
 * Defines a class with one static instance field and no methods.
 */
package com.selravo.wjz.utils;

public class WeightUtil {

    private static WeightUtil instance = null;

}
