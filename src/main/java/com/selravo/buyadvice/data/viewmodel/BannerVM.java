/*
 * View model for the banner row: applyModel takes the banner list from a TopResponse, pads it at
 * both ends, and publishes it through bannerList for data binding. It reports layout
 * buyadvice_item_banner, sort order 1 and id 3 to the list that hosts it.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableField;
import android.view.View;

import com.selravo.buyadvice.data.response.TopResponse;
import com.selravo.wjz.R;

import java.util.List;

public class BannerVM extends BaseItemVM<TopResponse> {

    public ObservableField<List<TopResponse.Banner>> bannerList = new ObservableField<>();

    @Override
    public void initView(View itemView, ItemVM item) {
    }

    @Override
    public void applyModel(TopResponse topResponse) {
        if (topResponse != null) {
            List<TopResponse.Banner> banners = topResponse.getBannerList();
            if (banners != null && banners.size() > 0) {
                // wrap the list with copies of the first and last banner at the ends for looping
                banners.add(topResponse.getBannerList().size(), banners.get(0));
                // With banners A,B,C the first add gives A,B,C,A, and this inserts the element at
                // size-2 (C) at the front, giving C,A,B,C,A; one banner A becomes A,A,A. The
                // padding is done in place on the response's own list.
                banners.add(0, banners.get(banners.size() - 2));
                bannerList.set(banners);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.buyadvice_item_banner;
    }

    @Override
    public int sortOrder() {
        return 1;
    }

    @Override
    public int id() {
        return 3;
    }

}
