/*
 * Carries one bill as a flat set of fields that can be filled from two sources. The UserBillDb
 * overload copies every column one to one. The VUserBill overload copies only what the editing
 * model exposes, and it applies defaults for a hidden location, a missing currency, a blank label
 * and income bills. Both overloads write into this same object and return it. Fields that the view
 * overload leaves alone, such as uid, cid and created, keep whatever an earlier call or setter put
 * there. Picture and sound files are held beside the string fields and are set only through their
 * own setters.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.model.view.VUserBill;
import com.lanrovan.wjz.tool.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Several primitive fields are exposed through boxed getters. Callers therefore receive Long or
 * Double objects, but for those fields the value can never be null.
 */
public class HpUserBill extends HpBaseModel<HpUserBill, UserBillDb> {
    private Long id;
    private long uid;
    private long user_sheet_id;
    private long cid;
    private long created;
    private long updated;
    private double cash;
    private long cash_time;
    private int baoxiao_allow;
    private Short baoxiao_had;
    private String pic;
    private short direction;
    private String content;
    private long catelog1;
    private int way;
    private String client;
    private Double lng;
    private Double lat;
    private String keywords;
    private String remark;
    private String sound;
    private int status;
    private String poi;
    private String keywords_label;
    private String address;
    private String multi_id;
    private Integer bill_mode;
    private String currency;
    private Double exchange;
    private Double ammount;
    private Double cash_ammount;
    private String jz_currency;
    private int syncstatus;
    private Long user_member_id;
    private long user_sheet_child_id;
    private Long user_pay_channel_id;
    private String city;
    /**
     * Starts as an empty list and is only refilled in place by setPicfile, so the list object
     * itself is never replaced.
     */
    private List<File> picfile = new ArrayList<>();
    private File soundfile;
    private String user_pay_channel_name;
    public Long getId() {
        return id;
    }

