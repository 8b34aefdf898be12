/*
 * Holds one child-sheet record, copied from a UserSheetChildDb row or a VUserSheetChild model by
 * two assignment overloads that return this. The row overload also copies finished. The view
 * overload does not, so after it finished keeps its previous value, and otherwise it changes only
 * through setFinished. A background image file can be attached next to the bg_image string through
 * its own getter and setter, and neither overload touches it.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.model.view.VUserSheetChild;

import java.io.File;

public class HpUserSheetChild extends HpBaseModel<HpUserSheetChild, UserSheetChildDb> {
    private long id;
    private String name;
    private long uid;
    private Long user_sheet_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;
    /**
     * Neither assignment overload sets this file, so it holds whatever setbg_imagefile last gave
     * it, or null on a new object.
     */
    private File bg_imagefile;


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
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

    public Integer getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public File getbg_imagefile() {
        return bg_imagefile;
    }

    public void setbg_imagefile(File bg_imagefile) {
        this.bg_imagefile = bg_imagefile;
    }

    /**
     * Declared below the other fields but copied by the row overload like them; it is 0 on a new
     * object.
     */
    private int finished;

    public int getFinished() {
        return this.finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }
    @Override
    public HpUserSheetChild assignment(UserSheetChildDb userSheetChild) {
        id = userSheetChild.getId();
        name = userSheetChild.getName();
        uid = userSheetChild.getUid();
        user_sheet_id = userSheetChild.getUser_sheet_id();
        bg_color = userSheetChild.getBg_color();
        bg_image = userSheetChild.getBg_image();
        created = userSheetChild.getCreated();
        updated = userSheetChild.getUpdated();
        sort_order = userSheetChild.getSort_order();
        status = userSheetChild.getStatus();
        syncstatus = userSheetChild.getSyncstatus();
        finished = userSheetChild.getFinished();
        return this;
    }

    /**
     * Copies eleven fields and leaves finished and bg_imagefile as they were.
     */
    public HpUserSheetChild assignment(VUserSheetChild userSheetChild) {
        id = userSheetChild.getId();
        name = userSheetChild.getName();
        uid = userSheetChild.getUid();
        user_sheet_id = userSheetChild.getUser_sheet_id();
        bg_color = userSheetChild.getBg_color();
        bg_image = userSheetChild.getBg_image();
        created = userSheetChild.getCreated();
        updated = userSheetChild.getUpdated();
        sort_order = userSheetChild.getSort_order();
        status = userSheetChild.getStatus();
        syncstatus = userSheetChild.getSyncstatus();

        return this;
    }
}
