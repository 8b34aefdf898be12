/*
 * Copies the paging values (page size, last index, total count) out of a ShopListNetData response
 * into a separate object; the fields have no setters, so assign is the only place they are filled.
 */
package com.selravo.wjz.shoplist.data;

import com.selravo.wjz.shoplist.data.response.ShopListNetData;

/**
 * 愿望清单的分页信息
 */
public class PageData {

    private int pageSize;
    private long lastIndex;
    private long totalNumbers;

    /**
     * Never returns null. A null source leaves the paging values at 0.
     */
    public static PageData assign(ShopListNetData shopListNetData) {
        PageData pageData = new PageData();
        if (shopListNetData != null) {
            pageData.pageSize = shopListNetData.getPageSize();
            pageData.lastIndex = shopListNetData.getLastIndex();
            pageData.totalNumbers = shopListNetData.getTotalNumbers();
        }
        return pageData;
    }
}
