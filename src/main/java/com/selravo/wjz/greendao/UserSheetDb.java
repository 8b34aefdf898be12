/*
 * Holds one user_sheet row as a serializable object, which UserSheetDbDao binds and reads through
 * its getters, setters and all-fields constructor. Three assignment overloads fill the fields from
 * other models and return this, so calls can be chained. Two of them copy a sheet field for field.
 * The template overload starts a new sheet with a fresh random id, owned by the current user.
 * clone builds a separate copy through the no-arg constructor and the setters.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserSheet;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.io.Serializable;

public class UserSheetDb implements Serializable{
    private long id;
    private String name;
    private long uid;
    /**
     * Boxed fields such as this one, sort_order and theme_id may be null and map to nullable
     * columns, while primitive fields always hold a value.
     */
    private Long sheet_templete_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    private Integer sort_order;
    /**
     * These defaults apply only through the no-arg constructor: a new sheet starts with status 1,
     * begin_of_month 1 and currency CNY until a setter or an assignment replaces them.
     */
    private int status = 1;
    private int begin_of_month = 1;

    private String currency = "CNY";


    private Long theme_id;
    /**
     * Starts at 0, and neither the template assignment nor clone sets it.
     */
    private int syncstatus;

    public UserSheetDb(){}


    /**
     * The arguments come in the same order as the columns UserSheetDbDao.readEntity passes, with
     * id first and syncstatus last.
     */
    public UserSheetDb(long id, String name, long uid, Long sheet_templete_id, String bg_color, String bg_image, long created, long updated, Integer sort_order, int status, int begin_of_month, String currency, Long theme_id, int syncstatus) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.sheet_templete_id = sheet_templete_id;
        this.bg_color = bg_color;
        this.bg_image = bg_image;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.begin_of_month = begin_of_month;
        this.currency = currency;
        this.theme_id = theme_id;
        this.syncstatus = syncstatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Long getSheet_templete_id() {
        return sheet_templete_id;
    }

    public void setSheet_templete_id(Long sheet_templete_id) {
        this.sheet_templete_id = sheet_templete_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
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

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBegin_of_month() {
        return begin_of_month;
    }

    public void setBegin_of_month(int begin_of_month) {
        this.begin_of_month = begin_of_month;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Long getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(Long theme_id) {
        this.theme_id = theme_id;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * Copies every field, syncstatus and currency included, so no default from the no-arg
     * constructor survives.
     */
    public UserSheetDb assignment(VUserSheet vUserSheet){
        this.id = vUserSheet.getId();
        this.name = vUserSheet.getName();
        this.uid = vUserSheet.getUid();
        this.sheet_templete_id = vUserSheet.getSheet_templete_id();
        this.bg_color = vUserSheet.getBg_color();
        this.bg_image = vUserSheet.getBg_image();
        this.created = vUserSheet.getCreated();
        this.theme_id = vUserSheet.getTheme_id();
        this.updated = vUserSheet.getUpdated();
        this.sort_order = vUserSheet.getSort_order();
        this.begin_of_month = vUserSheet.getBegin_of_month();
        this.status = vUserSheet.getStatus();
        this.syncstatus = vUserSheet.getSyncstatus();
        this.currency = vUserSheet.getCurrency();
        return this;
    }

    /**
     * Copies all fourteen fields from the HpUserSheet model, in the same way as the VUserSheet
     * overload.
     */
    public UserSheetDb assignment(HpUserSheet hpUserSheet) {
        this.id = hpUserSheet.getId();
        this.name = hpUserSheet.getName();
        this.uid = hpUserSheet.getUid();
        this.sheet_templete_id = hpUserSheet.getSheet_templete_id();
        this.bg_color = hpUserSheet.getBg_color();
        this.bg_image = hpUserSheet.getBg_image();
        this.created = hpUserSheet.getCreated();
        this.updated = hpUserSheet.getUpdated();
        this.sort_order = hpUserSheet.getSort_order();
        this.status = hpUserSheet.getStatus();
        this.syncstatus = hpUserSheet.getSyncstatus();
        this.begin_of_month = hpUserSheet.getBegin_of_month();
        this.theme_id = hpUserSheet.getTheme_id();
        this.currency = hpUserSheet.getCurrency();
        return this;
    }

    public UserSheetDb assignment(SheetTempleteDb templeteDb) {
        // A new random id is drawn on each call, so each call yields a separate sheet. The
        // template's own id is kept as sheet_templete_id, and the owner is the current user's uid.
        this.id = WjzUtil.generateRandomId();
        this.name = templeteDb.getName();
        this.uid = UserInfoUtil.getInstance().getUid();
        this.sheet_templete_id = templeteDb.getId();
        this.bg_color = templeteDb.getBg_color();
        this.bg_image = templeteDb.getBg_image();
        this.theme_id = templeteDb.getTheme_id();
        this.created = templeteDb.getCreated();
        this.updated = templeteDb.getUpdated();
        this.sort_order = templeteDb.getSort_order();
        // begin_of_month, currency and syncstatus are not set here, so they keep what this object
        // held before: on a fresh instance, 1, CNY and 0.
        this.status = templeteDb.getStatus();
        return this;
    }

    @Override
    public UserSheetDb clone() {
        // The copy is shallow, which is enough here because every field is a primitive, a String
        // or a boxed number. syncstatus is not copied, so the clone holds 0 whatever the source
        // had.
        UserSheetDb userSheetDb = new UserSheetDb();
        userSheetDb.setId(this.id);
        userSheetDb.setName(this.name);
        userSheetDb.setUid(this.uid);
        userSheetDb.setSheet_templete_id(this.sheet_templete_id);
        userSheetDb.setBg_color(this.bg_color);
        userSheetDb.setBg_image(this.bg_image);
        userSheetDb.setCreated(this.created);
        userSheetDb.setUpdated(this.updated);
        userSheetDb.setSort_order(this.sort_order);
        userSheetDb.setStatus(this.status);
        userSheetDb.setTheme_id(this.theme_id);
        userSheetDb.setCurrency(this.currency);
        userSheetDb.setBegin_of_month(this.begin_of_month);
        return userSheetDb;
    }
}
