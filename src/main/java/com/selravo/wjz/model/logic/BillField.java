/*
 * Holds five switches stored as ints, and each field's own comment gives what 0 and 1 mean. No
 * accessor checks the range, so any int passed to a setter comes back unchanged from its getter.
 */
package com.selravo.wjz.model.logic;

import com.selravo.wjz.model.api.BaseModel;

public class BillField extends BaseModel {

    /**
     * 报销字段【0：不使用；1：使用】
     * 默认0
     */
    private int baoxiao;

    /**
     * 成员字段【0：隐藏；1：显示】
     * 默认0
     */
    private int member;

    /**
     * 提醒字段【0：隐藏；1：显示】
     * 默认0
     */
    private int alert;

    /**
     * 分类排序【0：按类型排序；1：按使用频率】
     * 默认0
     */
    private int catalog;

    /**
     * 是否开启dialog形式记账 【0：关闭；1：开启】
     * 默认0
     */
    private int bill2text;

    /**
     * Each getter returns the raw int rather than a boolean, so callers must compare it against 0
     * or 1 themselves.
     */
    public int getBaoxiao() {
        return baoxiao;
    }

    public void setBaoxiao(int baoxiao) {
        this.baoxiao = baoxiao;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public int getAlert() {
        return alert;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }


    public int getCatalog() {
        return catalog;
    }

    public void setCatalog(int catalog) {
        this.catalog = catalog;
    }

    public int getBill2text() {
        return bill2text;
    }

    public void setBill2text(int bill2text) {
        this.bill2text = bill2text;
    }
}