    public Long getUid() {
        return uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public Long getCid() {
        return cid;
    }
    public void setCid(long cid){
         this.cid = cid;
    }

    public Long getCreated() {
        return created;
    }

    public Long getUpdated() {
        return updated;
    }

    public Double getCash() {
        return cash;
    }

    public Long getCash_time() {
        return cash_time;
    }

    public int getBaoxiao_allow() {
        return baoxiao_allow;
    }

    public short getBaoxiao_had() {
        return baoxiao_had;
    }

    public String getPic() {
        return pic;
    }

    public short getDirection() {
        return direction;
    }

    public String getContent() {
        return content;
    }

    public Long getCatelog1() {
        return catelog1;
    }

    public int getWay() {
        return way;
    }

    public Double getLng() {
        return lng;
    }

    public Double getLat() {
        return lat;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getRemark() {
        return remark;
    }

    public String getSound() {
        return sound;
    }

    public int getStatus() {
        return status;
    }

    public String getPoi() {
        return poi;
    }

    public String getKeywords_label() {
        return keywords_label;
    }

    public String getAddress() {
        return address;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public Integer getBill_mode() {
        return bill_mode;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getExchange() {
        return exchange;
    }

    public Double getAmmount() {
        return ammount;
    }

    public Double getCash_ammount() {
        return cash_ammount;
    }

    public String getJz_currency() {
        return jz_currency;
    }

    public int getSyncstatus() {
        return syncstatus;
    }
    public void setSyncstatus(int syncstatus){
           this.syncstatus = syncstatus;
    }


    public Long getMember_id() {
        return user_member_id;
    }

    public Long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }
    public Long getPay_channel_id() {
        return user_pay_channel_id;
    }



    public String getCity() {
        return city;
    }

    public String getClient(){
        return client;
    }

    public void setSoundfile(File soundfile){
           this.soundfile = soundfile;
    }

    /**
     * Copies the given files into the existing list instead of keeping the caller's list, so later
     * changes to the argument do not reach this object. A null or empty argument leaves the list
     * empty; for example, setPicfile(null) after two files were set clears both.
     */
    public void setPicfile(List<File> picfile) {
        this.picfile.clear();
        if(picfile!=null&&picfile.size()>0){
            this.picfile.addAll(picfile);
        }
    }
    public String getUser_pay_channel_name() {
        return user_pay_channel_name;
    }
    public void setUser_pay_channel_name(String user_pay_channel_name){
           this.user_pay_channel_name = user_pay_channel_name;
    }


    @Override
    public HpUserBill assignment(UserBillDb userBill) {
        id = userBill.getId();
        uid = userBill.getUid();
        user_sheet_id = userBill.getUser_sheet_id();
        user_sheet_child_id = userBill.getUser_sheet_child_id();
        cid = userBill.getCid();
        created = userBill.getCreated();
        updated = userBill.getUpdated();
        cash = userBill.getCash();
        cash_time = userBill.getCash_time();
        baoxiao_allow = userBill.getBaoxiao_allow();
        baoxiao_had = userBill.getBaoxiao_had();
        pic = userBill.getPic();
        direction = userBill.getDirection();
        content = userBill.getContent();
        catelog1 = userBill.getCatelog1();
        client = userBill.getClient();
        way = userBill.getWay();
        lng = userBill.getLng();
        lat = userBill.getLat();
        keywords = userBill.getKeywords();
        remark = userBill.getRemark();
        sound = userBill.getSound();
        status = userBill.getStatus();
        poi = userBill.getPoi();
        keywords_label = userBill.getKeywords_label();
        address = userBill.getAddress();
        multi_id = userBill.getMulti_id();
        bill_mode = userBill.getBill_mode();
        currency = userBill.getCurrency();
        exchange = userBill.getExchange();
        ammount = userBill.getAmmount();
        cash_ammount = userBill.getCash_ammount();
        jz_currency = userBill.getJz_currency();
        syncstatus = userBill.getSyncstatus();
        user_member_id = userBill.getUser_member_id();
        user_pay_channel_id = userBill.getUser_pay_channel_id();
        city = userBill.getCity();
        user_pay_channel_name = userBill.getUser_pay_channel_name();
        return this;
    }

    /**
     * Copies the editable values out of the view model's fields. It sets no uid, user_sheet_id,
     * user_sheet_child_id, cid, created, way, client, status, syncstatus, bill_mode, cash_ammount,
     * jz_currency, city, user_member_id or pay channel fields, so those keep their earlier values.
     */
    public HpUserBill assignment(VUserBill userBill) {
        id = userBill.id.get();
        cash = userBill.getCash();
        catelog1 = userBill.catelog1.get();
        // The view holds this time as cash_timestamp, and it is stored here as cash_time.
        cash_time = userBill.cash_timestamp.get();
        baoxiao_allow = userBill.baoxiao_allow.get();
        baoxiao_had = userBill.baoxiao_had.get();
        remark = userBill.remark.get();
        keywords = userBill.keywords.get();
        sound = userBill.soundPath.get();
        content = userBill.content.get();
        multi_id = userBill.multi_id.get();

        // When the location is hidden, address and poi are both set to empty strings rather than
        // left as they were, so hiding the location wipes any earlier values.
        if(!userBill.isPoiVisible.get()) {
            address = "";
            poi = "";
        }else{
            address = userBill.address.get();
            poi = userBill.poi.get();
        }
        // Amount, exchange and currency are copied together, and only when the view has a
        // currency. With an empty currency all three keep their previous values, which on a new
        // object means null.
        if(StringUtil.isNotEmpty(userBill.getCurrency())) {
            ammount = userBill.ammount.get();
            exchange = userBill.exchange.get();
            currency = userBill.getCurrency();
        }
        // An empty or missing label is stored as the empty string instead of being copied.
        if(StringUtil.isNotEmpty(userBill.keywords_label.get())) {
            keywords_label = userBill.keywords_label.get();
        }else{
            keywords_label = "";
        }
        // Updated is copied only when it is positive; a value of 0 leaves the earlier timestamp in
        // place.
        if(userBill.updated.get()>0){
            updated = userBill.updated.get();
        }
        // A coordinate of exactly 0 counts as not set and leaves the field unchanged. For example,
        // lat 0 with lng 116.4 keeps the old lat and stores 116.4.
        if(userBill.lat.get()!=0){
                lat = userBill.lat.get();
        }
        if(userBill.lng.get()!=0){
                lng = userBill.lng.get();
        }
        // The view's picfile value is stored in the pic string; this object's picfile list is not
        // touched.
        pic = userBill.picfile.get();
        // Income bills get direction 1, and baoxiao_had and baoxiao_allow are reset to 0, which
        // overrides the values copied above. This block must therefore stay after those copies.
        // Other bills get direction 0 and keep the copied values.
        if (userBill.isIncome.get()) {
            direction = 1;
            baoxiao_had = 0;
            baoxiao_allow = 0;
        } else {
            direction = 0;
        }

        return this;

    }

}
