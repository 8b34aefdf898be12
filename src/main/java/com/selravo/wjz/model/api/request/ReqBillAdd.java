/*
 * Request body for adding a bill: amount, category, time, direction, text, media, location and
 * foreign-currency values, all held in fields with plain getters and setters. Boxed types let
 * unset values stay null. baoxiao_allow, baoxiao_had, client and version instead start with
 * defaults that stay in the request unless a setter overwrites them. Accessor names mirror the
 * underscored field names, as getCash_time does for cash_time, so renaming a field means renaming
 * its accessors too.
 */
package com.selravo.wjz.model.api.request;

import com.selravo.wjz.model.api.BaseModel;

public class ReqBillAdd extends BaseModel {

    /**
     * Boxed Long, so a request built without an id carries null rather than 0.
     */
    private Long id;

    /**
     * Package-private like most fields here, so code in the same package can write it directly and
     * bypass the setter.
     */
    Double cash;

// 消费类型1级ID
    Long catelog1;

    /**
     * Boxed Long; left null when no time is set, and nothing in this class fills it automatically.
     */
    Long cash_time;

    Short direction;

    String content;

    String pic;

    String keywords;

    String soundfile;

    /**
     * Both baoxiao fields start at 0; passing null to either setter removes that default from the
     * request.
     */
    Integer baoxiao_allow = 0;
    Short baoxiao_had = 0;
    String address;
    Integer way;
    Integer picdel;
    String remark;
    /**
     * Boxed coordinates, so null means no location was given, which differs from a real 0.0
     * reading.
     */
    private Double lat;
    private Double lng;
    /**
     * Every instance carries this client value unless setClient replaces it.
     */
    String client="android";
    private int version=2;//添加手记版本号字段，默认为2
    private String poi;

    /**
     * Labels are held as one plain string; this class does no joining or splitting of it.
     */
    private String labels;

    private Long updated;//上次该对象修改时间

    private String keywords_label;//关键字类别label

    private String multi_id;//该批次账单唯一标识符

    private Double exchange;//汇率（折合比）
    private String currency;//币种名称
    private Double ammount;//外币金额

    /**
     * None of the currency setters recomputes cash from ammount and exchange, so callers must set
     * all of them consistently themselves.
     */
    public void setAmmount(Double ammount){
        this.ammount = ammount;
    }

    public void setCurrency(String currency){
        this.currency = currency;
    }

    public void setExchange(Double exchange){
        this.exchange =exchange;
    }

    public Double getAmmount() {
        return ammount;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getExchange() {
        return exchange;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public Long getCash_time() {
        return cash_time;
    }

    public void setCash_time(Long cash_time) {
        this.cash_time = cash_time;
    }

    public Integer getBaoxiao_allow() {
        return baoxiao_allow;
    }

    public void setBaoxiao_allow(Integer baoxiao_allow) {
        this.baoxiao_allow = baoxiao_allow;
    }

    public Double getCash() {
        return cash;
    }

    public void setCash(Double cash) {
        this.cash = cash;
    }

    public Long getCatelog1() {
        return catelog1;
    }

    public void setCatelog1(Long catelog1) {
        this.catelog1 = catelog1;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Short getDirection() {
        return direction;
    }

    public void setDirection(Short direction) {
        this.direction = direction;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getWay() {
        return way;
    }

    public void setWay(Integer way) {
        this.way = way;
    }

    /**
     * The picdel getter and setter are separated by the remark accessors but both work on the same
     * field.
     */
    public Integer getPicdel() {
        return picdel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPicdel(Integer picdel) {
        this.picdel = picdel;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Short getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(Short baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }

    public String getSoundfile() {
        return soundfile;
    }

    public void setSoundfile(String soundfile) {
        this.soundfile = soundfile;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getKeywords_label() {
        return keywords_label;
    }

    public void setKeywords_label(String keywords_label) {
        this.keywords_label = keywords_label;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }
}
