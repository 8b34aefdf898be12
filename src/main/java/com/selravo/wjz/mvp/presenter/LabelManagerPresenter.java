/*
 * Drives the label management screen: each row of a RecyclerView is one label group drawn as a
 * TagGroup, and tag clicks lead to dialogs, an item menu or an edit screen. Confirmed actions call
 * the network API to add or cancel a frequently used (like) label or delete a user label, then
 * update the model, notify the adapter and save the model's label data as JSON through
 * TaskService. The selected label in the model, plus editingHolder and editingTagView, are set by
 * selectLabel during a tag click. They are then read by the dialog, menu and activity-result
 * callbacks, so a click must come before any of those. EventBus events 214 and 216 rebuild the
 * list and scroll a label into view.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskSaveFileEvent;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.logic.LabelHelper;
import com.selravo.wjz.model.api.LabelLike;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelSetAlways;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.model.LabelManagerModel;
import com.selravo.wjz.mvp.view.LabelFragmentView;
import com.selravo.wjz.other.DividerItemDecoration;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.TagGroup;
import com.lanrovan.wjz.tool.DensityUtil;
import com.selravo.wjz.utils.PathUtil;
import com.selravo.wjz.utils.Security;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 标签管理 business logic
 */
public class LabelManagerPresenter<U extends LabelManagerModel> extends LabelPresenter<U> {

    /**
     * 取消常用标签的dialogId
     */
    protected final int cancelAlwaysAction = 1;
    /**
     * 设置常用标签的dialogId
     */
    protected final int setAlwaysAction = 2;
    /**
     * 标签分组删除的dialogId
     */
    protected final int deleteAction = 3;
    /**
     * 当前编辑的holder,删除或增加holder时需要用到
     */
    private LabelFragment.LabelAdapter.LabelHolder editingHolder;
    /**
     * 当前编辑的标签，需要增加或删除tagView时使用
     */
    private TagGroup.TagView editingTagView;


    /**
     * 标签列表数据
     */
    protected ArrayList<LabelFragment.LabelModel> labelModels;
    /**
     * 此listener会在标签列表刷新时，对每个标签进行个性化修饰
     */
    private TagGroup.TagViewInitListener tagViewInitListener = new TagGroup.TagViewInitListener() {
        // Runs for every tag when a holder's TagGroup gets its tags, choosing the colour scheme
        // from selection state and label type.
        @Override
        public void init(TagGroup.TagView tagView, LabelFragment.Label label) {
            // A selected tag always gets the choose colour, whatever its type.
            if (label.isSelected) {
                // 当前为选中状态
                getView().setColorByChoose(tagView);
            } else {
                // The current colour is read so a tag already in the right colour is not restyled
                // again.
                int contentColor = tagView.getContentColor();
                // Type 1 and type 2 get the user colour, and every other type, including the 0 set
                // by resetLabelType, gets the cancel colour.
                switch (label.type){
                    case 1: {
                        // 自定义标签
                        if (contentColor != LabelHelper.getUserColor(context)) {
                            getView().setColorByUser(tagView);
                        }
                        break;
                    }
                    // Type 2 is the add button; addIcon is assigned in the constructor, which
                    // finishes before any holder is bound, so it is set by the time this runs.
                    case 2:{
                        // 添加标签按钮，设置前面的logo图标
                        tagView.setCompoundDrawables(addIcon,null,null,null);

                        if (contentColor != LabelHelper.getUserColor(context)) {
                            getView().setColorByUser(tagView);
                        }
                        break;
                    }
                    default: {
                        if (contentColor != LabelHelper.getCancelColor(context)) {
                            getView().setColorByCancel(tagView);
                        }
                    }

                }
            }
        }
    };
    /**
     * 标签添加图标，由于多出会使用，所以保存为变量
     */
    private Drawable addIcon;


