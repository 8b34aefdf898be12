/*
 * Request bean for registration: account, passwd, code and country_code cover the account route,
 * oauth, openid and unionid the third-party route, and nick, headfile and sex the profile. Only
 * account and passwd have getters, so other code can read those two back while the rest are
 * write-only. No field is validated here.
 */
package com.selravo.wjz.model.api.request;

import com.selravo.wjz.model.api.BaseModel;

/**
 * Registration: an account with password and code, or a third-party sign-in.
 */
public class ReqReg extends BaseModel {
    private String account;
    private String passwd;
    private String code;
    private String country_code;
    private String nick;
    private String headfile;
    /**
     * An int left at 0 when setSex is not called.
     */
    private int sex;
    private String oauth;
    private String openid;
    private String unionid;
    /**
     * lat and lng default to 0.0, so an unset position cannot be told from a real one at latitude
     * 0, longitude 0.
     */
    private double lat;
    private double lng;
    /**
     * Free text stored next to lat and lng; nothing keeps the three consistent.
     */
    private String location;
    /**
     * The device and build fields from here down have the same names as those of the sign-in
     * request and are passed through unchanged.
     */
    private String imei;
    private String uuid;
    private String client;
    private String model;
    private String os;
    private String version;
    private String channel;
    private String getuiClientId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setHeadfile(String headfile) {
        this.headfile = headfile;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setOauth(String oauth) {
        this.oauth = oauth;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGetuiClientId(String getuiClientId) {
        this.getuiClientId = getuiClientId;
    }
}
