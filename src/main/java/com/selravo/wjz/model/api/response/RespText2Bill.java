/*
 * Response carrying either one HpText2BillData or a list of them, plus a multi_id string.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.HpText2BillData;

import java.util.ArrayList;

public class RespText2Bill extends RespBase {




    //用于单条返回
    HpText2BillData data;

    //用于多条返回
    ArrayList<HpText2BillData> datas;

    /**
     * A plain string kept beside the lists; nothing here links it to the items.
     */
    String multi_id;

    /**
     * data and datas are independent fields, and nothing here fills one from the other, so callers
     * check each.
     */
    public HpText2BillData getData() {
        return data;
    }

    public void setData(HpText2BillData data) {
        this.data = data;
    }

    public ArrayList<HpText2BillData> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<HpText2BillData> datas) {
        this.datas = datas;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }
}
