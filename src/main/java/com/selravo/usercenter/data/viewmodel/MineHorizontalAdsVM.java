/*
 * View model for a row of three ads, each with its own numbered set of icon, text, link and config
 * id fields. applyModel fills slot n from list entry n-1. click1 to click3 forward that slot's
 * values to the window listener and pass the slot position 1, 2 or 3 as the last argument.
 */
package com.selravo.usercenter.data.viewmodel;

import android.databinding.ObservableField;
import android.view.View;

import com.selravo.usercenter.R;
import com.selravo.usercenter.data.entity.MineHorizontalAdsListItemEntity;
import com.selravo.usercenter.helper.Utils;

import java.util.List;

public class MineHorizontalAdsVM extends BaseItemVM<List<MineHorizontalAdsListItemEntity>> {
    public ObservableField<String> iconUrl1 = new ObservableField<>();
    public ObservableField<String> text1 = new ObservableField<>();
    public ObservableField<String> linkUrl1 = new ObservableField<>();
    public ObservableField<Integer> configId1 = new ObservableField<>();

    public ObservableField<String> iconUrl2 = new ObservableField<>();
    public ObservableField<String> text2 = new ObservableField<>();
    public ObservableField<String> linkUrl2 = new ObservableField<>();
    public ObservableField<Integer> configId2 = new ObservableField<>();

    public ObservableField<String> iconUrl3 = new ObservableField<>();
    public ObservableField<String> text3 = new ObservableField<>();
    public ObservableField<String> linkUrl3 = new ObservableField<>();
    public ObservableField<Integer> configId3 = new ObservableField<>();



    /**
     * Like click2 and click3, this does nothing until a listener is attached with
     * attatchWindowListener.
     */
    public void click1(){
        if(windowListener!=null){
            windowListener.onClick(1,configId1.get(),linkUrl1.get(),text1.get(),1);
        }
    }

    public void click2(){
        if(windowListener!=null){
            windowListener.onClick(1,configId2.get(),linkUrl2.get(),text2.get(),2);
        }
    }

    public void click3(){
        if(windowListener!=null){
            windowListener.onClick(1,configId3.get(),linkUrl3.get(),text3.get(),3);
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.usercenter_item_horizontal_ads;
    }

    @Override
    public void applyModel(List<MineHorizontalAdsListItemEntity> model) {
        // A list with fewer than three entries is ignored entirely, so a two-item list leaves all
        // three slots unchanged; entries after the third are dropped.
        if (model != null&&model.size()>=3) {
            MineHorizontalAdsListItemEntity entity1 = model.get(0);
            MineHorizontalAdsListItemEntity entity2 = model.get(1);
            MineHorizontalAdsListItemEntity entity3 = model.get(2);
            // A null entry leaves only its own slot untouched, and the other slots are still
            // filled.
            if (entity1 != null) {
                // Icon paths go through Utils.toAbsoluteUrl, while text, link and config id are
                // copied as they are.
                iconUrl1.set(Utils.toAbsoluteUrl(entity1.getIconUrl()));
                text1.set(entity1.getText());
                linkUrl1.set(entity1.getLinkUrl());
                configId1.set(entity1.getConfigId());
            }

            if (entity2 != null) {
                iconUrl2.set(Utils.toAbsoluteUrl(entity2.getIconUrl()));
                text2.set(entity2.getText());
                linkUrl2.set(entity2.getLinkUrl());
                configId2.set(entity2.getConfigId());

            }

            if (entity3 != null) {
                iconUrl3.set(Utils.toAbsoluteUrl(entity3.getIconUrl()));
                text3.set(entity3.getText());
                linkUrl3.set(entity3.getLinkUrl());
                configId3.set(entity3.getConfigId());
            }
        }
    }

    @Override
    public void initView(View itemView, ItemVM self) {
        //此方法暂无作用
    }
}
