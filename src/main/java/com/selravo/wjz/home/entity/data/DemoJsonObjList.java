/*
 * A total cash amount with its list of catalog entries.
 */
package com.selravo.wjz.home.entity.data;

import java.util.List;

public class DemoJsonObjList {
    public double total_cash;
    public List<DemoJsonObj> list;
}
