/*
 * Shared-sheet details with getters only: sheet id, sheet name and user name. Nothing in this
 * class assigns them.
 */
package com.selravo.wjz.model.api;

public class SheetShare extends HpBaseModel {

    private long user_sheet_id;
    private String user_sheet_name;
    private String user_name;


    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public String getUser_sheet_name() {
        return user_sheet_name;
    }

    public String getUser_name() {
        return user_name;
    }

}
