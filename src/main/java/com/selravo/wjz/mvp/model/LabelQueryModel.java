/*
 * Holds the filter state for a bill query screen and the ordered list of collapsible label groups
 * that the fragment displays. The constructor builds the default groups: a member group (only when
 * the current sheet has at least two active sharers), then time, then category, then a
 * source/experience group that is kept last. The add and remove methods find a group by comparing
 * its cName with string resources and return the index they touched, or a negative code, so the
 * caller can refresh that row. The setters record the chosen time, member, category type, catalog
 * ids and labels, and makeBillQueryReq turns that state into one BillQueryReq. resetData puts
 * every group back to its default and drops the temporary groups.
 */
package com.selravo.wjz.mvp.model;

import android.content.Context;

import com.selravo.wjz.R;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.Catalog;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签筛选的模型类
 */
public class LabelQueryModel extends LabelFragmentModel {


    /**
     * These are the tags of the category group's labels, matched by position to the query_categary
     * array; makeBillQueryReq checks type against them (1 for catalogs, 2 for labels, 3 or 4 for
     * the reimbursement flag).
     */
    public static final int CATEGORY_ALL = 0;
    public static final int CATEGORY_CATELOGS = 1;
    public static final int CATEGORY_LABELS = 2;
    public static final int CATEGORY_REIMBURSEMENT_HAD = 3;//报销
    public static final int CATEGORY_REIMBURSEMENT_NONE = 4;//未报销
    /**
     * The time tags are sent as the request's type string, and only CUSTOM also sends begin and
     * end times.
     */
    public final String LAST_WEEK = "lastweek";
    public final String LAST_MONTH = "lastmonth";
    public final String THIS_WEEK = "thisweek";
    public final String THIS_MONTH = "thismonth";
    public final String THIS_YEAR = "thisyear";
    public final String CUSTOM = "custom";

    /**
     * ME and TA are the tags of the member labels and the values stored in ta.
     */
    public final int ME = 0;
    public final int TA = 1;

    //时间 类型
    private final String[] mTimes = new String[]{THIS_MONTH, THIS_WEEK, LAST_WEEK, LAST_MONTH, THIS_YEAR, "", CUSTOM};
    //用户（我TA） 类型
    private final Integer[] mUsers = new Integer[]{ME, TA};
    //账目 类型
    private final Integer[] mCategorys = new Integer[]{CATEGORY_ALL, CATEGORY_CATELOGS, CATEGORY_LABELS,
            CATEGORY_REIMBURSEMENT_HAD, CATEGORY_REIMBURSEMENT_NONE};
    //分类
    private final ArrayList<String> mCatelogIds = new ArrayList<>();
    //标签
    private final ArrayList<String> mChooseLabels = new ArrayList<>();

    /**
     * Displayed group order is member (optional), time, category, any catalog or selected-label
     * groups, then source/experience; the insert methods assume the source/experience group is the
     * last one.
     */
    private final List<LabelFragment.LabelModel> mLabelModels = new ArrayList<>();
    private String search_word;
    private long begin_time;
    private long ending_time;
    private int type;
    private int ta;
    /**
     * Defaults to THIS_MONTH, which matches the time label that is preselected and the value that
     * resetData restores.
     */
    private String mQueryTime = THIS_MONTH;
    private int mThemeColor;

    public LabelQueryModel(Context context) {
        mThemeColor = ThemeMenager.themeColor();
        initLabelModels(context);
    }

    public String getSearch_word() {
        return search_word;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }

    @Override
    public void initLabelModels(Context context) {
        // Example: with one active sharer the list starts at the time group, and resetData will
        // also remove a member group added later.
        if (UserSheetShareService.getInstance().countActiveBySheet(getSheetId()) >= 2) {
            mLabelModels.add(getUserLabelModel(context));//add user
        }
        mLabelModels.add(getTimeLabelModel(context));//add time
        mLabelModels.add(getCategoryLabelModel(context));//add category
        // Added last on purpose; addCatelogsLabelModel inserts before the last element and
        // getLocationByLabel searches for this group.
        mLabelModels.add(getSouceAndExperience(context));
    }

