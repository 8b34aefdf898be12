/*
 * Base response holding status, message and key strings, with status returned through the
 * IResponse getStatus override. The no-arg constructor starts as success "0000" with the success
 * message. The one-string constructor and setStatusMessage(String) instead mark an error with
 * status "0001". The setStatusMessage forms return this, so a handler can set the status and
 * return it in one expression.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.BaseModel;
import com.lanrovan.wjz.http.data.IResponse;

public class RespBase extends BaseModel implements IResponse {

    public final static String STATUS_ERR_CASH = "1000";
    /**
     * Two success codes exist, "0" and "0000"; a comparison against one constant does not match
     * the other.
     */
    public final static String STATUS_SUCCESS_ZERO = "0";
    public final static String STATUS_SUCCESS = "0000";
    public final static String MESSAGE_SUCCESS = "成功";

    String message;

    String key;

    String  status;

    public RespBase() {
        status = STATUS_SUCCESS;
        message = MESSAGE_SUCCESS;
    }

    /**
     * Writes the same "0001" as setStatusMessage(String), but both use a literal rather than a
     * constant, so changing one leaves the other as it was.
     */
    public RespBase(String m) {
        status = "0001";
        message = m;
    }

    public RespBase(String s, String m) {
        status = s;
        message = m;
    }


    public RespBase setStatusMessage(String s, String m) {
        status = s;
        message = m;
        return this;
    }

    public RespBase setStatusMessage(String m) {
        status = "0001";//默认为异常
        message = m;
        return this;
    }

    @Override
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


}
