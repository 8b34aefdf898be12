/*
 * Visibility helpers that ignore a null view; hiding uses GONE, so a hidden view also gives up its
 * layout space.
 */
package com.lanrovan.lib.common.utils;

import android.view.View;

public class ViewUtils {

    /**
     * Unlike show and hide, this does not check parent for null.
     */
    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        show(view);
    }

    public static void hideView(View view) {
        hide(view);
    }
}
