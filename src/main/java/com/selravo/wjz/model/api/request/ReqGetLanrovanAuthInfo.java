/*
 * Request body with a user id and a code as public fields.
 */
package com.selravo.wjz.model.api.request;

public class ReqGetLanrovanAuthInfo {

    public long uid;

    public String code;
}
