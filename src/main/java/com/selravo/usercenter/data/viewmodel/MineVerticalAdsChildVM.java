/*
 * View model for one vertical ad entry. applyModel copies a list entity's name, tips, bubble
 * state, link, order and config id into observable fields, and resolves icon and bubble paths to
 * absolute URLs.
 */
package com.selravo.usercenter.data.viewmodel;

import android.databinding.ObservableField;
import android.view.View;

import com.selravo.usercenter.R;
import com.selravo.usercenter.data.entity.MineVerticalAdsListItemEntity;
import com.selravo.usercenter.helper.Utils;

public class MineVerticalAdsChildVM extends BaseVerticalVM<MineVerticalAdsListItemEntity> {

    public ObservableField<Integer> bubbleStatus = new ObservableField<>();
    public ObservableField<Boolean> bubbleVisible = new ObservableField<>();
    public ObservableField<Integer> tipsType = new ObservableField<>();
    public ObservableField<Boolean> tipsVisible = new ObservableField<>();
    public ObservableField<String> clientName = new ObservableField<>();
    public ObservableField<String> bubblePicUrl = new ObservableField<>();
    public ObservableField<String> tips = new ObservableField<>();
    public ObservableField<String> iconUrl = new ObservableField<>();
    public ObservableField<String> link = new ObservableField<>();
    public ObservableField<Integer> skylineOrder = new ObservableField<>();
    public ObservableField<Integer> configId = new ObservableField<>();


    @Override
    public int getLayoutId() {
        return R.layout.usercenter_item_child_vetical_ad;
    }

    @Override
    public void applyModel(MineVerticalAdsListItemEntity model) {
        // A null model leaves all fields unchanged.
        if (model != null) {
            clientName.set(model.getClientName());
            iconUrl.set(Utils.toAbsoluteUrl(model.getIconUrl()));
            bubblePicUrl.set(Utils.toAbsoluteUrl(model.getBubblePicUrl()));
            tips.set(model.getTips());
            bubbleStatus.set(model.getBubbleStatus());
            // Only bubble status 1 makes the bubble visible; any other value hides it, while
            // bubbleStatus keeps the raw value.
            bubbleVisible.set(model.getBubbleStatus() == 1);
            tipsType.set(model.getTipsType());
            // Tip visibility is copied from the entity rather than derived from tipsType.
            tipsVisible.set(model.isTipsVisible());
            link.set(model.getLink());
            // skylineOrder is stored as given, and this class does no sorting with it.
            skylineOrder.set(model.getSkylineOrder());
            configId.set(model.getConfigId());
        }
    }

    @Override
    public void initView(View itemView, ItemVM self) {
        //此方法暂无作用
    }
}
