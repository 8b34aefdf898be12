/*
 * Holds the data for one flow-style operate card: the inherited card fields plus a list of
 * FlowCardResObj built one for one from the card's basic resources. applyFrom reads a parsed
 * CardJsonObj and copyFrom reads another card of the same type. Both first let the superclass take
 * its fields, then clear and refill the list in resource order. Both return this, or null when
 * given null.
 */
package com.selravo.wjz.home.entity.data.flowcard;

import com.selravo.wjz.home.entity.data.BasicResObj;
import com.selravo.wjz.home.entity.data.CardJsonObj;
import com.selravo.wjz.home.entity.data.OperateCardDATA;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态运营卡片数据
 */
public class FlowOperateCardDATA extends OperateCardDATA<FlowOperateCardDATA> {

    /**
     * 由基础资源转换得到的图片实体列表
     */
    private List<FlowCardResObj> flowCardResObjList = new ArrayList<FlowCardResObj>();

    /**
     * Returns the same list object that applyFrom and copyFrom clear and refill, so a caller
     * holding it sees later rebuilds.
     */
    public List<FlowCardResObj> getFlowCardResObjList() {
        return flowCardResObjList;
    }

    /**
     * After this call, applyFrom and copyFrom clear and refill the list passed in here.
     */
    public void setFlowCardResObjList(List<FlowCardResObj> flowCardResObjList) {
        this.flowCardResObjList = flowCardResObjList;
    }


    @Override
    public FlowOperateCardDATA applyFrom(CardJsonObj obj) {
        super.applyFrom(obj);

        if(obj != null){
            // Clearing first makes repeated calls replace the entries: applying a card with 3
            // resources twice leaves 3 entries, not 6.
            flowCardResObjList.clear();
            for (BasicResObj basicResObj : obj.basic_resource_list){
                FlowCardResObj flowCardResObj = FlowCardResObj.appy(basicResObj);
                flowCardResObjList.add(flowCardResObj);
            }
        }else{
            return null;
        }
        return this;
    }

    @Override
    public OperateCardDATA<FlowOperateCardDATA> copyFrom(OperateCardDATA<FlowOperateCardDATA> data) {
        super.copyFrom(data);
        if(data != null){
            flowCardResObjList.clear();
            // The entries are rebuilt from data's basic resource list through FlowCardResObj.appy,
            // not taken from data's own flow list.
            for (BasicResObj basicResObj : data.getBasic_resource_list()){
                FlowCardResObj flowCardResObj = FlowCardResObj.appy(basicResObj);
                flowCardResObjList.add(flowCardResObj);
            }
        }else{
            return null;
        }
        return this;
    }
}
