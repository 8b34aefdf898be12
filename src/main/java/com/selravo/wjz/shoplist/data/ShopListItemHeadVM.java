/*
 * Header row of the shopping list. applyModel copies the title, subtitle, visibility flags and
 * subtitle URL from a ShopListHeadItem into observable fields that the item_shoplist_title layout
 * can bind. The row registers no click handlers. A null model leaves the earlier values in place.
 */
package com.selravo.wjz.shoplist.data;

import android.databinding.ObservableField;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.shoplist.vm.ShopListVM;

public class ShopListItemHeadVM extends ItemVM<ShopListHeadItem> {

    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> subTitle = new ObservableField<>();
    public ObservableField<Boolean> sub_title_visible = new ObservableField<>();
    public ObservableField<Boolean> arrow_visible = new ObservableField<>();
    private String subTitleUrl;

    public ShopListItemHeadVM() {

    }

    public String getSubTitleUrl() {
        return subTitleUrl;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shoplist_title;
    }

    @Override
    public void applyModel(ShopListHeadItem model) {
        if (model != null) {
            title.set(model.getTitle());
            subTitle.set(model.getSubTitle());
            sub_title_visible.set(model.isSubTitleVisible());
            // The tracking event is sent on each applyModel call where the subtitle is visible, so
            // rebinding the same row sends it again.
            if (sub_title_visible.get()) {
                SkyLineManager.create().send("wjz_planlist_gotobuysave_show");
            }
            arrow_visible.set(model.isArrowVisible());
            subTitleUrl = model.getSubTitleUrl();
        }
    }

    @Override
    public void initView(View itemView, ItemVM vm) {

    }

    @Override
    public void handleItemViewClick(View view, ShopListVM.OnItemViewClickListener onItemViewClickListener) {

    }
}
