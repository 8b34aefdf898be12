/*
 * Holds one picker option: an int id and a display name, which both getPickerViewText and toString
 * return, so the picker shows the same text either way.
 */
package com.selravo.wjz.shoplist.data;

/**
 * 是否必买选项：id 为 MustHaveEnum 的值，name 为显示文字
 */
public class CardBean {

    private int id;
    private String name;

    public CardBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
