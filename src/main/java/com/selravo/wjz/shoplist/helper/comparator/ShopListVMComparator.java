/*
 * Sorts mixed ItemVM rows: a head row against an item row is decided by type alone, and two item
 * rows are ordered by the getMustHave value, larger first, then by create time, earlier first. The
 * raw compare casts both arguments to ItemVM and delegates.
 */
package com.selravo.wjz.shoplist.helper.comparator;

import com.selravo.wjz.shoplist.data.ItemVM;
import com.selravo.wjz.shoplist.data.ShopListItemHeadVM;
import com.selravo.wjz.shoplist.data.ShopListItemVM;

import java.util.Comparator;

public class ShopListVMComparator implements Comparator {
    public ShopListVMComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareMustHaveThenCreateTimeVM((ItemVM)o1, (ItemVM)o2);
    }

    /**
     * A head compared against an item returns -3 and sorts before it, and the reverse order returns
     * 3, so the ordering is symmetric.
     */
    public int compareMustHaveThenCreateTimeVM(ItemVM o1, ItemVM o2) {
        // Left at 0 when either argument is null, or when the pair is not a head and an item or
        // two items.
        int result = 0;
        if(o1 != null && o2 != null) {
            if(o1 instanceof ShopListItemHeadVM && o2 instanceof ShopListItemVM) {
                result = -3;
            } else if(o1 instanceof ShopListItemVM && o2 instanceof ShopListItemHeadVM) {
                result = 3;
            } else if(o1 instanceof ShopListItemVM && o2 instanceof ShopListItemVM) {
                // getMustHave values 1 and 0 return -1, putting the first item earlier; equal
                // values with create times 100 and 200 return -2.
                result = ComparatorUtils.compareIntThenLong(((ShopListItemVM)o1).getMustHave(), ((ShopListItemVM)o2).getMustHave(), ((ShopListItemVM)o1).getCreateTime(), ((ShopListItemVM)o2).getCreateTime());
            }
        }

        return result;
    }
}
