/*
 * Orders ShopListItem objects by bought time, latest first, through ComparatorUtils.compareLongs;
 * as a raw Comparator it casts, so any other type throws ClassCastException.
 */
package com.selravo.wjz.shoplist.helper.comparator;

import com.selravo.wjz.shoplist.data.response.ShopListItem;

import java.util.Comparator;

public class ShopListAlreadyBuyComparator implements Comparator {
    public ShopListAlreadyBuyComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareBoughtTime((ShopListItem)o1, (ShopListItem)o2);
    }

    public int compareBoughtTime(ShopListItem o1, ShopListItem o2) {
        // A null on either side compares as equal, returning 0.
        return o1 != null && o2 != null?ComparatorUtils.compareLongs(o1.getBoughtTime(), o2.getBoughtTime()):0;
    }
}
