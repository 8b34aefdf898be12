package com.selravo.wjz.home.vm.operate;

import android.databinding.ObservableArrayList;

import com.lanrovan.wjz.databinding.ObservableString;
import com.selravo.wjz.home.base.BaseCardVM;
import com.selravo.wjz.home.base.IOperateVMApply;
import com.selravo.wjz.home.entity.data.gridcard.GridCardResObj;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateCardDATA;

/**
 * A grid-style operation card: a grid of resources under a logo.
 */
public class GridCardVM extends BaseCardVM<GridOperateCardDATA> {

    public final ObservableString logoImgUrl = new ObservableString();
    public final ObservableArrayList<GridCardResObj> gridCards = new ObservableArrayList<>();

    private GridOperateCardDATA data;
    private IOperateVMApply applier;

    /**
     * The card that redraws itself once new data is bound.
     */
    public void bind(IOperateVMApply applier) {
        this.applier = applier;
    }

    public void bindGridData(GridOperateCardDATA data) {
        this.data = data;
        gridCards.clear();
        if (data != null) {
            logoImgUrl.setValue(data.getLogo_img_url());
            gridCards.addAll(data.getGridCardResObjList());
        }
        if (applier != null) {
            applier.operateVMApply();
        }
    }

    public String getLogoLinkUrl() {
        return data == null ? null : data.getLogo_link_url();
    }

    @Override
    public void setModel(GridOperateCardDATA model) {
        bindGridData(model);
    }

    @Override
    public GridOperateCardDATA getModel() {
        return data;
    }
}
