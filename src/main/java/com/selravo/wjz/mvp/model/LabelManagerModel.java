/*
 * Loads label data and turns it into grouped display models for the label fragment. The
 * constructor starts a thread that fills the group and frequent-label lists from LabelHelper and
 * then posts EventCenter(214) on EventBus. initLabelModels then builds mLabelModels with a
 * frequent-label group first, when there is one, followed by one model per label group. Lookup
 * helpers find models and labels by name and can remove them, and the add and remove helpers edit
 * the raw lists. The selection hooks at the end give empty answers here and are overridden by
 * LabelChooseModel.
 */
package com.selravo.wjz.mvp.model;

import android.content.Context;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.fragment.LabelFragment.Label;
import com.selravo.wjz.fragment.LabelFragment.LabelModel;
import com.selravo.wjz.logic.LabelHelper;
import com.selravo.wjz.model.api.LabelGroups;
import com.selravo.wjz.model.api.LabelLike;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.other.EventCenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LabelManagerModel extends LabelFragmentModel {
    /**
     * Passed as the type argument of the circle lookups to remove the found item; any other value
     * only looks it up.
     */
    public final int CIRCLE_TYPE_DELETE = 1;
    private ArrayList<LabelGroups> mLabelGroupses = new ArrayList<>();
    private ArrayList<LabelLike> mLabelLikes = new ArrayList<>();
    private List<LabelModel> mLabelModels = new ArrayList<>();
    /**
     * Pending list and label used by removeSelectedLabel(), set through setSelectedLabel.
     */
    private List<Label> mSelLabels;
    private Label mSelLabel;

    public LabelManagerModel() {
        // Loading runs on its own thread, so the raw lists can still be empty when the constructor
        // returns.
        initDataByThread();
    }

    @Override
    public void initLabelModels(Context mContext) {
        LabelFragment.LabelModel labelLikeModel = getLabelLikeModel(mContext);
        // Rebuilt from scratch on each call, from the raw lists as they are at that moment.
        mLabelModels.clear();
        if (labelLikeModel != null) {//没有常用标签时不添加该分组
            mLabelModels.add(labelLikeModel);
        }
        mLabelModels.addAll(getLabelGroupModels());
    }

    public List<LabelFragment.LabelModel> getLabelModels() {
        return mLabelModels;
    }

    /**
     * Returns null when there are no frequent labels; the group is named by the label_like_label
     * string, which isExistLikeLabel later uses to find it.
     */
    public LabelModel getLabelLikeModel(Context mContext) {
        LabelModel likeModel = null;
        if (mLabelLikes.size() > 0) {
            likeModel = new LabelModel();
            likeModel.cName = mContext.getString(R.string.label_like_label);
            likeModel.labels = new ArrayList<>();
            for (LabelLike labelLike : mLabelLikes) {
                Label label = new Label();
                label.name = labelLike.getName();
                // Selection comes from isLabelExistSelected, which always returns false in this
                // class.
                if (isLabelExistSelected(labelLike.getName())) {
                    label.isSelected = true;
                }
                label.tag = labelLike;
                likeModel.labels.add(label);
            }
        }
        return likeModel;
    }
    public Label createLabel(LabelLike labelLike){
        Label label=new Label();
        label.name=labelLike.getName();
        label.tag=labelLike;
        return label;
    }
    public Label createLabel(String name){
        Label label=new Label();
        label.name=name;
        return label;
    }
    private List<LabelModel> getLabelGroupModels() {
        List<LabelModel> labelGroupModels = new ArrayList<>();
        if (mLabelGroupses.size() > 0) {
            LabelModel groupModel;
            Label label;
            for (LabelGroups labelGroups : mLabelGroupses) {
                groupModel = new LabelModel();
                groupModel.cName = labelGroups.getName();
                groupModel.labels = new ArrayList<>();
                //计算添加进去的标签
                for (LabelList labelList : labelGroups.getLabel_list()) {
                    label = new Label();
                    label.name = labelList.getName();
                    label.tag = labelList;
                    if (isLabelExistSelected(labelList.getName())) {
                        label.isSelected = true;
                    } else if (labelList.getUid() > 0) {//自定义标签
                        label.type = 1;
                    }
                    groupModel.labels.add(label);
                }
                //每组末尾追加一个类型为 2 的标签项
                label = new Label();
                label.type = 2;
                groupModel.labels.add(label);
                labelGroupModels.add(groupModel);
            }
        }
        return labelGroupModels;
    }

    public void initDataByThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LabelsList.LabelsData ld = LabelHelper.loadLabels();
                // When loading returns null, the lists stay as they were and no event is posted.
                if (ld != null && mLabelGroupses != null && mLabelLikes != null) {
                    mLabelGroupses.clear();
                    mLabelLikes.clear();
                    //将读取的数据添加到标签组中
                    if (ld.getLabel_group() != null) {
                        mLabelGroupses.addAll(ld.getLabel_group());
                    }
                    if (ld.getLabel_like() != null) {
                        mLabelLikes.addAll(ld.getLabel_like());
                    }
                    // Event 214 tells listeners the raw lists are refreshed; mLabelModels is not
                    // rebuilt here.
                    EventBus.getDefault().post(new EventCenter(214));
                }
            }
        }).start();
    }

    //计算用户自定义标签的数量
    public int getCustomLabelCount(List<Label> labels) {
        int count = 0;
        for (Label label : labels) {
            // The cast expects each non-null tag to be a LabelList, as on group labels; a frequent
            // label tagged with a LabelLike would throw ClassCastException.
            if (label.tag != null && ((LabelList) label.tag).getUid() > 0) {
                count++;
            }
        }
        return count;
    }

    //判断常用标签中是否已有该名称
    public boolean isExistLikeLabel(Context mContext, String labelName) {
        // Relies on mLabelModels having been built by initLabelModels; type 0 means nothing is
        // removed.
        LabelModel likeLabelModel = circleLabelModelByName(
                mContext.getString(R.string.label_like_label), 0);
        if (likeLabelModel != null) {
            if (circleLabelsByName(likeLabelModel.labels, labelName, 0) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first model whose name matches, or null; with CIRCLE_TYPE_DELETE it is also
     * removed, and the loop returns right after, so the removal never disturbs the iteration.
     */
    public LabelModel circleLabelModelByName(String name, int type) {
        LabelModel labelModel;
        int count = mLabelModels.size();
        for (int i = 0; i < count; i++) {
            labelModel = mLabelModels.get(i);
            if (labelModel.cName.equals(name)) {
                switch (type) {
                    case CIRCLE_TYPE_DELETE:
                        mLabelModels.remove(i);
                        break;
                }
                return labelModel;
            }
        }
        return null;
    }

    /**
     * Index of the first model with that name, or -1 when none matches.
     */
    public int getLabelModelPosition(String name) {
        int count = mLabelModels.size();
        for (int i = 0; i < count; i++) {
            LabelModel labelModel = mLabelModels.get(i);
            if (labelModel.cName.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search over a given label list; removal uses remove(Object), which drops the first
     * element equal to the found label.
     */
    public Label circleLabelsByName(List<Label> labels, String name, int type) {
        Label label;
        int count = labels.size();
        for (int i = 0; i < count; i++) {
            label = labels.get(i);
            if (label.name.equals(name)) {
                switch (type) {
                    case CIRCLE_TYPE_DELETE:
                        labels.remove(label);
                        break;
                }
                return label;
            }
        }
        return null;
    }

    public void setSelectedLabel(List<Label> selectLabels, Label deleteLabel) {
        mSelLabels = selectLabels;
        mSelLabel = deleteLabel;
    }

    public void clearSelectLabel() {
        mSelLabel = null;
        mSelLabels = null;
    }

    /**
     * Returns false when nothing is pending, otherwise the result of removing the pending label
     * from the pending list; the pending pair is not cleared.
     */
    public boolean removeSelectedLabel() {
        return mSelLabel != null && mSelLabels != null ? mSelLabels.remove(mSelLabel) : false;

    }

    /**
     * Edits only the raw frequent list; mLabelModels reflects it after the next initLabelModels.
     */
    public void deleteOriginalLikeData(LabelLike deleteLabelLike) {
        mLabelLikes.remove(deleteLabelLike);
    }


    public void addOriginalLikeData(LabelLike deleteLabelLike) {
        mLabelLikes.add(deleteLabelLike);
    }

    /**
     * Only the first group whose numeric id equals the label's group id is changed.
     */
    public void removeOriginalGroupData(LabelList deleteLabel) {
        for (LabelGroups originalGroup : mLabelGroupses) {
            if (originalGroup.getId().longValue() == deleteLabel.getGroupId().longValue()) {
                originalGroup.getLabel_list().remove(deleteLabel);
                break;
            }
        }
    }

    public void addOriginalGroupData(LabelList addLabelList) {
        for (LabelGroups originalGroup : mLabelGroupses) {
            // Groups without an id are passed over; the label joins the first group with a
            // matching id.
            if (originalGroup.getId() != null && originalGroup.getId().longValue() == addLabelList.getGroupId().longValue()) {
                originalGroup.getLabel_list().add(addLabelList);
                break;
            }
        }
    }

    /**
     * Wraps the model's own raw list objects in a new LabelsData.
     */
    public LabelsList.LabelsData getLabelsData() {
        LabelsList.LabelsData labelsData = new LabelsList.LabelsData();
        labelsData.setLabel_group(mLabelGroupses);
        labelsData.setLabel_like(mLabelLikes);
        return labelsData;
    }

    public List<Label> getSelectedLabels() {
        return mSelLabels;
    }


    /**
     * The selection hooks below give empty answers in this class, so no label is marked selected
     * unless a subclass overrides them.
     */
    public void addSelectedLabel(String changeName) {

    }

    public boolean removeSelectedLabel(String name) {
        return false;
    }

    public Label getSelectedLabel() {
        return mSelLabel;
    }

    public List<String> getSelLabelNames(){
        return null;
    }
    public boolean isLabelExistSelected(String name) {
        return false;
    }
}
