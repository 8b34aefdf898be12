package com.selravo.wjz.home.vm.operate;

import android.databinding.ObservableArrayList;

import com.lanrovan.wjz.databinding.ObservableString;
import com.selravo.wjz.home.base.BaseCardVM;
import com.selravo.wjz.home.base.IOperateVMApply;
import com.selravo.wjz.home.entity.data.pagercard.PagerCardResObj;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateCardDATA;

/**
 * A pager-style operation card: resources shown one page at a time.
 */
public class PagerCardVM extends BaseCardVM<PagerOperateCardDATA> {

    public final ObservableString logoImgUrl = new ObservableString();
    public final ObservableArrayList<PagerCardResObj> pagerCards = new ObservableArrayList<>();

    private PagerOperateCardDATA data;
    private IOperateVMApply applier;

    /**
     * The card that redraws itself once new data is bound.
     */
    public void bind(IOperateVMApply applier) {
        this.applier = applier;
    }

    public void bindPagerData(PagerOperateCardDATA data) {
        this.data = data;
        pagerCards.clear();
        if (data != null) {
            logoImgUrl.setValue(data.getLogo_img_url());
            pagerCards.addAll(data.getPagerCardResObjList());
        }
        if (applier != null) {
            applier.operateVMApply();
        }
    }

    public String getLogoLinkUrl() {
        return data == null ? null : data.getLogo_link_url();
    }

    @Override
    public void setModel(PagerOperateCardDATA model) {
        bindPagerData(model);
    }

    @Override
    public PagerOperateCardDATA getModel() {
        return data;
    }
}
