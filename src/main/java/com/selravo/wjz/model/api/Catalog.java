package com.selravo.wjz.model.api;

/**
 * A category to pick in queries.
 */
public class Catalog extends BaseModel {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
