/*
 * Carries the wish id whose recommended products the API should return.
 */
package com.selravo.wjz.shoplist.data.request;

/**
 * 获取愿望推荐商品 API请求参数对象
 */
public class WishListRecommendProductRequest {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
