/*
 * Carries an image address and a link for an operations card, and compares two such resources by
 * these two strings.
 */
package com.selravo.wjz.home.entity.data;

import android.text.TextUtils;

import com.selravo.wjz.home.base.IContentComparable;

import java.io.Serializable;

/**
 * 运营卡片中的图片资源：图片地址与链接；子类按卡片类型扩展
 */
public class BasicResObj<T> implements Serializable, IContentComparable<BasicResObj> {

    protected String img_url;
    protected String link_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    @Override
    public boolean compareContent(BasicResObj other) {
        // Subclasses that add fields, such as FlowCardResObj with its position, are still compared
        // on these two strings alone. Two nulls count as equal.
        return other != null && TextUtils.equals(img_url, other.img_url) && TextUtils.equals(link_url, other.link_url);
    }
}
