/*
 * Holds one row of the sheet_templete table as a serializable object, which SheetTempleteDbDao
 * fills through the twenty-argument constructor or the setters and saves through the getters. Data
 * can also come from the API model or the view model through the two assignment methods. Both
 * overwrite fields in place and return the same instance, so creating, filling and handing on an
 * entity fits in one expression. Columns that may be NULL map to reference types (String, Integer,
 * Long) and NOT NULL columns map to primitives, so a field that is absent can only be represented
 * by the reference-typed fields.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpSheetTemplete;
import com.selravo.wjz.model.view.VSheetTemplete;

import java.io.Serializable;

/**
 * Field types must stay in step with the column types declared in SheetTempleteDbDao.createTable
 * and with the Property types in its Properties class, because the DAO binds and reads each field
 * by a fixed position.
 */
public class SheetTempleteDb implements Serializable {

    //'ID',主键id
    private long id;

    //'NAME' 名称
    private String name;

    //'BG_COLOR' 背景色
    private String bg_color;

    //'BG_IMAGE' 背景图
    private String bg_image;

    //'CREATED' 创建时间
    private long created;

    //'UPDATED' 更新时间
    private long updated;

    //'SORT_ORDER' 排序
    private Integer sort_order;

    //状态
    private int status = 1;



    //'HOME_HEAD','TEXT',
    private String home_head;

    //'HOME_CHART','TEXT',
    private String home_chart;

    //'CHARTS','INTEGER',
    private int charts;

    //'USER_NUMBER', bigint
    private Long user_number;

    //'HOME_SHOW','INTEGER',
    private int home_show;

    //'CHILD_HOME_HEAD' TEXT,
    private String child_home_head;

    //'CHILD_HOME_CHART' TEXT,
    private String child_home_chart;

    //'THEME_ID' bigint,
    private Long theme_id;

    //查询条件
    private String query_condition;

    //是否允许共享
    private short allow_share;


    //账单对应的模板的字段，以字符串保存
    private String bill_field;


    //'ALLOW_LOCATION_CURRENTCY' 是否允许本地币种
    private int allow_location_currentcy;

    /**
     * Leaves status at its initializer value of 1, the other primitives at 0 and every reference
     * field at null; the full constructor and both assignment methods overwrite status.
     */
    public SheetTempleteDb() {
    }

