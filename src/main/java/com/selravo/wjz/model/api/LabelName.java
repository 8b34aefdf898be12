package com.selravo.wjz.model.api;

/**
 * A label name.
 */
public class LabelName extends BaseModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
