/*
 * Holds one budget-advice row for the budget_advice table, read and written by BudgetAdviceDbDao.
 * It carries the local key, the advice id, the sheet it belongs to, the text, navigation and image
 * URLs, begin and end times kept as strings, and a read flag. The all-fields constructor takes the
 * values in the DAO's column order, which readEntity relies on.
 */
package com.selravo.wjz.greendao;

import java.io.Serializable;

/**
 * 预算建议
 * Entity{budget_advice}: one advice per sheet and advice id, read flag kept locally.
 */
public class BudgetAdviceDb implements Serializable {

    /**
     * Boxed so it can be null before the first insert; the DAO writes the row id back after
     * inserting.
     */
    private Long id;
    private Long advice_id;
    /**
     * Stored in a column that has its own index, for lookups by sheet.
     */
    private String user_sheet_id;
    private String advice_content;
    private String nav_url;
    private String img_url;
    private String begin_time;
    private String end_time;
    /**
     * A primitive int that maps to a NOT NULL column, so it defaults to 0 and is always written.
     */
    private int isread;

    public BudgetAdviceDb() {
    }

    /**
     * The parameters follow column indexes 0 to 8, so the DAO can build an entity straight from a
     * cursor.
     */
    public BudgetAdviceDb(Long id, Long advice_id, String user_sheet_id, String advice_content, String nav_url, String img_url, String begin_time, String end_time, int isread) {
        this.id = id;
        this.advice_id = advice_id;
        this.user_sheet_id = user_sheet_id;
        this.advice_content = advice_content;
        this.nav_url = nav_url;
        this.img_url = img_url;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.isread = isread;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAdvice_id() {
        return advice_id;
    }

    public void setAdvice_id(Long advice_id) {
        this.advice_id = advice_id;
    }

    public String getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(String user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public String getAdvice_content() {
        return advice_content;
    }

    public void setAdvice_content(String advice_content) {
        this.advice_content = advice_content;
    }

    public String getNav_url() {
        return nav_url;
    }

    public void setNav_url(String nav_url) {
        this.nav_url = nav_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

}
