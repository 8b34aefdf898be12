/*
 * Public-field model holding a request's key, JSON body, type and counters; count starts at 3 and
 * step at 0.
 */
package com.selravo.wjz.model.api.request;

import com.selravo.wjz.model.api.BaseModel;

public class RequestDataModel<T> extends BaseModel {
    public long id;

    public String key;
    public boolean sign;

    public int count = 3;
    public int executeCount;
    public int requestType;
    public String json;
    public int step = 0;

}
