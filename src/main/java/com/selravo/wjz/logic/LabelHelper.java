/*
 * Loads a user's saved label data, builds the label screen's search panel and tag groups, and
 * keeps label selection state and tag views in step. Label data comes from a file named by a hash
 * of the user id, and from the bundled labels.json asset only when that file does not exist. All
 * other methods are static helpers called by the label fragment through its LabelFragmentView
 * interface. The search panel is added under the toolbar with createSearchView and taken down
 * again with hideSearchView.
 */
package com.selravo.wjz.logic;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelName;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.mvp.view.LabelFragmentView;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.utils.PathUtil;
import com.selravo.wjz.utils.Security;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.io.File;
import java.util.List;

/**
 * 标签辅助工具类
 */
public class LabelHelper {

    /** 加载标签内容 */
    public static final LabelsList.LabelsData loadLabels() {
        UserInfo userInfo = UserInfoUtil.getInstance().getUserInfo();
        if (userInfo != null) {
            // The uid is turned into a string and hashed, so each user gets a fixed file name
            // under the directory that buildFilePath picks.
            String key = Security.md5(new StringBuilder().append(userInfo.getUid()).toString());
            File file = new File(PathUtil.getInstance().buildFilePath(7, key));
            // Once the saved file exists, its result is returned even when it is null; the bundled
            // asset is read only when no saved file exists.
            if (file.exists()) {
                return loadLabelsFromFile(file);
            }
            String labels = FileUtil.getInstance().readAsset("labels.json");
            if (StringUtil.isNotEmpty(labels)) {
                Gson gson = new Gson();
                return gson.fromJson(labels, LabelsList.LabelsData.class);
            }
        }
        // Reached when there is no logged-in user, or when the asset is empty.
        return null;
    }

    /** 从本地文件中加载标签内容 */
    private static final LabelsList.LabelsData loadLabelsFromFile(File file) {
        // The stored object must be a JSON String; any other stored type makes the cast throw
        // ClassCastException.
        String labels = (String) FileUtil.getInstance().readObject2(file);
        if (StringUtil.isNotEmpty(labels)) {
            Gson gson = new Gson();
            return gson.fromJson(labels, LabelsList.LabelsData.class);
        } else {
            return null;
        }
    }

