package com.selravo.wjz.model.api;

/**
 * A category to pick in queries.
 */
public class Catalog extends BaseModel {
    private String name;

    public String getName() {
        return name;
    }
}
