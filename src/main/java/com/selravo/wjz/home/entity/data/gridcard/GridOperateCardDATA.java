/*
 * Holds the data for one grid operate card: the inherited card fields plus one GridCardResObj per
 * basic resource. applyFrom reads a parsed CardJsonObj and copyFrom reads another card; both let
 * the superclass copy its fields first and then rebuild the list in resource order. Both return
 * this, or null when given null.
 */
package com.selravo.wjz.home.entity.data.gridcard;

import com.selravo.wjz.home.entity.data.BasicResObj;
import com.selravo.wjz.home.entity.data.CardJsonObj;
import com.selravo.wjz.home.entity.data.OperateCardDATA;

import java.util.ArrayList;
import java.util.List;

public class GridOperateCardDATA extends OperateCardDATA<GridOperateCardDATA> {

    private List<GridCardResObj> gridCardResObjList= new ArrayList<GridCardResObj>();

    /**
     * Returns the live list, not a copy, so callers see each later rebuild.
     */
    public List<GridCardResObj> getGridCardResObjList() {
        return gridCardResObjList;
    }

    /**
     * A list passed in here becomes the one that later applyFrom and copyFrom calls clear and
     * refill.
     */
    public void setGridCardResObjList(List<GridCardResObj> gridCardResObjList) {
        this.gridCardResObjList = gridCardResObjList;
    }

    @Override
    public GridOperateCardDATA applyFrom(CardJsonObj obj) {
        super.applyFrom(obj);

        if(obj != null){
            // Cleared before refilling, so calling this twice on a card with 4 resources still
            // leaves 4 entries.
            gridCardResObjList.clear();
            for (BasicResObj basicResObj : obj.basic_resource_list){
                GridCardResObj gridCardResObj = GridCardResObj.appy(basicResObj);
                gridCardResObjList.add(gridCardResObj);
            }
        }else{
            return null;
        }
        return this;
    }
    @Override
    public OperateCardDATA<GridOperateCardDATA> copyFrom(OperateCardDATA<GridOperateCardDATA> data) {
        super.copyFrom(data);
        if(data != null){
            gridCardResObjList.clear();
            // The entries come from data's basic resource list through GridCardResObj.appy, so
            // each has the default image width and not any width set on data's own entries.
            for (BasicResObj basicResObj : data.getBasic_resource_list()){
                GridCardResObj gridCardResObj = GridCardResObj.appy(basicResObj);
                gridCardResObjList.add(gridCardResObj);
            }
        }else{
            return null;
        }
        return this;
    }


}
