package com.selravo.wjz.home.entity.data;

import java.io.Serializable;

/**
 * 运营卡片中的文章资源：标题、标签图与链接
 */
public class ArticalResObj implements Serializable {

    private String title;
    private String tag_img_url;
    private String link_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag_img_url() {
        return tag_img_url;
    }

    public void setTag_img_url(String tag_img_url) {
        this.tag_img_url = tag_img_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

}
