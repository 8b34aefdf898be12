/*
 * Drives a screen that lists the user's income or expense categories in a data-bound RecyclerView.
 * The constructor builds the model from the activity's intent extras and an adapter over the
 * model's list, and onCreate loads the data and redraws. A long press on a row stores that row in
 * the model as the selected item and opens an action dialog: edit opens AddCatelogActivity, and
 * delete asks for confirmation. onDeleteResult acts on the confirmation: it removes the row, marks
 * the cached catalog with status -1, queues a sync and broadcasts the removal. The presenter also
 * listens for catalog changes, inserting a row on action 1 and reloading everything on action 17.
 */
package com.selravo.wjz.mvp.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.sheet.AddCatelogActivity;
import com.selravo.wjz.activity.sheet.UserCatelogManagerActivity;
import com.selravo.wjz.adapter.BindingHolder;
import com.selravo.wjz.adapter.BindingRecycleAdapter;
import com.selravo.wjz.adapter.BindingRecycleCallBack;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.databinding.LayoutUserCatelogManagerItemBinding;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.view.VUserCatelogManager;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.UserCatelogManagerModel;
import com.selravo.wjz.mvp.view.UserCatelogManagerView;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.MemoryData;

import java.util.HashMap;
import java.util.List;

public class UserCatelogManagerPresenter extends BasePresenter<UserCatelogManagerView, UserCatelogManagerModel>
        implements BindingRecycleCallBack, PresenterController.UserSheetCatelogChangeListener {
    /**
     * Hands the base class the same activity, typed as Base.
     */
    @Override
    protected Base getActivity2() {
        return getActivity();
    }

    /**
     * The model is set before the adapter is built, because the adapter takes the model's list.
     * getIntentExtras casts the view, so the view must be a UserCatelogManagerActivity.
     */
    public UserCatelogManagerPresenter(UserCatelogManagerView view) {
        super(view);
        setViewModel(new UserCatelogManagerModel(getIntentExtras()));
        adapter = new BindingRecycleAdapter<VUserCatelogManager>(getViewModel().getUserCatelogManagers(), this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //init data
        getViewModel().initDataFinish(new TaskFinish() {
            @Override
            public void finish(Object obj) {
                adapter.notifyDataSetChanged();
            }
        }, 0);
    }

    public void onAddClick() {
        // The cap is checked before launching the add screen. At 29 rows a toast is shown and
        // nothing opens; at 28 rows the add screen still opens.
        if (getViewModel().getUserCatelogManagers().size() >= 29) {
            getActivity().showToast(getActivity().getString(R.string.you_can_add_29_catelogs_at_most));
            return;
        }
        Intent it = new Intent(getActivity(), AddCatelogActivity.class);
        it.putExtra("is_income", getViewModel().getIsIncome());
        getActivity().startActivity(it);
    }

    public void onDeleteResult(int ret) {
        if (ret == Dialog.BUTTON_POSITIVE) {

            // The model returns the removed index for the adapter's removal animation. The
            // selected item is still read afterwards, so clearing it has to stay last.
            int position = getViewModel().deleteUserCatelogManager();
            adapter.notifyItemRemoved(position);

            // The broadcast payload is a bare record carrying only the id and the income flag,
            // sent with action 3.
            UserSheetCatalogDb del = new UserSheetCatalogDb();
            del.setId(getViewModel().getUserCatelogManager().getId());
            del.setIsincome(getViewModel().getIsIncome());

            // The in-memory catalog map for this sheet is keyed by catelogid. If there is no
            // cached entry, the status update is skipped.
            UserSheetCatalogDb catalog = MemoryData.getUserSheetCatalogMap(getSheetId()).get(getViewModel().getUserCatelogManager().getCatelogid());
            if (catalog != null) catalog.setStatus(-1);

            syncCatelogs();

            PresenterController.getInstance().notifyCatalogChange(del, 3);

            getViewModel().setUserCatelogManager(null);
        }
    }

    /**
     * position is the index chosen in the category_actions list: 0 edits the selected item by
     * passing it as category_param, and 1 opens the delete confirmation. Any other index does
     * nothing.
     */
    public void onActionSelected(int position, int which) {
        switch (position) {
            case 0:
                Intent it = new Intent(getActivity(), AddCatelogActivity.class);
                it.putExtra("is_income", getViewModel().getIsIncome());
                it.putExtra("category_param", getViewModel().getUserCatelogManager());
                getActivity().startActivity(it);
                break;
            case 1:
                getView().showDialog(R.string.delete_prompt, getActivity().getString(R.string.sure_delete_catelog), R.string.cancel, R.string.sure, 0);
                break;
        }
    }

    BindingRecycleAdapter<VUserCatelogManager> adapter;

    /**
     * Every row uses the same layout, so the type is always 0.
     */
    @Override
    public int getViewType(int pos) {
        return 0;
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        VUserCatelogManager userCatelogManager = getViewModel().getUserCatelogManagers().get(position);
        // Pending bindings are executed at once so the row shows the new item's text before the
        // icon is set from its icon code.
        holder.getBinding().setVariable(9, userCatelogManager);
        holder.getBinding().executePendingBindings();
        ((ImageView) holder.findView(R.id.iv_catelog)).setImageResource(BillHelper.getCategoryIconRes(userCatelogManager.getIcon_code()));
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_catelog_manager_item, parent, false);
        LayoutUserCatelogManagerItemBinding itemBinding = (LayoutUserCatelogManagerItemBinding) DataBindingUtil.bind(v);
        // The holder receives the list and the listener, which pass clicked items to the handlers
        // below.
        return new BindingHolder<LayoutUserCatelogManagerItemBinding>(v, itemBinding, getViewModel().getUserCatelogManagers(), itemClickListener);
    }

    @Override
    public void userSheetCatelogChange(UserSheetCatalogDb catelog, int action) {
        // Action 1 inserts at the index the model returns, and 17 reloads the whole list. Other
        // codes, including the 3 this presenter sends on delete, are ignored here.
        if (action == 1) {
            int position = getViewModel().addUserCatelogManager(catelog);
            adapter.notifyItemInserted(position);
        } else if (action == 17) {
            getViewModel().initDataFinish(new TaskFinish() {
                @Override
                public void finish(Object obj) {
                    adapter.notifyDataSetChanged();
                }
            }, 0);
        }
    }

    private OnItemClickListener<VUserCatelogManager> itemClickListener = new OnItemClickListener<VUserCatelogManager>() {

        // A short tap does nothing.
        @Override
        public void onItemClick(ViewGroup parent, View view, VUserCatelogManager item, int position) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VUserCatelogManager item, int position) {
            // Rows whose name contains the localized "other" text cannot be edited or deleted; a
            // toast naming the row is shown instead. Returning true consumes the long press either
            // way.
            if (!item.name.get().contains(getActivity().getString(R.string.other))) {
                getViewModel().setUserCatelogManager(item);
                String[] actions = getActivity().getResources().getStringArray(R.array.category_actions);
                getView().showItemsDialog(getActivity().getString(R.string.label_please_choose), actions, 0);
            } else {
                String canNotDeleteMsg = String.format(getActivity().getString(R.string.format_can_not_delete), item.name.get());
                getActivity().showToast(canNotDeleteMsg);
            }
            return true;
        }
    };

    public BindingRecycleAdapter<VUserCatelogManager> getAdapter() {
        return adapter;
    }

    /**
     * The latest-updated value for the sheet is always sent. The unsynced list and the sheet id
     * are added only when the list is non-null and non-empty, and the event goes out with code 5
     * in every case.
     */
    private void syncCatelogs() {
        HashMap<String, Object> params = new HashMap<>();
        Long user_sheet_catalog_max_updated = UserSheetCatalogService.getInstance().getLatestUpdated(getSheetId());
        params.put("user_sheet_catalog_max_updated", user_sheet_catalog_max_updated);
        List<UserSheetCatalogDb> t_user_sheet_catalog_list = UserSheetCatalogService.getInstance().listUnsyncedCatalogs(getSheetId());
        if (t_user_sheet_catalog_list != null && t_user_sheet_catalog_list.size() > 0) {
            params.put("user_sheet_catalog_list", t_user_sheet_catalog_list);
            params.put("user_sheet_id", getSheetId());
        }

        IntentUtil.sendSyncEvent(getActivity(), new TaskSynEvent(params, 5));
    }

    protected UserCatelogManagerActivity getActivity() {
        return (UserCatelogManagerActivity) getView();
    }

    /**
     * May return null when the intent has no extras; the value is passed to the model unchanged.
     */
    private Bundle getIntentExtras() {
        return getActivity().getIntent().getExtras();
    }


}
