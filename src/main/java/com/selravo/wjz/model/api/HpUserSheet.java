/*
 * Holds one sheet record, filled from a UserSheetDb row or a VUserSheet model. The two assignment
 * overloads copy the same fourteen fields in the same order and return this. Setters exist only
 * for syncstatus, sort_order and begin_of_month, so those are the only values callers can change
 * after a copy; the rest always reflect the last source.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserSheet;

public class HpUserSheet extends HpBaseModel<HpUserSheet, UserSheetDb> {
    private long id;
    private String name;
    private long uid;
    private long sheet_templete_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    private int sort_order;
    private int status;
    private int syncstatus;
    private int begin_of_month;
    private String currency;
    /**
     * The only boxed id in this class, so it can be null when the source has none.
     */
    private Long theme_id;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public long getSheet_templete_id() {
        return sheet_templete_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public int getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }


    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public int getBegin_of_month() {
        return begin_of_month;
    }
    public void setBegin_of_month(int begin_of_month){
        this.begin_of_month = begin_of_month;
    }
    public String getCurrency() {
        return currency;
    }
    public Long getTheme_id(){
        return theme_id;
    }
    @Override
    public HpUserSheet assignment(UserSheetDb userSheet) {
        id = userSheet.getId();
        name = userSheet.getName();
        uid = userSheet.getUid();
        sheet_templete_id = userSheet.getSheet_templete_id();
        bg_color = userSheet.getBg_color();
        bg_image = userSheet.getBg_image();
        created = userSheet.getCreated();
        updated = userSheet.getUpdated();
        sort_order = userSheet.getSort_order();
        status = userSheet.getStatus();
        syncstatus = userSheet.getSyncstatus();
        begin_of_month = userSheet.getBegin_of_month();
        currency = userSheet.getCurrency();
        theme_id = userSheet.getTheme_id();
        return this;
    }

    /**
     * Mirrors the row overload field for field, so a field added to the class has to be added to
     * both methods to keep the two sources in step.
     */
    public HpUserSheet assignment(VUserSheet userSheet) {
        id = userSheet.getId();
        name = userSheet.getName();
        uid = userSheet.getUid();
        sheet_templete_id = userSheet.getSheet_templete_id();
        bg_color = userSheet.getBg_color();
        bg_image = userSheet.getBg_image();
        created = userSheet.getCreated();
        updated = userSheet.getUpdated();
        sort_order = userSheet.getSort_order();
        status = userSheet.getStatus();
        syncstatus = userSheet.getSyncstatus();
        begin_of_month = userSheet.getBegin_of_month();
        currency = userSheet.getCurrency();
        theme_id = userSheet.getTheme_id();
        return this;
    }
}
