/*
 * Search result holding a numeric code and a list of HyData items; unlike the other responses in
 * this package it does not extend Response, so it is not a BaseSerialize.
 */
package com.selravo.buyadvice.data.response;

import com.selravo.buyadvice.data.entity.HyData;

import java.util.List;

/**
 * 搜索返回
 */
public class GoodsSearchResponse{

    private long code;
    private List<HyData> items;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public List<HyData> getItems() {
        return items;
    }

    public void setItems(List<HyData> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // Only the items list is printed; code is left out of the text.
        return "GoodsSearchResponse{" +
                "items=" + items +
                '}';
    }
}
