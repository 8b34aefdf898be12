/*
 * Response holder for user settings that adds a list of alert entries and a list of setting
 * entries to what RespBase carries, each read and written through a plain getter and setter.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.UserSettingClass;

import java.io.Serializable;
import java.util.List;

public class RespUserSetting extends RespBase implements Serializable {
    private List<UserAlertClass> alert_list;
    private List<UserSettingClass> data;

    public List<UserAlertClass> getAlert_list() {
        return alert_list;
    }

    public void setAlert_list(List<UserAlertClass> alert_list) {
        this.alert_list = alert_list;
    }

    public List<UserSettingClass> getData() {
        return data;
    }

    public void setData(List<UserSettingClass> data) {
        this.data = data;
    }
}
