/*
 * Extends the label manager with a real list of selected label names, filling in the parent's
 * empty selection hooks so the parent's group builders mark these names as selected.
 */
package com.selravo.wjz.mvp.model;

import java.util.ArrayList;
import java.util.List;

public class LabelChooseModel extends LabelManagerModel {
    private int mBillOperateType;

    private List<String> mSelLabelNames=new ArrayList<>();

    /**
     * Adds without a duplicate check, so a name can appear more than once.
     */
    @Override
    public void addSelectedLabel(String changeName) {
        mSelLabelNames.add(changeName);
    }

    /**
     * Removes only the first matching name and reports whether one was found.
     */
    @Override
    public boolean removeSelectedLabel(String name) {
        int counts = mSelLabelNames.size();
        for (int i = 0; i < counts; i++) {
            if (mSelLabelNames.get(i).equals(name)) {
                mSelLabelNames.remove(i);
                return true;
            }
        }
        return false;
    }

    public int getBillOperateType() {
        return mBillOperateType;
    }

    public void setBillOperateType(int billOperateType) {
        this.mBillOperateType = billOperateType;
    }

    @Override
    public List<String> getSelLabelNames(){
        return mSelLabelNames;
    }

    /**
     * Replaces the list reference, so later changes by either holder are seen by both.
     */
    public void setSelLabelNames(List<String> selLabelNames){
        this.mSelLabelNames=selLabelNames;
    }

    @Override
    public boolean isLabelExistSelected(String targetName) {
        int counts = mSelLabelNames.size();
        for (int i = 0; i < counts; i++) {
            if (mSelLabelNames.get(i).equals(targetName)) {
                return true;
            }
        }
        return false;
    }
}
