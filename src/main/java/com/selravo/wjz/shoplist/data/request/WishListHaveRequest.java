/*
 * Carries the wish id and action for the API; both are 0 until set, so a request whose action was
 * never set means undo.
 */
package com.selravo.wjz.shoplist.data.request;

/**
 * 标记愿望已买/未买 API请求参数对象；action 1 为已买，0 为撤销
 */
public class WishListHaveRequest {

    private long id;
    private int action;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

}
