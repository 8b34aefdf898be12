/*
 * Carries the id of the wish the delete API should remove.
 */
package com.selravo.wjz.shoplist.data.request;

/**
 * 删除愿望 API请求参数对象
 */
public class WishListDeleteRequest {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
