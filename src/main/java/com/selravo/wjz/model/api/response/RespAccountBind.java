/*
 * Response carrying an AccountBindData payload on top of RespBase's status, message and key.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.AccountBindData;

public class RespAccountBind extends RespBase {

    private AccountBindData data;

    public AccountBindData getData() {
        return data;
    }

    public void setData(AccountBindData data) {
        this.data = data;
    }
}
