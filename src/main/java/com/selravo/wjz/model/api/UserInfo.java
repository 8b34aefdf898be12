package com.selravo.wjz.model.api;

/**
 * The signed-in user profile.
 */
public class UserInfo extends BaseModel {
    private Long uid;
    private String account;
    private String password;
    private String nick;
    private String head;
    private int sex;
    private String country_code;
    private String obode;
    private String wacUserToken;

    public Long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getObode() {
        return obode;
    }

    public void setObode(String obode) {
        this.obode = obode;
    }

    public String getWacUserToken() {
        return wacUserToken;
    }

    public void setWacUserToken(String wacUserToken) {
        this.wacUserToken = wacUserToken;
    }
}
