/*
 * Carries the values of one bill entry: way, cash amount and time, content, currency with exchange
 * value, reimbursement flag, a boxed amount, category, and sheet, pay channel and member ids. It
 * is a plain Serializable bean, and its setters store any value without checking it against the
 * constants.
 */
package com.selravo.wjz.model.api;

public class HpText2BillData extends BaseModel {
    public static final int PATH_LOACTION_SOUND = 1;

    /**
     * This short-typed 1/0 pair is kept distinct from the int-typed 1/0 pair below, which matches
     * the int field baoxiao_allow.
     */
    public static final short BAOXIAO_HAD = 1;
    public static final short BAOXIAO_HAVE_NOT = 0;

    public static final int BAOXIAO_ALLOW = 1;
    public static final int BAOXIAO_UNALLOW = 0;

    private int way;
    private double cash;
    private long cash_timestamp;
    private String content;
    private String currency;
    private Double exchange;//和原币有关
    private int baoxiao_allow;
    private Double ammount;

    private long catelog1;

    private long user_sheet_id;
    private long user_pay_channel_id;
    private long user_member_id;

    public long getCash_timestamp() {
        return cash_timestamp;
    }

    public void setCash_timestamp(long cash_timestamp) {
        this.cash_timestamp = cash_timestamp;
    }

    public void setUser_member_id(long user_member_id) {
        this.user_member_id = user_member_id;
    }

    public void setUser_pay_channel_id(long user_pay_channel_id) {
        this.user_pay_channel_id = user_pay_channel_id;
    }

    /**
     * Returns Integer by autoboxing the primitive field, so it is never null and reads 0 until
     * set.
     */
    public Integer getBaoxiao_allow() {
        return baoxiao_allow;
    }

    public void setBaoxiao_allow(int baoxiao_allow) {
        this.baoxiao_allow = baoxiao_allow;
    }

    public long getCatelog1() {
        return catelog1;
    }

    public void setCatelog1(long catelog1) {
        this.catelog1 = catelog1;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    /**
     * An alias for the cash_timestamp accessors. Both pairs read and write the same field, so the
     * last setter called wins.
     */
    public long getCash_time() {
        return cash_timestamp;
    }

    public void setCash_time(long cash_time) {
        this.cash_timestamp = cash_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A boxed Double, so unlike cash it stays null until set. cash and ammount are separate
     * fields, and neither setter touches the other.
     */
    public Double getAmmount() {
        return ammount;
    }

    public void setAmmount(Double ammount) {
        this.ammount = ammount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getExchange() {
        return exchange;
    }

    public void setExchange(Double exchange) {
        this.exchange = exchange;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public long getUser_member_id() {
        return user_member_id;
    }

    public long getUser_pay_channel_id() {
        return user_pay_channel_id;
    }
}
