package com.selravo.wjz.model.api;

/**
 * The phone, email and password state of the account.
 */
public class UserPassport extends BaseModel {
    private long uid;
    private String phone;
    private String email;
    private String passwd;

    public long getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
