/*
 * Holds the recommended-products block for a wish's detail page as the API returns it: one product
 * in item or several in itemList, plus a main title and subtitle. Nothing here enforces which of
 * the two is filled, so readers need to check both for null.
 */
package com.selravo.wjz.shoplist.data.response;

import java.util.List;

/**
 * 愿望详情页的推荐商品：单个商品（item）或商品列表（itemList）
 */
public class ShopListRecommendData {

    private ShopListSPUProduct item;
    private List<ShopListSPUProduct> itemList;
    private String mainTitle;
    private String subTitle;

    public ShopListSPUProduct getItem() {
        return item;
    }

    public void setItem(ShopListSPUProduct item) {
        this.item = item;
    }

    public List<ShopListSPUProduct> getItemList() {
        return itemList;
    }

    public void setItemList(List<ShopListSPUProduct> itemList) {
        this.itemList = itemList;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

}
