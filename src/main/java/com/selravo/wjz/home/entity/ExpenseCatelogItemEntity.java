/*
 * Plain data holder for one expense category: its id, name, icon string and total amount. Each
 * field is read and written through a getter and setter named after it.
 */
package com.selravo.wjz.home.entity;

/**
 * <p>
 * 消费类别项
 */
public class ExpenseCatelogItemEntity {

    private long catelog_id;
    private String catelog_name;
    private String catelog_icon;
    /**
     * Stored as a double, so summed amounts can pick up binary rounding error.
     */
    private double total_cash;

    public long getCatelog_id() {
        return catelog_id;
    }

    public void setCatelog_id(long catelog_id) {
        this.catelog_id = catelog_id;
    }

    public String getCatelog_name() {
        return catelog_name;
    }

    public void setCatelog_name(String catelog_name) {
        this.catelog_name = catelog_name;
    }

    public String getCatelog_icon() {
        return catelog_icon;
    }

    public void setCatelog_icon(String catelog_icon) {
        this.catelog_icon = catelog_icon;
    }

    public double getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(double total_cash) {
        this.total_cash = total_cash;
    }
}
