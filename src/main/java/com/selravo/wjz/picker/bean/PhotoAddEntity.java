/*
 * The add-button grid entry: it never has an image, so getImageUrl returns null and callers check
 * hasImageUrl first.
 */
package com.selravo.wjz.picker.bean;

import com.selravo.wjz.picker.PhotoItemType;

public class PhotoAddEntity implements IViewItem {
    @Override
    public boolean hasImageUrl() {
        return false;
    }

    @Override
    public PhotoItemType getItemType() {
        return PhotoItemType.ITEM_ADD;
    }

    @Override
    public String getImageUrl() {
        return null;
    }
}
