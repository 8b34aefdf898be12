/*
 * Groups investment cost and income entries by day and flattens them for a list view. The map goes
 * from a day key to that day's entries, and listOrder rebuilds lists as each day key followed by
 * its entries, skipping empty days. setMap, delete and insertInvestment all end by calling
 * listOrder. When nothing is left, sample entries may be shown, governed by a per-template flag in
 * preferences.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.logic.SPHelper;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.ExampleNewData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InvestmentSheetModel extends ViewModel{
    /**
     * Mixes String day keys and InvestmentCostIncomeClass entries, plus sample objects, so readers
     * check each element's type.
     */
    private List<Object> lists;
    private LinkedHashMap<String, List<InvestmentCostIncomeClass>> map;

    public LinkedHashMap<String, List<InvestmentCostIncomeClass>> getMap() {
        // Lazy creation also covers a map set to null through setMap.
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        return map;
    }

    public void setMap(LinkedHashMap<String, List<InvestmentCostIncomeClass>> map) {
        this.map = map;
        listOrder();
    }

    private void listOrder(){
        getLists().clear();
        for (Map.Entry<String, List<InvestmentCostIncomeClass>> entry : getMap().entrySet()) {
            // A day whose list is null or empty gets no header row.
            if (entry.getValue() != null && entry.getValue().size() > 0) {
                getLists().add(entry.getKey());
                getLists().addAll(entry.getValue());
            }
        }
        addExampleClassModel();
    }
    private void addExampleClassModel() {
        //是否加框框显示
        if (getLists().size() == 0) {
            if (SPHelper.readExampleFlag(MyApplication.getInstance().getAppContext(), Long.toString(PresenterController.getInstance().getSheetTempleteId()))) {
                List<Object> exampleClassModels = ExampleNewData.getInstance().getInvestmentCostIncomeSamples();
                if (exampleClassModels != null && exampleClassModels.size() > 0) {
                    getLists().addAll(exampleClassModels);
                }
            }
        } else
            SPHelper.saveExampleFlag(MyApplication.getInstance().getAppContext(),
                    Long.toString(PresenterController.getInstance().getSheetTempleteId()), false);
    }

    public List<Object> getLists() {
        if(lists==null)
            lists=new ArrayList<>();
        return lists;
    }

    public void setLists(List<Object> lists) {
        this.lists = lists;
    }

    public void delete(InvestmentCostIncomeClass icic){
        // The yyyyMMdd pattern matches the keys written by insertInvestment, so only the entry's
        // own day is searched, and remove relies on the entry's equals.
        String key=DateHelper.formatTime(icic.getTime(),"yyyyMMdd");
        for(Map.Entry<String,List<InvestmentCostIncomeClass>> entries:getMap().entrySet()){
            if(key.equals(entries.getKey())) {
                entries.getValue().remove(icic);
                break;
            }
        }
        listOrder();
    }

    public void insertInvestment(InvestmentCostIncomeClass icic){
        String key=DateHelper.formatTime(icic.getTime(),"yyyyMMdd");
        // A new day is added at the end of the map's order, while an entry for an existing day
        // goes to the front of that day's list.
        if(getMap().get(key)==null){
            List<InvestmentCostIncomeClass> list=new ArrayList<>();
            list.add(icic);
            getMap().put(key,list);
        }else
            getMap().get(key).add(0,icic);
        listOrder();
    }
}
