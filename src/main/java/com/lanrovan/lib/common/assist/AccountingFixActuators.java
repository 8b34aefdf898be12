/*
 * Holds a rule that extracts a double from each item, and a comparator that orders items in
 * ascending order of that value.
 */
package com.lanrovan.lib.common.assist;

import java.util.Comparator;

public class AccountingFixActuators<T> {

    //取值规则
    private ExtractDevice<T> extractDevice;

    public interface ExtractDevice<T> {
        double extratAbs(T t);
    }

    private class MyComparator implements Comparator<T> {
        @Override
        public int compare(T lhs, T rhs) {
            return extractDevice.extratAbs(lhs) >= extractDevice.extratAbs(rhs) ? 1 : -1;
        }
    }

}
