/*
 * Response wrapping a list of HyData items, with a toString that prints just that list.
 */
package com.selravo.buyadvice.data.response;

import com.selravo.buyadvice.data.entity.HyData;

import java.util.List;

public class HyResponse extends Response {

    private List<HyData> items;

    public List<HyData> getItems() {
        return items;
    }

    public void setItems(List<HyData> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "HyResponse{" +
                "items=" + items +
                '}';
    }
}
