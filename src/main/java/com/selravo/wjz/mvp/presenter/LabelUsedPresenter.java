/*
 * Drives a label-picking screen: label groups loaded from the server appear as tag rows, and
 * selected names are collected in a header tag group at the top of the content. Tapping a tag in a
 * row toggles it, tapping a tag in the header deselects it, and a search panel laid over the
 * window's decor view offers unselected labels that match the typed text. The view model, the
 * header group and the search results list are shared by all these handlers, and each selection
 * change updates the header, the model and every row holding that name. Tapping the confirm action
 * returns the selected names to the calling activity and finishes it.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.logic.LabelHelper;
import com.selravo.wjz.model.api.LabelName;
import com.selravo.wjz.model.api.LabelsBill;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.model.LabelUsedModel;
import com.selravo.wjz.mvp.view.LabelFragmentView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.TagGroup;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LabelUsedPresenter extends LabelPresenter<LabelUsedModel> {

    private TagGroup tagGroup;
    private View searchPanel;
    private SearchLabelAdapter searchAdapter;
    private List<LabelName> searchResults = new ArrayList<>();
    private FrameLayout decorView;

    /**
     * Used by the search panel's choose area and by the no-data view: it collapses the search
     * action and clears and removes the search overlay.
     */
    private View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().collapseActionView();
            hideSearchResult();
        }
    };

    /**
     * Tapping a header tag deselects it. Group 0 does not stop the scan, so a name there and in a
     * later group are both reset, but the first match outside group 0 ends the loop.
     */
    private TagGroup.OnTagClickListener tagClickListener = new TagGroup.OnTagClickListener() {
        @Override
        public void onClick(TagGroup.TagView tag, String labelName) {
            tagGroup.removeView(tag);
            LabelHelper.removeEmptyTagGroup(getView(), tagGroup);
            getViewModel().removeSelectedLabel(labelName);
            final int labelModelsCount = getViewModel().getLabelModels().size();
            for (int i = 0; i < labelModelsCount; i++) {
                LabelFragment.LabelModel labelModel = getViewModel().getLabelModels().get(i);
                int labelsCount = labelModel.labels.size();
                for (int j = 0; j < labelsCount; j++) {
                    LabelFragment.Label label = labelModel.labels.get(j);
                    if (label.name.equals(labelName)) {
                        label.isSelected = false;
                        label.type = 0;
                        getView().updateTagViewStyle(i, j, label.type, false);
                        if (i != 0) {
                            return;
                        }
                    }
                }
            }
        }
    };

    private TagGroup.TagViewInitListener chooseTagInitListener = new TagGroup.TagViewInitListener() {
        @Override
        public void init(TagGroup.TagView tagView, LabelFragment.Label tag) {
            getView().setColorByChoose(tagView);
        }
    };

    /**
     * A selected tag gets the chosen style; an unselected one is restyled only if its content
     * colour is not already the light grey.
     */
    private TagGroup.TagViewInitListener tagStyleInitListener = new TagGroup.TagViewInitListener() {
        @Override
        public void init(TagGroup.TagView tagView, LabelFragment.Label tag) {
            if (tag.isSelected) {
                getView().setColorByChoose(tagView);
                return;
            }
            if (tagView.getContentColor() != LabelHelper.getLightGrayColor(context)) {
                getView().setColorByCancel(tagView);
            }
        }
    };

    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling, because results
            // already update on each keystroke.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // The panel must exist before searchLabels runs, because that method uses searchPanel
            // and searchAdapter unguarded.
            if (!isSearchShowing()) {
                showSearchPanel();
            }
            searchLabels(newText);
            return true;
        }
    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus only detaches the panel; the results are kept, so they reappear when
            // focus returns.
            if (hasFocus) {
                if (!isSearchShowing()) {
                    showSearchPanel();
                }
            } else {
                if (isSearchShowing()) {
                    decorView.removeView(searchPanel);
                }
            }
        }
    };

    public LabelUsedPresenter(LabelFragmentView view) {
        super(view);
        // The view model is built from the fragment's arguments, which is where any previously
        // selected names come from.
        setViewModel(new LabelUsedModel(getFragment().getArguments()));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Selected names are shown in the header first; the label groups arrive later from the
        // server call.
        restoreSelectedTags();
        loadLabelsFromServer();
    }

    @Override
    public void bindLabelHolder(LabelFragment.LabelAdapter.LabelHolder holder, int position) {
        LabelFragment.LabelModel labelModel = getLabelModel(position);
        holder.nameView.setText(labelModel.cName);
        // Rows are styled by tagStyleInitListener, whereas the header group uses
        // chooseTagInitListener, so header tags always look chosen.
        holder.tagGroup.setTagViewInitListener(tagStyleInitListener);
        holder.tagGroup.setTags(labelModel.labels, labelModel.getSelectedNames());
    }

    @Override
    public int getItemCount() {
        return getViewModel().getLabelModels().size();
    }

    @Override
    public void onTagViewClick(LabelFragment.LabelAdapter.LabelHolder holder, TagGroup.TagView tagView, int position, int tagIndex) {
        String labelName = tagView.getText().toString();
        LabelFragment.Label label = findLabelByName(getLabelModel(position), labelName);

        // The flag is flipped first, and the rest of the method branches on the new state.
        label.isSelected = !label.isSelected;
        if (label.isSelected) {
            //选择
            ensureTagGroup();
            getView().setColorByChoose(tagView);

            TagGroup.TagView itemTag = tagGroup.findTagView(labelName);
            getView().setColorByChoose(itemTag);

            getViewModel().addSelectedLabel(labelName);
        } else {
            //取消
            removeTagByName(labelName);
            LabelHelper.removeEmptyTagGroup(getView(), tagGroup);
            getViewModel().removeSelectedLabel(labelName);
        }
        // Syncs every other row holding the same name to the new state.
        LabelHelper.updateLabelSelection(getView(), getViewModel().getLabelModels(), labelName, label.isSelected);
        // Runs after the sync so the clicked tag ends with the cancel style and type 0.
        if (!label.isSelected) {
            label.type = 0;
            getView().setColorByCancel(tagView);
        }
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int fId) {
        super.onNavigationBarChanged(bar, fId);
        bar.setTitle(R.string.choose_label);

        bar.inflateMenus(new int[]{R.menu.menu_poi_search});
        MenuItem item = bar.getMenu().findItem(R.id.action_poi_search);
        // The search menu item's action view is swapped for this custom SearchView, and its plate
        // background is replaced.
        SearchView searchView = (SearchView) LayoutInflater.from(context).inflate(R.layout.layout_search_view, null);
        View plate = searchView.findViewById(R.id.search_plate);
        plate.setBackgroundResource(R.drawable.ic_line_white);
        item.setActionView(searchView);

        searchView.setQueryHint(context.getString(R.string.please_input_key));
        searchView.setOnQueryTextListener(queryTextListener);
        View textView = searchView.findViewById(R.id.search_src_text);
        // Focus is watched on the inner text field, not on the SearchView, to show or detach the
        // panel.
        textView.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    public void initHeaderView(View view) {
        switch (view.getId()) {
            // The confirm action returns the selected names under the "label" key with result code
            // 200, then closes the activity.
            case R.id.tv_action:
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("label", getViewModel().getSelLabelNames());
                result.putExtras(bundle);
                getFragment().getActivity().setResult(200, result);
                getFragment().getActivity().finish();
                break;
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

    LabelFragment.LabelModel getLabelModel(int index) {
        return getViewModel().getLabelModels().get(index);
    }

    LabelFragment.Label findLabelByName(LabelFragment.LabelModel labelModel, String labelName) {
        return getViewModel().getLabelsByName(labelModel.labels, labelName);
    }

    private void searchLabels(String text) {
        // With text, the list and the no-data view are shown alternately. With empty text both are
        // hidden, but the previous results are not cleared.
        if (StringUtil.isNotEmpty(text)) {
            collectMatchingLabels(text);
            if (searchResults.size() == 0) {
                setSearchListVisibility(View.GONE);
                View tvNoData = getView().getView(R.id.tv_no_data);
                // Tapping the no-data view resets the search the same way as the panel's choose
                // area.
                tvNoData.setOnClickListener(resetClickListener);
            } else {
                setSearchListVisibility(View.VISIBLE);
            }
        } else {
            searchPanel.findViewById(R.id.lv_search_label).setVisibility(View.GONE);
            getView().setVisible(R.id.tv_no_data, View.GONE);
        }
        searchAdapter.notifyDataSetChanged();
    }

    private void setSearchListVisibility(int visibility) {
        searchPanel.findViewById(R.id.lv_search_label).setVisibility(visibility);
        // Exactly one of the list and the no-data view shows: a VISIBLE list hides no-data, and
        // any other value shows it.
        getView().setVisible(R.id.tv_no_data, visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Matching is a case-sensitive substring test, so "ab" matches "cab" but not "AB". Names
     * already selected are skipped. If the label models are null, the old results stay in place.
     */
    private void collectMatchingLabels(String text) {
        if (getViewModel().getLabelModels() != null) {
            final int size = getViewModel().getLabelModels().size();
            searchResults.clear();
            for (int i = 0; i < size; i++) {
                for (LabelFragment.Label label : getViewModel().getLabelModels().get(i).labels) {
                    // Each label's tag is expected to hold its LabelName.
                    LabelName name = (LabelName) label.tag;
                    if (StringUtil.isNotEmpty(name.getName()) && name.getName().indexOf(text) != -1 && !getViewModel().isLabelExistSelected(name.getName())) {
                        searchResults.add(name);
                    }
                }

            }
        }
    }

    private boolean isSearchShowing() {
        // The panel counts as showing only once created and attached to a parent.
        return searchPanel != null && searchPanel.getParent() != null;
    }

    private void hideSearchResult() {
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
        getView().setVisible(R.id.tv_no_data, View.GONE);
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is read before the panel is removed, because a detached view has no
        // window token.
        im.hideSoftInputFromWindow(searchPanel.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        decorView.removeView(searchPanel);
    }

    private void showSearchPanel() {
        // The panel, adapter and click handlers are built once and reused; later calls only
        // reattach the panel.
        if (searchPanel == null) {
            decorView = (FrameLayout) getFragment().getActivity().getWindow().getDecorView();
            searchPanel = LabelHelper.createSearchView(context, (Toolbar) getView().getView(R.id.common_toolbar), decorView, resetClickListener);
            searchAdapter = new SearchLabelAdapter();
            ListView listView = (ListView) searchPanel.findViewById(R.id.lv_search_label);
            listView.setAdapter(searchAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //选择
                    ensureTagGroup();
                    // The name is read before searchResults is cleared below.
                    String name = searchResults.get(position).getName();
                    TagGroup.TagView itemTag = tagGroup.findTagView(name);
                    getView().setColorByChoose(itemTag);
                    getViewModel().addSelectedLabel(name);
                    LabelHelper.updateLabelSelection(getView(), getViewModel().getLabelModels(), name, true);
                    getView().collapseActionView();
                    LabelHelper.hideSearchView(context, decorView, getView(), searchPanel);
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                }
            });
            searchPanel.findViewById(R.id.ll_choose_label).setOnClickListener(resetClickListener);
        }
        // Adding a view that already has a parent throws, which is why callers check
        // isSearchShowing first.
        decorView.addView(searchPanel);
    }

    /**
     * Caches the name TextView of a recycled search row.
     */
    public class ViewHolder {
        TextView nameView;

        public ViewHolder(View v) {
            nameView = (TextView) v.findViewById(R.id.tv_label_name);
        }
    }

    /**
     * Reads the shared searchResults list directly, so every change to that list must be followed
     * by notifyDataSetChanged.
     */
    private class SearchLabelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A new row is inflated only when there is no view to recycle; a reused row gets
                // its holder back from the view tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_label_search_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(searchResults.get(position).getName());
            return convertView;
        }
    }

    private void loadLabelsFromServer() {
        getFragment().showLoadingView(false);
        // The request passes this presenter's hashCode as its last argument.
        ApiInterfaceMethods.getUserLabels(getViewModel().getUid(), new HttpListener() {
            @Override
            public void finish(Object o) {
                handleLabelsResponse((RespTBase<LabelsBill.Data>) o);
            }

            public void handleLabelsResponse(RespTBase<LabelsBill.Data> base) {
                // Only a response whose status equals "0000", ignoring case, replaces the groups
                // and inserts all rows from position 0. The loading view is hidden either way.
                if ("0000".equalsIgnoreCase(base.getStatus())) {
                    getViewModel().setData(base.getData().getLabel_group());
                    getView().notifyItemRangeInserted(0, getViewModel().getLabelModels().size());
                }
                getFragment().hideLoadingView(false);
            }
        }, hashCode());
    }

    private void restoreSelectedTags() {
        // Runs only if names were passed in, so no empty header is created.
        if (getViewModel().getSelLabelNames().size() > 0) {
            ensureTagGroup();
            tagGroup.setTags(getViewModel().getSelLabelNames());
        }
    }

    private void removeTagByName(String labelName) {
        // The child count is taken once, which is sound only because the loop stops after the
        // first match it removes.
        final int childCount = tagGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TagGroup.TagView tagView = tagGroup.getTagViewAt(i);
            if (tagView.getText().toString().equals(labelName)) {
                tagGroup.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * The header group is created once. Whenever it has no parent, such as after being removed
     * when empty, it is inserted again at the top of the content layout.
     */
    private void ensureTagGroup() {
        if (tagGroup == null) {
            tagGroup = LabelHelper.createTagGroup(context, tagClickListener, chooseTagInitListener);

        }
        if (tagGroup.getParent() == null) {
            LinearLayout linearLayout = (LinearLayout) getView().getView(R.id.fragment_content);
            linearLayout.addView(tagGroup, 0);
        }
    }
}
