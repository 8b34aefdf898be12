package com.selravo.buyadvice.data.entity;

/**
 * 导航栏分类
 */
public class CatalogData {

    private String catalogId;
    private String name;
    private boolean selected;

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
