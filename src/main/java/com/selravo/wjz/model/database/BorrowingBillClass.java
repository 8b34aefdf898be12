/*
 * Mutable bean for one borrowing party within a loan book: benjin, amount and lixi are doubles,
 * finished is an int flag and example marks sample data. isJieru is the only method with logic; it
 * queries UserBillService once and caches the answer.
 */
package com.selravo.wjz.model.database;

import com.selravo.wjz.db.service.UserBillService;
import java.io.Serializable;

/**
 * 借贷账本中的一个借贷对象（子账本）：本金、已还/已收金额与利息
 */
public class BorrowingBillClass implements Serializable {

    private long id;
    private String memberName;
    private String bg_image;
    private long created;
    private int finished;
    private double benjin;
    private double amount;
    private double lixi;
    private boolean example;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public double getBenjin() {
        return benjin;
    }

    public void setBenjin(double benjin) {
        this.benjin = benjin;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getLixi() {
        return lixi;
    }

    public void setLixi(double lixi) {
        this.lixi = lixi;
    }

    public boolean isExample() {
        return example;
    }

    public void setExample(boolean example) {
        this.example = example;
    }

    /**
     * Null means not computed yet. Once set it is never reset, so later setId or setExample calls
     * do not change what isJieru returns, and the cached value is serialized with the object.
     */
    private Boolean jieru;

    /**
     * 借入：该对象下有借入（85）本金的账单
     */
    public boolean isJieru() {
        if (jieru == null) {
            // Sample entries skip the query and give false. Otherwise the result is true only when
            // the sum for this id is above 0, so a sum of exactly 0 gives false.
            jieru = !example && UserBillService.getInstance().sumChildSecondaryCash(true, id) > 0;
        }
        return jieru;
    }

}
