/*
 * Orders ShopListItem objects by the getMustHave value, larger first, then by create time, earlier
 * first, through ComparatorUtils.compareIntThenLong.
 */
package com.selravo.wjz.shoplist.helper.comparator;

import com.selravo.wjz.shoplist.data.response.ShopListItem;

import java.util.Comparator;

public class ShopListComparator implements Comparator {
    public ShopListComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareMustHaveThenCreateTime((ShopListItem)o1, (ShopListItem)o2);
    }

    public int compareMustHaveThenCreateTime(ShopListItem o1, ShopListItem o2) {
        // A null on either side compares as equal, returning 0.
        return o1 != null && o2 != null?ComparatorUtils.compareIntThenLong(o1.getMustHave(), o2.getMustHave(), o1.getCreateTime(), o2.getCreateTime()):0;
    }
}
