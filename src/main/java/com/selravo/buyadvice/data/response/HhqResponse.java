package com.selravo.buyadvice.data.response;

import com.selravo.buyadvice.data.entity.HhqItemData;
import java.util.List;

/**
 * 好货圈
 */
public class HhqResponse extends Response {

    private String title;
    private String subTitle;
    private List<HhqItemData> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<HhqItemData> getItems() {
        return items;
    }

    public void setItems(List<HhqItemData> items) {
        this.items = items;
    }

}
