/*
 * Holds a category icon string, a category name and a cost amount for one category, with one
 * getter and setter per field and no validation.
 */
package com.selravo.wjz.model.database;

import com.selravo.wjz.model.api.BaseModel;

public class UserSheetCatelogNameIconCostClass extends BaseModel {
    private String catelog_icon;
    private String catelog_name;
    /**
     * Primitive double, so it reads 0.0 until it is set.
     */
    private double catelog_cost;

    public String getCatelog_icon() {
        return catelog_icon;
    }

    public void setCatelog_icon(String catelog_icon) {
        this.catelog_icon = catelog_icon;
    }

    public String getCatelog_name() {
        return catelog_name;
    }

    public void setCatelog_name(String catelog_name) {
        this.catelog_name = catelog_name;
    }

    public double getCatelog_cost() {
        return catelog_cost;
    }

    public void setCatelog_cost(double catelog_cost) {
        this.catelog_cost = catelog_cost;
    }
}
