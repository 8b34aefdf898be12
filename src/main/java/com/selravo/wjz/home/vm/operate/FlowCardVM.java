package com.selravo.wjz.home.vm.operate;

import android.databinding.ObservableArrayList;

import com.lanrovan.wjz.databinding.ObservableString;
import com.selravo.wjz.home.base.BaseCardVM;
import com.selravo.wjz.home.base.IOperateVMApply;
import com.selravo.wjz.home.entity.data.ArticalResObj;
import com.selravo.wjz.home.entity.data.flowcard.FlowCardResObj;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateCardDATA;

/**
 * A flow-style operation card: rows of resources and a flipping line of articles.
 */
public class FlowCardVM extends BaseCardVM<FlowOperateCardDATA> {

    public final ObservableString logoImgUrl = new ObservableString();
    public final ObservableArrayList<FlowCardResObj> flowCards = new ObservableArrayList<>();
    public final ObservableArrayList<ArticalResObj> articles = new ObservableArrayList<>();

    private FlowOperateCardDATA data;
    private IOperateVMApply applier;

    /**
     * The card that redraws itself once new data is bound.
     */
    public void bind(IOperateVMApply applier) {
        this.applier = applier;
    }

    public void bindFlowData(FlowOperateCardDATA data) {
        this.data = data;
        flowCards.clear();
        articles.clear();
        if (data != null) {
            logoImgUrl.setValue(data.getLogo_img_url());
            flowCards.addAll(data.getFlowCardResObjList());
            articles.addAll(data.getArtical_resource_list());
        }
        if (applier != null) {
            applier.operateVMApply();
        }
    }

    public String getLogoLinkUrl() {
        return data == null ? null : data.getLogo_link_url();
    }

    @Override
    public void setModel(FlowOperateCardDATA model) {
        bindFlowData(model);
    }

    @Override
    public FlowOperateCardDATA getModel() {
        return data;
    }
}
