/*
 * Backs several label screens with one fragment. newInstance stores a label_type argument, and on
 * the first visible call createPresenter picks a LabelPresenter subclass from it before the
 * RecyclerView is wired. LabelAdapter asks that presenter for item count, view types and binding,
 * and its holders forward tag clicks, long clicks and footer clicks back to it. The presenter
 * drives the fragment through the LabelFragmentView methods: it notifies the adapter, patches
 * visible tag views or rebinds rows, shows dialogs and opens LabelSettingEditActivity, whose
 * result returns through onActivityResult.
 */
package com.selravo.wjz.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.LabelSettingEditActivity;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.logic.LabelHelper;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.mvp.presenter.LabelChoosePresenter;
import com.selravo.wjz.mvp.presenter.LabelManagerPresenter;
import com.selravo.wjz.mvp.presenter.LabelPresenter;
import com.selravo.wjz.mvp.presenter.LabelQueryPresenter;
import com.selravo.wjz.mvp.presenter.LabelUsedPresenter;
import com.selravo.wjz.mvp.view.LabelFragmentView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签管理页 和标签设置页 滑动公用页
 */
public class LabelFragment extends BaseFragment implements View.OnClickListener, LabelFragmentView {

    /**
     * Used by the tag update methods to find on-screen holders; set in onFirstUserVisible.
     */
    private RecyclerView recyclerView;
    private LabelAdapter adapter;
    private LabelPresenter presenter;
    /**
     * Non-null only while a dialog opened by showDialog is showing; the dismiss listener clears
     * it.
     */
    private CustomPositionDialog dialog;

    public static LabelFragment newInstance(int labelType) {
        // label_type selects the presenter in createPresenter: 1 is manager, 2 is choose, 4 is
        // used, and anything else is query.
        Bundle bundle = new Bundle();
        bundle.putInt("label_type", labelType);
        LabelFragment fragment = new LabelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycleview;
    }

