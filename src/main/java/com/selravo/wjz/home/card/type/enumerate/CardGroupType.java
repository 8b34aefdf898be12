/*
 * Card groups with numeric codes: Product is 10 and Operate is 20, matching the group ids the
 * product and operate entities return.
 */
package com.selravo.wjz.home.card.type.enumerate;

public enum CardGroupType
{
    Product(10), Operate(20);
    private int value;
    private CardGroupType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