    /**
     * The base constructor sets context from the fragment, so context is ready for the drawable
     * lookup below.
     */
    public LabelManagerPresenter(LabelFragmentView view) {
        super(view);
        // setCompoundDrawables draws nothing without bounds, so the icon's intrinsic size is
        // applied once here and reused for every add button.
        addIcon = ContextCompat.getDrawable(context, R.drawable.add_plus);
        addIcon.setBounds(0,0,addIcon.getIntrinsicWidth(),addIcon.getIntrinsicHeight());
        // The model exists only after this line; getItemCount checks for a null model to cover
        // calls made before it.
        setViewModel(createModel());
    }

    /**
     * 创建model,使用泛型指定model类型，如果需要自定义模型，请重写此方法
     */
    @SuppressWarnings("unchecked")
    protected  U createModel(){
        // The cast is unchecked, so a subclass that binds U to a subtype of LabelManagerModel must
        // override this to return that subtype.
        return (U)new LabelManagerModel();
    }

    /**
     * Receives bus events because needsEventBus returns true.
     */
    @Override
    public void onEventMainThread(EventCenter event) {
        // 214 means the label data changed and the whole list is rebuilt; 216 carries a Label to
        // scroll to.
        switch (event.getEventCode()) {
            case 214: {
                // 标签列表数据发生变化的通知
                // 重新创建数据
                getViewModel().initLabelModels(context);
                List<LabelFragment.LabelModel> labelModels = getViewModel().getLabelModels();
                // The field holds its own copy of the model's list and is what gets passed to the
                // edit screen; the adapter itself counts and binds from the model's list.
                this.labelModels = new ArrayList<>();
                this.labelModels.addAll(labelModels);
                onLabelModelsReady();
                getView().notifyDataSetChanged();
                break;
            }
            // Posted from onActivityResult after a label is added, with the new Label as data.
            case 216:{
                // 设置标签成功后，将标签滚动到可视区域
                LabelFragment.Label label = (LabelFragment.Label) event.getData();
                scrollToLabel(label);
            }
        }
    }

    /**
     * 将没个标签滚动到可视区域
     * @param label 要滚动的标签
     */
    protected void scrollToLabel(LabelFragment.Label label) {
        // Assumes the list view has id rl_label_list and uses a LinearLayoutManager, otherwise the
        // casts fail.
        RecyclerView recyclerView = (RecyclerView) getView().getView(R.id.rl_label_list);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int position = indexOfLabel(label, getViewModel().getLabelModels());
        // The group row is placed 20 pixels below the top edge of the list.
        layoutManager.scrollToPositionWithOffset(position, 20);
    }

