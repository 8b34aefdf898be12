/*
 * Copies the six account fields of an AuthResult and adds a status string; toJson then writes
 * everything, inherited fields included, through Gson. A null AuthResult leaves every field unset.
 */
package com.soltabex.share.model;

import com.google.gson.Gson;
import com.soltabex.share.AuthResult;

/**
 * 经 neutron 回给调用方的分享结果：授权结果加状态（success / cancel）
 */
public class NeutronShareResult extends AuthResult {

    /**
     * Stays null until the caller sets it after construction.
     */
    private String status;

    public NeutronShareResult(AuthResult authResult) {
        if (authResult != null) {
            setAuthType(authResult.getAuthType());
            setToken(authResult.getToken());
            setRefreshToken(authResult.getRefreshToken());
            setSourceAccount(authResult.getSourceAccount());
            setNickName(authResult.getNickName());
            setExpiresTime(authResult.getExpiresTime());
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
