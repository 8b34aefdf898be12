/*
 * Sorts mixed ItemVM rows: a head row against an item row is decided by type alone, and two item
 * rows are ordered by bought time, latest first. The raw compare casts both arguments to ItemVM
 * and delegates to compareBoughtTimeVM.
 */
package com.selravo.wjz.shoplist.helper.comparator;

import com.selravo.wjz.shoplist.data.ItemVM;
import com.selravo.wjz.shoplist.data.ShopListItemHeadVM;
import com.selravo.wjz.shoplist.data.ShopListItemVM;

import java.util.Comparator;

public class ShopListAlreadyBuyVMComparator implements Comparator {
    public ShopListAlreadyBuyVMComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareBoughtTimeVM((ItemVM)o1, (ItemVM)o2);
    }

    /**
     * A head placed before an item returns -2, keeping the head before it; the reverse pair returns
     * 2, and head against head returns 0.
     */
    public int compareBoughtTimeVM(ItemVM o1, ItemVM o2) {
        // Stays 0 when either argument is null, or when the pair is not a head and an item or two
        // items.
        int result = 0;
        if(o1 != null && o2 != null) {
            if(o1 instanceof ShopListItemHeadVM && o2 instanceof ShopListItemVM) {
                result = -2;
            } else if(o1 instanceof ShopListItemVM && o2 instanceof ShopListItemHeadVM) {
                result = 2;
            } else if(o1 instanceof ShopListItemVM && o2 instanceof ShopListItemVM) {
                // Bought times 100 and 300 give 1, so the item bought at 300 comes first.
                result = ComparatorUtils.compareLongs(((ShopListItemVM)o1).getBoughtTime(), ((ShopListItemVM)o2).getBoughtTime());
            }
        }

        return result;
    }
}
