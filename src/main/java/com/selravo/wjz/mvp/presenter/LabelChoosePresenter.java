/*
 * Runs a label-picking screen where the user selects at most four labels, either from grouped
 * label lists or through a toolbar search popup. Chosen names are kept in a LabelChooseModel, and
 * each one is also shown as a tag in a TagGroup that is inserted at the top of the fragment
 * content. Clicking a tag in that top row deselects it. When no labels come preset in the
 * arguments, only the first three groups are shown at first, followed by a placeholder group. The
 * other groups are stashed and put back once, when the footer binds, when a stashed label is
 * picked, or when a search result is chosen. The search popup is attached to the activity's decor
 * view and filters every group except the frequently-used one.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.logic.LabelHelper;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.mvp.model.LabelChooseModel;
import com.selravo.wjz.mvp.model.LabelManagerModel;
import com.selravo.wjz.mvp.view.LabelFragmentView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.ui.view.ToastWjz;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LabelChoosePresenter extends LabelManagerPresenter<LabelManagerModel> {
    /**
     * 顶部视图
     */
    private TagGroup                               tagGroup;
    /**
     * 搜索视图
     */
    private View searchPopupView;
    /**
     * 暂存的多余标签组
     */
    private ArrayList<LabelFragment.LabelModel> stashedModels;

    /**
     * The activity window's decor view, captured the first time the popup is shown. The search
     * popup is added to it and removed from it.
     */
    private FrameLayout                        decorView;
    /**
     * 是否做过preset标签的标记
     */
    private boolean                            hasPresetLabels;
    /**
     * 保存标签搜索的数据,以及搜索适配器
     */
    private SearchLabelAdapter searchAdapter;
    /**
     * Filled by filterLabels and read directly by SearchLabelAdapter. Every change is followed by
     * notifyDataSetChanged.
     */
    private List<LabelList>                          searchResults = new ArrayList<>();
    /**
     * Becomes true once the stashed groups have been put back. With preset labels it is set true
     * at once, so stashedModels (still null then) is never added.
     */
    private boolean                            modelsRestored = false;

    /**
     * Colours each tag created in the top row with the chosen style.
     */
    private TagGroup.TagViewInitListener initListener = new TagGroup.TagViewInitListener() {
        @Override
        public void init(TagGroup.TagView view, LabelFragment.Label label) {
            getView().setColorByChoose(view);
        }
    };
    /**
     * 点击顶部已选标签时取消选择
     */
    private TagGroup.OnTagClickListener tagClickListener = new TagGroup.OnTagClickListener() {
        @Override
        public void onClick(TagGroup.TagView view, String name) {
            // Drops the clicked tag from the top row and lets the helper deal with a row that may
            // now be empty, before clearing the name from the model.
            tagGroup.removeView(view);
            LabelHelper.removeEmptyTagGroup(getView(), tagGroup);
            ((LabelChooseModel) getViewModel()).removeSelectedLabel(name);
            // Clears every matching label and restores its type: 1 when its tag is a LabelList
            // whose uid is above 0, otherwise 0. A match in group 0 keeps the scan going, so the
            // same name in a later group is reset too; the first match outside group 0 ends it.
            int labelModelSize = ((LabelChooseModel) getViewModel()).getLabelModels().size();
            for (int groupIndex = 0; groupIndex < labelModelSize; groupIndex++) {
                LabelFragment.LabelModel labelModel = ((LabelChooseModel) getViewModel()).getLabelModels().get(groupIndex);
                int labelSize = labelModel.labels.size();
                for (int position = 0; position < labelSize; position++) {
                    LabelFragment.Label label = labelModel.labels.get(position);
                    if (label.name.equals(name)) {
                        label.isSelected = false;
                        if (label.tag instanceof LabelList) {
                            if (((LabelList) label.tag).getUid() > 0L) {
                                label.type = 1;
                            } else {
                                label.type = 0;
                            }
                        } else {
                            label.type = 0;
                        }
                        getView().updateTagViewStyle(groupIndex, position, label.type, false);
                        if (groupIndex != 0) {
                            return;
                        }
                    }
                }
            }
        }
    };
    /**
     * Submit returns false, so the SearchView keeps its default handling. Each text change
     * attaches the popup if needed and refilters.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (!isSearchShowing()) {
                showSearchPopup();
            }
            updateSearchResults(newText);
            return true;
        }
    };
    /**
     * Focus gain attaches the popup; focus loss removes it. The isSearchShowing checks stop the
     * same view from being added twice or removed while detached.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                if (!isSearchShowing()) {
                    showSearchPopup();
                }
            } else if (isSearchShowing()) {
                decorView.removeView(searchPopupView);
            }
        }
    };
    /**
     * 关闭搜索并清空结果
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Shared by the popup's close area and the no-data view. It collapses the search action
        // view, hides the popup and empties the result list.
        @Override
        public void onClick(View view) {
            getView().collapseActionView();
            LabelHelper.hideSearchView(context, decorView, getView(), searchPopupView);
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
        }
    };

    protected LabelChooseModel requestAddAlwaysLabel() {
        return new LabelChooseModel();
    }

    @Override
    protected void onLabelGroupRemoved(LabelList group) {
        // The removed group's name is treated as a selected label name and deselected.
        deselectLabel(group.getName());
    }
    /**
     * Touches the top row only when the model reports that the name was actually selected, so an
     * unknown name leaves the tags alone.
     */
    private void deselectLabel(String labelName) {
        if (((LabelChooseModel) getViewModel()).removeSelectedLabel(labelName)) {
            LabelHelper.removeTagByText(tagGroup, labelName);
            LabelHelper.removeEmptyTagGroup(getView(), tagGroup);
        }
    }
    public LabelChoosePresenter(LabelFragmentView view) {
        super(view);
        // Preset labels are loaded here, before onCreate, so initTagGroup already sees them.
        clearEditingTag();
        Bundle arguments = getFragment().getArguments();
        // Bundle.getInt yields 0 when "billQueryReq" is missing.
        if (arguments != null) {
            ((LabelChooseModel) getViewModel()).setBillOperateType(arguments.getInt(
                "billQueryReq"));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getView().setVisible(R.id.tv_action, View.VISIBLE);
        initTagGroup();
    }

    /**
     * Supplies the LabelChooseModel that every (LabelChooseModel) cast of getViewModel in this
     * class depends on.
     */
    @Override protected LabelManagerModel createModel() {
        return requestAddAlwaysLabel();
    }
    /**
     * 末尾添加占位组
     */
    private void cancelAlwaysLabel() {
        List<LabelFragment.LabelModel> labelModels = ((LabelChooseModel) getViewModel())
            .getLabelModels();
        // The placeholder has type -50, an empty label list and a blank cName. getItemType passes
        // this type to the adapter, and restoreModels drops the last group assuming it is this
        // one.
        LabelFragment.LabelModel labelModel = new LabelFragment.LabelModel();
        labelModel.type = -50;

        labelModel.labels = new ArrayList<>();
        labelModel.cName = "";
        labelModels.add(labelModel);
    }
    @Override
    public void bindLabelHolder(LabelFragment.LabelAdapter.LabelHolder holder, int i) {
        super.bindLabelHolder(holder, i);
        // When the item at index 1 is bound, the long-press guide is pointed at its first tag.
        if (i == 1){
            showGuideDelayed(holder.tagGroup.getTagViewAt(0));
        }
    }
    @Override
    public int getItemType(int i) {
        return ((LabelChooseModel) getViewModel()).getLabelModels().get(i).type;
    }
    /**
     * 长按提供操作导览
     */
    private void showGuideDelayed(final View view){
        // Posting to the decor view delays the guide until after the current layout pass, when the
        // tag view has been laid out.
        getFragment()
            .getActivity()
            .getWindow()
            .getDecorView()
            .post(new Runnable() {
                public void run() {
                    showGuide(view);
                }
            });
    }
    private void showGuide(View view){
        GuideHelper.showTryLongClickGuide(context,view);
    }
    /**
     * 从参数中读取预设的已选标签
     */
    private void clearEditingTag() {
        // "label" holds comma-separated names. For example, "a,b" selects a and b. Any non-empty
        // value sets hasPresetLabels, which later skips stashing.
        Bundle arguments = getFragment().getArguments();
        if (arguments != null) {
            String label = arguments.getString("label");
            if (StringUtil.isNotEmpty(label)) {
                hasPresetLabels = true;
                String[] labels = label.split(",");
                for (String s : labels) {
                    ((LabelChooseModel) getViewModel()).addSelectedLabel(s);
                }
            }
        }
    }
    /**
     * 保留多余标签
     */
    private void stashExtraModels() {
        // Keeps groups 0 to 2 and moves the rest into stashedModels. For example, with 6 groups,
        // groups 3, 4 and 5 are stashed and 3 remain.
        List<LabelFragment.LabelModel> labelModels = ((LabelChooseModel) getViewModel()).getLabelModels();
        stashedModels = new ArrayList<>();
        if (labelModels != null) {
            int size = labelModels.size();
            for (int i = 0; i < size; i++) {
                if (i >= 3){
                    stashedModels.add(labelModels.get(i));
                }
            }
            labelModels.removeAll(stashedModels);
        }
    }

    @Override
    public void initFooterView(View view) {
        // Binding the footer is one of the triggers that put the stashed groups back.
        restoreModels();
    }
    /**
     * 恢复多余标签
     */
    private void restoreModels() {
        List<LabelFragment.LabelModel> labelModels = ((LabelChooseModel) getViewModel()).getLabelModels();
        int size = labelModels.size();
        // Drops the last group, which is the placeholder added after stashing. The stashed groups
        // are appended only on the first restore.
        labelModels.remove(size - 1);
        if (!modelsRestored){
            modelsRestored = true;
            labelModels.addAll(stashedModels);
        }
        // The range starts at the old placeholder slot. Example: 3 groups plus placeholder (size
        // 4) and 5 stashed gives start 3, count 8 - 4 + 1 = 5.
        getView().notifyItemRangeChanged(size - 1, labelModels.size() - size + 1);
    }
    /**
     * 归类置顶
     */
    private void sortCatalogFirst() {
        // Reads "catelog_name" from the fragment arguments.
        String catalogName = getFragment().getArguments().getString("catelog_name");
        if (StringUtil.isNotEmpty(catalogName)) {
            List<LabelFragment.LabelModel> labelModels = ((LabelChooseModel) getViewModel()).getLabelModels();
            int position = 0, privateIndex = 0;
            // position becomes the last group whose cName is contained in the catalog name, and
            // privateIndex the last group whose cName contains the escaped text.
            for (int i = 0; i < labelModels.size(); i++) {
                LabelFragment.LabelModel labelModel = labelModels.get(i);
                if (catalogName.contains(labelModel.cName)) { //找到归类的位置
                    position = i;
                }
                if (labelModel.cName.contains("\u6210\u5458")) { //找到成员的位置
                    privateIndex = i;
                }
            }
            // A position of 0 means no match, or that the group is already first. Example:
            // [A,M,B,C,D] with the catalog D at 4 and M at 1. Removing D and inserting at 2 gives
            // [A,M,D,B,C].
            if (position != 0){
                //把归类放在成员的下面
                labelModels.add(privateIndex + 1, labelModels.remove(position));
            }
        }
    }
    /**
     * 优先判断持有的标签
     */
    @Override protected void resetLabelType(LabelFragment.Label label) {
        // A selected name keeps its current type. An unselected one is also reset to type 0.
        if (((LabelChooseModel) getViewModel()).isLabelExistSelected(label.name)) {
            label.isSelected = true;
        } else {
            label.isSelected = false;
            label.type = 0;
        }
    }

    /**
     * 显示选择的对话框
     */
    @Override
    protected void showEditChoiceDialog() {
        // The index the user picks from this list comes back through onItemMenuClick.
        getView().showItemsDialog(context.getString(R.string.label_please_choose),
            context.getResources().getStringArray(R.array.items_choose));
    }
    /**
     * 编辑的操作
     */
    @Override public void onItemMenuClick(int position) {
        // 0 deletes the group and 1 calls addAlwaysLabel. Any other index does nothing.
        switch (position) {
            case 0://删除标签组
                deleteLabelGroup();
                break;
            case 1://添加开放标签
                addAlwaysLabel();
                break;

        }
    }



    private void initTagGroup() {
        // The top tag row is built here only when preset labels exist; otherwise it is built on
        // the first selection.
        if (((LabelChooseModel) getViewModel()).getSelLabelNames().size() > 0) {
            ensureTagGroup();
            tagGroup.setTags(((LabelChooseModel) getViewModel()).getSelLabelNames());
        }
        getView().setVisible(R.id.tv_action, View.VISIBLE);
    }



    @Override
    public void initHeaderView(View view) {
        // A click on the tv_action header view closes the activity.
        if (view.getId() == R.id.tv_action) {
            getFragment().getActivity().finish();
        }
    }
    /**
     * 当存在的标签被选择
     */
    @Override
    protected void onExistingTagClick(LabelFragment.LabelAdapter.LabelHolder hold, TagGroup.TagView tagView, int group, int position) {
        // Looks up the Label by the tapped text inside the tapped group.
        String tag = tagView.getText().toString();
        LabelFragment.LabelModel labelModel = getLabelModel(group);
        LabelFragment.Label label = findLabel(labelModel, tag);

        if (label != null) { //找到标签的时候
            //恢复多余标签如果点击的是stashedModels中的标签
            if (isLabelInModels(label, stashedModels) && !modelsRestored) {
                restoreModels();
            }
            // The cap applies only when selecting; deselecting always works. Example: with 4 names
            // chosen, a fifth tap shows the toast and changes nothing.
            if (!label.isSelected && ((LabelChooseModel)getViewModel()).getSelLabelNames().size() >= 4) {
                getFragment().showToast(context.getString(R.string.more_than_eight_label));
                return;
            }
            //转换标记状态
            label.isSelected = !label.isSelected;
            if (label.isSelected) { //设置为已选的颜色

                ensureTagGroup();
                getView()
                        .setColorByChoose(tagView);

                // Both the tapped tag and its new copy in the top row get the chosen colour.
                TagGroup.TagView tv = tagGroup.appendTag(tag);
                getView()
                        .setColorByChoose(tv);
                ((LabelChooseModel) getViewModel()).addSelectedLabel(tag);
            } else {
                deselectLabel(tag);
            }
            // In the frequently-used group the helper syncs the state across all groups. In other
            // groups only that group's copy is synced, and an unselected label goes back to type 1
            // with the user colour when its LabelList uid is above 0, else to type 0 with the
            // cancel colour.
            if (labelModel.cName.equals(getLikeGroupName())) { //如果是用户常用的，直接处理
                LabelHelper.updateLabelSelection(getView(), ((LabelChooseModel) getViewModel()).getLabelModels(), tag,
                        label.isSelected);
                if (!label.isSelected) {
                    label.type = 0;
                    getView()
                            .setColorByCancel(tagView);
                }
            } else { //开放的用户标签和公用标签都找常用标签更新一下
                updateTagState(tag, label.isSelected);
                if (!label.isSelected){
                    if (((LabelList) label.tag).getUid() > 0) {
                        label.type = 1;
                        getView().setColorByUser(tagView);
                    } else {
                        label.type = 0;
                        getView().setColorByCancel(tagView);
                    }
                }
            }
        }
    }
    /**
     * Looks only in groups named like getLikeGroupName and updates the first matching label's
     * selection and style, keeping its type, then stops.
     */
    private void updateTagState(String tag, boolean isSelected) {

        int labelModelSize = ((LabelChooseModel) getViewModel()).getLabelModels().size();
        for (int groupIndex = 0; groupIndex < labelModelSize; groupIndex++) {
            LabelFragment.LabelModel labelModel = ((LabelChooseModel) getViewModel()).getLabelModels().get(groupIndex);
            int labelSize  = labelModel.labels.size();
            if (labelModel.cName.equals(getLikeGroupName())){
                for (int position = 0; position < labelSize; position++) {
                    LabelFragment.Label label = labelModel.labels.get(position);
                    if (label.name.equals(tag)) {
                        label.isSelected = isSelected;
                        getView()
                                .updateTagViewStyle(groupIndex, position, label.type, label.isSelected);
                        return;
                    }
                }
            }
        }
    }
    /**
     * Creates the tag row once. It is inserted at index 0 of fragment_content whenever it has no
     * parent, so it comes back after being detached.
     */
    private void ensureTagGroup() {
        if (tagGroup == null) {
            tagGroup = LabelHelper.createTagGroup(context, tagClickListener, initListener);
        }
        if (tagGroup.getParent() == null) {
            LinearLayout fv = (LinearLayout) getView().getView(R.id.fragment_content);
            fv.addView(tagGroup, 0);
        }
    }
    @Override
    public int getHeaderCount() {
        return ThemeMenager.themeColor();
    }
    @Override
    public int getFooterCount() {
        return R.string.sure;
    }

    /**
     * Sets the title and the search menu, then puts a custom SearchView into the action item. The
     * text listener goes on the SearchView and the focus listener on its inner text field.
     */
    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int type) {
        super.onNavigationBarChanged(navigationBar, type);
        navigationBar.setTitle(R.string.choose_label);
        navigationBar.inflateMenus(new int[] { R.menu.menu_poi_search});

        MenuItem searchItem = navigationBar.getMenu().findItem(R.id.action_poi_search);
        SearchView searchView = (SearchView) LayoutInflater.from(context).inflate(R.layout.layout_search_view,null);
        View plate = searchView.findViewById(R.id.search_plate);
        plate.setBackgroundResource(R.drawable.ic_line_white);
        searchItem.setActionView(searchView);
        searchView.setQueryHint(context.getString(R.string.please_input_key));
        searchView.setOnQueryTextListener(queryListener);
        View textView = searchView.findViewById(R.id.search_src_text);
        textView.setOnFocusChangeListener(focusListener);
    }
    /**
     * 展开搜索
     */
    private void showSearchPopup() {
        // The popup, its adapter and its item click are created on the first call only; later
        // calls re-add the same view. Callers check isSearchShowing first.
        if (searchPopupView == null){
            decorView = (FrameLayout) getFragment().getActivity().getWindow().getDecorView();
            searchPopupView  = LabelHelper.createSearchView(context, (Toolbar) getView().getView(R.id.common_toolbar), decorView,clickListener);
            searchAdapter = new SearchLabelAdapter();
            ListView lv = (ListView) searchPopupView.findViewById(R.id.lv_search_label);
            lv.setAdapter(searchAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stashed groups are put back before selecting, so the chosen result is
                    // updated in every group.
                    if (!modelsRestored){
                        restoreModels();
                    }
                    renameLabel(searchResults.get(position).getName(), "TOOLBARSEARCH");
                }
            });
            searchPopupView.findViewById(R.id.ll_choose_label)
                .setOnClickListener(clickListener);
        }
        decorView.addView(searchPopupView);
    }
    /**
     * 选中指定标签
     */
    private void renameLabel(String name, String type) {
        // Applies the same four-label cap as tapping, shown as a bottom toast.
        if (((LabelChooseModel)getViewModel()).getSelLabelNames().size() >= 4){
            ToastWjz.getInstance()
                .showBottomToast(context.getString(R.string.more_than_eight_label));
        }else{
            ensureTagGroup();
            TagGroup.TagView tagView = tagGroup.appendTag(name);
            getView().setColorByChoose(tagView);

            ((LabelChooseModel) getViewModel()).addSelectedLabel(name);
            // Marks the name selected across groups and in the frequently-used group.
            // "TOOLBARSEARCH" also closes the popup. The final refilter leaves out selected names,
            // so the new label drops out of the results.
            LabelHelper.updateLabelSelection(getView(), ((LabelChooseModel) getViewModel()).getLabelModels(), name, true);
            updateTagState(name, true);
            if (type.equals("TOOLBARSEARCH")){
                getView().collapseActionView();
                //隐藏搜索框
                LabelHelper.hideSearchView(context, decorView, getView(), searchPopupView);
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
            }
            updateSearchResults(((LabelChooseModel) getViewModel()).createLabel(name).name);
        }
    }
    /**
     * 更新搜索结果
     */
    private void updateSearchResults(String label) {
        // Stops here before the popup exists, for example when event 216 arrives first.
        // searchAdapter is still null at that point.
        if (searchPopupView == null) { //搜索视图尚未创建
            return;
        }
        // An empty query hides both the list and the no-data view. With zero results the list is
        // hidden and the no-data view becomes clickable to close the search.
        if (StringUtil.isNotEmpty(label)){
            filterLabels(label);
            if (searchResults.size() == 0){
                LabelHelper.setSearchViewVisibility(getView(), searchPopupView, View.GONE);
                getView().getView(R.id.tv_no_data).setOnClickListener(clickListener);
            } else{
                LabelHelper.setSearchViewVisibility(getView(), searchPopupView, View.VISIBLE);
            }
        } else{
            searchPopupView.findViewById(R.id.lv_search_label).setVisibility(View.GONE);
            getView().setVisible(R.id.tv_no_data, View.GONE);
        }
        searchAdapter.notifyDataSetChanged();

    }

    /**
     * 根据实时内容过滤结果
     */
    private void filterLabels(String label) {
        // Searches the inherited labelModels list, skipping the frequently-used group. A tag
        // matches when its name contains the query as a substring and is not already selected. For
        // example, "ab" matches "cab" and "abc". The same name found in two groups is added twice.
        if (labelModels != null){
            int labelModelSize = labelModels.size();
            searchResults.clear();
            for (int i = 0; i < labelModelSize; i++) {
                if (labelModels.get(i).cName.equals(getLikeGroupName())){
                    continue;
                }
                for (LabelFragment.Label temp : labelModels.get(i).labels) {
                    LabelList tag = (LabelList) temp.tag;
                    if (tag != null
                        && StringUtil.isNotEmpty(tag.getName())
                        && tag.getName().indexOf(label) != -1
                        && !((LabelChooseModel) getViewModel()).isLabelExistSelected(tag.getName())) {
                        searchResults.add(tag);
                    }
                }
            }
        }
    }

    /**
     * The popup counts as showing only while it is attached to a parent.
     */
    private boolean isSearchShowing() {
        return searchPopupView != null && searchPopupView.getParent() != null;
    }
    /**
     * 外界标签的选择
     */
    @Override public void onEventMainThread(EventCenter event) {
        // Event 216 carries a Label. If it is not yet selected, the stashed groups are restored
        // when needed and it is selected with an empty type, so the popup stays open. Other codes
        // go to the superclass.
        switch (event.getEventCode()) {
            case 216:
                LabelFragment.Label label = (LabelFragment.Label) event.getData();
                String labelStr = label.name;
                if (!((LabelChooseModel) getViewModel()).getSelLabelNames()
                        .contains(labelStr)) {
                    //恢复多余标签如果点击的是stashedModels中的标签
                    if (!modelsRestored && isLabelInModels(label, stashedModels)) {
                        restoreModels();
                    }
                    renameLabel(labelStr, "");
                }
                break;

            default:
                super.onEventMainThread(event);
                break;
        }
    }


    @Override
    protected void onLabelModelsReady() {
        // Sorting runs first, so a moved catalog group can land among the first three groups that
        // stay visible.
        sortCatalogFirst();
        //如果没有预设标签
        if (!hasPresetLabels){
            stashExtraModels();
            //末尾添加占位组
            cancelAlwaysLabel();
        } else{
            modelsRestored = true;
        }
    }
    /**
     * 判断该标签是否在组集合中
     */
    public boolean isLabelInModels(LabelFragment.Label label, ArrayList<LabelFragment.LabelModel> labelModels) {
        // Membership uses the lists' contains on Label. A null list reports true.
        if (labelModels != null) {
            for (LabelFragment.LabelModel labelModel : labelModels) {
                if (labelModel.labels.contains(label)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Caches the name TextView of one search row.
     */
    public class ViewHolder {
        TextView nameView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_label_name);
        }
    }

    /**
     * Reads searchResults live, so its size and items always follow the last filter or clear.
     */
    private class SearchLabelAdapter extends BaseAdapter {
        @Override public int getCount() {
            return searchResults.size();
        }

        @Override public Object getItem(int i) {
            return searchResults.get(i);
        }

        @Override public long getItemId(int i) {
            return i;
        }

        @Override public View
        getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated only when no view is recycled; a reused row gets its holder
            // back from the view tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_label_search_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else{
                holder = (ViewHolder) view.getTag();
            }
            LabelList label = searchResults.get(i);
            holder.nameView.setText(label.getName());
            return view;
        }
    }
}
