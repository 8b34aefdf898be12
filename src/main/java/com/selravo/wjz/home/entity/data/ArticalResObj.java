/*
 * Carries one article entry for an operations card, made of a title, a tag image address and a
 * link. compareContent lets callers check whether two entries would show the same content.
 */
package com.selravo.wjz.home.entity.data;

import android.text.TextUtils;

import com.selravo.wjz.home.base.IContentComparable;

import java.io.Serializable;

/**
 * 运营卡片中的文章资源：标题、标签图与链接
 */
public class ArticalResObj implements Serializable, IContentComparable<ArticalResObj> {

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

    @Override
    public boolean compareContent(ArticalResObj other) {
        // True only when all three strings match. TextUtils.equals treats two nulls as equal, and
        // a null other gives false.
        return other != null && TextUtils.equals(title, other.title) && TextUtils.equals(tag_img_url, other.tag_img_url)
                && TextUtils.equals(link_url, other.link_url);
    }
}
