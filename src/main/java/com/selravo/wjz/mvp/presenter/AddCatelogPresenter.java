/*
 * Drives the screen that adds or edits an income or expense category of the current sheet. The
 * constructor builds an AddCatelogModel from the launch extras. onCreate then lays out a
 * six-column icon grid through the RecycleAdapter callbacks and, in edit mode, pre-fills the name
 * and icon. A tapped icon becomes the model's selection, and saveCatelog validates the name before
 * inserting, reviving or editing a category record. Edits pass through prepareCatelogEdit, an
 * optional confirm dialog answered in onDialogResult, and runCatelogChange, which writes in the
 * background. Each path that saves starts a sync task, notifies PresenterController and finishes
 * the activity.
 */
package com.selravo.wjz.mvp.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.sheet.AddCatelogActivity;
import com.selravo.wjz.adapter.BaseRecycleCallBack;
import com.selravo.wjz.adapter.MyViewHolder;
import com.selravo.wjz.adapter.RecycleAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.VCatelogIcon;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.AddCatelogModel;
import com.selravo.wjz.mvp.view.AddCatelogView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.MemoryData;
import com.selravo.wjz.utils.WjzUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class AddCatelogPresenter extends BasePresenter<AddCatelogView, AddCatelogModel> implements BaseRecycleCallBack<VCatelogIcon> {
    RecycleAdapter<VCatelogIcon> adapter;
    /**
     * Pixel padding set on all four sides of each grid cell; it is computed in onCreate before the
     * adapter exists, so every holder sees the final value.
     */
    private int itemPadding;

    /**
     * Routes grid taps: a click stores the icon in the model and shows it in the preview image,
     * and a long click is consumed with no action by returning true.
     */
    private OnItemClickListener<VCatelogIcon> itemClickListener = new OnItemClickListener<VCatelogIcon>() {

        @Override
        public void onItemClick(ViewGroup parent, View view, VCatelogIcon item, int position) {
            onCatelogIconSelected(parent, view, item, position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VCatelogIcon item, int position) {
            return onCatelogIconLongClick(parent, view, item, position);
        }

        public void onCatelogIconSelected(ViewGroup parent, View view, VCatelogIcon item, int position) {
            getViewModel().setCatelogIcon(item);
            ((ImageView) getView().getView(R.id.iv_catelog)).setImageResource(item.getDrawableId());
        }

        public boolean onCatelogIconLongClick(ViewGroup parent, View view, VCatelogIcon item, int position) {
            return true;
        }
    };

    @Override
    protected Base getActivity2() {
        return getCatelogActivity();
    }

    public AddCatelogPresenter(AddCatelogView view) {
        super(view);
        Bundle bundle = this.getIntentExtras();
        // Without launch extras no model can be built, so the activity is closed and the presenter
        // is disabled.
        if (bundle == null) {
            this.getCatelogActivity().finish();
            this.setEnabled2(false);
        } else {
            setViewModel(new AddCatelogModel(bundle));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Six 32dp icons fill a row and each has padding on both sides, so the leftover width is
        // split 12 ways; e.g. a 1080px list with 32dp = 96px gives (1080 - 576) / 12 = 42px.
        this.itemPadding = (this.getView().getView(R.id.rlv_datalist).getWidth() - this.getCatelogActivity().getResources().getDimensionPixelSize(R.dimen.thirty_two_dp) * 6) / 12;
        adapter = new RecycleAdapter<>(getViewModel().getCatelogs(), this);
        if (getViewModel().fromModificationStatus()) {
            String name = getViewModel().getFromCategoryName();
            if (!TextUtils.isEmpty(name)) {
                final EditText editText = ((EditText) getView().getView(R.id.et_catelog_name));
                editText.setText(name);
                editText.setSelection(name.length());
                // The keyboard is shown 256 ms later from a Timer thread and is skipped if the
                // activity has died in the meantime.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null && WjzUtil.isActivityAlive(getCatelogActivity()))
                            inputManager.showSoftInput(editText, 0);
                    }
                }, 256);
            }
            VCatelogIcon vCatelogIcon = getViewModel().getCatelogIcon();
            if (vCatelogIcon != null) {
                ((ImageView) getView().getView(R.id.iv_catelog)).setImageResource(vCatelogIcon.getDrawableId());
            }
        }
        // Once the model has loaded its icon list, the grid is redrawn.
        getViewModel().initDataFinish(data -> adapter.notifyDataSetChanged(), 0);
    }

    @Override
    public void onBindViewHolder(MyViewHolder<VCatelogIcon> holder, int position) {
        List<VCatelogIcon> catelogs = getViewModel().getCatelogs();
        VCatelogIcon vCatelogIcon = catelogs.get(position);
        ImageView view = holder.findImageView(R.id.iv_top_image);
        view.setImageResource(vCatelogIcon.getDrawableId());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.getCatelogActivity());
        View itemView = inflater.inflate(R.layout.layout_top_image_bottom_text, parent, false);
        itemView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        itemView.findViewById(R.id.tv_text).setVisibility(View.GONE);
        return new MyViewHolder<>(itemView, getViewModel().getCatelogs(), itemClickListener);
    }

    /**
     * Checks run in order (empty name, a name containing "其他", no icon chosen); the first failing
     * message is shown and nothing is saved. For example, "其他收入" is rejected even when an icon is
     * chosen.
     */
    public void saveCatelog(String name) {
        String msg = null;
        if (TextUtils.isEmpty(name)) {
            msg = this.getCatelogActivity().getString(R.string.please_input_catelog_name);
        } else if (name.contains("其他")) {
            msg = "自定义类别不允许创建包含 '其他' 字眼的分类";
        } else if (this.getViewModel().getCatelogIcon() == null) {
            msg = "请选一个图标";
        }
        if (msg != null) {
            this.getCatelogActivity().showToast(msg);
            return;
        }
        if (getViewModel().fromModificationStatus()) {
            updateCatelog(name);
        } else {
            // The lookup can return a record in any status: null means the name is unused, -1
            // means a deleted record that is revived, and any other status counts as a duplicate
            // name.
            UserSheetCatalogDb catalogDb = UserSheetCatalogService.getInstance().findDeletedByName(this.getSheetId(), this.getViewModel().getIsIncome(), name);
            if (catalogDb == null) {
                // The new category sorts one above the sheet's current minimum; e.g. a minimum of
                // 3 gives 4.
                int sortOrder = UserSheetCatalogService.getInstance().findMinSortOrder(this.getSheetId()) + 1;
                catalogDb = this.getViewModel().getCatelog(name);
                catalogDb.setSort_order(sortOrder);
                // The model's id is captured before the insert and set back after it, so the cache
                // key and the change notification use that id.
                long id = catalogDb.getId();
                UserSheetCatalogService.getInstance().insertCatalog(catalogDb);
                catalogDb.setId(id);
                MemoryData.getCatalogMap(this.getSheetId()).put(catalogDb.getId(), catalogDb);
                syncCatelogData();
                PresenterController.getInstance().notifyCatalogChange(catalogDb, 1);
                this.getCatelogActivity().finish();
            } else if (catalogDb.getStatus() == -1) {
                // The revived record's cached copy, if one exists, gets the same icon and status
                // as the stored record.
                UserSheetCatalogDb cacheDb = MemoryData.getCatalogMap(this.getSheetId()).get(catalogDb.getId());
                if (cacheDb != null) {
                    cacheDb.setIcon_code(this.getViewModel().getCatelogIcon().getCode());
                    cacheDb.setStatus(1);
                }
                catalogDb.setIcon_code(this.getViewModel().getCatelogIcon().getCode());
                catalogDb.setStatus(1);
                // Sync states 9 and -1 become 1; any other sync state is kept.
                if (catalogDb.getSyncstatus() == 9 || catalogDb.getSyncstatus() == -1) {
                    catalogDb.setSyncstatus(1);
                }
                UserSheetCatalogService.getInstance().insertOrReplaceCatalog(catalogDb);
                syncCatelogData();
                PresenterController.getInstance().notifyCatalogChange(catalogDb, 1);
                this.getCatelogActivity().finish();
            } else {
                this.getCatelogActivity().showToast("该账本下分类名称重复");
            }
        }
    }

    private void updateCatelog(String name) {
        String fromCatelogName = getViewModel().getFromCategoryName();
        String fromCatelogIconCode = getViewModel().getFromCategoryIconCode();
        String iconCode = getViewModel().getCatelogIcon().getCode();
        // When neither the name nor the icon changed, the screen just closes.
        if (name.equals(fromCatelogName) && iconCode.equals(fromCatelogIconCode)) {
            getCatelogActivity().finish();
            return;
        }
        UserSheetCatalogDb newCatelogDb = UserSheetCatalogService.getInstance().findDeletedByName(this.getSheetId(), this.getViewModel().getIsIncome(), name);
        // Example: renaming "Food" to "Meals" with no "Meals" record edits the record found under
        // "Food" (type 8); an icon-only change finds the category itself by its own id and also
        // takes type 8.
        if (newCatelogDb == null || getViewModel().getFromCategoryId() == newCatelogDb.getCatalog_id()) {
            if (newCatelogDb == null) {
                newCatelogDb = UserSheetCatalogService.getInstance().findDeletedByName(this.getSheetId(), this.getViewModel().getIsIncome(), fromCatelogName);
            }
            prepareCatelogEdit(fromCatelogName, name, iconCode, newCatelogDb, 8);
        } else {
            // Another category already holds the name: a live one (status above -1) is a
            // duplicate, one already merged (-3) is left untouched, and any other (e.g. deleted,
            // -1) becomes the merge target (type 9).
            int status = newCatelogDb.getStatus();
            if (status > -1) {
                getCatelogActivity().showToast("该账本下分类名称重复");
            } else if (status != -3) {
                prepareCatelogEdit(fromCatelogName, name, iconCode, newCatelogDb, 9);
            }
        }
    }

    /**
     * Mutates the target record in memory first (new name and icon, status 1, sync state 1 unless
     * it is 0). Confirmation is asked only when the edited category has bills and its name
     * changes; the dialog carries the type and record back to onDialogResult.
     */
    private void prepareCatelogEdit(String fromCatelogName, String name, String iconCode, UserSheetCatalogDb newCatelogDb, int type) {
        UserSheetCatalogDb oldCatelogDb;
        oldCatelogDb = newCatelogDb;
        oldCatelogDb.setName(name);
        oldCatelogDb.setIcon_code(iconCode);
        if (oldCatelogDb.getSyncstatus() != 0) {
            oldCatelogDb.setSyncstatus(1);
        }
        oldCatelogDb.setStatus(1);
        if (getViewModel().getFromBillCount() > 0
                && !fromCatelogName.equals(name)) {
            getCatelogActivity().showDialog(R.string.str_edit_confirm_title, getCatelogActivity().getString(R.string.str_edit_reconfirm_content), R.string.cancel, R.string.sure, type, oldCatelogDb);
        } else {
            runCatelogChange(type, oldCatelogDb);
        }
    }

    /**
     * Only the positive button with a catalog record attached runs the change; the edit type
     * travels through as method.
     */
    public void onDialogResult(int dialogTag, int method, Object obj) {
        if (dialogTag == AlertDialog.BUTTON_POSITIVE && obj instanceof UserSheetCatalogDb) {
            runCatelogChange(method, (UserSheetCatalogDb) obj);
        }
    }

    /*** 更新图标或者名称*/
    private void runCatelogChange(final int type/*8更新*//*9合并*/, final UserSheetCatalogDb catelog) {
        new AsyncTask<UserSheetCatalogDb, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(UserSheetCatalogDb... params) {
                boolean result = false;
                if (type == 8 || type == 9) {
                    UserSheetCatalogDb catelogEditDb = params[0];
                    UserSheetCatalogService.getInstance().insertOrReplaceCatalog(catelogEditDb);
                    long fromCatelogId = getViewModel().getFromCategoryId();
                    // Merge: the old category is marked -3, its budget moves to the target's
                    // catalog id with the target's sync state, and all its bills in this sheet are
                    // re-pointed to the target.
                    if (type == 9) {
                        UserSheetCatalogDb fromCategoryDb = UserSheetCatalogService.getInstance().findDeletedByName(getSheetId(), getViewModel().getIsIncome(), getViewModel().getFromCategoryName());
                        if (fromCategoryDb != null) {//合并类别时 原来的类别逻辑上删除
                            fromCategoryDb.setStatus(-3);//设置为合并状态
                            if (fromCategoryDb.getSyncstatus() != 0) {
                                fromCategoryDb.setSyncstatus(1);
                            }
                            UserSheetCatalogService.getInstance().insertOrReplaceCatalog(fromCategoryDb);
                        }
                        UserBudgetDb budgetDb = UserBudgetService.getInstance().findByTypeId(fromCatelogId);
                        if (budgetDb != null) {
                            budgetDb.setType_id(catelogEditDb.getCatalog_id());
                            budgetDb.setSyncstatus(catelogEditDb.getSyncstatus());
                            UserBudgetService.getInstance().updateBudget(budgetDb);
                        }
                        List<UserBillDb> billDbs = UserBillService.getInstance().getBillsByCatelog(getSheetId(), fromCatelogId);
                        if (billDbs != null && billDbs.size() > 0) {
                            for (UserBillDb billDb : billDbs) {
                                billDb.setCatelog1(catelogEditDb.getCatalog_id());
                                if (billDb.getSyncstatus() != 0) {
                                    billDb.setSyncstatus(1);
                                }
                            }
                            UserBillService.getInstance().updateBills(billDbs);
                        }
                    }
                    // The cache entry stays under the old category id but takes the target's name,
                    // icon and catalog id, so lookups by the old id resolve to the target.
                    UserSheetCatalogDb cacheDb = MemoryData.getCatalogMap(getSheetId()).get(fromCatelogId);
                    if (cacheDb != null) {
                        cacheDb.setIcon_code(catelogEditDb.getIcon_code());
                        cacheDb.setName(catelogEditDb.getName());
                        cacheDb.setCatalog_id(catelogEditDb.getCatalog_id());
                    }
                    result = true;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Back on the main thread: sync, notify with code 17, close the screen and post
                // event 404 carrying the edited record.
                if (result) {
                    syncCatelogData();
                    PresenterController.getInstance().notifyCatalogChange(catelog, 17);
                    getCatelogActivity().finish();
                    EventBus.getDefault().post(new EventCenter(404, catelog));
                }
            }
        }.execute(catelog);
    }

    private void syncCatelogData() {

        // The map always holds the max-updated timestamp, so its size passes 1 only when unsynced
        // catalogs were added, and only then does a sync task (type 5) start.
        HashMap map = new HashMap();
        map.put("user_sheet_catalog_max_updated", UserSheetCatalogService.getInstance().getLatestUpdated(getSheetId()));
        List<UserSheetCatalogDb> catalogs = UserSheetCatalogService.getInstance().listUnsyncedCatalogs(this.getSheetId());
        if (catalogs != null && catalogs.size() > 0) {
            map.put("user_sheet_catalog_list", catalogs);
            map.put("user_sheet_id", this.getSheetId());
        }

        //如果有新数据，要写网络
        if (map.size() > 1) {
            IntentUtil.startSyncTask(this.getCatelogActivity(), new TaskSynEvent(map, 5));
        }
    }

    public RecycleAdapter<VCatelogIcon> getAdapter() {
        return adapter;
    }

    private Bundle getIntentExtras() {
        return this.getCatelogActivity().getIntent().getExtras();
    }

    /**
     * The view passed to the constructor must be an AddCatelogActivity, or this cast throws
     * ClassCastException.
     */
    protected AddCatelogActivity getCatelogActivity() {
        return (AddCatelogActivity) getView();
    }

    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int position) {
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.setMenus(new int[]{R.menu.menu_sure});
        // The title format depends on add or edit mode and is filled with the income or expense
        // label, chosen by getIsIncome() == 1.
        int res = this.getViewModel().fromModificationStatus() ? R.string.edit_format_category : R.string.add_format_catelog;
        String ls = String.format(this.getCatelogActivity().getString(res), this.getViewModel().getIsIncome() == 1 ? this.getCatelogActivity().getString(R.string.income) : this.getCatelogActivity().getString(R.string.cash));
        navigationBar.setTitle(ls);
    }
}
