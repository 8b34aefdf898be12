/*
 * Turns the server's label groups into LabelModel rows for the fragment, marking as selected each
 * label whose name is in the chosen-name list. The chosen names and a uid come from the Bundle
 * given to the constructor, and setData or initLabelModels rebuilds the rows from the stored
 * groups. addSelectedLabel and removeSelectedLabel change only the name list, so the rows show
 * those changes only after the next rebuild unless the caller also updates the Label object.
 */
package com.selravo.wjz.mvp.model;

import android.content.Context;
import android.os.Bundle;

import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.BillLabelGroup;
import com.selravo.wjz.model.api.LabelName;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签 使用中 model
 */
public class LabelUsedModel extends LabelFragmentModel {
    private List<LabelFragment.LabelModel> mLabelModels = new ArrayList<>();
    private List<BillLabelGroup> mLabelGroups = new ArrayList<>();
    /**
     * Chosen names, compared by exact string match; addSelectedLabel allows duplicates.
     */
    private ArrayList<String> mSelLabelNames = new ArrayList<>();
    private String mUid;

    /**
     * A null Bundle leaves the uid null and nothing selected.
     */
    public LabelUsedModel(Bundle data) {
        if (data != null) {
            mUid = data.getString("uid");
            ArrayList<String> labels = data.getStringArrayList("label");
            if (labels != null && labels.size() > 0)
                mSelLabelNames.addAll(labels);
        }
    }

    /**
     * mLabelModels is rebuilt from the given groups, replacing any earlier set.
     */
    public void setData(List<BillLabelGroup> groups) {
        // Keeps the caller's list itself, not a copy.
        mLabelGroups = groups;
        setLabelGroupModels();
    }

    public List<LabelFragment.LabelModel> getLabelModels() {
        return mLabelModels;
    }

    @Override
    public void initLabelModels(Context context) {
        setLabelGroupModels();
    }

    /**
     * 根据标签分组生成数据模型
     */
    private void setLabelGroupModels() {
        LabelFragment.LabelModel labelModel;
        // Clears the rows first, so each call fully replaces the previous rows.
        mLabelModels.clear();
        for (BillLabelGroup lGroup : mLabelGroups) {
            labelModel = new LabelFragment.LabelModel();
            labelModel.cName = lGroup.getName();
            labelModel.labels = new ArrayList<>();
            for (LabelName l : lGroup.getLabel_list()) {
                LabelFragment.Label label = new LabelFragment.Label();
                label.name = l.getName();
                label.tag = l;
                // Selection is by name alone, so a name that appears in two groups is selected in
                // both.
                if (isLabelExistSelected(l.getName())) {
                    label.isSelected = true;
                }
                labelModel.labels.add(label);
            }
            mLabelModels.add(labelModel);
        }
    }

    /**
     * 添加选择的标签
     */
    public void addSelectedLabel(String name) {
        // Appends without checking for duplicates; removeSelectedLabel then removes only one copy
        // per call.
        mSelLabelNames.add(name);
    }

    /**
     * 去除选择的标签
     */
    public boolean removeSelectedLabel(String name) {
        boolean isRemove = false;
        int size = mSelLabelNames.size();
        for (int i = 0; i < size; i++) {
            if (mSelLabelNames.get(i).equals(name)) {
                mSelLabelNames.remove(i);
                isRemove = true;
                break;
            }
        }
        return isRemove;
    }

    /**
     * 根据名称查找标签
     */
    public LabelFragment.Label getLabelsByName(List<LabelFragment.Label> labels, String name) {
        // Returns the first label with an equal name, or null if there is none.
        LabelFragment.Label mLabel = null;
        int size = labels.size();
        for (int i = 0; i < size; i++) {
            LabelFragment.Label label = labels.get(i);
            if (label.name.equals(name)) {
                mLabel = label;
                break;
            }
        }
        return mLabel;
    }

    /**
     * 获取已经选中的标签数据集合
     */
    public ArrayList<String> getSelLabelNames() {
        // Returns the live list, not a copy.
        return mSelLabelNames;
    }

    /**
     * 判断某个标签是否选中了
     */
    public boolean isLabelExistSelected(String name) {
        boolean isExist = false;
        int size = mSelLabelNames.size();
        for (int i = 0; i < size; i++) {
            if (mSelLabelNames.get(i).equals(name)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }
}
