/*
 * Carries a wish id and its bought price as a whole number of fen, e.g. 12.50 yuan is sent as
 * 1250.
 */
package com.selravo.wjz.shoplist.data.request;

/**
 * 记录愿望已买（价格单位：分）API请求参数对象
 */
public class WishRecordRequest {

    private long id;
    private long price;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

}