    /**
     * 去除成员标签
     */
    public int removeUserLabelModel(Context context) {
        // Returns the index of the removed member group, or -1 if there is none; only the first
        // match is removed.
        int position = -1;
        int size = mLabelModels.size();
        for (int i = 0; i < size; i++) {
            if (mLabelModels.get(i).cName.equals(context.getString(R.string.bill_vest))) {
                mLabelModels.remove(i);
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 成员标签
     */
    private LabelFragment.LabelModel getUserLabelModel(Context context) {
        LabelFragment.LabelModel userLabelModel = new LabelFragment.LabelModel();
        // Names are paired by index with mUsers, so bill_owner must have at most two entries; the
        // first is preselected, which matches ta's default of ME.
        String[] arrays = context.getResources().getStringArray(R.array.bill_owner);
        List<LabelFragment.Label> labels = new ArrayList<>();
        int len = arrays.length;
        for (int i = 0; i < len; i++) {
            LabelFragment.Label l = new LabelFragment.Label();
            l.name = arrays[i];
            l.tag = mUsers[i];
            if (i == 0) {
                l.isSelected = true;
            }
            labels.add(l);
        }
        userLabelModel.labels = labels;
        userLabelModel.cName = context.getString(R.string.bill_vest);
        return userLabelModel;
    }

    /**
     * 时间标签
     */
    private LabelFragment.LabelModel getTimeLabelModel(Context context) {
        LabelFragment.LabelModel timeLabelModel = new LabelFragment.LabelModel();
        String[] arrays = context.getResources().getStringArray(R.array.time_recycle);
        List<LabelFragment.Label> labels = new ArrayList<>();
        int len = arrays.length;
        for (int i = 0; i < len; i++) {
            LabelFragment.Label l = new LabelFragment.Label();
            l.name = arrays[i];
            // Tags are paired by position with mTimes, so time_recycle must have at most seven
            // entries; the THIS_MONTH entry (index 0) is preselected, which agrees with
            // mQueryTime's default.
            l.tag = mTimes[i];
            if (mTimes[i].equals(THIS_MONTH)) {
                l.isSelected = true;
            }
            labels.add(l);
        }
        timeLabelModel.labels = labels;
        timeLabelModel.cName = context.getString(R.string.time_recycle);
        return timeLabelModel;
    }

    /**
     * 账目标签
     */
    private LabelFragment.LabelModel getCategoryLabelModel(Context context) {
        LabelFragment.LabelModel categoryLabelModel = new LabelFragment.LabelModel();
        String[] arrays = context.getResources().getStringArray(R.array.query_categary);
        List<LabelFragment.Label> labels = new ArrayList<>();
        int len = arrays.length;
        for (int i = 0; i < len; i++) {
            LabelFragment.Label l = new LabelFragment.Label();
            l.name = arrays[i];
            // Paired by position with the five mCategorys values; index 0 (CATEGORY_ALL) is
            // preselected, which matches type's default of 0.
            l.tag = mCategorys[i];
            if (i == 0) {
                l.isSelected = true;
            }
            labels.add(l);
        }
        categoryLabelModel.labels = labels;
        categoryLabelModel.cName = context.getString(R.string.query_categary);
        return categoryLabelModel;
    }

    /**
     * 金额来源及心得
     */
    private LabelFragment.LabelModel getSouceAndExperience(Context context) {
        LabelFragment.LabelModel souceAndExperiModel = new LabelFragment.LabelModel();
        souceAndExperiModel.cName = context.getString(R.string.souce_experience);
        // This group is marked by type -49 and starts with no labels.
        souceAndExperiModel.type = -49;//金额来源及心得类型
        souceAndExperiModel.labels = new ArrayList<>();
        return souceAndExperiModel;
    }

    /**
     * 分类标签
     */
    private LabelFragment.LabelModel getCatelogsLabelModel(Context context, boolean income) {
        LabelFragment.LabelModel catelogsLabelModel = new LabelFragment.LabelModel();
        List<LabelFragment.Label> labels = new ArrayList<>();
        String cName = income ? context.getString(R.string.income_categary) : context.getString(R.string.pay_out_categary);
        List<Catalog> catalogs = income ? null : null;
        for (int i = 0, len = catalogs.size(); i < len; i++) {
            Catalog catalog = catalogs.get(i);
            LabelFragment.Label l = new LabelFragment.Label();
            l.name = catalog.getName();
            // The tag holds the whole Catalog object, not an id.
            l.tag = catalog;
            labels.add(l);
        }
        catelogsLabelModel.labels = labels;
        catelogsLabelModel.cName = cName;
        return catelogsLabelModel;
    }

    /**
     * Resets each group through cycleResetLabelModels; when that call removes a group (result 1),
     * i and size are both stepped back so the group that shifted into slot i is not skipped.
     * Example: [time, category, selected, source] removes selected at i=2, i becomes 1, and the
     * loop continues at 2 with source.
     */
    public void resetData(Context context) {
        for (int i = 0, size = mLabelModels.size(); i < size; i++) {
            LabelFragment.LabelModel ruleModel = mLabelModels.get(i);
            if (cycleResetLabelModels(context, ruleModel.cName) == 1) {
                i = i - 1;
                size = size - 1;
            }
        }
    }

    /**
     * @return 0不操作 1集合进行删除子项操作
     */
    private int cycleResetLabelModels(Context context, String cName) {
        // Resets the first group whose cName equals the given name; returns 0 if no group matches.
        int cycleResult = 0;
        for (int k = 0, lSize = mLabelModels.size(); k < lSize; k++) {
            LabelFragment.LabelModel labelModel = mLabelModels.get(k);
            if (cName.equals(labelModel.cName)) {
                cycleResult = resetDateByCondition(context, labelModel, cName);
                break;
            }
        }
        return cycleResult;
    }

    /**
     * 根据条件重置折叠控件数据状态
     * @return 0不操作 1集合进行删除子项操作
     */
    private int resetDateByCondition(Context context, LabelFragment.LabelModel labelModel, String cName) {
        // An empty cName marks the group made by getSelectedLabelModel. Member resets ta to ME and
        // keeps the group only while there are at least two sharers. Time goes back to THIS_MONTH,
        // and category goes back to type 0. Catalog groups are removed. The source/experience
        // group matches no branch and stays as it is.
        int cycleResult = 0;
        if (StringUtil.isEmpty(cName)) {
            mChooseLabels.clear();
            mLabelModels.remove(labelModel);
            cycleResult = 1;
        } else if (cName.equals(context.getString(R.string.bill_vest))) {
            ta = ME;
            if (UserSheetShareService.getInstance().countActiveBySheet(getSheetId()) >= 2) {
                cycleLabelModelItem(labelModel, 0);
            } else {
                mLabelModels.remove(labelModel);
                cycleResult = 1;
            }
        } else if (cName.equals(context.getString(R.string.time_recycle))) {
            //时间条件
            mQueryTime = THIS_MONTH;
            // Index 0 of the time labels is THIS_MONTH, so this selection agrees with mQueryTime.
            cycleLabelModelItem(labelModel, 0);
            for (LabelFragment.Label label : labelModel.labels) {
                if (label.tag.equals(CUSTOM)) {
                    // Restores the custom label's text to the custom string resource.
                    label.name = context.getString(R.string.custom);
                    break;
                }
            }
        } else if (cName.equals(context.getString(R.string.query_categary))) {
            type = 0;
            cycleLabelModelItem(labelModel, 0);
        } else if (cName.equals(context.getString(R.string.pay_out_categary))
                || cName.equals(context.getString(R.string.income_categary))) {
            mLabelModels.remove(labelModel);
            cycleResult = 1;
        }
        return cycleResult;
    }

    /**
     * Selects only defaultPos and clears the others; an index outside the list leaves nothing
     * selected.
     */
    private void cycleLabelModelItem(LabelFragment.LabelModel labelModel, int defaultPos) {
        for (int i = 0, size = labelModel.labels.size(); i < size; i++) {
            LabelFragment.Label label = labelModel.labels.get(i);
            if (i == defaultPos) {
                label.isSelected = true;
            } else {
                label.isSelected = false;
            }
        }
    }

    /**
     * 取得所选择的标签
     */
    public LabelFragment.LabelModel getSelectedLabelModel() {
        // Each chosen name becomes a preselected label with no tag; the empty cName is what the
        // other methods use to recognise this group.
        LabelFragment.LabelModel labelModel = new LabelFragment.LabelModel();
        List<LabelFragment.Label> labels = new ArrayList<>();

        for (int i = 0, len = mChooseLabels.size(); i < len; i++) {
            String lName = mChooseLabels.get(i);
            LabelFragment.Label label = new LabelFragment.Label();
            label.name = lName;
            label.isSelected = true;
            labels.add(label);
        }
        labelModel.cName = "";
        labelModel.labels = labels;
        return labelModel;
    }

    /**
     * 移除所选择的标签数据
     */
    public int removeSelectedLabelModel() {
        // Clears the chosen labels even when no matching group exists, then removes the first
        // group with an empty cName and returns its index, or -1.
        int position = -1;
        int size = mLabelModels.size();
        mChooseLabels.clear();
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelModel labelModel = mLabelModels.get(i);
            if (StringUtil.isEmpty(labelModel.cName)) {
                mLabelModels.remove(i);
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 移除收入和支出分类标签数据
     */
    public int removeCatelogsLabelModel(Context context) {
        // Removes every income or pay-out group and steps i and size back after each removal.
        // Example: [time, category, payout, income, source] removes index 2 twice, and the method
        // returns 2.
        int position = -1;
        for (int i = 0, size = mLabelModels.size(); i < size; i++) {
            LabelFragment.LabelModel labelModel = mLabelModels.get(i);
            if (StringUtil.isNotEmpty(labelModel.cName) &&
                    (labelModel.cName.equals(context.getString(R.string.income_categary))
                            || labelModel.cName.equals(context.getString(R.string.pay_out_categary)))) {
                //移除收入和支出分类
                mLabelModels.remove(i);
                if (position == -1) {
                    position = i;
                }
                i = i - 1;
                size = size - 1;
            }
        }
        return position;
    }

    /**
     * 添加成员标签，若存在为-2，不存则添加新成员标签，为0
     */
    public int addUserLabelModel(Context context) {
        // Returns -2 if a member group already exists; otherwise it inserts one at the head and
        // returns 0.
        int position = -1;
        for (int i = 0, size = mLabelModels.size(); i < size; i++) {
            LabelFragment.LabelModel model = mLabelModels.get(i);
            if (model.cName.equals(context.getString(R.string.bill_vest))) {
                position = -2;
                break;
            }
        }
        if (position == -1) {//未找到，则新增
            mLabelModels.add(0, getUserLabelModel(context));//add user
            position = 0;
        }
        return position;
    }

    /**
     * 添加分类标签数据
     */
    public void addCatelogsLabelModel(Context context) {
        // Both inserts go just before the last group. Example: [time, category, source] becomes
        // [time, category, payout, source] and then [time, category, payout, income, source]. An
        // empty list would make the index -1 and throw.
        mLabelModels.add(mLabelModels.size() - 1, getCatelogsLabelModel(context, false));
        mLabelModels.add(mLabelModels.size() - 1, getCatelogsLabelModel(context, true));
    }

    public List<LabelFragment.LabelModel> getLabelModels() {
        return mLabelModels;
    }

    public void setQueryTime(String time) {
        mQueryTime = time;
    }

    public void addCatelogId(long catelogId) {
        // Ids are kept as decimal strings so they can be joined directly into the request;
        // duplicates are allowed, and removeformCatelogIds drops only the first match.
        mCatelogIds.add("" + catelogId);
    }

    public void removeAllCatelogIds() {
        mCatelogIds.clear();
    }

    public void removeformCatelogIds(long catelogId) {
        int size = mCatelogIds.size();
        for (int i = 0; i < size; i++) {
            if (mCatelogIds.get(i).equals("" + catelogId)) {
                mCatelogIds.remove(i);
                break;
            }
        }
    }

    /**
     * 添加选中标签数据
     */
    public int addChooseLabels(Context context) {
        // Replaces an existing empty-cName group with a fresh one built from mChooseLabels;
        // otherwise it inserts one before the source/experience group. The returned size - 1 (the
        // count before insertion) equals the insert index while that group is last.
        int size = mLabelModels.size();
        int position = -1;
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelModel labelModel = mLabelModels.get(i);
            if (StringUtil.isEmpty(labelModel.cName)) {
                LabelFragment.LabelModel newlabelModel = getSelectedLabelModel();
                mLabelModels.set(i, newlabelModel);
                position = i;
                break;
            }
        }
        if (position == -1) {
            LabelFragment.LabelModel newlabelModel = getSelectedLabelModel();
            mLabelModels.add(getLocationByLabel(context), newlabelModel);
            position = size - 1;
        }
        return position;
    }

    /**
     * Returns the index of the source/experience group, or 0 when it is absent.
     */
    private int getLocationByLabel(Context context) {
        int position = 0;
        int size = mLabelModels.size();
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelModel labelModel = mLabelModels.get(i);
            if (labelModel.cName.equals(context.getString(R.string.souce_experience))) {
                position = i;
                break;
            }
        }
        return position;
    }

    public void setChooseLabels(ArrayList<String> lables) {
        mChooseLabels.clear();
        mChooseLabels.addAll(lables);
    }

    /**
     * Returns the live list, so changes to it change this model's state.
     */
    public ArrayList<String> getChooseLabels() {
        return mChooseLabels;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTa() {
        return ta;
    }

    public void setTa(int ta) {
        this.ta = ta;
    }

    public void setBeginTime(long begin_time) {
        this.begin_time = begin_time;
    }

    public void setEndingTime(long ending_time) {
        this.ending_time = ending_time;
    }

    /**
     * 生成账单查询请求
     */
    public BillQueryReq makeBillQueryReq() {
        // The time type is always set. Catalog ids are joined with commas only for type 1 (for
        // example ids 12 and 30 give "12,30"), and chosen labels only for type 2; an empty join
        // leaves the field unset. Type 3 sends baoxiao_had 0 and type 4 sends 1, while type 0 adds
        // no extra filter.
        BillQueryReq billQueryReq = new BillQueryReq();
        billQueryReq.setTa(ta);
        billQueryReq.setType(mQueryTime);
        billQueryReq.setSearch_word(search_word);
        if (mQueryTime.equals(CUSTOM)) {
            billQueryReq.setBegin(begin_time);
            billQueryReq.setEnd(ending_time);
        }
        if (type == 1) {
            StringBuffer buffer = new StringBuffer();
            int size = mCatelogIds.size();
            for (int i = 0; i < size; i++) {
                buffer.append(mCatelogIds.get(i));
                if (i < size - 1) {
                    buffer.append(",");
                }
            }
            String mIdS = buffer.toString();
            if (StringUtil.isNotEmpty(mIdS)) {
                billQueryReq.setCatelog(mIdS);
            }
        } else if (type == 2) {
            if (mChooseLabels.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                int size = mChooseLabels.size();
                for (int i = 0; i < size; i++) {
                    buffer.append(mChooseLabels.get(i));
                    if (i < size - 1) {
                        buffer.append(",");
                    }
                }
                String labelsS = buffer.toString();
                if (StringUtil.isNotEmpty(labelsS)) {
                    billQueryReq.setLabels(labelsS);
                }
            }
        } else if (type == CATEGORY_REIMBURSEMENT_HAD) {
            billQueryReq.setBaoxiao_had(0);
        } else if (type == CATEGORY_REIMBURSEMENT_NONE) {
            billQueryReq.setBaoxiao_had(1);
        }
        return billQueryReq;
    }

    public int getThemeColor() {
        return mThemeColor;
    }

    public void setThemeColor(int themeColor) {
        mThemeColor = themeColor;
    }
}
