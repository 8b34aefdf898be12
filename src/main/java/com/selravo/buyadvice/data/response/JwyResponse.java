package com.selravo.buyadvice.data.response;

import com.selravo.buyadvice.data.entity.JwyItemData;
import java.util.List;

/**
 * 九块九
 */
public class JwyResponse extends Response {

    private String title;
    private String subTitle;
    private String linkUrl;
    private String subLinkUrl;
    private List<JwyItemData> items;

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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSubLinkUrl() {
        return subLinkUrl;
    }

    public void setSubLinkUrl(String subLinkUrl) {
        this.subLinkUrl = subLinkUrl;
    }

    public List<JwyItemData> getItems() {
        return items;
    }

    public void setItems(List<JwyItemData> items) {
        this.items = items;
    }

}
