/*
 * View model for one entry in the system list. applyModel copies the entity's name, tips, bubble
 * and link data into observable fields and resolves image paths to absolute URLs. It also builds
 * the round icon info, whose fallback image generateDefalutImg picks from the entry name. The
 * parent MineSystemVM creates and fills these children, and it also changes bubbleStatus and
 * bubbleVisible when a bubble image fails to load.
 */
package com.selravo.usercenter.data.viewmodel;

import android.databinding.ObservableField;
import android.view.View;

import com.selravo.usercenter.R;
import com.selravo.usercenter.data.entity.MineSystemListItemEntity;
import com.selravo.usercenter.databinding.RoundImageInfo;
import com.selravo.usercenter.helper.Utils;

public class MineSystemChildVM extends BaseItemVM<MineSystemListItemEntity> {
    public ObservableField<Integer> bubbleStatus = new ObservableField<>();
    public ObservableField<Boolean> bubbleVisible = new ObservableField<>();
    public ObservableField<Integer> tipsType = new ObservableField<>();
    public ObservableField<Boolean> tipsVisible = new ObservableField<>();
    public ObservableField<String> clientName = new ObservableField<>();
    public ObservableField<String> bubblePicUrl = new ObservableField<>();
    public ObservableField<String> tips = new ObservableField<>();
    public ObservableField<RoundImageInfo> roundImageInfo = new ObservableField<>();
    public ObservableField<String> link = new ObservableField<>();
    public ObservableField<Integer> configId = new ObservableField<>();

    @Override
    public int getLayoutId() {
        return R.layout.usercenter_item_child_system;
    }

    @Override
    public void applyModel(MineSystemListItemEntity model) {
        if (model != null) {
            clientName.set(model.getClientName());
            bubblePicUrl.set(Utils.toAbsoluteUrl(model.getBubblePicUrl()));
            tips.set(model.getTips());
            // clientName is set just above, so the fallback lookup here sees the new name; moving
            // this line above that set would use the previous name.
            roundImageInfo.set(new RoundImageInfo.Builder().setDefaultImageRes(generateDefalutImg(clientName.get())).setIconUrl(Utils.toAbsoluteUrl(model.getIconUrl())).build());
            tipsVisible.set(model.isTipsVisible());
            tipsType.set(model.getTipsType());
            bubbleStatus.set(model.getBubbleStatus());
            // Only a status of exactly 1 shows the bubble; 0, 2 or any other value hides it, while
            // bubbleStatus keeps the raw value.
            bubbleVisible.set(model.getBubbleStatus() == 1);
            link.set(model.getLink());
            configId.set(model.getConfigId());
        }
    }


    /**
     * Picks a fallback icon by the entry's display name; unknown names get the default icon. A
     * null name also gets the default icon.
     */
    private int generateDefalutImg(String clientName) {
        int resId = R.drawable.usercenter_icon_default;
        // Null is mapped to an empty string because switching on a null String throws
        // NullPointerException; the empty string then reaches the default branch.
        switch (clientName == null ? "" : clientName) {
            case "记账提醒":
                resId = R.drawable.usercenter_icon_notice;
                break;
            case "推荐给好友":
                resId = R.drawable.usercenter_icon_share;
                break;
            case "帮助与反馈":
                resId = R.drawable.usercenter_icon_feedback;
                break;
            // This case gives the same icon as the default branch and as any unknown name.
            case "设置":
                resId = R.drawable.usercenter_icon_default;
                break;
            default:
                break;
        }
        return resId;
    }

    @Override
    public void initView(View itemView, ItemVM self) {
        //此方法暂无作用
    }
}
