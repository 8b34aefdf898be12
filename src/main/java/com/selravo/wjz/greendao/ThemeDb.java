/*
 * Holds one row of theme data as a serializable object with a getter and setter for each field.
 * The full constructor sets every field at once. The assignment method copies all eleven fields
 * from the API theme model and returns the same instance. Only image, colour, name and sort_order
 * are reference types, alongside id, type, created, updated and status as primitives, so a missing
 * sort_order is represented as null rather than 0.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpTheme;

import java.io.Serializable;

/**
 * Sheet templates point at a theme through SheetTempleteDb.theme_id, which holds a value of this
 * class's id.
 */
public class ThemeDb implements Serializable {

    //'ID',主键id
    private long id;

    //'NAME' 名称
    private String name;

    //'THEME_COLOR' 主题颜色
    private String theme_color;

    //'THEME_IMG_HEAD' 头部背景图
    private String theme_img_head;

    //'THEME_IMG_MENU' 菜单背景图
    private String theme_img_menu;

    //'TYPE' 主题类型
    private int type;

    //'CREATED' 创建时间
    private long created;

    //'UPDATED' 更新时间
    private long updated;

    //'SORT_ORDER' 排序
    private Integer sort_order;

    //状态
    private int status = 1;

    //封面图
    private String theme_img_cover;

    /**
     * Leaves status at its initializer value of 1, the other primitives at 0 and the references at
     * null until a setter, the full constructor or assignment overwrites them.
     */
    public ThemeDb() {
    }

    /**
     * Adjacent String parameters share a type, for example theme_img_head and theme_img_menu, so
     * swapping arguments compiles and silently exchanges the two images.
     */
    public ThemeDb(long id, String name, String theme_color, String theme_img_head, String theme_img_menu, int type, long created, long updated, Integer sort_order, int status, String theme_img_cover) {
        this.id = id;
        this.name = name;
        this.theme_color = theme_color;
        this.theme_img_head = theme_img_head;
        this.theme_img_menu = theme_img_menu;
        this.type = type;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.theme_img_cover = theme_img_cover;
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

    public String getTheme_color() {
        return theme_color;
    }

    public void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }

    public String getTheme_img_head() {
        return theme_img_head;
    }

    public void setTheme_img_head(String theme_img_head) {
        this.theme_img_head = theme_img_head;
    }

    public String getTheme_img_menu() {
        return theme_img_menu;
    }

    public void setTheme_img_menu(String theme_img_menu) {
        this.theme_img_menu = theme_img_menu;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getTheme_img_cover() {
        return theme_img_cover;
    }

    public void setTheme_img_cover(String theme_img_cover) {
        this.theme_img_cover = theme_img_cover;
    }

    /**
     * Overwrites all eleven fields from the API model, including id, and returns this, so creating
     * and filling an entity fits in one expression. A null argument throws NullPointerException
     * before any field changes.
     */
    public ThemeDb assignment(HpTheme theme){
        id = theme.getId();
        name = theme.getName();
        theme_color = theme.getTheme_color();
        theme_img_head = theme.getTheme_img_head();
        theme_img_menu = theme.getTheme_img_menu();
        theme_img_cover = theme.getTheme_img_cover();
        type = theme.getType();
        created = theme.getCreated();
        updated = theme.getUpdated();
        sort_order = theme.getSort_order();
        status = theme.getStatus();
        return this;
    }
}