    /**
     * 标签位置
     * @param label 标签
     * @param labelModels 标签列表数据
     * @return 标签所在position
     */
    protected int indexOfLabel(LabelFragment.Label label,List<LabelFragment.LabelModel> labelModels) {
        // Matches with List.contains, so it relies on Label equality, and it returns 0 when no
        // group holds the label, which scrolls to the first row.
        int count = labelModels.size();
        for (int i=0;i<count;i++) {
            if (labelModels.get(i).labels.contains(label)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 数据准备好后调用，您可以在子类重写此方法做一些回调
     */
    protected void onLabelModelsReady() {}

    @Override
    public void bindLabelHolder(LabelFragment.LabelAdapter.LabelHolder holder, int position) {
        LabelFragment.LabelModel labelModel = getLabelModel(position);

        // Rows of type -50 are the add-new-label view and get no group binding.
        if (labelModel.type == -50) {
            // 添加新标签视图
            return;
        }

        // Passing null gives the same icon to every group row.
        int imgRes = BillHelper.getIconResByName(null);
        Drawable drawable = context.getResources().getDrawable(imgRes);

        // 24dp converted to pixels, for example 48 pixels on a screen with density 2.0.
        int size = DensityUtil.dipToPx(context,24.0f);

        drawable.setBounds(0,0,size,size);

        holder.nameView.setCompoundDrawables(drawable,null,null,null);

        holder.nameView.setText(labelModel.cName);
        holder.tagGroup.setTagViewInitListener(tagViewInitListener);
        // The listener is set before setTags so every tag view created here is coloured by it.
        holder.tagGroup.setTags(labelModel.labels, labelModel.getSelectedNames());
    }

    @Override
    public int getItemCount() {
        // Returns 0 while the model or its list is still null.
        return getViewModel() == null || getViewModel().getLabelModels() == null ? 0 : getViewModel().getLabelModels().size();
    }

    /**
     * 标签子条目点击回调
     * @param view tagView
     * @param position 标签分组index
     * @param valueIndex 标签index
     */
    @Override
    public void onTagViewClick(LabelFragment.LabelAdapter.LabelHolder holder, TagGroup.TagView view, int position, int valueIndex) {
        // position indexes the model's list directly, with no header offset.
        LabelFragment.LabelModel labelModel = getViewModel().getLabelModels().get(position);
        // Clicks in the like group go to the onExistingTagClick hook and never open the add flow.
        if (labelModel.cName.equals(getLikeGroupName())) {
            // 常用标签不让点击
            onExistingTagClick(holder, view, position, valueIndex);
        } else if (view.getText().toString().equals("")) {
            // 检查是否超过20个自定义标签
            int count = getViewModel().getCustomLabelCount(labelModel.labels);
            // The add flow stops at 20 custom labels in the group, so with 20 present the toast
            // shows and nothing is selected.
            if (count >= 20) {
                getFragment().showToast(context.getString(R.string.can_not_more_than_twenty));
            } else {
                // 将标签设置为选中状态
                selectLabel(holder,view,labelModel, findLabel(labelModel, ""));
                // Builds a draft label for the edit screen in the same group, taking the group id
                // from the first label's tag, which must be a LabelList.
                LabelList _label = new LabelList();
                long groupId = ((LabelList)labelModel.labels.get(0).tag).getGroupId();
                _label.setGroupId(groupId);
                // A negative id from the clock marks a label not yet saved on the server, for
                // example a clock of 1234567 ms gives id -1234567.
                _label.setId(-System.currentTimeMillis());
                getView().toLabelSettingEditActivity(_label,labelModels);
            }
        } else {
            onExistingTagClick(holder, view, position, valueIndex);
        }
    }

    /**
     * Empty hook for subclasses, called for like-group clicks and for clicks on tags that have
     * text.
     */
    protected void onExistingTagClick(LabelFragment.LabelAdapter.LabelHolder holder, TagGroup.TagView view, int position, int valueIndex) {

    }

    /**
     * 标签点击回调方法
     * @param view tagView
     * @param position 分组位置
     * @return 用来做消耗点击事件处理
     */
    @Override
    public boolean onTagClick(LabelFragment.LabelAdapter.LabelHolder holder, TagGroup.TagView view, int position) {
        // Tags with empty text, such as the add button, are ignored, yet the click is still
        // consumed because true is always returned.
        LabelFragment.LabelModel labelModel = getLabelModel(position);
        String text = view.getText().toString();
        if (StringUtil.isNotEmpty(text)) {
            // 将标签设置为选中状态
            LabelFragment.Label label = findLabel(labelModel, text);
            selectLabel(holder,view,labelModel, label);
            // Like-group tags are LabelLike; tags in other groups are cast further to LabelList
            // below.
            LabelLike tag = (LabelLike)label.tag;
            if (getLikeGroupName().equals(labelModel.cName)) {
                getView().showDialog(R.string.remind, R.string.cancel_always_use_label, R.string.cancel, R.string.sure, cancelAlwaysAction);
            } else {
                LabelList _tag = (LabelList) tag;
                // A positive uid leads to the menu with edit and delete. Otherwise the label is
                // either already a like label, shown as a toast, or the user is asked to make it
                // one.
                if (_tag.getUid() > 0) {
                    showEditChoiceDialog();
                } else if(getViewModel().isExistLikeLabel(context, _tag.getName())){
                    getFragment().showToast(context.getString(R.string.had_always_use_label));
                } else {
                    getView().showDialog(R.string.remind, R.string.setting_always_use_label, R.string.cancel, R.string.sure, setAlwaysAction);
                }
            }
        }
        return true;
    }

    /**
     * 弹出选择菜单对话框，让客户点击其中一项来操作标签
     */
    protected void showEditChoiceDialog() {
        // Item indexes of this array are mapped in onItemMenuClick: 1 deletes, 2 adds to the like
        // group, and any other index edits.
        getView().showItemsDialog(context.getString(R.string.label_please_choose), context.getResources().getStringArray(R.array.items_choose_with_edit));
    }

    /**
     * 选择标签
     * @param holder holder
     * @param tagView tagView
     * @param labelModel 标签分组
     * @param label 标签
     */
    private void selectLabel(LabelFragment.LabelAdapter.LabelHolder holder, TagGroup.TagView tagView, LabelFragment.LabelModel labelModel, LabelFragment.Label label) {
        // The holder and tag view are kept so clearEditingTag can remove the view after a delete
        // and onActivityResult can update it after an edit.
        this.editingHolder = holder;
        this.editingTagView = tagView;
        getViewModel().setSelectedLabel(labelModel.labels,label);
    }

    /**
     * 保存标签列表数据
     */
    private void saveLabelsData(LabelsList.LabelsData data) {
        // Nothing is saved when no user is logged in.
        UserInfo userInfo = UserInfoUtil.getInstance().getUserInfo();
        if (null != userInfo) {
            // The file path depends on the md5 of the user id, so each user has a separate file.
            String uid = Security.md5(userInfo.getUid() + "");
            String path = PathUtil.getInstance().buildFilePath(7,uid);
            String basesJson = new Gson().toJson(data);

            //写入都本地
            TaskSaveFileEvent taskSaveFile = new TaskSaveFileEvent(path, basesJson);
            // The write happens in TaskService, not on this thread; the event travels as an intent
            // extra under "task_type".
            Intent intent = new Intent(context, TaskService.class);
            intent.putExtra("task_type", taskSaveFile);
            context.startService(intent);
        }
    }

    /**
     * 弹出对话选择项回调，标签管理里面判断点击的是确定，取消还是删除功能
     * @param which 点击列表位置
     * @param tag dialog tag
     */
    @Override
    public void onDialogClick(int which, int tag) {
        // Only the positive button acts; the tag says which confirmation dialog was answered.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            switch (tag) {
                case cancelAlwaysAction:{
                    cancelAlwaysLabel();
                    break;
                }
                case setAlwaysAction:{
                    addAlwaysLabel();
                    break;
                }
                case deleteAction:{
                    deleteLabelGroup();
                    break;
                }
            }
        }
    }

    @Override
    public void onItemMenuClick(int which) {
        // Index 0 and any index besides 1 and 2 opens the edit screen for the selected label, with
        // no group list passed.
        switch (which) {
            case 1:{
                showDeleteDialog();
                break;
            }
            case 2:{
                addAlwaysLabel();
                break;
            }
            default:{
                // 编辑
                getView().toLabelSettingEditActivity((LabelList) getViewModel().getSelectedLabel().tag,null);
            }
        }
    }

    /**
     * Answered through onDialogClick with deleteAction.
     */
    protected void showDeleteDialog() {
        getView().showDialog(R.string.remind, R.string.delete_use_label, R.string.cancel, R.string.sure, deleteAction);
    }

    /**
     * 标签设为常用
     */
    protected void addAlwaysLabel() {
        // With no like group the request is sent at once. With a null labels list neither a
        // request nor a toast happens.
        LabelFragment.LabelModel likeModel = getViewModel().circleLabelModelByName(getLikeGroupName(),0);
        if (likeModel == null) {
            // 如果未找到常用分组，直接添加
            requestAddAlwaysLabel();
        } else if (likeModel.labels != null) {
            // The like group holds at most 30 labels, so at 30 the toast shows and no request is
            // sent.
            if(likeModel.labels.size() < 30){
                // 标签少于30个
                // 查找是否存在
                LabelFragment.Label existLabel = getViewModel().circleLabelsByName(likeModel.labels,getViewModel().getSelectedLabel().name,0);
                if(existLabel != null){
                    // 标签存在
                    getFragment().showToast(context.getString(R.string.had_always_use_label));
                } else {
                    // 标签不存在
                    requestAddAlwaysLabel();
                }
            } else {
                getFragment().showToast(context.getString(R.string.can_not_more_than_thirty));
            }
        }

    }

    /**
     * 请求标签设为常用接口
     */
    private void requestAddAlwaysLabel() {
        // Needs a selected label; its tag is read as a LabelLike, so only its name is sent.
        final LabelLike labelLike = (LabelLike) getViewModel().getSelectedLabel().tag;
        // 执行网络请求添加常用标签
        getFragment().showLoadingView(false);
        // The request is tagged with the fragment's hash code.
        ApiInterfaceMethods.addLabelLike(labelLike.getName(), new HttpListener<RespTBase<LabelSetAlways.LabelAddAlways>>() {
            @Override
            public void finish(RespTBase<LabelSetAlways.LabelAddAlways> result) {
                // The loading view is hidden before the status check so it goes away on failure
                // too.
                getFragment().hideLoadingView(false);
                // Status "0000" means success; any other status shows the server message.
                if ("0000".equals(result.getStatus())) {
                    LabelSetAlways.LabelAddAlways data = result.getData();

                    LabelLike tLabelLike = new LabelLike();
                    tLabelLike.setId(data.getId());
                    tLabelLike.setName(data.getName());

                    // The new label goes into the original like data first, so a like group built
                    // below from that data includes it.
                    getViewModel().addOriginalLikeData(tLabelLike);
                    
                    LabelFragment.LabelModel likeModel = getViewModel().circleLabelModelByName(getLikeGroupName(),0);
                    // The first like label creates the group and inserts it at row 0; later labels
                    // are appended to that group, and row 0 is refreshed, which assumes the like
                    // group is the first row.
                    if (likeModel == null) {
                        // 第一次设置常用标签，常用分组不存在时，进行创建
                        likeModel = getViewModel().getLabelLikeModel(context);
                        getViewModel().getLabelModels().add(0, likeModel);
                        getView().notifyItemRangeInserted(0, 1);
                    } else {
                        LabelFragment.Label label = getViewModel().createLabel(tLabelLike);
                        resetLabelType(label);
                        likeModel.labels.add(label);
                        getView().notifyItemRangeChanged(0,1);
                    }

                    // Saves the updated data only after a successful response.
                    saveLabelsData(getViewModel().getLabelsData());
                } else {
                    getFragment().showToast(result.getMessage());
                }
            }
        },getFragment().hashCode());
    }

    /**
     * 生成常用标签后，重置标签类型，子类有需要可以重写
     * @param label 标签对象
     */
    protected void resetLabelType(LabelFragment.Label label) {
        // Type 0 falls to the default branch of the tag listener, so new like labels get the
        // cancel colour.
        label.type = 0;
    }

    /**
     * 请求删除标签组网络请求
     */
    protected void deleteLabelGroup() {
        // Does nothing unless a label is selected.
        if (getViewModel() != null && getViewModel().getSelectedLabel() != null) {
            final LabelList labelGroup = (LabelList) getViewModel().getSelectedLabel().tag;
            getFragment().showLoadingView(true);
            ApiInterfaceMethods.deleteUserLabel(labelGroup.getId(), new HttpListener<RespBase>() {
                @Override
                public void finish(RespBase result) {
                    getFragment().hideLoadingView(false);
                    if ("0000".equalsIgnoreCase(result.getStatus())) {
                        // The order is: remove from the model, remove the tag view from the
                        // layout, drop it from the original group data, then remove any like label
                        // with the same name.
                        getViewModel().removeSelectedLabel();
                        clearEditingTag();
                        getViewModel().removeOriginalGroupData(labelGroup);
                        // 判断删除的标签存不存在于常用标签
                        removeLabelFromList((LabelLike) labelGroup);
                        onLabelGroupRemoved(labelGroup);
                        saveLabelsData(getViewModel().getLabelsData());
                    } else {
                        getFragment().showToast(result.getMessage());
                    }

                    // The selection is cleared whether the delete succeeded or failed.
                    getViewModel().clearSelectLabel();
                }
            },getFragment().hashCode());
        }
    }

    /**
     * 标签分组删除后回调，子类可以重写处理
     * @param labelGroup 被删除的标签分组
     */
    protected void onLabelGroupRemoved(LabelList labelGroup) {

    }

    /**
     * 请求取消常用标签网络请求
     */
    private void cancelAlwaysLabel() {
        // The tag is captured before the request, so clearing the selection in the callback does
        // not affect the removal by name.
        final LabelLike tag = (LabelLike) getViewModel().getSelectedLabel().tag;
        getFragment().showLoadingView(true);
        ApiInterfaceMethods.deleteLabelLike(tag.getId(), new HttpListener<RespBase>() {
            @Override
            public void finish(RespBase result) {
                getFragment().hideLoadingView(false);
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    // 删除标签视图中的常用标签
                    getViewModel().clearSelectLabel();
                    removeLabelFromList(tag);
                    saveLabelsData(getViewModel().getLabelsData());
                }  else {
                    getFragment().showToast(result.getMessage());
                }
            }
        },getFragment().hashCode());
    }

