/*
 * Describes one search condition: a display name, a list of long values and whether the user has
 * chosen it.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.model.api.BaseModel;

import java.util.List;

/**
 * 搜索条件实体
 */

public class SearchTypeModel extends BaseModel {
    private String showName;
    private List<Long> valueList;
    private boolean isChoose;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public List<Long> getValueList() {
        return valueList;
    }

    public void setValueList(List<Long> valueList) {
        this.valueList = valueList;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Empties the list in place before dropping it, so any other holder of the same list also sees
     * it empty; afterwards getValueList returns null, and a null list is left alone.
     */
    public void clearList() {
        if (valueList != null) {
            valueList.clear();
            valueList = null;
        }
    }
}
