/*
 * Holds data for a consumption trend card: a month string, a list of trend items, and is_empty and
 * is_expense flags, all filled in through setters.
 */
package com.selravo.wjz.home.entity.data;

import com.selravo.wjz.home.entity.ConsumeTredItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 消费内容趋势
 */
public class ConsumeTredDATA implements CardDATA {
    //默认初始化空数组
    private List<ConsumeTredItemEntity> consume_record_list = new ArrayList<>();

    private String month;

    /**
     * Set separately from the list; isEmpty does not look at consume_record_list.
     */
    private boolean is_empty;
    private boolean is_expense;


    public boolean isEmpty() {
        return is_empty;
    }

    public void setIs_empty(boolean is_empty) {
        this.is_empty = is_empty;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }


    public List<ConsumeTredItemEntity> getConsume_record_list() {
        return consume_record_list;
    }

    /**
     * Replaces the default empty list, and passing null makes the getter return null.
     */
    public void setConsume_record_list(List<ConsumeTredItemEntity> consume_record_list) {
        this.consume_record_list = consume_record_list;
    }

    public boolean isExpense() {
        return is_expense;
    }

    public void setIs_expense(boolean is_expense) {
        this.is_expense = is_expense;
    }
}
