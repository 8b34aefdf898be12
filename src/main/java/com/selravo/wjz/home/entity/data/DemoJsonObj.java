/*
 * One catalog entry pairing a name with its cash amount.
 */
package com.selravo.wjz.home.entity.data;

public class DemoJsonObj{
    public String catelog_name;
    public double catelog_cash;

}
