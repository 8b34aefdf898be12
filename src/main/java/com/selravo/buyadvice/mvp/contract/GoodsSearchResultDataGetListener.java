/*
 * Callback that receives a goods search response once fetching finishes.
 */
package com.selravo.buyadvice.mvp.contract;

import com.selravo.buyadvice.data.response.GoodsSearchResponse;

public interface GoodsSearchResultDataGetListener {
    void dataGetFinish(GoodsSearchResponse response);
}
