/*
 * Plain holder for one page of a flipping notice view, with two article slots, each made of a
 * title, tag image address, link and visibility flag. It has no logic and, unlike the article
 * resources, is neither Serializable nor content-comparable.
 */
package com.selravo.wjz.home.entity.data.flowcard;

/**
 * 滚动公告的一项，每项放两篇文章
 */
public class ViewFlipperResObj {

    /**
     * Fields ending in 1 describe the first slot and fields ending in 2 the second. The two sets
     * are independent, so each slot can be filled or flagged on its own.
     */
    private String title1;
    private String tag_img_url1;
    private String link_url1;
    /**
     * A boolean field, so it reads false until set.
     */
    private boolean is_visiable1;
    private String title2;
    private String tag_img_url2;
    private String link_url2;
    /**
     * Same rule as is_visiable1, for the second slot.
     */
    private boolean is_visiable2;

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTag_img_url1() {
        return tag_img_url1;
    }

    public void setTag_img_url1(String tag_img_url1) {
        this.tag_img_url1 = tag_img_url1;
    }

    public String getLink_url1() {
        return link_url1;
    }

    public void setLink_url1(String link_url1) {
        this.link_url1 = link_url1;
    }

    public boolean isIs_visiable1() {
        return is_visiable1;
    }

    public void setIs_visiable1(boolean is_visiable1) {
        this.is_visiable1 = is_visiable1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTag_img_url2() {
        return tag_img_url2;
    }

    public void setTag_img_url2(String tag_img_url2) {
        this.tag_img_url2 = tag_img_url2;
    }

    public String getLink_url2() {
        return link_url2;
    }

    public void setLink_url2(String link_url2) {
        this.link_url2 = link_url2;
    }

    public boolean isIs_visiable2() {
        return is_visiable2;
    }

    public void setIs_visiable2(boolean is_visiable2) {
        this.is_visiable2 = is_visiable2;
    }

}