    /**
     * 创建用于搜索标签的视图
     */
    public static final View createSearchView(
            Context context, Toolbar toolbar, FrameLayout flRoot, View.OnClickListener onclick) {
        int[] location = new int[2];
        toolbar.getLocationOnScreen(location);
        // location[1] is the toolbar's top edge on screen, so this is the space left below the
        // toolbar, e.g. root 1920 px, toolbar top 75 px and height 168 px gives 1920 - 243 = 1677
        // px.
        int rootViewMinusToolbarHeight = flRoot.getHeight() - (location[1] + toolbar.getHeight());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, rootViewMinusToolbarHeight);
        // With BOTTOM gravity and the height from above, the panel fills exactly the area under
        // the toolbar.
        layoutParams.gravity = Gravity.BOTTOM;
        // It is inflated with no parent, so the layout params must be set on the next line or the
        // FrameLayout would pick its own size.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_label_search_view, null);
        view.setLayoutParams(layoutParams);
        // Only the choose-label row gets the caller's click listener; the rest of the panel is
        // wired up by the caller.
        view.findViewById(R.id.ll_choose_label).setOnClickListener(onclick);
        return view;
    }

    /** 添加TagGroup分组的时候，首先要创建TagGroup */
    public static final TagGroup createTagGroup(
            Context context, TagGroup.OnTagClickListener onTagClickListener,
            TagGroup.TagViewInitListener tagViewInitListener) {
        TagGroup tagGroup = new TagGroup(context);

        int horizintal_distance = getDimenPixelSize(context, R.dimen.ten_dp);
        int vertical_distance = getDimenPixelSize(context, R.dimen.ten_dp);
        int tagGroup_padding = getDimenPixelSize(context, R.dimen.six_dp);

        tagGroup.setSpacing(horizintal_distance, vertical_distance);
        tagGroup.setPadding(vertical_distance, tagGroup_padding);
        // MATCH_PARENT width with WRAP_CONTENT height, so the group spans the list and grows with
        // its tag rows.
        tagGroup.setLayoutParams(createTagLayoutParams(context));
        // The view's own padding: 16dp on the left, 15dp on top and bottom, and none on the right.
        tagGroup.setPadding(getDimenPixelSize(context, R.dimen.sixteen_dp),
                getDimenPixelSize(context, R.dimen.fifteen_dp),
                0, getDimenPixelSize(context, R.dimen.fifteen_dp));
        tagGroup.setOnTagClickListener(onTagClickListener);
        // The size is read as pixels from an sp resource, so it already follows the user's font
        // scale.
        tagGroup.setTextSize(getDimenPixelSize(context, R.dimen.fourteen_sp));
        tagGroup.setTagViewInitListener(tagViewInitListener);
        tagGroup.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
        return tagGroup;
    }

    /** 更新标签在ListData中的选择状态 */
    public static final void updateLabelSelection(LabelFragmentView labelFragment,
                                                  List<LabelFragment.LabelModel> listData,
                                                  String labelName, boolean isSelected) {
        int listDataSize = listData.size();
        for (int i = 0; i < listDataSize; i++) {
            LabelFragment.LabelModel model = listData.get(i);
            int labelsSize = model.labels.size();

            // Labels in the group whose name matches the label_like_label string are never updated
            // here.
            if (model.cName.equals(getLikeLabelName(((LabelFragment) labelFragment).getContext()))) {
                continue;
            }

            for (int j = 0; j < labelsSize; j++) {
                LabelFragment.Label label = model.labels.get(j);
                // Only the first label with this name, outside that group, is updated; the return
                // below ends the search.
                if (label.name.equals(labelName)) {
                    label.isSelected = isSelected;
                    // Type 1 is used only for a LabelList tag with a positive uid, e.g. uid 42
                    // gives 1 and uid 0 gives 0. A LabelName tag always gives 0, and any other tag
                    // keeps its current type.
                    if (label.tag instanceof LabelList) {
                        long uid = ((LabelList) label.tag).getUid();
                        if (uid > 0) {
                            label.type = 1;
                        } else {
                            label.type = 0;
                        }
                    } else if (label.tag instanceof LabelName) {
                        label.type = 0;
                    }
                    // The group index i and label index j are passed, so the fragment can restyle
                    // the matching tag view without searching again.
                    labelFragment.updateTagViewStyle(i, j, label.type, label.isSelected);
                    return;
                }
            }
        }
    }

    /** 在TagGroup中找到文本相同的标签，并将它移除 */
    public static final void removeTagByText(TagGroup tagGroup, String text) {
        // Child index i is used as a tag index, so every child of the group is expected to be a
        // tag view.
        int size = tagGroup.getChildCount();
        for (int i = 0; i < size; i++) {
            TagGroup.TagView tagView = tagGroup.getTagAt(i);
            if (tagView.getText().toString().equals(text)) {
                // Only the first tag with matching text is removed; break also stops the loop
                // before it reads past the shrunken child count.
                tagGroup.removeViewAt(i);
                break;
            }
        }
    }

    /** 移除空的TagGroup */
    public static final void removeEmptyTagGroup(LabelFragmentView this_, TagGroup labelGroup) {
        // A group that is empty but already detached is left alone, so calling this twice does no
        // harm.
        if ( labelGroup != null && labelGroup.getChildCount() == 0 && labelGroup.getParent() != null) {// 如果标签Group为空，就移除掉
            // Empty groups are taken out of the fragment_content LinearLayout, which holds the tag
            // groups.
            LinearLayout ll = (LinearLayout) this_.getView(R.id.fragment_content);
            ll.removeView(labelGroup);
        }
    }

    /** 设置TagViewd的颜色内容 */
    public static final void setTagViewColors(TagGroup.TagView v, int textColor, int bgColor, int borderColor) {
        v.setTextColor(textColor);
        v.setContentColor(bgColor);
        v.setBorderColor(borderColor);
    }

    private final static String getLikeLabelName(Context context) {
        return context.getString(R.string.label_like_label);
    }

    public final static int getTextGrayColor(Context context) {
        return ContextCompat.getColor(context, R.color.color_999999);
    }

    public final static int getLightGrayColor(Context context) {
        return ContextCompat.getColor(context, R.color.color_f2f2f2);
    }

    public final static int getWhiteColor(Context context) {
        return ContextCompat.getColor(context, R.color.white);
    }

    private static final int getDimenPixelSize(Context context, int dimenValue) {
        return context.getResources().getDimensionPixelSize(dimenValue);
    }

    private final static LinearLayout.LayoutParams createTagLayoutParams(Context context) {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 隐藏搜索视图 */
    public static final void hideSearchView(Context context,
                                            FrameLayout flRoot,
                                            LabelFragmentView labelFragment,
                                            View searchView) {

        labelFragment.setVisible(R.id.tv_no_data, View.GONE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is read before the view is removed on the next line; a detached view
        // has no window token, so the keyboard would stay open.
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        flRoot.removeView(searchView);
    }

    /**
     * 设置搜索结果列表的可见性
     */
    public static final void setSearchViewVisibility(
            LabelFragmentView labelFragment, View searchView, int visibility) {

        searchView.findViewById(R.id.lv_search_label).setVisibility(visibility);
        // The no-data text is always the opposite of the result list: VISIBLE for the list hides
        // it, while GONE or INVISIBLE shows it.
        labelFragment.setVisible(R.id.tv_no_data, visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** Text colour of a label the user made. */
    public static int getUserColor(Context context) {
        return ContextCompat.getColor(context, R.color.color_999999);
    }

    /** Text colour of a label that is not chosen. */
    public static int getCancelColor(Context context) {
        // Reuses the shared gray, so unchosen labels and other gray text always match.
        return getTextGrayColor(context);
    }
}
