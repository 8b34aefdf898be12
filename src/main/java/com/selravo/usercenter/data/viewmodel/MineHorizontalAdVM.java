/*
 * View model for a single horizontal ad. applyModel reads only the first entity of the list and
 * resolves its icon to an absolute URL. click reports that entry's config id, link and text to the
 * window listener.
 */
package com.selravo.usercenter.data.viewmodel;

import android.databinding.ObservableField;
import android.view.View;

import com.selravo.usercenter.R;
import com.selravo.usercenter.data.entity.MineHorizontalAdsListItemEntity;
import com.selravo.usercenter.helper.Utils;

import java.util.List;

public class MineHorizontalAdVM extends BaseItemVM<List<MineHorizontalAdsListItemEntity>> {
    public ObservableField<String> iconUrl = new ObservableField<>();
    public ObservableField<String> text = new ObservableField<>();
    public ObservableField<String> linkUrl = new ObservableField<>();
    public ObservableField<Integer> configId = new ObservableField<>();

    public void click() {
        if (windowListener != null) {
            // The entry's values are passed along with the fixed arguments 1 and 1; without a
            // listener nothing happens.
            windowListener.onClick(1, configId.get(), linkUrl.get(), text.get(), 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.usercenter_item_horizontal_ad;
    }

    @Override
    public void applyModel(List<MineHorizontalAdsListItemEntity> model) {
        // A null or empty list, or a null first entry, leaves the fields unchanged; entries after
        // the first are ignored.
        if (model != null && model.size() > 0) {
            MineHorizontalAdsListItemEntity entity = model.get(0);
            if (entity != null) {
                iconUrl.set(Utils.toAbsoluteUrl(entity.getIconUrl()));
                text.set(entity.getText());
                linkUrl.set(entity.getLinkUrl());
                configId.set(entity.getConfigId());
            }
        }
    }

    @Override
    public void initView(View itemView, ItemVM self) {
        //此方法暂无作用
    }
}
