/*
 * Plain data holder for personal info. The days count is kept as a String rather than a number,
 * and the clickAble flag defaults to false.
 */
package com.selravo.usercenter.data.entity;

public class MinePersonalInfoEntitiy {
    private String daysOfStickingToAccounting;
    private boolean clickAble;

    public String getDaysOfStickingToAccounting() {
        return daysOfStickingToAccounting;
    }

    public void setDaysOfStickingToAccounting(String daysOfStickingToAccounting) {
        this.daysOfStickingToAccounting = daysOfStickingToAccounting;
    }

    public boolean isClickAble() {
        return clickAble;
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }
}
