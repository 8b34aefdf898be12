/*
 * Holds one category's totals, budget and sheet ids together with its bills, kept in two forms.
 * One is an ordered map from SectionEntity headers to their bills; the other is a flat list that
 * interleaves each header with its bills. setSectionMap stores the map and rebuilds the flat list
 * from it, while setUserBillList replaces the flat list alone.
 */
package com.selravo.wjz.budget.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatelogBillListEntity implements Serializable {
    private long id;
    private String name;
    private String icon_code;
    private double total_cash;
    private double budget_amount;
    /**
     * Mixes SectionEntity headers and UserBillEntity rows in display order, typed as IModelEntity
     * so both kinds fit in one list.
     */
    private List<IModelEntity> userBillList=new ArrayList<IModelEntity>();

    private long user_sheet_id;
    private long user_sheet_child_id;

    private String budget_time;
    /**
     * LinkedHashMap keeps insertion order, and that order becomes the order of the flat list.
     */
    private LinkedHashMap<SectionEntity,List<UserBillEntity>> sectionMap=new LinkedHashMap<SectionEntity,List<UserBillEntity>>();

    public LinkedHashMap<SectionEntity, List<UserBillEntity>> getSectionMap() {
        return sectionMap;
    }

    /**
     * The caller's map is stored as it is, not copied. Example: {A:[b1,b2], B:[b3]} yields [A, b1,
     * b2, B, b3].
     */
    public void setSectionMap(LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionMap) {
        this.sectionMap = sectionMap;
        // The existing list is emptied in place, so any reference obtained earlier from
        // getUserBillList sees the new contents.
        if(userBillList!=null)
        {
            userBillList.clear();
        }else{
            userBillList=new ArrayList<IModelEntity>();
        }
        if(sectionMap!=null&&sectionMap.size()!=0)
        {
            for (Map.Entry<SectionEntity,List<UserBillEntity>> entry:sectionMap.entrySet())
            {
                SectionEntity sectionEntity=entry.getKey();
                List<UserBillEntity> childList=entry.getValue();

                // A null header, or a null or empty bill list, ends the rebuild at once. Sections
                // before it stay in the flat list and later ones are left out, though the map
                // still holds them.
                if(sectionEntity==null||childList==null||childList.size()==0)
                {
                    return;
                }
                userBillList.add(sectionEntity);
                userBillList.addAll(childList);
            }
        }else if(this.sectionMap!=null){
            this.sectionMap.clear();
        }
    }


    public String getBudget_time() {
        return budget_time;
    }

    public void setBudget_time(String budget_time) {
        this.budget_time = budget_time;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    public double getBudget_amount() {
        return budget_amount;
    }

    public void setBudget_amount(double budget_amount) {
        this.budget_amount = budget_amount;
    }

    public double getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(double total_cash) {
        this.total_cash = total_cash;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIcon_code() {
        return icon_code;
    }

    public void setIcon_code(String icon_code) {
        this.icon_code = icon_code;
    }

    public List<IModelEntity> getUserBillList() {
        return userBillList;
    }

    public void setUserBillList(List<IModelEntity> userBillList) {
        this.userBillList = userBillList;
    }

}
