/*
 * Holds a sheet template's settings: name, background, sort and status, home display and chart
 * strings, query condition, sharing flag, user number, theme id, bill field and a local currency
 * flag. It extends VBaseModel rather than HpBaseModel and has only getters. It is filled through
 * two assignment overloads that return this. The SheetTempleteDb overload copies twenty fields,
 * while the VSheetTemplete overload copies only eight basic ones.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.model.view.VBaseModel;
import com.selravo.wjz.model.view.VSheetTemplete;

public class HpSheetTemplete extends VBaseModel<HpSheetTemplete,SheetTempleteDb> {
    private int allow_location_currentcy;
    private String bill_field;
    private Long theme_id;
    private Long user_number;
    private String query_condition;//查账查询条件
    private String child_home_chart;
    private String child_home_head;
    private String home_chart;
    private String home_head;
    private int home_show;
    private int charts;
    private short has_child;
    private String ext1;
    private String ext2;
    private short allow_share;
    private long id;
    private String name;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    private int sort_order;
    private int status;

    public String getQuery_condition() {
        return query_condition;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public short getAllow_share() {
        return allow_share;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public short getHas_child() {
        return has_child;
    }

    public int getCharts() {
        return charts;
    }

    public int getHome_show() {
        return home_show;
    }

    public String getHome_head() {
        return home_head;
    }

    public String getHome_chart() {
        return home_chart;
    }

    public String getChild_home_head() {
        return child_home_head;
    }

    public String getChild_home_chart() {
        return child_home_chart;
    }

    /**
     * user_number and theme_id are boxed Long, so they can be null, unlike every other numeric
     * field here.
     */
    public Long getUser_number() {
        return user_number;
    }

    public Long getTheme_id() {
        return theme_id;
    }

    public String getBill_field() {
        return bill_field;
    }

    public int getAllow_location_currentcy() {
        return allow_location_currentcy;
    }

    /**
     * Calling this after the VSheetTemplete overload overwrites the eight shared fields and also
     * fills the other twelve it copies, so for shared fields the last call wins.
     */
    @Override
    public HpSheetTemplete assignment(SheetTempleteDb db) {
        this.id = db.getId();
        this.name = db.getName();
        this.bg_color = db.getBg_color();
        this.bg_image = db.getBg_image();
        this.created = db.getCreated();
        this.updated = db.getUpdated();
        this.sort_order = db.getSort_order();
        this.status = db.getStatus();
        this.charts = db.getCharts();
        this.home_show = db.getHome_show();
        this.home_head = db.getHome_head();
        this.home_chart = db.getHome_chart();
        this.child_home_head = db.getChild_home_head();
        this.child_home_chart = db.getChild_home_chart();
        this.query_condition = db.getQuery_condition();
        this.allow_share = db.getAllow_share();
        this.user_number = db.getUser_number();
        this.theme_id = db.getTheme_id();
        this.bill_field = db.getBill_field();
        this.allow_location_currentcy = db.getAllow_location_currentcy();
        return this;
    }

    /**
     * Copies only id, name, bg_color, bg_image, created, updated, sort_order and status. Every
     * other field keeps its prior value, which is 0 or null on a new instance.
     */
    public HpSheetTemplete assignment(VSheetTemplete db) {
        this.id = db.getId();
        this.name = db.getName();
        this.bg_color = db.getBg_color();
        this.bg_image = db.getBg_image();
        this.created = db.getCreated();
        this.updated = db.getUpdated();
        this.sort_order = db.getSort_order();
        this.status = db.getStatus();
        return this;
    }
}
