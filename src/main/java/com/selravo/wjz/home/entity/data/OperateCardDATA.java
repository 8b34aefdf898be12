/*
 * Base data for operable cards: a card link, logo image and link URLs, and article and basic
 * resource lists. applyFrom fills these from a parsed CardJsonObj, and copyFrom fills them from
 * another instance. compareContent checks whether two cards carry the same common content and
 * compares the resource lists item by item through IContentComparable. The type parameter R lets
 * subclasses compare against their own type.
 */
package com.selravo.wjz.home.entity.data;

import android.text.TextUtils;

import com.selravo.wjz.home.base.IContentComparable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 可操作卡片
 */
public class OperateCardDATA<R extends OperateCardDATA> implements IContentComparable<R>, CardDATA,
        IApplyFrom<OperateCardDATA<R>, CardJsonObj> {
    protected String card_link;

    protected String logo_img_url;
    protected String logo_link_url;

    /**
     * Both lists start empty, but setters, copyFrom and applyFrom may replace them with null or
     * with lists shared with the source.
     */
    protected List<ArticalResObj> artical_resource_list = new ArrayList<ArticalResObj>();
    protected List<BasicResObj> basic_resource_list = new ArrayList<BasicResObj>();

    public String getCard_link() {return card_link;}
    public void setCard_link(String card_link) {
        this.card_link = card_link;
    }

    public String getLogo_img_url() {return logo_img_url;}
    public void setLogo_img_url(String logo_img_url) {
        this.logo_img_url = logo_img_url;
    }

    public String getLogo_link_url() {return logo_link_url;}
    public void setLogo_link_url(String logo_link_url) {
        this.logo_link_url = logo_link_url;
    }

    public List<ArticalResObj> getArtical_resource_list() {return artical_resource_list;}
    public void setArtical_resource_list(List<ArticalResObj> artical_resource_list) {
        this.artical_resource_list = artical_resource_list;
    }

    public List<BasicResObj> getBasic_resource_list() {return basic_resource_list;}
    public void setBasic_resource_list(List<BasicResObj> basic_resource_list) {
        this.basic_resource_list = basic_resource_list;
    }


    /**
     * Copies the five common fields and shares the source's list objects. It returns this, or
     * returns null without changing anything when src is null.
     */
    public OperateCardDATA<R> copyFrom(OperateCardDATA<R> src) {
        if (src != null) {
            this.card_link = src.card_link;
            this.logo_img_url = src.logo_img_url;
            this.logo_link_url = src.logo_link_url;
            this.artical_resource_list = src.artical_resource_list;
            this.basic_resource_list = src.basic_resource_list;
        }else {
            return null;
        }
        return this;
    }

    /**
     * Makes the same copy as copyFrom, but from the JSON object, so the card shares CardJsonObj's
     * resource lists.
     */
    @Override
    public OperateCardDATA<R> applyFrom(CardJsonObj src) {
        if (src != null) {
            this.card_link = src.card_link;
            this.logo_img_url = src.logo_img_url;
            this.logo_link_url = src.logo_link_url;
            this.artical_resource_list = src.artical_resource_list;
            this.basic_resource_list = src.basic_resource_list;
        }else {
            return null;
        }
        return this;
    }

    /**
     * 仅比对通用内容
     * @param data 待比较卡片数据
     */
    @Override
    public boolean compareContent(R data) {
        // TextUtils.equals treats two null strings as equal, so a card with no logo matches
        // another card with no logo.
        boolean result = false;

        if (data == null) {
            return result;
        }

        return TextUtils.equals(card_link, data.getCard_link())
                && TextUtils.equals(logo_img_url, data.getLogo_img_url())
                && TextUtils.equals(logo_link_url, data.getLogo_link_url())
                && compareList(artical_resource_list, data.getArtical_resource_list())
                && compareList(basic_resource_list, data.getBasic_resource_list());
    }

    /**
     * Two null lists count as equal and one null list as unequal. Otherwise the sizes must match
     * and items are compared by position, so [a, b] and [b, a] differ unless a and b match each
     * other. The loop stops at the first mismatch.
     */
    private boolean compareList(List<? extends IContentComparable> dataList1, List<? extends IContentComparable> dataList2) {
        boolean result = false;

        if (dataList1 == null && dataList2 == null) {
            result = true;
        } else if (dataList1 != null && dataList2 != null) {
            if (dataList1.size() != dataList2.size()) {
                return result;
            }
            result = true;
            for (int i = 0; i < dataList1.size(); i++) {
                if (!dataList1.get(i).compareContent(dataList2.get(i))) {
                    result = false;
                    break;
                }
            }

        }

        return result;
    }
}