    /**
     * 从列表中删除标签
     * @param tag 此标签从列表中删除
     */
    private void removeLabelFromList(LabelLike tag) {
        // 判断删除的标签存不存在于常用标签
        LabelFragment.LabelModel likeModel = getViewModel().circleLabelModelByName(getLikeGroupName(),0);
        // Finds the like label by name, not by id.
        if (likeModel != null) {
            LabelFragment.Label label = getViewModel().circleLabelsByName(likeModel.labels,tag.getName(),1);
            if (label != null) {
                getViewModel().deleteOriginalLikeData((LabelLike) label.tag);
                // When the group has no labels left, its row at position 0 is removed; otherwise
                // only the one tag view in row 0 is removed.
                if(likeModel.labels.size() == 0){
                    getViewModel().circleLabelModelByName(likeModel.cName,1);
                    getView().notifyItemRangeRemoved(0,1);
                } else {
                    getView().removeTagView(0,label.name);
                }
            }
        }
    }

    /**
     * 更改标签名
     * @param oldName 老名字
     * @param newName 新名字
     */
    private void renameLabel(String oldName, String newName){
        // Only the first like label with the old name is renamed. The group's position is then
        // looked up by name, not assumed to be 0.
        LabelFragment.LabelModel likeModel = getViewModel().circleLabelModelByName(getLikeGroupName(),0);
        if (likeModel != null) {
            // 更新标签数据
            for(LabelFragment.Label label:likeModel.labels){
                if(label.name.equals(oldName)) {
                    label.name = newName;
                    ((LabelLike)label.tag).setName(newName);
                    break;
                }
            }

            // 获取常用标签位置
            int position = getViewModel().getLabelModelPosition(likeModel.cName);
            // 更新视图中标签
            getView().updateTagView(position,oldName,newName);
        }
    }

