/*
 * Enumerates two item kinds, ITEM_PHOTO and ITEM_ADD, each exposing a fixed int through getValue.
 */
package com.selravo.wjz.picker;

public enum  PhotoItemType {

    ITEM_PHOTO(0), ITEM_ADD(1);

    private int value;
    PhotoItemType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
