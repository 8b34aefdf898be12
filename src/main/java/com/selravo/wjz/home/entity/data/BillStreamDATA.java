/*
 * Holds data for a bill-stream card: a sheet id, a total bill count and an ordered map from
 * sections to bills. setSectionMap flattens the map into one list where each section header is
 * followed by its bills. The map and the flat list stay in step only through setSectionMap, and
 * the getters hand out the live objects.
 */
package com.selravo.wjz.home.entity.data;

import com.selravo.wjz.budget.entity.IModelEntity;
import com.selravo.wjz.budget.entity.SectionEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 数据流
 */
public class BillStreamDATA implements CardDATA {
    /**
     * Set from outside; it is not counted from section_map or from the flat list.
     */
    private long totalBillCount;
    private long user_sheet_id;

    /**
     * 处理成list的数据
     */
    private List<IModelEntity> recent_bill_list;

    /**
     * origin data
     */
    private LinkedHashMap<SectionEntity, List<UserBillEntity>> section_map;

    public long getTotalBillCount() {
        return totalBillCount;
    }

    public void setTotalBillCount(long totalBillCount) {
        this.totalBillCount = totalBillCount;
    }

    public BillStreamDATA() {
        recent_bill_list = new ArrayList<>();
        section_map = new LinkedHashMap<>();
    }

    /**
     * 根据传入数据集合按序重新赋值
     * @param _section_map  新数据集合
     */
    public void setSectionMap(LinkedHashMap<SectionEntity, List<UserBillEntity>> _section_map) {
        // Keeps the caller's map itself, so a null argument leaves section_map null, and later
        // edits to the caller's map show through getSection_map.
        section_map = _section_map;

        if (recent_bill_list != null) {
            recent_bill_list.clear();
        }else {
            recent_bill_list = new ArrayList<>();
        }

        if (_section_map == null || _section_map.size() == 0) {
            if (section_map != null) {
                section_map.clear();
            }

            return ;
        }

        //根据新的map重新赋list值
        for (Map.Entry<SectionEntity, List<UserBillEntity>> entry : _section_map.entrySet()) {
            SectionEntity key = entry.getKey();
            List<UserBillEntity> value = entry.getValue();

            // Example: {A:[b1,b2], B:[], C:[c1]} gives [A, b1, b2]. The empty B stops the loop, so
            // C is never flattened, although section_map still holds all three entries.
            if (key == null || value == null || value.size() ==0) {
                //数据结构错乱时停止，保留已处理的数据
                break;
            }

            recent_bill_list.add(key);
            recent_bill_list.addAll(value);
        }
    }

    public List<IModelEntity> getRecent_bill_list() {
        return recent_bill_list;
    }

    public LinkedHashMap<SectionEntity, List<UserBillEntity>> getSection_map() {
        return section_map;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }
}
