/*
 * Response to adding a bill, carrying the resulting UserBill, a tag, a trigger string and an
 * alert_trigger object.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.CustomTrigger;
import com.selravo.wjz.model.api.UserBill;

public class RespBillAdd extends RespBase {

    /**
     * Has a getter but no setter, so it can only be filled by direct field access.
     */
    CustomTrigger alert_trigger;

    String trigger;

    UserBill data;

    /**
     * Boxed Long, so a response without a tag returns null from getTag.
     */
    Long tag;

    public CustomTrigger getAlert_trigger() {
        return alert_trigger;
    }

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public UserBill getData() {
        return data;
    }

    public void setData(UserBill data) {
        this.data = data;
    }

    public Long getTag() {
        return tag;
    }

    public void setTag(Long tag) {
        this.tag = tag;
    }


}