    /**
     * The parameter order is the column order 0 to 19 that SheetTempleteDbDao.readEntity passes
     * positionally. Several neighbours share a type (bg_color and bg_image; home_head and
     * home_chart; created and updated), so swapping two of them would compile and silently store
     * each value under the other's column.
     */
    public SheetTempleteDb(long id, String name, String bg_color, String bg_image, long created, long updated, Integer sort_order, int status, String home_head, String home_chart, int charts, Long user_number, int home_show, String child_home_head, String child_home_chart, Long theme_id, String query_condition, short allow_share, String bill_field, int allow_location_currentcy) {
        this.id = id;
        this.name = name;
        this.bg_color = bg_color;
        this.bg_image = bg_image;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.home_head = home_head;
        this.home_chart = home_chart;
        this.charts = charts;
        this.user_number = user_number;
        this.home_show = home_show;
        this.child_home_head = child_home_head;
        this.child_home_chart = child_home_chart;
        this.theme_id = theme_id;
        this.query_condition = query_condition;
        this.allow_share = allow_share;
        this.bill_field = bill_field;
        this.allow_location_currentcy = allow_location_currentcy;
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

    /**
     * A null return is written as SQL NULL, because the DAO skips binding SORT_ORDER when this is
     * null.
     */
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

    public String getHome_head() {
        return home_head;
    }

    public void setHome_head(String home_head) {
        this.home_head = home_head;
    }

    public String getHome_chart() {
        return home_chart;
    }

    public void setHome_chart(String home_chart) {
        this.home_chart = home_chart;
    }

    public int getCharts() {
        return charts;
    }

    public void setCharts(int charts) {
        this.charts = charts;
    }

    /**
     * Null here leaves USER_NUMBER as NULL in the table, while a value of 0 is stored as 0, so the
     * two are distinguishable when read back.
     */
    public Long getUser_number() {
        return user_number;
    }

    public void setUser_number(Long user_number) {
        this.user_number = user_number;
    }

    public int getHome_show() {
        return home_show;
    }

    public void setHome_show(int home_show) {
        this.home_show = home_show;
    }

    public String getChild_home_head() {
        return child_home_head;
    }

    public void setChild_home_head(String child_home_head) {
        this.child_home_head = child_home_head;
    }

    public String getChild_home_chart() {
        return child_home_chart;
    }

    public void setChild_home_chart(String child_home_chart) {
        this.child_home_chart = child_home_chart;
    }

    public Long getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(Long theme_id) {
        this.theme_id = theme_id;
    }

    public String getQuery_condition() {
        return query_condition;
    }

    public void setQuery_condition(String query_condition) {
        this.query_condition = query_condition;
    }

    /**
     * Stored in the INTEGER NOT NULL column ALLOW_SHARE and read back with Cursor.getShort, so
     * only values within the short range round-trip unchanged.
     */
    public short getAllow_share() {
        return allow_share;
    }

    public void setAllow_share(short allow_share) {
        this.allow_share = allow_share;
    }

    public String getBill_field() {
        return bill_field;
    }

    public void setBill_field(String bill_field) {
        this.bill_field = bill_field;
    }

    public int getAllow_location_currentcy() {
        return allow_location_currentcy;
    }

    public void setAllow_location_currentcy(int allow_location_currentcy) {
        this.allow_location_currentcy = allow_location_currentcy;
    }

    /**
     * Copies all twenty fields from the API model, replacing every value this entity held,
     * including id, which is the primary key the DAO uses to decide which row an update touches. A
     * null argument throws NullPointerException at the first getter, before any field changes.
     */
    public SheetTempleteDb assignment(HpSheetTemplete sheetTemplete){
        id = sheetTemplete.getId();
        name = sheetTemplete.getName();
        bg_color = sheetTemplete.getBg_color();
        bg_image = sheetTemplete.getBg_image();
        created = sheetTemplete.getCreated();
        updated = sheetTemplete.getUpdated();
        sort_order = sheetTemplete.getSort_order();
        status = sheetTemplete.getStatus();
        charts = sheetTemplete.getCharts();
        home_show = sheetTemplete.getHome_show();
        home_head = sheetTemplete.getHome_head();
        home_chart = sheetTemplete.getHome_chart();
        child_home_head = sheetTemplete.getChild_home_head();
        child_home_chart = sheetTemplete.getChild_home_chart();
        query_condition = sheetTemplete.getQuery_condition();
        allow_share = sheetTemplete.getAllow_share();
        user_number = sheetTemplete.getUser_number();
        theme_id = sheetTemplete.getTheme_id();
        bill_field = sheetTemplete.getBill_field();
        allow_location_currentcy = sheetTemplete.getAllow_location_currentcy();
        return this;
    }

    /**
     * Copies only id, name, bg_color, bg_image, created, updated, sort_order and status from the
     * view model. The other twelve fields keep whatever this instance already held, so calling it
     * on an entity loaded from the table keeps that row's home_head, query_condition and so on,
     * while calling it on a fresh instance leaves them null or 0.
     */
    public SheetTempleteDb assignment(VSheetTemplete sheetTemplete){
        id = sheetTemplete.getId();
        name = sheetTemplete.getName();
        bg_color = sheetTemplete.getBg_color();
        bg_image = sheetTemplete.getBg_image();
        created = sheetTemplete.getCreated();
        updated = sheetTemplete.getUpdated();
        sort_order = sheetTemplete.getSort_order();
        status = sheetTemplete.getStatus();
        return this;
    }
}
