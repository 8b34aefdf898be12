/*
 * Read-only key-value pair of strings; with no setters or constructor, both stay null unless
 * written directly.
 */
package com.selravo.wjz.model.api;

/**
 * One saved user setting (key and value).
 */
public class UserSettingClass extends BaseModel {
    private String thekey;
    private String thevalue;

    public String getThekey() {
        return thekey;
    }

    public String getThevalue() {
        return thevalue;
    }
}
