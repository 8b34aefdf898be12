/*
 * Holds one bill record as a flat set of fields. The record can be built through a positional
 * constructor, filled through getters and setters, or filled from one of three other bill types
 * through the overloaded assignment methods. Each assignment overload copies a different subset of
 * fields and returns this, so a fresh instance can be filled and used in one expression. Fields an
 * overload skips keep their earlier values. On a new object that means the declared defaults:
 * client "android", status 1, zero for primitives and null for boxed types.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.VUserBill;

import java.io.Serializable;

/**
 * Implements Serializable so a whole record can be passed where Java serialization is used; every
 * field is a primitive, a boxed number or a String, all of which serialize on their own.
 */
public class UserBillDb implements Serializable{
    /**
     * The id is a boxed Long, so it is null after the no-arg constructor until it is set or
     * copied; uid, user_sheet_id, user_sheet_child_id and cid are primitives and start at 0
     * instead.
     */
    private Long id;
    private long uid;
    private long created;
    private long updated;
    private double cash;
    private long cash_time;
    private int baoxiao_allow;
    /**
     * Boxed Short, unlike the primitive baoxiao_allow above, so this flag can hold null as well as
     * a number.
     */
    private Short baoxiao_had;
    private String pic;
    private short direction;
    private String content;
    private long catelog1;
    private int way;
    /**
     * Coordinates are boxed, so a missing position stays null rather than reading as 0.0, which
     * would be a real longitude and latitude.
     */
    private Double lng;
    private Double lat;
    private String keywords;
    /**
     * The "android" default only survives the no-arg constructor. The full constructor and the
     * HpUserBill and UserBill overloads overwrite it, while the VUserBill overload never touches
     * it.
     */
    private String client="android";
    private String remark;
    private String sound;
    private String poi;
    private String keywords_label;
    private String address;
    private String multi_id;
    /**
     * bill_mode, exchange, ammount and cash_ammount are boxed, so each can be null; the VUserBill
     * overload does not write bill_mode or cash_ammount, leaving them null on a fresh object.
     */
    private Integer bill_mode;
    private String currency;
    private Double exchange;
    private Double ammount;
    private Double cash_ammount;
    private String jz_currency;
    private long user_sheet_id;
    private long user_sheet_child_id;
    private long cid;
    /**
     * Starts at 1 for objects built with the no-arg constructor; all three assignment overloads
     * overwrite it from their source.
     */
    private int status=1;
    private String city;
    private Long user_member_id;      //成员ID
    private Long user_pay_channel_id;     //付款账户 ID
    private String user_pay_channel_name; //用户自定义付款账户名
    /**
     * Primitive, so it starts at 0, and every assignment overload copies it from its source.
     */
    private int syncstatus;

    /**
     * Leaves the declared defaults in place, so the usual path is new UserBillDb() followed by one
     * assignment call that fills the rest.
     */
    public UserBillDb() {
    }

