/*
 * Keeps fragments in insertion order with no duplicates. Add skips null and any fragment already
 * present by equals. Remove and lookup by index go through the same list.
 */
package com.selravo.wjz.shoplist.util;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentStack {
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public int getFragmentCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment) {
        // Duplicates are detected with equals, so the same instance added twice is stored once.
        if (fragment != null && !fragments.contains(fragment)) {
            fragments.add(fragment);
        }
    }

    public void removeFragment(Fragment fragment) {
        if (fragments != null && fragments.size() > 0) {
            for (Iterator<Fragment> it = fragments.iterator(); it.hasNext(); ) {
                Fragment f = it.next();
                // Matches by reference, removes the first hit and stops at once.
                if (fragment == f) {
                    it.remove();
                    return;
                }
            }
        }
    }

    public Fragment getFragment(int index) {
        // Returns null for an empty list or an index past the last element.
        if (fragments != null && fragments.size() > 0 && index <= fragments.size() - 1) {
            return fragments.get(index);
        }
        return null;

    }
}
