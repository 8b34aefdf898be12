/*
 * Static helpers that wrap single FragmentManager transactions to show, add or hide a fragment.
 * Show and hide can also push or pop a back-stack entry keyed by the fragment's tag. Show and hide
 * also run pending transactions at once.
 */
package com.selravo.wjz.shoplist.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil {
    public static final String TAG = FragmentUtil.class.getSimpleName();

    /**
     * show fragment
     */
    public static void showFragment(FragmentManager fm, Fragment f, Bundle args) {
        showFragmentWithBackStack(fm, f, args, false);
    }

    public static void showFragmentWithBackStack(FragmentManager fm, Fragment f, Bundle args, boolean withBackStack) {
        FragmentTransaction ft = fm.beginTransaction();
        // The arguments are replaced on every show, even when args is null.
        f.setArguments(args);
        ft.show(f);
        if (withBackStack) {
            ft.addToBackStack(f.getTag());
        }
        // Allowing state loss lets the commit go through after the host saved its state, but then
        // the change may not survive a restore.
        ft.commitAllowingStateLoss();
        try {
            // This runs the commit at once, and any exception thrown here is ignored.
            fm.executePendingTransactions();
        } catch (Exception e) {
        }
    }

    /**
     * add fragment
     */
    public static void addFragment(FragmentManager fm, Fragment f, int containerViewId, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerViewId, f, tag);
        // No pending transactions are executed here, so the add takes effect later, unlike show
        // and hide.
        ft.commitAllowingStateLoss();
    }

    public static void hideFragment(FragmentManager fm, Fragment f, boolean withBackStack) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(f);
        if (withBackStack) {
            // Pops back to and including the entry named by the tag, before this
            // hide is committed.
            fm.popBackStack(f.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        ft.commitAllowingStateLoss();
        // Unlike in showFragmentWithBackStack, an exception here is not caught.
        fm.executePendingTransactions();
    }
}
