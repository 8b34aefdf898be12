/*
 * Common contract for grid items, telling real photos apart from non-photo entries such as an add
 * button.
 */
package com.selravo.wjz.picker.bean;

import com.selravo.wjz.picker.PhotoItemType;

public interface IViewItem {

    /**
     * 是否含有图片url
     */
    boolean hasImageUrl();

    /**
     * 获取图片item的类型
     */
    PhotoItemType getItemType();

    /**
     * 获取图片的url
     */
    String getImageUrl();
}
