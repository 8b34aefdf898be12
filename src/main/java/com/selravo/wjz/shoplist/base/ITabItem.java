/*
 * Minimal tab description: a title string and an icon drawable.
 */
package com.selravo.wjz.shoplist.base;

import android.graphics.drawable.Drawable;

public interface ITabItem {
    public String getTitle();
    public Drawable getIcon();
}
