/*
 * Drives a bill query screen built from rows of tag groups. Rows come from LabelQueryModel's label
 * model list, and rows the model adds or removes are mirrored with notifyItemRange calls. A tap on
 * a tag flips Label.isSelected, recolours tags and writes the matching query value into the model:
 * ta, time, type, catalog ids or a custom date range. The header search then packs the model's
 * query request into BillSearchResultActivity. Each holder's tagType holds the index of its
 * current pick. The EventBus registration starts in the constructor, the network observer for
 * event 2 toggles in onShow and onHide, and both are dropped in onDestory.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillSearchResultActivity;
import com.selravo.wjz.activity.bill.LabelActivity;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.fragment.LabelFragment.Label;
import com.selravo.wjz.fragment.LabelFragment.LabelAdapter;
import com.selravo.wjz.fragment.LabelFragment.LabelModel;
import com.selravo.wjz.model.api.Catalog;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.model.LabelQueryModel;
import com.selravo.wjz.mvp.view.LabelFragmentView;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.DatePickStartToLastDialog;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LabelQueryPresenter extends LabelPresenter<LabelQueryModel> implements CustomObserver {
    /**
     * Action codes compared in handleLabelAction against the row type returned by getItemType.
     */
    private final int actionNone = 0;
    private final int actionTime = 1;
    private final int actionType = 2;
    private final int actionCatalog = 3;
    private final int actionLabel = 4;

    private EditText searchEdit;
    private DatePickStartToLastDialog datePickDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        getView().setVisible(R.id.tv_action, View.VISIBLE);
        getView().getView(R.id.rl_list_content).setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        getView().getView(R.id.rl_label_list).setOnTouchListener(touchListener);
        if (NetworkUtil.getNetworkType(context) == -1) {
            getView().setVisible(R.id.rl_net_error_wrong, View.VISIBLE);
        }
        ObservableHelper.registerObserver(this, 2);
        initLabelMode();
    }

    /**
     * On ACTION_DOWN the soft keyboard is hidden once a query input has been bound, and returning
     * false lets the list still scroll and handle the touch.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (searchEdit != null) {
                        hideKeyboard();
                    }
                    break;
                }
            }
            return false;
        }
    };

    public LabelQueryPresenter(LabelFragmentView view) {
        super(view);
        // The model is built with the inherited context, so that context must already be set when
        // super(view) returns.
        setViewModel(new LabelQueryModel(context));
        EventBus.getDefault().register(this);
    }

    private void initLabelMode() {
        // With two or more active shares on the sheet a user label row is added; otherwise ta
        // value 1 resets the page, and any other value clears ta to 0 and removes the user label
        // rows.
        if (UserSheetShareService.getInstance().countActiveBySheet(getSheetId()) >= 2L) {
            addUserLabel();
        } else if (getViewModel().getTa() == 1) {
            onPageSelected(0);
        } else {
            getViewModel().setTa(0);
            removeUserLabel();
        }
    }

    //取消软键盘
    private void hideKeyboard() {
        // Hides the keyboard via the bound search field's window token, so callers must first
        // check that searchEdit is non-null.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchEdit
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    @Override
    public void bindLabelHolder(LabelAdapter.LabelHolder holder, int position) {
        LabelModel labelModel = getViewModel().getLabelModels().get(position);
        // Rows of type -49 are the query input rows, and their input field is kept as searchEdit
        // for startSearch and hideKeyboard.
        if (getItemType(position) == -49) {
            holder.queryTitle.setText(labelModel.cName);
            searchEdit = holder.queryInput;
        } else {
            holder.nameView.setText(labelModel.cName);
            // A row with an empty name has its title hidden, so only its tags show.
            if (StringUtil.isNotEmpty(labelModel.cName)) {
                holder.nameView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setVisibility(View.GONE);
            }
            holder.tagGroup.setTags(java.util.Arrays.asList(labelModel.labelNames()));
            // Recolours every tag from its isSelected flag and records the last selected index as
            // the holder's current pick.
            holder.tagType = countSelectedLabel(labelModel, holder.tagGroup);
        }
    }

    @Override
    public void update(Object o, int event) {
        switch (event) {
            // Event 2 carries the current network type as an int, so o must be an Integer.
            case 2: {
                int type = (int) o;
                updateNetErrorView(type);
                break;
            }
        }
    }

    private void updateNetErrorView(int type) {
        // A type of -1 shows the network error panel and any other type hides it.
        if (type == -1) {
            getView().setVisible(R.id.rl_net_error_wrong, View.VISIBLE);
        } else {
            getView().setVisible(R.id.rl_net_error_wrong, View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return getViewModel().getLabelModels().size();
    }

    @Override
    public int getItemType(int position) {
        LabelModel labelModel = getViewModel().getLabelModels().get(position);
        // A row's position doubles as its action code. Without sharing, every index shifts up by
        // one because there is no user label row at the top. Example with one active share: row 0
        // gives 1 (actionTime), row 1 gives 2 (actionType), row 2 gives 3 (actionCatalog). With
        // two or more shares, row 0 gives 0 (actionNone).
        if (labelModel.type == -49) {
            return labelModel.type;
        }
        return UserSheetShareService.getInstance().countActiveBySheet(getSheetId()) < 2L ? position + 1 : position;
    }

    @Override
    public void onEventMainThread(EventCenter event) {
        super.onEventMainThread(event);
        switch (event.getEventCode()) {
            // Code 0 repeats the reset or removal branch of initLabelMode, and code 14 adds the
            // user label row again.
            case 0: {
                if (getViewModel().getTa() == 1) {
                    onPageSelected(0);
                } else {
                    getViewModel().setTa(0);
                    removeUserLabel();
                }
                break;
            }
            case 14: {
                addUserLabel();
                break;
            }
        }
    }

    @Override
    public void onPageSelected(int pos) {
        if (context != null) {
            // Visible holders are put back to their default picks against the current label lists
            // before the model resets its data.
            refreshVisibleHolders();
            getViewModel().resetData(context);
        }
    }

    @Override
    public void onTagViewClick(LabelAdapter.LabelHolder holder, TagGroup.TagView tagView, int position, int tagPosition) {
        String label = holder.nameView.getText().toString();
        String tagName = tagView.getText().toString();
        // Time, pay-out, income and unnamed rows use the per-row rules in onLabelTapped. Any other
        // row is single-choice: its previous pick is uncoloured and cleared, then the tapped tag
        // is picked by name, with the old index passed as tagPosition.
        if (StringUtil.isEmpty(label) || label.equals(context.getString(R.string.time_recycle))
                || label.equals(context.getString(R.string.pay_out_categary))
                || label.equals(context.getString(R.string.income_categary))) {
            applyLabelByName(holder, tagName, position, false, tagPosition);
        } else {
            getView().setColorByCancel(holder.tagGroup.getTagViewAt(holder.tagType));
            deselectLabel(position, holder.tagType);
            applyLabelByName(holder, tagName, position, true, holder.tagType);
        }
    }

    private void refreshVisibleHolders() {
        RecyclerView recyclerView = (RecyclerView) getView().getView(R.id.rl_label_list);
        // Every row is redrawn first, then each holder that is attached is checked and reset one
        // by one.
        getView().notifyItemRangeChanged(0, getViewModel().getLabelModels().size());
        int itemCount = getViewModel().getLabelModels().size();
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            LabelAdapter.LabelHolder holder = (LabelAdapter.LabelHolder) recyclerView.findViewHolderForAdapterPosition(i);
            // Holders with viewType -3 only get their query text cleared and are then skipped.
            if (holder != null && holder.viewType == -3 && !TextUtils.isEmpty(holder.queryInput.getText().toString())) {
                holder.queryInput.setText("");
            }
            if (holder == null || holder.viewType == -3) {
                continue;
            }
            String labelName = holder.nameView.getText().toString();
            // The value is the sheet's count of active shares, and below 2 the bill owner row
            // counts as absent.
            long userId = UserSheetShareService.getInstance().countActiveBySheet(getSheetId());
            if (StringUtil.isEmpty(labelName)
                    || labelName.equals(context.getString(R.string.pay_out_categary))
                    || labelName.equals(context.getString(R.string.income_categary))
                    || (labelName.equals(context.getString(R.string.bill_vest)) && userId < 2L)) {
                // Only the adapter is told that the row went away; the model list is left as it
                // is.
                getView().notifyItemRangeRemoved(i, 1);
                continue;
            } else {
                boolean applyFlag = false;
                if (labelName.equals(context.getString(R.string.bill_vest))) {
                    if (holder.tagType != 0) {
                        applyFlag = true;
                        // A non-default pick falls back to the first entry of the row's string
                        // array, which applyLabelByName then looks up by name.
                        labelName = context.getResources().getStringArray(R.array.bill_owner)[0];
                    }
                } else if (labelName.equals(context.getString(R.string.query_categary))) {
                    if (holder.tagType != 0) {
                        applyFlag = true;
                        labelName = context.getResources().getStringArray(R.array.query_categary)[0];
                    }
                } else if (labelName.equals(context.getString(R.string.time_recycle))) {
                    if (holder.tagType != 0) {
                        applyFlag = true;
                        String[] str = context.getResources().getStringArray(R.array.time_recycle);
                        labelName = str[0];
                        // Puts back the array text of the previously picked time tag, since a
                        // custom range overwrote that tag's text in applyDateRange.
                        holder.tagGroup.getTagViewAt(holder.tagType).setText(str[holder.tagType]);
                    }
                }
                if (applyFlag) {
                    getView().setColorByCancel(holder.tagGroup.getTagViewAt(holder.tagType));
                    deselectLabel(i, holder.tagType);
                    applyLabelByName(holder, labelName, i, true, holder.tagType);
                    // selectLabel set tagType to the default label's index, and this resets it to
                    // 0.
                    holder.tagType = 0;
                }
            }
        }
    }

    private void addUserLabel() {
        if (UserSheetShareService.getInstance().countActiveBySheet(getSheetId()) >= 2L) {
            getViewModel().setTa(0);
            // The adapter gets an insert at position 0 only when the model reports 0 as the insert
            // index.
            if (getViewModel().addUserLabelModel(context) == 0) {
                getView().notifyItemRangeInserted(0, 1);
            }
        }
    }

    private void applyLabelByName(LabelAdapter.LabelHolder holder,
                                  String labelName, int position, boolean flag, int tagPosition) {
        LabelModel labelModel = getViewModel().getLabelModels().get(position);
        int len = labelModel.labels.size();
        LabelFragment.Label label;
        // Scans for the first label with the given name. flag true picks it as an exclusive choice
        // and false hands it to onLabelTapped, while a name with no match does nothing.
        for (int i = 0; i < len; i++) {
            label = labelModel.labels.get(i);
            if (label.name.equals(labelName)) {
                if (flag) {
                    selectLabel(getItemType(position), holder, label, i, tagPosition, position);
                } else {
                    onLabelTapped(holder, label, i, tagPosition, position);
                }
                return;
            }
        }
    }

    private void deselectLabel(int position, int tagPosition) {
        // Clears only the model flag; callers recolour the tag view themselves.
        getViewModel().getLabelModels().get(position).labels.get(tagPosition).isSelected = false;
    }

    /**
     * i is the newly picked label index and tagPosition the previous pick. Both are forwarded in
     * that order, so handleLabelAction can tell whether the choice changed.
     */
    private void selectLabel(int type, LabelAdapter.LabelHolder holder, Label label, int i, int tagPosition, int position) {
        label.isSelected = true;
        getView().setColorByChoose(holder.tagGroup.getTagViewAt(i));
        holder.tagType = i;
        handleLabelAction(type, label, i, tagPosition);
    }

    /**
     * Through applyLabelByName, tagPosition receives the matched label's index and i the tapped
     * tag position.
     */
    private void onLabelTapped(LabelAdapter.LabelHolder holder, Label label, int tagPosition, int i, int position) {
        String labelName = holder.nameView.getText().toString();
        if (labelName.equals(context.getString(R.string.time_recycle))) {
            // Tag index 6 of the time row opens the custom range picker. The range is applied only
            // once the dialog returns dates.
            if (tagPosition == 6) {
                showDatePicker(holder, label, tagPosition, i, position);
            } else {
                //其他时间点击处理
                getView().setColorByCancel(holder.tagGroup.getTagViewAt(holder.tagType));
                deselectLabel(position, holder.tagType);
                selectLabel(getItemType(position), holder, label, tagPosition, i, position);
            }
        } else if (labelName.equals(context.getString(R.string.pay_out_categary))
                || labelName.equals(context.getString(R.string.income_categary))) {
            // Catalog rows are multi-select: each tap toggles isSelected and adds or removes that
            // catalog's id through actionCatalog.
            if (label.isSelected) {
                getView().setColorByCancel(holder.tagGroup.getTagViewAt(tagPosition));
                label.isSelected = false;
                handleLabelAction(actionCatalog, label, tagPosition, i);
            } else {
                selectLabel(actionCatalog, holder, label, tagPosition, i, position);
            }
        } else {
            // In the unnamed row, tapping a tag removes it from the view, the row's labels and
            // chooseLabels at the same index. Once chooseLabels is empty the whole row is removed.
            if (StringUtil.isEmpty(labelName)) {
                holder.tagGroup.removeViewAt(tagPosition);
                getViewModel().getLabelModels().get(position).labels.remove(tagPosition);
                getViewModel().getChooseLabels().remove(tagPosition);
                if (getViewModel().getChooseLabels().size() == 0) {
                    removeSelectedLabel();
                }
            }
        }
    }

    @Override
    public void initHeaderView(View headerView) {
        startSearch();
    }

    @Override
    public void onShow() {
        // Rows are redrawn only when the theme colour changed while the screen was hidden.
        int themeColor = ThemeMenager.themeColor();
        if (getViewModel().getThemeColor() != themeColor) {
            getViewModel().setThemeColor(themeColor);
            getView().notifyItemRangeChanged(0, getViewModel().getLabelModels().size());
        }
        ObservableHelper.registerObserver(this, 2);
        // Re-reads the network state because changes during onHide were not observed.
        updateNetErrorView(NetworkUtil.getNetworkType(context));
    }

    @Override
    public void onHide() {
        // Hiding the panel keeps a stale error from showing when the screen returns.
        ObservableHelper.unregisterObserver(this, 2);
        getView().setVisible(R.id.rl_net_error_wrong, View.GONE);
    }

    @Override
    public int getFooterCount() {
        return getViewModel().getThemeColor();
    }

    @Override
    public int getHeaderCount() {
        return R.string.search;
    }

    private void startSearch() {
        getViewModel().getTa();
        if (searchEdit != null) {
            // The typed keyword is trimmed before it is stored as the search word.
            getViewModel().setSearch_word(searchEdit.getText().toString().trim());
        }
        // A network type of -1 blocks the search with a toast; otherwise the model's query request
        // is passed under "billQueryReq".
        if (NetworkUtil.getNetworkType(context) != -1) {
            HashMap<String, Object> map = new HashMap<>();

            map.put("billQueryReq", getViewModel().makeBillQueryReq());

            IntentUtil.startActivity(context, BillSearchResultActivity.class, map);
        } else {
            ToastWjz.getInstance().showBottomToast("网络不给力");
        }
    }

    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int titleId) {
        // titleId is ignored, and the bar always shows the bills check title.
        navigationBar.setTitle(R.string.bills_check);
        navigationBar.refresh();
    }

    private int countSelectedLabel(LabelModel labelModel, TagGroup tagGroup) {
        // Returns the last selected index, or 0 when nothing is selected, so "first tag picked"
        // and "none picked" give the same result.
        int selectesPosition = 0;
        int len = labelModel.labels.size();
        Label label;
        TagGroup.TagView tagView;
        for (int i = 0; i < len; i++) {
            label = labelModel.labels.get(i);
            tagView = tagGroup.getTagViewAt(i);
            if (label.isSelected) {
                getView().setColorByChoose(tagView);
                selectesPosition = i;
            } else {
                getView().setColorByCancel(tagView);
            }
        }
        return selectesPosition;
    }

    private void handleLabelAction(int type, Label label, int typePosition, int i) {
        switch (type) {
            case actionNone: {
                // In the user label row, moving to a different tag removes the chosen-labels row
                // and sets ta to 1 for tag 1 or 0 for any other tag.
                if (typePosition != i) {
                    removeSelectedLabel();
                    if (typePosition == 1) {
                        getViewModel().setTa(1);
                    } else {
                        getViewModel().setTa(0);
                    }
                }
                break;
            }
            case actionTime:
                // The picked label's tag object is stored as a string query time.
                getViewModel().setQueryTime("" + (label.tag));
                break;
            case actionType:
                // typePosition is the new index, and it is stored as the query type after the rows
                // are adjusted.
                handleTypeChange(typePosition, i);
                getViewModel().setType(typePosition);
                break;
            case actionCatalog: {
                // label.tag must be a Catalog here. Callers set isSelected before this point, so
                // the flag decides whether the id is added or removed.
                long catelogId = ((Catalog) label.tag).getId();
                if (label.isSelected) {
                    getViewModel().addCatelogId(catelogId);
                } else {
                    getViewModel().removeformCatelogIds(catelogId);
                }
                break;
            }
        }
    }

    private void handleTypeChange(int typePosition, int i) {
        // Example: moving from tag 0 to tag 1 removes the chosen-labels row and appends the
        // catalog rows. Tag 2 always drops the catalog rows and opens the label picker, even when
        // re-tapped.
        if (typePosition == 2) {
            removeCatelogLabels();
            startLabelActivity();
        } else if (typePosition != i) {
            removeSelectedLabel();
            if (typePosition == 1) {
                addCatelogLabels();
            } else {
                removeCatelogLabels();
                // Leaving the catalog type also empties the stored catalog ids, so stale ids do
                // not filter the next query.
                getViewModel().removeAllCatelogIds();
            }
        }
    }

    private void removeUserLabel() {
        int startPosition = getViewModel().removeUserLabelModel(context);
        // The model returns the first removed index, or -1 when nothing was removed, and the user
        // label block spans two rows.
        if (startPosition > -1) {
            getView().notifyItemRangeRemoved(startPosition, 2);
        }
    }


    private void removeCatelogLabels() {
        // Catalog rows are also removed as a block of two, under the same -1 convention.
        int startPosition = getViewModel().removeCatelogsLabelModel(context);
        if (startPosition > -1) {
            getView().notifyItemRangeRemoved(startPosition, 2);
        }
    }

    /**
     * 移除已经选中的标签
     */
    private void removeSelectedLabel() {
        // The chosen-labels row is a single row.
        int startPosition = getViewModel().removeSelectedLabelModel();
        if (startPosition > -1) {
            getView().notifyItemRangeRemoved(startPosition, 1);
        }
    }

    private void startLabelActivity() {
        ((LabelFragment) getView()).startActivityForResult(buildLabelIntent(), 200);
    }

    private Intent buildLabelIntent() {
        Intent intent = new Intent(context, LabelActivity.class);
        // Label type 4 is sent to the picker, along with the current choices only when some exist.
        intent.putExtra("label_type", 4);
        if (getViewModel().getChooseLabels().size() != 0)
            intent.putExtra("label", getViewModel().getChooseLabels());
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int i, Intent data) {
        ArrayList<String> tags;
        int len;
        // The second argument is the one compared with 200, and on that value data must carry
        // extras.
        switch (i) {
            case 200:
                tags = data.getExtras().getStringArrayList("label");
                if (tags != null && tags.size() > 0) {
                    // Only a non-empty result replaces the chosen labels. Comparing the item count
                    // before and after tells whether the model inserted a new row or refilled an
                    // existing one.
                    getViewModel().getChooseLabels().clear();
                    getViewModel().setChooseLabels(tags);
                    len = getItemCount();
                    int startPosition = getViewModel().addChooseLabels(context);
                    if (getItemCount() > len) {
                        getView().notifyItemRangeInserted(startPosition, 1);
                    } else if (getItemCount() == len) {
                        getView().notifyItemRangeChanged(startPosition, 1);
                    }
                }
                break;
        }
    }

    private void addCatelogLabels() {
        // The size before adding is taken first, because the insert notification is placed from
        // that old end.
        int position = getViewModel().getLabelModels().size();
        getViewModel().addCatelogsLabelModel(context);
        getView().notifyItemRangeInserted(position - 1, 2);
        RecyclerView recyclerView = (RecyclerView) getView().getView(R.id.rl_label_list);
        // Scrolls to the last row so the new catalog rows come into view.
        recyclerView.scrollToPosition(getViewModel().getLabelModels().size() - 1);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Drops both the network observer and the EventBus registration taken in onCreate and the
        // constructor.
        ObservableHelper.unregisterObserver(this, 2);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 自定义时间弹出日历对话框
     */
    private void showDatePicker(final LabelAdapter.LabelHolder holder, final Label label, final int tagPosition, final int i, final int position) {
        // The dialog hands its chosen start and end to applyDateRange for this holder and tag.
        datePickDialog = new DatePickStartToLastDialog(context, 0, 0, new DatePickStartToLastDialog.CommitDateInter() {
            @Override
            public void setDate(YearMonthWeekModel beginEndModel) {
                applyDateRange(beginEndModel, holder, label, tagPosition, i, position);
            }
        });

        datePickDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The field is cleared on dismiss so no finished dialog stays referenced.
                datePickDialog = null;
            }
        });
        datePickDialog.show();
    }

    private void applyDateRange(YearMonthWeekModel beginEndModel, LabelAdapter.LabelHolder holder, Label label, int tagPosition, int i, int position) {
        // A start time after the end time is rejected with a toast and nothing changes.
        if (beginEndModel.getStartTime() > beginEndModel.getEndTime()) {
            ToastWjz.getInstance().showBottomToast(context.getString(R.string.data_choose_mistake));
        } else {
            String timeText;
            String timeBegin;
            String timeEnd;
            String now = DateHelper.getCurrentYear(); //判断是否同一年
            String theYear = DateHelper.formatTime(beginEndModel.getStartTime(), "yyyy");
            // Only the start year is compared with the current year. Example: a range from 1 March
            // to 15 March of the current year reads "03.01-03.15", while a start in another year
            // keeps the "yyyy.MM.dd" form on both ends.
            if (theYear.equals(now)) {
                timeBegin = DateHelper.formatTime(beginEndModel.getStartTime(), "MM.dd");
                timeEnd = DateHelper.formatTime(beginEndModel.getEndTime(), "MM.dd");
            } else {
                timeBegin = DateHelper.formatTime(beginEndModel.getStartTime(), "yyyy.MM.dd");
                timeEnd = DateHelper.formatTime(beginEndModel.getEndTime(), "yyyy.MM.dd");
            }
            timeText = timeBegin + "-" + timeEnd;
            //点击其它时间点击处理
            getView().setColorByCancel(holder.tagGroup.getTagViewAt(holder.tagType));
            deselectLabel(position, holder.tagType);
            // tagPosition here is the custom tag's label index, so that label becomes the
            // exclusive pick of the time row.
            selectLabel(getItemType(position), holder, label, tagPosition, i, position);
            //自定义时间处理
            label.name = timeText;
            holder.tagGroup.getTagViewAt(tagPosition).setText(timeText); //执行显示
            getViewModel().setBeginTime(beginEndModel.getStartTime());
            getViewModel().setEndingTime(beginEndModel.getEndTime());
        }
    }
}