    @Override
    protected void onFirstUserVisible() {
        // The presenter must exist before the adapter is attached, because LabelAdapter reads the
        // item count and view types from it.
        createPresenter();
        setPresenter(presenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new LabelAdapter();
        recyclerView = getView(R.id.rl_label_list);
        recyclerView.setLayoutManager(layoutManager);
        presenter.setupRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        int footerCount = presenter.getFooterCount();
        TextView footerView = getView(R.id.tv_action);
        // A zero value hides the footer. Otherwise the value is passed to setText(int), which
        // treats it as a string resource id, and clicks go to onClick.
        if (footerCount != 0) {
            footerView.setText(presenter.getFooterCount());
            footerView.setOnClickListener(this);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public <T extends View> T getView(int id) {
        // Searches the fragment's own view first and falls back to the host activity, so ids
        // outside the fragment layout still resolve.
        View root = getView();
        View view = root != null ? root.findViewById(id) : null;
        return (T) (view != null ? view : activity.findViewById(id));
    }

    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case 216:
                // Only event 216 is forwarded, and only once the presenter exists, which is true
                // only after the first visible call with arguments set.
                if (presenter != null) {
                    presenter.onEventMainThread(event);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 是否使用EventBus库，true使用，false不使用
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void showDialog(int title, int message, int canceltext, int oktext, int position) {

        // While a dialog is showing, further calls are ignored along with their arguments, so only
        // one confirmation is open at a time.
        if (dialog == null) {
            dialog = new CustomPositionDialog(getContext(), title, message, canceltext, oktext, new CustomPositionDialog.OnPositiveClickListener() {
                @Override
                public void onClick(int which) {
                    // The position stored with setPosition comes back together with the button
                    // index, so the presenter knows which item the dialog concerned.
                    presenter.onDialogClick(which, dialog.getPosition());
                }
            });
            dialog.addDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The listener's parameter shadows the field, so the qualified name is needed
                    // to clear the fragment's dialog reference.
                    LabelFragment.this.dialog = null;
                }
            });
            dialog.setCancelOutside(true);
            dialog.setPosition(position);
            dialog.show();
        }
    }

    @Override
    public void showItemsDialog(String title, String... items) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(title);
        builder.items(items);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // position is the index into items, in the order they were passed.
                presenter.onItemMenuClick(position);
            }
        });
        builder.show();
    }


    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int theme) {
        // The bar is cleared first so the presenter configures it from an empty state.
        navigationBar.clear();
        presenter.onNavigationBarChanged(navigationBar, theme);
    }

    @Override
    public void removeTagView(int position, String text) {
        // A holder is found only if the row is currently laid out; otherwise the row is marked
        // changed and rebinds from the presenter's data when it is shown.
        LabelAdapter.LabelHolder holder = (LabelAdapter.LabelHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            int childCount = holder.tagGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                TagGroup.TagView tagView = holder.tagGroup.getTagAt(i);
                // Only the first tag with matching text is removed; breaking at once avoids
                // walking over the indices that shift after removal.
                if (tagView.getText().toString().equals(text)) {
                    holder.tagGroup.removeViewAt(i);
                    break;
                }
            }
        } else {
            notifyItemRangeChanged(position, 1);
        }
    }

    @Override
    public void updateTagView(int position, String oldName, String newName) {
        // Looked up by adapter position; a row without a holder is rebound instead of patched.
        LabelAdapter.LabelHolder holder = (LabelAdapter.LabelHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            int childCount = holder.tagGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                TagGroup.TagView tagView = holder.tagGroup.getTagAt(i);
                // Renames only the first tag whose text equals oldName; if none matches, the row
                // is left unchanged.
                if (tagView.getText().toString().equals(oldName)) {
                    tagView.setText(newName);
                    break;
                }
            }
        } else {
            notifyItemRangeChanged(position, 1);
        }
    }

    @Override
    public void updateTagViewStyle(int labelPosition, int tagPosition, int labelType, boolean isCheck) {
        LabelAdapter.LabelHolder holder = (LabelAdapter.LabelHolder) recyclerView.findViewHolderForAdapterPosition(labelPosition);
        // tagGroup is null for footer and input rows, so those rows and off-screen rows are
        // rebound instead.
        if (holder == null || holder.tagGroup == null) {
            notifyItemRangeChanged(labelPosition, 1);//更新本标签
        } else {
            TagGroup.TagView tagView = holder.tagGroup.getTagAt(tagPosition);
            // A checked tag always gets the chosen style. When unchecked, labelType 0 uses the
            // cancel style, 1 uses the user style, and -1 or any other value leaves the tag as it
            // is.
            if (isCheck) {
                setColorByChoose(tagView);
            } else {
                switch (labelType) {
                    case -1:
                        break;
                    case 0:
                        setColorByCancel(tagView);
                        break;
                    case 1:
                        setColorByUser(tagView);
                        break;
                }
            }
        }
    }

    @Override
    public void toLabelSettingEditActivity(LabelList labelList, List<LabelModel> labelModels) {
        Intent intent = new Intent(getContext(), LabelSettingEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("label", labelList);
        // The cast needs the list object itself to be Serializable, as ArrayList is; any Label tag
        // values must also serialize when the intent is sent.
        bundle.putSerializable("labelmodels", (Serializable) labelModels);
        intent.putExtras(bundle);
        // Request code 0; the result comes back through onActivityResult to the presenter.
        startActivityForResult(intent, 0);
    }

    @Override
    public void setColorByUser(TagGroup.TagView tagView) {
        // Uses the color_999999, white and color_bbbbbb resources as the three tag colors.
        LabelHelper.setTagViewColors(tagView, getColor(R.color.color_999999), getColor(R.color.white), getColor(R.color.color_bbbbbb));
    }

    @Override
    public void setColorByChoose(TagGroup.TagView tagView) {
        // The first color is white, the second is whatever presenter.getHeaderCount returns, and
        // the third is transparent.
        LabelHelper.setTagViewColors(tagView, Color.WHITE, presenter.getHeaderCount(), Color.TRANSPARENT);
    }

    @Override
    public void setColorByCancel(TagGroup.TagView tagView) {
        // Both gray values come from LabelHelper for the current context; the third color is
        // transparent.
        int grayColor = LabelHelper.getLightGrayColor(getContext());
        LabelHelper.setTagViewColors(tagView, LabelHelper.getTextGrayColor(getContext()), grayColor, Color.TRANSPARENT);
    }

    private int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    @Override
    public void onClick(View v) {
        // Only the tv_action footer registers this fragment as its click listener, so clicks
        // arriving here come from that view.
        presenter.initHeaderView(v);
    }

    @Override
    protected void onUserVisible() {
        if (presenter != null) {
            presenter.onShow();
        }
    }

    @Override
    protected void onUserInvisible() {
        if (presenter != null) {
            presenter.onHide();
        }
    }

    @Override
    public void customAction(int currentItem) {
        // A page selection that arrives before the first visible call finds no presenter and is
        // only logged.
        if (presenter != null) {
            presenter.onPageSelected(currentItem);
        } else {
            Log.d(className, "mPresenter为空，重新初始化！！！");
        }
    }

    @Override
    public void notifyItemRangeInserted(int postionStart, int itemCount) {
        adapter.notifyItemRangeInserted(postionStart, itemCount);
    }

    @Override
    public void notifyItemRangeChanged(int postionStart, int itemCount) {
        adapter.notifyItemRangeChanged(postionStart, itemCount);
    }

    @Override
    public void notifyItemRangeRemoved(int postionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(postionStart, itemCount);
    }

    @Override
    public void collapseActionView() {
        // Resolved through getView, so the toolbar may come from the host activity.
        Toolbar toolbar = getView(R.id.common_toolbar);
        toolbar.collapseActionView();
    }

    @Override
    public void setVisible(int id, int visible) {
        View view = getView(id);
        // Ids that resolve to no view are ignored.
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void createPresenter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing label_type defaults to 0, which, like 3, falls through to
            // LabelQueryPresenter; newInstance(4), for example, yields LabelUsedPresenter. Without
            // any arguments the presenter stays null.
            switch (bundle.getInt("label_type", 0)) {
                case 1:
                    presenter = new LabelManagerPresenter<>(this);
                    break;
                case 2:
                    presenter = new LabelChoosePresenter(this);
                    break;
                case 4:
                    presenter = new LabelUsedPresenter(this);
                    break;
                default:
                    presenter = new LabelQueryPresenter(this);
                    break;

            }
        }
    }

    /**
     * Groups the labels of one category type and is passed to LabelSettingEditActivity inside a
     * Bundle, so it and its labels must stay Serializable.
     */
    public static class LabelModel implements Serializable {
        public int type;
        //类别名称
        public String cName;
        //type类别下的标签
        public List<Label> labels;

        /** The names of the chosen labels of this group. */
        public List<String> getSelectedNames() {
            // Keeps the order of labels; an empty or fully unselected list gives an empty result,
            // and labels must not be null.
            List<String> names = new ArrayList<>();
            for (Label label : labels) {
                if (label.isSelected) {
                    names.add(label.name);
                }
            }
            return names;
        }

        public String[] labelNames() {
            // The array length equals labels.size() and names keep list order; an empty list gives
            // an empty array.
            String[] _rString = new String[labels.size()];
            for (int _index = 0, len = labels.size(); _index < len; _index++) {
                _rString[_index] = labels.get(_index).name;
            }
            return _rString;
        }
    }

    public static class Label implements Serializable {
        //标签名字
        public String name = "";
        public int type;
        public boolean isSelected;
        /**
         * Any value stored here must be Serializable, or null, for the model to pass through
         * Bundle serialization.
         */
        public Object tag;

        @Override
        public boolean equals(Object obj) {
            // && binds tighter than ||, so this reads as the same object, or a Label with an equal
            // name. type, isSelected and tag are ignored, and a null name on this side throws
            // NullPointerException.
            return this == obj || obj instanceof Label && name.equals(((Label) obj).name);
        }

    }

    /**
     * An inner, non-static class so it can reach the fragment's presenter for count, view types
     * and binding; it holds no data of its own.
     */
    public class LabelAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((LabelHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void bindHolder(LabelHolder holder, int position) {
            presenter.bindLabelHolder(holder, position);
        }

        public LabelHolder createHolder(ViewGroup parent, int viewType) {
            // Presenter view types map to holder kinds: the -50 footer becomes -2, the -49 input
            // becomes -3, and every other type becomes a -1 label row.
            if (viewType == -50) {//底部
                // Inflated with a null parent, so the layout root's own layout params are not
                // applied; the holder constructor sets widths for the footer and input rows.
                View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_label_foot_item, null);
                return new LabelHolder(rootView, -2);
            } else if (viewType == -49) {//输入类型
                View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_label_query_input, null);
                return new LabelHolder(rootView, -3);
            } else {//标签分类类别
                View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_label_item, null);
                return new LabelHolder(rootView, -1);
            }
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return presenter.getItemType(position);
        }

        public class LabelHolder extends RecyclerView.ViewHolder {

            /**
             * Passed unchanged to presenter.onTagViewClick with every tag click.
             */
            public int tagType;
            public TextView nameView;
            public TagGroup tagGroup;
            //------底部
            public TextView footView;
            //------------------------输入框类型
            public TextView queryTitle;
            public EditText queryInput;

            private View rootView;
            /**
             * -1 is a label row, -2 a footer and -3 an input; only the fields for that kind are
             * set, and the rest stay null.
             */
            public int viewType;

            public LabelHolder(View itemView, int viewType) {
                super(itemView);
                this.viewType = viewType;
                this.rootView = itemView;
                switch (viewType) {
                    case -1:
                        //名字
                        nameView = findView(R.id.tv_name);
                        tagGroup = (TagGroup) findView(R.id.tg_labels);
                        // The listener fields are declared below the constructor, but Java runs
                        // field initializers before the constructor body, so they are already
                        // non-null here.
                        tagGroup.setOnTagClickListener(tagClickListener);
                        tagGroup.setTagViewLongClickListener(tagLongClickListener);
                        break;
                    case -2:
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                                        .WRAP_CONTENT);
                        // footView and footTopView refer to the same TextView.
                        View footTopView = footView = (TextView) findView(R.id.tv_label_foot);
                        footTopView.setLayoutParams(layoutParams);
                        footView.setOnClickListener(footClickListener);
                        break;
                    case -3:
                        queryTitle = (TextView) findView(R.id.tv_query_title);
                        queryInput = (EditText) findView(R.id.et_query_input);
                        // The query input is capped at 8 characters.
                        queryInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        //改变其宽度
                        RecyclerView.LayoutParams layoutParams1 = new RecyclerView.LayoutParams
                                (RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView
                                        .LayoutParams.WRAP_CONTENT);

                        View inputView = findView(R.id.ll_input);
                        inputView.setLayoutParams(layoutParams1);
                        break;
                    default:
                        break;
                }
            }

            //底部点击事件
            private View.OnClickListener footClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.initFooterView(v);
                }
            };
            private TagGroup.OnTagClickListener tagClickListener = new TagGroup.OnTagClickListener() {
                @Override
                public void onClick(TagGroup.TagView tagView, String name) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is no longer bound to an adapter position, for
                    // example during removal, so the click is ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        presenter.onTagViewClick(LabelHolder.this, tagView, position, tagType);
                    }
                }
            };

            private TagGroup.OnTagLongClickListener tagLongClickListener = new TagGroup
                    .OnTagLongClickListener() {
                @Override
                public boolean onTagLongClick(TagGroup.TagView tagView) {
                    int position = getAdapterPosition();
                    // Position -1 (NO_POSITION) returns true, consuming the long click without
                    // calling the presenter; otherwise the presenter's result decides.
                    return !(position > -1) || presenter.onTagClick(LabelHolder.this, tagView, position);
                }
            };

            private <T extends View> T findView(int viewId) {
                // Unchecked cast; a wrong target type fails with ClassCastException at the caller.
                return (T) rootView.findViewById(viewId);
            }
        }

    }
}