    /**
     * 初始化recyclerView时会调用，由于标签管理有分割线，所以这里进行初始化
     * @param recyclerView 要初始化的recyclerView
     */
    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    /**
     * 从布局中清除编辑标签
     */
    private void clearEditingTag() {
        // Both fields are cleared even when nothing was removed, so a stale holder is never
        // reused.
        if (editingHolder != null && editingTagView != null) {
            editingHolder.tagGroup.removeView(editingTagView);
        }
        editingHolder = null;
        editingTagView = null;
    }

    /**
     * 查找标签
     * @param labelModel 分组模型
     * @param name 标签名
     * @return 找到的标签
     */
    LabelFragment.Label findLabel(LabelFragment.LabelModel labelModel, String name) {
        // Looks up a label by name within the group's own label list.
        return getViewModel().circleLabelsByName(labelModel.labels,name,0);
    }

    @Override
    protected boolean needsEventBus() {
        // Registers this presenter on the event bus so the 214 and 216 events reach
        // onEventMainThread.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result codes -1000 (edit or create from the edit screen) and -1001 (label added)
        // are handled. data must be non-null for both.
        switch (resultCode) {
            case -1000: {
                Bundle extras = data.getExtras();
                LabelList group = (LabelList) extras.get("label");
                boolean isEdit = extras.getBoolean("isEdit",false);
                // renameLabel runs before the selected label's name changes, because it matches
                // like labels by the old name.
                if (isEdit) {
                    // 标签编辑
                    renameLabel(getViewModel().getSelectedLabel().name,group.getName());
                    // 修改被选中的标签
                    ((LabelList)getViewModel().getSelectedLabel().tag).setName(group.getName());
                    getViewModel().getSelectedLabel().name = group.getName();

                    // Needs editingTagView, set by the tag click that opened the edit screen.
                    editingTagView.setText(group.getName());
                } else {
                    // 新建标签
                    getViewModel().addOriginalGroupData(group);
                    // The new label gets type 1 so it is drawn in the user colour.
                    LabelFragment.Label label = getViewModel().createLabel(group);
                    label.type = 1;
                    // It is inserted before the last item, which is kept as the add button. For
                    // example [a, b, +] becomes [a, b, new, +].
                    if (getViewModel().getSelectedLabels() != null) {
                        // 在标签组列表里，插入一个标签
                        getViewModel().getSelectedLabels().add(getViewModel().getSelectedLabels().size() - 1,label);
                    }

                    // 更新标签视图
                    TagGroup tagGroup = editingHolder == null ? null : editingHolder.tagGroup;
                    // The view is only recoloured and scrolled to when a holder was recorded by
                    // the click that started the flow.
                    if (tagGroup != null) {
                        int size = tagGroup.getChildCount();
                        TagGroup.TagView tagView = tagGroup.findTagView(group.getName(),size - 1);
                        getView().setColorByUser(tagView);

                        // Posting 216 makes onEventMainThread scroll the new label's group into
                        // view.
                        EventBus.getDefault().post(new EventCenter(216,label));
                    }
                }

                // Both branches save the data and clear the selection.
                saveLabelsData(getViewModel().getLabelsData());
                getViewModel().clearSelectLabel();
                break;
            }
            case -1001:{
                // 新增标签
                Bundle extras = data.getExtras();
                // The extra under "label_name" holds a Label object, not a name string, and it is
                // posted for scrolling.
                LabelFragment.Label label = (LabelFragment.Label) extras.get("label_name");
                EventBus.getDefault().post(new EventCenter(216,label));
                break;
            }
        }
    }

    /**
     * 常用标签名
     * @return 常用标签名称
     */
    String getLikeGroupName() {
        // Groups are identified by comparing cName with this localized string.
        return context.getString(R.string.label_like_label);
    }

    /**
     * 获取标签模型
     * @param index 标签组position
     * @return 标签模型
     */
    LabelFragment.LabelModel getLabelModel(int index) {
        // A position outside the model's list throws IndexOutOfBoundsException.
        return getViewModel().getLabelModels().get(index);
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int type) {
        // The title is set and the bar refreshed on every change, whatever the type.
        bar.setTitle(R.string.label_management);
        bar.refresh();
    }
}
