/*
 * Write-only request bean for signing in: account and passwd serve password sign-in, oauth, openid
 * and unionid serve third-party sign-in, and the remaining fields describe the device and app
 * build. Nothing here checks that one set is complete or that the two sets are not mixed, and
 * unset strings stay null.
 */
package com.selravo.wjz.model.api.request;

import com.selravo.wjz.model.api.BaseModel;

/**
 * Sign-in with account and password, or with a third-party account.
 */
public class ReqLogin extends BaseModel {
    private String account;
    private String passwd;
    private String oauth;
    private String openid;
    private String unionid;
    /**
     * An int flag left at 0 unless setAuto is called.
     */
    private int auto;
    /**
     * This field and the ones below are plain strings passed through unchanged; this class never
     * reads any of them back.
     */
    private String imei;
    private String uuid;
    private String client;
    private String model;
    private String os;
    private String version;
    private String channel;
    private String getuiClientId;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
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

    public void setAuto(int auto) {
        this.auto = auto;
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
