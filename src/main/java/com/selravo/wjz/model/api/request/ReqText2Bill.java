/*
 * Request body pairing text content with a split form, a locate_change string, a way value and a
 * target user sheet id.
 */
package com.selravo.wjz.model.api.request;

import com.selravo.wjz.model.api.BaseModel;

public class ReqText2Bill extends BaseModel {

    /**
     * The int and long fields are primitives, so unset values read as 0, while the strings stay
     * null.
     */
    private int way;

    private String content;

    private String content_split;

    private String locate_change;

    /**
     * A primitive long, so a request that never sets a sheet sends 0.
     */
    private long user_sheet_id;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_split() {
        return content_split;
    }

    public void setContent_split(String content_split) {
        this.content_split = content_split;
    }

    public String getLocate_change() {
        return locate_change;
    }

    public void setLocate_change(String locate_change) {
        this.locate_change = locate_change;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }
}
