/*
 * Child cell for one Hhq entry: applyModel copies the six text values of an HhqItemData into
 * matching observable fields for the layout to bind, and a null model leaves the fields as they
 * were. Clicks use the inherited forwarding to the attached IChildItemClickListener.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableField;
import android.view.View;

import com.selravo.buyadvice.data.entity.HhqItemData;

public class HhqItemVM extends BaseChildItemVM<HhqItemData> {
    public ObservableField<String> typeName = new ObservableField<>();
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> pictUrl = new ObservableField<>();
    public ObservableField<String> itemUrl = new ObservableField<>();
    public ObservableField<String> tagInfo = new ObservableField<>();
    public ObservableField<String> linkUrl = new ObservableField<>();

    @Override
    public void clear() {
    }

    @Override
    public void applyModel(HhqItemData model) {
        if (null != model) {
            typeName.set(model.getTypeName());
            title.set(model.getTitle());
            pictUrl.set(model.getPictUrl());
            itemUrl.set(model.getItemUrl());
            tagInfo.set(model.getTagInfo());
            linkUrl.set(model.getLinkUrl());
        }
    }

    @Override
    public HhqItemData convert2Model() {
        return null;
    }

    /**
     * Defers entirely to the base, which passes this cell to the attached listener or drops the
     * click when none is set.
     */
    @Override
    public void onChildClick(View view) {
        super.onChildClick(view);
    }
}