    /**
     * Purely positional, in the same order as the field declarations. Many neighbouring parameters
     * share a type: uid, created and updated are all long, as are user_sheet_id,
     * user_sheet_child_id and cid. Swapping two of them still compiles, so check order against the
     * declarations when adding a column.
     */
    public UserBillDb(Long id, long uid, long created, long updated, double cash, long cash_time, int baoxiao_allow, Short baoxiao_had, String pic, short direction, String content, long catelog1, int way, Double lng, Double lat, String keywords, String client, String remark, String sound,String poi,String keywords_label,String address,String multi_id,Integer bill_mode,String currency,Double exchange,Double ammount,Double cash_ammount,String jz_currency,long user_sheet_id,long user_sheet_child_id,long cid, int status,String city,Long user_member_id, Long user_pay_channel_id,String user_pay_channel_name,int syncstatus) {
        this.id = id;
        this.uid = uid;
        this.created = created;
        this.updated = updated;
        this.cash = cash;
        this.cash_time = cash_time;
        this.baoxiao_allow = baoxiao_allow;
        this.baoxiao_had = baoxiao_had;
        this.pic = pic;
        this.direction = direction;
        this.content = content;
        this.catelog1 = catelog1;
        this.way = way;
        this.lng = lng;
        this.lat = lat;
        this.keywords = keywords;
        this.client=client;
        this.remark = remark;
        this.sound=sound;
        this.poi=poi;
        this.keywords_label=keywords_label;
        this.address=address;
        this.multi_id=multi_id;
        this.bill_mode=bill_mode;
        this.currency=currency;
        this.exchange=exchange;
        this.ammount=ammount;
        this.cash_ammount=cash_ammount;
        this.jz_currency=jz_currency;
        this.user_sheet_id=user_sheet_id;
        this.user_sheet_child_id=user_sheet_child_id;
        this.cid=cid;
        this.status=status;
        this.city=city;
        this.user_member_id=user_member_id;
        this.user_pay_channel_id=user_pay_channel_id;
        this.user_pay_channel_name=user_pay_channel_name;
        this.syncstatus=syncstatus;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public long getCash_time() {
        return cash_time;
    }

    public void setCash_time(long cash_time) {
        this.cash_time = cash_time;
    }

    public int getBaoxiao_allow() {
        return baoxiao_allow;
    }

    public void setBaoxiao_allow(int baoxiao_allow) {
        this.baoxiao_allow = baoxiao_allow;
    }

    public Short getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(Short baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public short getDirection() {
        return direction;
    }

    public void setDirection(short direction) {
        this.direction = direction;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCatelog1() {
        return catelog1;
    }

    public void setCatelog1(long catelog1) {
        this.catelog1 = catelog1;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getKeywords_label() {
        return keywords_label;
    }

    public void setKeywords_label(String keywords_label) {
        this.keywords_label = keywords_label;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }

    public Integer getBill_mode() {
        return bill_mode;
    }

    public void setBill_mode(Integer bill_mode) {
        this.bill_mode = bill_mode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getExchange() {
        return exchange;
    }

    public void setExchange(Double exchange) {
        this.exchange = exchange;
    }

    public Double getAmmount() {
        return ammount;
    }

    public void setAmmount(Double ammount) {
        this.ammount = ammount;
    }

    public Double getCash_ammount() {
        return cash_ammount;
    }

    public void setCash_ammount(Double cash_ammount) {
        this.cash_ammount = cash_ammount;
    }

    public String getJz_currency() {
        return jz_currency;
    }

    public void setJz_currency(String jz_currency) {
        this.jz_currency = jz_currency;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getUser_member_id() {
        return user_member_id;
    }

    public void setUser_member_id(Long user_member_id) {
        this.user_member_id = user_member_id;
    }

    public Long getUser_pay_channel_id() {
        return user_pay_channel_id;
    }

    public void setUser_pay_channel_id(Long user_pay_channel_id) {
        this.user_pay_channel_id = user_pay_channel_id;
    }

    public String getUser_pay_channel_name() {
        return user_pay_channel_name;
    }

    public void setUser_pay_channel_name(String user_pay_channel_name) {
        this.user_pay_channel_name = user_pay_channel_name;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * Copies every field of this class from the source, so the result depends only on the
     * HpUserBill and nothing set earlier survives. It is the only overload that writes both city
     * and user_sheet_child_id as well as client, bill_mode, cash_ammount and jz_currency.
     */
    public UserBillDb assignment(HpUserBill userBill){
        this.id=userBill.getId();
        this.uid=userBill.getUid();
        this.user_sheet_id=userBill.getUser_sheet_id();
        this.user_sheet_child_id=userBill.getUser_sheet_child_id();
        this.cid=userBill.getCid();
        this.created=userBill.getCreated();
        this.updated=userBill.getUpdated();
        this.cash=userBill.getCash();
        this.cash_time=userBill.getCash_time();
        this.baoxiao_allow=userBill.getBaoxiao_allow();
        this.baoxiao_had=userBill.getBaoxiao_had();
        this.pic=userBill.getPic();
        this.direction=userBill.getDirection();
        this.content=userBill.getContent();
        this.catelog1=userBill.getCatelog1();
        this.way=userBill.getWay();
        this.lng=userBill.getLng();
        this.lat=userBill.getLat();
        this.keywords=userBill.getKeywords();
        this.remark=userBill.getRemark();
        this.client=userBill.getClient();
        this.sound=userBill.getSound();
        this.status=userBill.getStatus();
        this.poi=userBill.getPoi();
        this.keywords_label=userBill.getKeywords_label();
        this.address=userBill.getAddress();
        this.multi_id=userBill.getMulti_id();
        this.bill_mode=userBill.getBill_mode();
        this.currency=userBill.getCurrency();
        this.exchange=userBill.getExchange();
        this.ammount=userBill.getAmmount();
        this.cash_ammount=userBill.getCash_ammount();
        this.jz_currency=userBill.getJz_currency();
        this.syncstatus=userBill.getSyncstatus();
        // The source getters are named getMember_id and getPay_channel_id, not after the user_
        // prefixed fields they fill here.
        this.user_member_id=userBill.getMember_id();
        this.user_pay_channel_id=userBill.getPay_channel_id();
        this.user_pay_channel_name=userBill.getUser_pay_channel_name();
        this.city=userBill.getCity();
        return this;
    }

    /**
     * Writes every field except user_sheet_child_id and city, which keep their previous values.
     * For example, on new UserBillDb() they stay 0 and null. After an earlier HpUserBill
     * assignment they keep that bill's values, even though everything else now comes from the
     * UserBill.
     */
    public UserBillDb assignment(UserBill userBill){
        this.id=userBill.getId();
        this.uid=userBill.getUid();
        this.user_sheet_id=userBill.getUser_sheet_id();
        this.cid=userBill.getCid();
        this.created=userBill.getCreated();
        this.updated=userBill.getUpdated();
        this.cash=userBill.getCash();
        this.cash_time=userBill.getCash_time();
        this.baoxiao_allow=userBill.getBaoxiao_allow();
        this.baoxiao_had=userBill.getBaoxiao_had();
        this.pic=userBill.getPic();
        this.direction=userBill.getDirection();
        this.content=userBill.getContent();
        this.catelog1=userBill.getCatelog1();
        this.way=userBill.getWay();
        this.lng=userBill.getLng();
        this.lat=userBill.getLat();
        this.keywords=userBill.getKeywords();
        this.remark=userBill.getRemark();
        this.client=userBill.getClient();
        this.sound=userBill.getSound();
        this.status=userBill.getStatus();
        this.poi=userBill.getPoi();
        this.keywords_label=userBill.getKeywords_label();
        this.address=userBill.getAddress();
        this.multi_id=userBill.getMulti_id();
        this.bill_mode=userBill.getBill_mode();
        this.currency=userBill.getCurrency();
        this.exchange=userBill.getExchange();
        this.ammount=userBill.getAmmount();
        this.cash_ammount=userBill.getCash_ammount();
        this.jz_currency=userBill.getJz_currency();
        this.syncstatus=userBill.getSyncstatus();
        this.user_member_id=userBill.getMember_id();
        this.user_pay_channel_id=userBill.getPay_channel_id();
        this.user_pay_channel_name=userBill.getUser_pay_channel_name();
        return this;
    }



    /**
     * Reads most values through a get() on each of the view's members, but cash and currency
     * through getCash() and getCurrency(). It never writes client, bill_mode, cash_ammount or
     * jz_currency, so a fresh object keeps "android", null, null and null for them.
     */
    public UserBillDb assignment(VUserBill userBill){
        this.id=userBill.id.get();
        this.uid=userBill.uid.get();
        this.user_sheet_id=userBill.user_sheet_id.get();
        this.cid=userBill.cid.get();
        this.created=userBill.created.get();
        this.updated=userBill.updated.get();
        this.cash=userBill.getCash();
        // Field names differ between the view and this record: cash_time comes from
        // cash_timestamp, pic from picfile and, further down, sound from soundPath.
        this.cash_time=userBill.cash_timestamp.get();
        this.baoxiao_allow=userBill.baoxiao_allow.get();
        this.baoxiao_had=userBill.baoxiao_had.get();
        this.pic=userBill.picfile.get();
        this.direction=userBill.direction.get();
        this.content=userBill.content.get();
        this.catelog1=userBill.catelog1.get();
        this.way=userBill.way.get();
        this.lng=userBill.lng.get();
        this.lat=userBill.lat.get();
        this.keywords=userBill.keywords.get();
        this.remark=userBill.remark.get();
        this.sound=userBill.soundPath.get();
        this.status=userBill.status.get();
        // Skip the placeholder text shown when the address is hidden
        if (!(MyApplication.getInstance().getAppContext().getString(R.string.address_is_not_visible)).equals(userBill.poi.get())) {
            this.poi = userBill.poi.get();
        }
        // The remaining fields are written regardless of the poi outcome, so a skipped poi never
        // stops address or keywords_label from being copied.
        this.keywords_label=userBill.keywords_label.get();
        this.address=userBill.address.get();
        this.multi_id=userBill.multi_id.get();
        this.currency=userBill.getCurrency();
        this.exchange=userBill.exchange.get();
        this.ammount=userBill.ammount.get();
        this.syncstatus=userBill.syncstatus.get();
        this.user_member_id=userBill.user_member_id.get();
        // user_sheet_child_id is copied here even though the UserBill overload skips it, so the
        // two overloads disagree on this field for the same bill.
        this.user_sheet_child_id=userBill.user_sheet_child_id.get();
        this.user_pay_channel_id=userBill.user_pay_channel_id.get();
        this.user_pay_channel_name=userBill.user_pay_channel_name.get();
        this.city=userBill.city.get();
        // Returning this lets a caller write new UserBillDb().assignment(view) and hand the filled
        // record straight on.
        return this;
    }
}
