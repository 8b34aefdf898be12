/*
 * Drives the horizontal strip of account sheets on UserSheetActivity: it builds and sizes the
 * RecyclerView, binds each VUserSheet to a tile, and turns taps and long presses into sheet
 * switches, the add-sheet page or item dialogs. Dialog choices feed delete, backup, merge and
 * leave-share flows, and each one starts a TaskSynEvent whose outcome comes back through
 * synCompleted, which routes on the sync id to a matching handler. Sheet changes reported through
 * PresenterController arrive in the two userSheetsChange methods, which edit the model's list and
 * send matching adapter notifications. selectedSheet, set by a long press, is the state the dialog
 * steps share, and those steps act only while it is non-null.
 */
package com.selravo.wjz.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.activity.other.CaptureActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.FuseUserSheetActivity;
import com.selravo.wjz.activity.sheet.MergeUserSheetActivity;
import com.selravo.wjz.activity.sheet.UserSheetActivity;
import com.selravo.wjz.adapter.BindingHolder;
import com.selravo.wjz.adapter.BindingRecycleAdapter;
import com.selravo.wjz.adapter.BindingRecycleCallBack;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.common.task.TaskMergeUserSheetEvent;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.common.task.TaskUserSheetEvent;
import com.selravo.wjz.cons.PointEventKey;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.UserSheetManageModel;
import com.selravo.wjz.mvp.view.MainView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintRelativeLayout;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.PathUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovan.wjz.common.point.PointSdkWrapper;
import com.lanrovan.wjz.tool.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AccountBookPresenter extends BasePresenter<MainView, UserSheetManageModel> implements BindingRecycleCallBack
        , PresenterController.LoginListener, PresenterController.SheetChangeListener, PresenterController.SynStateListener {


    /**
     * Tile geometry in pixels, filled in by initSheetRecycler and read later when holders are
     * created and when items are laid out or scrolled.
     */
    private float itemWidth, itemHeight, itemSpacing;
    /**
     * Shares the model's getUserSheets() list, so every model mutation below must be followed by a
     * notify call on this adapter or the strip shows stale rows.
     */
    private BindingRecycleAdapter<VUserSheet> sheetAdapter;
    private LoginDialogPresenter loginDialogPresenter;

    /**
     * Set once the model's initial load finishes; the delayed spinner in loadSheetData checks it
     * so the loading view is not shown after the data has already arrived.
     */
    boolean dataLoaded = false;
    RecyclerView sheetRecyclerView;

    /**
     * The sheet the user long-pressed. The dialog handlers, deleteSheetRemote and
     * unbindSheetRemote all act on it, and the backups dialog's dismiss listener clears it for
     * some outcomes.
     */
    private VUserSheet selectedSheet;

    @Override
    protected Base getActivity2() {
        return getSheetActivity();
    }

    /**
     * setViewModel runs after the field initializers, so nothing initialized in a field may touch
     * getViewModel().
     */
    public AccountBookPresenter(MainView mainView) {
        super(mainView);
        setViewModel(new UserSheetManageModel());
    }

    /**
     * The recycler must exist before loadSheetData, because the load callback scrolls it and looks
     * up its first visible child. A logged-in session skips the load here; login() is the other
     * caller of loadSheetData.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initSheetRecycler();
        if (!isLogin()) {
            loadSheetData();
        }
        SkyLineManager.create().send("wjz_home_sheetchange_pulldown");
    }

    /**
     * Both dialog presenters are created lazily, so each may still be null here.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        if (backupsDialogPresenter != null) {
            backupsDialogPresenter.onDestory();
        }
        if (loginDialogPresenter != null) {
            loginDialogPresenter.onDestory();
        }
    }

    /**
     * The adapter is built over the model's own list, and this presenter acts as its
     * BindingRecycleCallBack for creating and binding holders.
     */
    private void initSheetRecycler() {
        sheetAdapter = new BindingRecycleAdapter<>(getViewModel().getUserSheets(), this);
        LinearLayoutManager llm = new LinearLayoutManager(getSheetActivity(), LinearLayoutManager.HORIZONTAL, false);
        sheetRecyclerView = (RecyclerView) getView().getView(R.id.sheet_rv);
        // Adds itemSpacing to the right of every tile except the last, so the strip ends flush.
        // The field is read at layout time, so the assignment further down still takes effect.
        sheetRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ? 0 : (int) itemSpacing;
            }
        });
        sheetRecyclerView.setLayoutManager(llm);
        sheetRecyclerView.setItemViewCacheSize(10);
        sheetRecyclerView.setAdapter(sheetAdapter);
        // A zero change duration makes the many notifyItemChanged calls for selection redraws
        // apply at once instead of cross-fading.
        sheetRecyclerView.getItemAnimator().setChangeDuration(0);

        itemSpacing = getSheetActivity().getResources().getDimension(R.dimen.sixteen_dp);
        // Three tiles share the screen width minus eight spacings, and height is width / 0.8. With
        // a 1080 px screen and a 48 px spacing: (1080 - 384) / 3 = 232 px wide and 290 px tall.
        itemWidth = (DeviceUtil.getScreenWidth(getSheetActivity()) - itemSpacing * 8f) / 3f;
        itemHeight = itemWidth / 0.8f;
    }

    /**
     * Each inflated tile is forced to the computed size. The holder gets the model list and
     * itemClickListener so it can hand the clicked VUserSheet and its position to that listener.
     */
    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getSheetActivity());
        View v = inflater.inflate(R.layout.layout_user_sheet_item, parent, false);

        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = (int) itemWidth;
        params.height = (int) itemHeight;
        v.setLayoutParams(params);

        ViewDataBinding binding = DataBindingUtil.bind(v);
        return new BindingHolder(v, binding, getViewModel().getUserSheets(), itemClickListener);
    }

    /**
     * All tiles, including the type 1 add tile, share one layout.
     */
    @Override
    public int getViewType(int position) {
        return 0;
    }

    /**
     * The bindings run at once so the bound views are current before the cover, tint and select
     * icon are set by hand below.
     */
    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        final VUserSheet sheet = getViewModel().getUserSheets().get(position);
        holder.getBinding().setVariable(8, sheet);
        holder.getBinding().executePendingBindings();

        //resource
        ImageView ivBg = (ImageView) holder.findView(R.id.iv_cover);
        final TintRelativeLayout layout = (TintRelativeLayout) holder.findView(R.id.rl_cover);
        final int rValue = getSheetActivity().getResources().getDimensionPixelSize(R.dimen.eight_dp);
        // The listener rebuilds the rounded inset background on demand. A sheet with a colour gets
        // a darker border of that colour and no stroke; one without gets a grey border, a white
        // fill and a one-dp stroke. Both use tintOffset and three times it as insets, with an
        // eight-dp corner radius.
        layout.setTintBackgroundListener(new TintBackgroundListener() {
            @Override
            public WeakReference getDrawableRef() {
                WeakReference ref;

                if (StringUtil.isNotEmpty(sheet.getBg_color())) {
                    ref = new WeakReference(ThemeMenager.insetBackgroundDrawable(
                            ThemeMenager.darkerColor(sheet.getBg_color()),
                            Color.parseColor(sheet.getBg_color()), tintOffset,
                            tintOffset * 3, rValue, 0));

                } else {
                    int strokeWidth = getSheetActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);
                    ref = new WeakReference(ThemeMenager.insetBackgroundDrawable(
                            ContextCompat.getColor(getSheetActivity(), R.color.color_dddddd),
                            ContextCompat.getColor(getSheetActivity(), R.color.white), tintOffset, tintOffset * 3,
                            rValue, strokeWidth));
                }
                return ref;
            }
        });
        // Applies the background now instead of waiting for the layout to ask for it.
        layout.setTintBackground(layout.getDrawableRef());
        // The match is on the exact colour string, so any other spelling of the same colour gets
        // the red icon.
        int selectRes = "#ff5a5b".equals(sheet.getBg_color()) ? R.drawable.ic_template_yellow_select : R.drawable.ic_template_red_select;
        ImageView ivSelect = (ImageView) holder.findView(R.id.iv_select);
        ivSelect.setImageResource(selectRes);

        // Type 1 marks the add tile, which shows a fixed selector instead of a downloaded cover.
        if (sheet.getType() == 1) {
            ivBg.setImageResource(R.drawable.selector_add_sheet);
        } else {
            // A recycled holder may still show another sheet's cover, so it is cleared before the
            // asynchronous load fills it.
            ivBg.setImageBitmap(null);
            String path = PathUtil.getInstance().buildApiUrl(1, sheet.getBg_image());
            ImageLoader.getInstance().displayImage(path, ivBg, ImageUtil.getDisplayOptions());
        }
    }

    private OnItemClickListener<VUserSheet> itemClickListener = new OnItemClickListener<VUserSheet>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, VUserSheet model, int position) {
            handleClick(parent, view, model, position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VUserSheet model, int position) {
            return handleLongClick(parent, view, model, position);
        }

        // The add tile opens the add page, which the user may back out of, and guests get the
        // login dialog instead. A tap on the sheet that is already current does nothing. Switching
        // to another sheet is refused while a sync runs; otherwise it shows a blocking loading
        // view and runs TaskUserSheetEvent with mode 0.
        public void handleClick(ViewGroup parent, View view, VUserSheet model, int position) {
            if (model.getType() == 1) {
                if (isLogin()) {
                    openAddSheetPageCancelable(true);
                    SkyLineManager.create().send("wjz_home_sheetchange_add");
                } else {
                    getLoginDialog().showDialog2();
                }
            } else if (getSheetId() != model.getId()) {
                if (canOperateSheet()) {
                    EventBus.getDefault().post(new EventCenter(48));
                    getSheetActivity().showLoadingView(false, getSheetActivity().getString(R.string.changing_user_sheet));
                    SkyLineManager.create().send("wjz_home_sheetchange_select");
                    IntentUtil.startTask(getSheetActivity(), new TaskUserSheetEvent(model, 0));
                }
            }
        }

        // The add tile has no menu. Sheets the user owns always get dialog 6, and a sync is
        // checked only later in the delete path. Other users' sheets get dialog 5, but only when
        // no sync is running. True is returned in every case, so the long press is never passed on
        // as a click.
        public boolean handleLongClick(ViewGroup parent, View view, VUserSheet model, int position) {
            //非新增
            if (model.getType() != 1) {
                //所属用户
                if (model.getUid() == UserInfoUtil.getInstance().getUid()) {
                    // A sheet owned by the current user offers the merge/delete menu (dialog
                    // 6).
                    selectedSheet = model;
                    String[] items = getSheetActivity().getResources().getStringArray(R.array.merge_edit_and_delete);
                    getView().showItemsDialog(getSheetActivity().getString(R.string.label_please_choose), items, 6);
                } else {
                    if (canOperateSheet()) {
                        selectedSheet = model;
                        String[] items = getSheetActivity().getResources().getStringArray(R.array.merge_and_unbind);
                        getView().showItemsDialog(getSheetActivity().getString(R.string.label_please_choose), items, 5);
                    }
                }
            }
            return true;
        }
    };


    /**
     * Scrolls so the tile before the selected one sits at the left edge, inset by two spacings,
     * which leaves the selected tile second in view. With selection 5 and 10 sheets, position
     * min(4, 9) = 4 is scrolled to. A negative selection or an empty list does nothing.
     */
    private void scrollToSheetPosition(RecyclerView recyclerView, int sheetPosition) {
        if (sheetPosition < 0 || getViewModel().getUserSheetTotalSize() <= 0) {
            return;
        }
        //不超过当前账本列表的最后一项
        int position = Math.min(sheetPosition - 1, getViewModel().getUserSheetTotalSize() - 1);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, ((int) itemSpacing) * 2);
    }


    /**
     * Gives the anchor for the edit-sheet guide, or null when the list has at most one item or the
     * recycler is not built yet.
     */
    private View findFirstVisibleItemView() {
        View firstVisibleItemView = null;
        if (getViewModel().getUserSheets().size() > 1 && sheetRecyclerView != null) {
            LinearLayoutManager llm = (LinearLayoutManager) sheetRecyclerView.getLayoutManager();
            firstVisibleItemView = llm.findViewByPosition(llm.findFirstCompletelyVisibleItemPosition());
        }
        return firstVisibleItemView;
    }


    /**
     * The first guide is placed left of the && so it is always attempted, whatever the record
     * count.
     */
    final void showSheetGuide() {
        SPUtils spUtils = new SPUtils(MyApplication.getInstance().getAppContext());
        final int recordCount = spUtils.get("record_count", 0);
        // The first guide is shown if possible; if it shows and at least six records exist, the
        // second guide's flag is stored as seen too, so the second guide is not shown next time.
        if (GuideHelper.showEditSheetGuide(getSheetActivity(), findFirstVisibleItemView(), GuideManager.GUIDE_LONG_CLICK_TO_EDIT_SHEET) && recordCount >= 6) {
            // OR-ing the bit keeps every other guide flag already stored in guide_value.
            spUtils.put("guide_value", spUtils.get("guide_value", 0) | GuideManager.GUIDE_LONG_CLICK_TO_EDIT_SHEET_AGAIN);
        } else if (recordCount >= 6) {
            // Reached when the first guide did not show, for example because it was already seen,
            // and the record count is at least six.
            GuideHelper.showEditSheetGuide(getSheetActivity(), findFirstVisibleItemView(), GuideManager.GUIDE_LONG_CLICK_TO_EDIT_SHEET_AGAIN);
        }

    }

    /**
     * During a sync the loading view appears only if the data is still missing after 200 ms, so a
     * fast load causes no flicker.
     */
    private void loadSheetData() {
        if (isSyncing()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getSheetActivity() != null && !dataLoaded) {
                        getSheetActivity().showLoadingView(false);
                    }
                }
            }, 200);
        }

        getViewModel().initDataFinish(new TaskFinish() {
            @Override
            public void finish(Object result) {
                // Set before the liveness check, so the delayed spinner stays suppressed even if
                // the activity has died meanwhile.
                dataLoaded = true;
                final Activity activity = getSheetActivity();
                if (WjzUtil.isActivityAlive(activity)) {
                    getSheetActivity().hideLoadingView(true);

                    // setItemSelect marks the current sheet in the list and returns its index, or
                    // a negative value, which scrollToSheetPosition ignores.
                    int position = getViewModel().setItemSelect();
                    scrollToSheetPosition(sheetRecyclerView, position);

                    showSheetGuide();
                }
            }
        }, 0);
    }

    /**
     * Dialog 5 is the menu for a sheet owned by someone else: item 0 only shows a toast, and any
     * other item asks for confirmation in dialog 1. Dialog 6 is the owner's menu.
     */
    public void onDialogItemSelected(int position, int dialogId) {
        switch (dialogId) {
            case 5:
                if (selectedSheet != null) {
                    if (position == 0) {
                        getSheetActivity().showToast(getSheetActivity().getString(R.string.you_can_merge_that_the_sheet_is_yours));
                    } else {
                        getView().showDialog(R.string.unbind_prompt,
                                getSheetActivity().getString(R.string.remove_prompt),
                                R.string.cancel, R.string.remove, 1);
                    }
                }
                break;
            case 6:
                onSheetMenuSelected(position);
                break;
        }
    }

    /**
     * Counts the sheets stored locally for the logged-in uid; countGuestSheets counts uid 0 the
     * same way.
     */
    private long getMySheetCount() {
        return UserSheetService.getInstance().countSheets(UserInfoUtil.getInstance().getUid());
    }

    @Override
    public void login() {
        loadSheetData();
    }

    @Override
    public void logout() {

    }

    /**
     * Single-sheet events. Case 0 closes the page, waiting 700 ms when the sheet involved is the
     * long-pressed one and is currently selected. Case 1 adds a sheet and moves the selection to
     * it, redrawing the old and new selected tiles. Cases 2 and 4 only add. Case 3 removes. Case 5
     * redraws an edited tile. Case 6 moves the selection without adding. Case 10 closes the page
     * at once.
     */
    @Override
    public void userSheetsChange(UserSheetDb userSheet, int event) {
        int pos = 0;
        switch (event) {
            case 0:
                //关闭账本页面
                long delay = userSheet != null && selectedSheet != null && selectedSheet.isSelected.get()
                        && selectedSheet.getId() == userSheet.getId() ? 700 : 0;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSheetActivity().hideLoadingView(true);
                        getSheetActivity().finish();
                    }
                }, delay);
                break;
            case 1:
                int selectPos = getViewModel().clearSheetSelected();
                if (selectPos > -1) {
                    sheetAdapter.notifyItemChanged(selectPos);
                }
                pos = getViewModel().addUserSheet(userSheet);
                notifySheetInserted(pos);
                pos = getViewModel().setItemSelect();
                if (pos > -1) {
                    sheetAdapter.notifyItemChanged(pos);
                }
                break;
            case 2:
            case 4:
                pos = getViewModel().addUserSheet(userSheet);
                notifySheetInserted(pos);
                break;
            case 3:
                onSheetDeleted(userSheet);
                break;
            case 5:
                pos = getViewModel().editUserSheet(userSheet);
                if (pos > -1) {
                    sheetAdapter.notifyItemChanged(pos);
                }
                break;
            case 6:
                selectPos = getViewModel().clearSheetSelected();
                if (selectPos > -1) {
                    sheetAdapter.notifyItemChanged(selectPos);
                }
                pos = getViewModel().setItemSelect();
                if (pos > -1) {
                    // Redraws pos, as in case 1 above.
                    sheetAdapter.notifyItemChanged(pos);
                }
                break;
            case 10:
                getSheetActivity().finish();
                break;
        }
    }

    /**
     * pos is a code returned by addUserSheet, not an index. After the add, with the list holding
     * five items, code 0 redraws item 4, code 1 announces an insert at 3, and code 2 an insert at
     * 4. Any other code sends no notification.
     */
    private void notifySheetInserted(int pos) {
        int size = getViewModel().getUserSheets().size();
        switch (pos) {
            case 0:
                sheetAdapter.notifyItemChanged(size - 1);
                break;
            case 1:
                sheetAdapter.notifyItemInserted(size - 2);
                break;
            case 2:
                sheetAdapter.notifyItemInserted(size - 1);
                break;
        }
    }

    /**
     * A bulk delete may remove the selected sheet, so the selection is set again and the whole
     * list is refreshed. Bulk edits redraw each tile that was found.
     */
    @Override
    public void userSheetsChange(List<UserSheetDb> userSheets, int event) {
        switch (event) {
            case 3:
                int removeSize = getViewModel().deleteUserSheets(userSheets);
                if (removeSize > 0) {
                    getViewModel().setItemSelect();
                    sheetAdapter.notifyDataSetChanged();
                }
                break;
            case 5:
                for (UserSheetDb userSheet : userSheets) {
                    int pos = getViewModel().editUserSheet(userSheet);
                    if (pos > -1) {
                        sheetAdapter.notifyItemChanged(pos);
                    }
                }
                break;
        }
    }

    /**
     * Confirming dialog 1 leaves a shared sheet: it first syncs that sheet with sync id 1, and the
     * server call to leave runs only after that sync succeeds, through onUniteExitResult.
     */
    public void onDialogButtonClicked(int buttonType, int dialogId) {
        switch (dialogId) {
            case 1:
                if (buttonType == DialogInterface.BUTTON_POSITIVE) {
                    if (selectedSheet != null) {
                        List<Long> useSheets = new ArrayList<>();
                        useSheets.add(selectedSheet.getId());
                        getSheetActivity().showLoadingView(false,
                                getSheetActivity().getString(R.string.exiting_unite_recording_and_do_not_shut_application));
                        IntentUtil.startTask(getSheetActivity(),
                                new TaskSynEvent(2, useSheets, 1));
                    }
                }
                break;
        }
    }

    /**
     * Status "0000" is the success code these handlers test for. On failure the loading view is
     * closed here; on success it stays up through the leave request.
     */
    private void onUniteExitResult(RespTBase<RespSyncData> result) {
        if (result != null && "0000".equals(result.getStatus())) {
            //上传更新成功
            unbindSheetRemote();
        } else {
            Log.d(tag, "退出联手记时，同步失败");
            getSheetActivity().hideLoadingView(true);
            getSheetActivity().showToast("退出联手记失败");
        }
    }

    /**
     * Reached with sync id 3 from the dialog's backup button. A successful sync goes on to the
     * backup request, which still needs the dialog presenter.
     */
    private void onBackupResult(RespTBase<RespSyncData> result) {
        if (backupsDialogPresenter != null && result != null && "0000".equals(result.getStatus())) {
            backupsDialogPresenter.requestBackup();
        } else {
            //显示错误提示，可以重新点击
            getSheetActivity().hideLoadingView(true);
            getSheetActivity().showToast(getSheetActivity().getString(R.string.backup_user_sheet_fail));
        }
    }

    /**
     * Reached with sync id 209 from the dialog's delete button. After a successful sync the sheet
     * is deleted locally and synced again with id 211, whose result ends in onSyncResult.
     */
    private void onDeleteResult(RespTBase<RespSyncData> result) {
        if ("0000".equals(result.getStatus())) {
            getBackupsDialog().hide();
            deleteSheetRemote(211);
        } else {
            getSheetActivity().hideLoadingView(true);
            getSheetActivity().showToast("删除账本失败");
        }
    }

    /**
     * Both ids close the loading view either way. Only the failure toast differs: 210 follows the
     * delete made after a backup, 211 a direct delete.
     */
    private void onSyncResult(int syncId, RespTBase<RespSyncData> result) {
        if (syncId == 210) {
            if ("0000".equals(result.getStatus())) {
                getSheetActivity().hideLoadingView(true);
            } else {
                //显示错误提示，可以重新点击
                getSheetActivity().hideLoadingView(true);
                getSheetActivity().showToast("备份账本失败");
            }
        } else if (syncId == 211) {
            if ("0000".equals(result.getStatus())) {
                getSheetActivity().hideLoadingView(true);
            } else {
                getSheetActivity().hideLoadingView(true);
                getSheetActivity().showToast("删除账本失败");
            }
        }
    }

    /**
     * A field initializer, so it runs right after the BasePresenter constructor and before
     * setViewModel. getSheetActivity() must already return a live UserSheetActivity at that point,
     * or construction throws.
     */
    int tintOffset = getSheetActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);

    /**
     * The ids handled here match the last argument this class passes to TaskSynEvent. Default sits
     * first but only catches ids with no case of their own, such as a full sync. Case 4 is
     * deliberately ignored.
     */
    @Override
    public void synCompleted(@NonNull RespTBase<RespSyncData> result, int syncId, int resultCode) {
        switch (syncId) {
            default:
                // Counted before any guest merge starts, so mergeGuestSheets can tell whether the
                // user already had sheets of their own.
                long mySheetSize = getMySheetCount();
                // Guest sheets are merged only after a successful logged-in sync that reports
                // resultCode 0 and a status other than "0099", and only when guest sheets exist.
                if (isLogin() && result != null && !"0099".equals(result.getStatus()) && resultCode == 0 && countGuestSheets() > 0) {

                    mergeGuestSheets(mySheetSize);

                }

                if (mySheetSize != 0 || PresenterController.getInstance().isSheetReady()) {
                    refreshSortedSheets();
                }

                getSheetActivity().hideLoadingView(true);

                //更新本地账本的联手记人数
                List<UserSheetDb> userSheets = UserSheetService.getInstance().getAllSheets(UserInfoUtil.getInstance().getUid());
                for (UserSheetDb userSheet : userSheets) {
                    long count = UserSheetShareService.getInstance().countActiveBySheet(userSheet.getId());
                    updateUnitedCount(userSheet.getId(), count);
                }

                break;
            case 1:
                onUniteExitResult(result);
                break;
            case 3:
                onBackupResult(result);
                break;
            case 209:
                onDeleteResult(result);
                break;
            case 4:
                break;
            case 210:
                onSyncResult(syncId, result);
                break;
            case 211:
                onSyncResult(syncId, result);
                break;
        }
    }

    /**
     * Carries over the current activity's extras and opens the add page without a way back, since
     * it is used when the user is left with no sheet.
     */
    private void openAddSheetPage() {
        Intent intent = new Intent(getSheetActivity(), AddSheetActivity.class);
        if (getSheetActivity() != null) {
            intent.putExtras(getSheetActivity().getIntent());
        }
        intent.putExtra("is_can_back", false);
        getSheetActivity().startActivity(intent);
    }

    private long countGuestSheets() {
        return UserSheetService.getInstance().countSheets(0);
    }

    /**
     * Runs once per sheet-ready flag. A user with no sheets gets the guest data merged
     * automatically, and the flag is set before the task so a later sync does not merge again. A
     * user who already has sheets is sent to a page to choose how to merge.
     */
    private void mergeGuestSheets(long mySheetSize) {
        if (!PresenterController.getInstance().isSheetReady()) {
            if (mySheetSize == 0) {
                getSheetActivity().showLoadingView(false, getSheetActivity().getString(R.string.merging_guest_data));
                PresenterController.getInstance().setSheetReady(true);
                IntentUtil.startTask(getSheetActivity(), new TaskMergeUserSheetEvent(1));
            } else {
                IntentUtil.startActivity(getSheetActivity(), MergeUserSheetActivity.class);
            }
        }
    }


    /**
     * A full refresh follows only when the model reports that it changed something.
     */
    private void refreshSortedSheets() {
        int count = getViewModel().addFullUserSheetsWithSorted();
        if (count > 0) {
            sheetAdapter.notifyDataSetChanged();
        }
    }

    private void updateUnitedCount(long sheetId, long unitedCount) {
        getViewModel().resetUnitedCount(sheetId, unitedCount);
    }

    /**
     * The view passed to the constructor must be a UserSheetActivity, or every call that goes
     * through this cast throws.
     */
    protected UserSheetActivity getSheetActivity() {
        return (UserSheetActivity) getView();
    }

    private void openAddSheetPageCancelable(boolean canBack) {
        Intent intent = new Intent(getSheetActivity(), AddSheetActivity.class);
        intent.putExtra("is_can_back", canBack);
        getSheetActivity().startActivity(intent);
    }

    /**
     * Request 1011 is the QR scan started in onScanClick. The payload must be JSON with a
     * user_sheet_id string that parses as a long; bad JSON or a non-numeric id is caught and only
     * logged, with no toast. Other request codes go to the login dialog, if one was created.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
              /*
             * 处理二维码扫描结果
             */
            case 1011:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    try {
                        String result = bundle.getString("result");

                        if (TextUtils.isEmpty(result)) {
                            getSheetActivity().showToast("未发现二维码信息");
                            return;
                        }

                        JSONObject object = new JSONObject(result);
                        if (object.has("user_sheet_id")) {
                            long user_sheet_id = Long.parseLong(object.getString("user_sheet_id"));
                            EventBus.getDefault().post(new EventCenter(403,
                                    user_sheet_id));
                        } else {
                            getSheetActivity().showToast("无效二维码");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                if (loginDialogPresenter != null) {
                    loginDialogPresenter.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Item 0 opens the fuse page for the chosen sheet. Item 1 deletes it. When logged in, a sheet
     * with more than one active member cannot be deleted, a running sync blocks the action, and a
     * sheet with bills first shows the backups dialog with request code 3. A guest deletes at
     * once, with no sync check.
     */
    private void onSheetMenuSelected(int position) {
        if (selectedSheet == null) {
            return;
        }

        switch (position) {
            case 0:
                Intent intent = new Intent(getSheetActivity(), FuseUserSheetActivity.class);
                intent.putExtra("user_sheet", selectedSheet);
                getSheetActivity().startActivity(intent);
                break;
            case 1:
                if (isLogin()) {
                    if (UserSheetShareService.getInstance().countActiveBySheet(selectedSheet.getId()) > 1) {
                        getSheetActivity().showToast(getSheetActivity().getString(R.string.unite_sheet_can_be_delete_when_all_member_exit_it));
                    } else {
                        if (canOperateSheet()) {
                            if (UserBillService.getInstance().countBillsBySheet(selectedSheet.getId()) > 0) {
                                getBackupsDialog().setUserId(selectedSheet.getId());
                                getBackupsDialog().setRequestCode(3);
                                getBackupsDialog().show();
                            } else {
                                deleteSheetRemote(211);
                            }
                        }
                    }

                } else {
                    deleteSheetRemote(211);
                }
                break;
        }
    }

    /**
     * Created on first use by getBackupsDialog and shared by the backup and delete flows.
     */
    private BackupsDialogPresenter backupsDialogPresenter;

    /**
     * When the backup request finishes successfully, the dialog closes and the sheet is deleted
     * and synced with id 210. The loading view is closed and the server's message shown on success
     * and failure alike.
     */
    final BackupsDialogPresenter getBackupsDialog() {
        if (backupsDialogPresenter == null) {
            backupsDialogPresenter = new BackupsDialogPresenter(getView(), new TaskFinish() {
                @Override
                public void finish(Object result) {
                    RespBase response = (RespBase) result;
                    if ("0000".equals(response.getStatus())) {
                        getBackupsDialog().hide();
                        deleteSheetRemote(210);
                    }
                    getSheetActivity().hideLoadingView(true);
                    getSheetActivity().showToast(response.getMessage());
                }
            }, backupsDismissListener);
        }
        return backupsDialogPresenter;
    }

    /**
     * The dismiss codes 3 and 209 match the sync ids of the backup and delete buttons; on those
     * the long-pressed sheet is forgotten.
     */
    private BackupsDialogPresenter.BackupsDialogDismissListener backupsDismissListener = new BackupsDialogPresenter.BackupsDialogDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog, int whichButton) {

            if (whichButton == 3 || whichButton == 209) {
                selectedSheet = null;
            }
        }

        // Syncs the sheet with id 3 first; onBackupResult then asks for the backup.
        @Override
        public void onClickBackup() {
            if (selectedSheet != null) {
                getSheetActivity().showLoadingView(false, getSheetActivity().getString(R.string.please_wait_for_backuping));
                List<Long> useSheets = new ArrayList<>();
                useSheets.add(selectedSheet.getId());
                IntentUtil.startTask(getSheetActivity(), new TaskSynEvent(2, useSheets, 3));
            }
        }

        // Syncs the sheet with id 209 first; onDeleteResult then deletes it.
        @Override
        public void onClickDelete() {
            if (selectedSheet != null) {
                getSheetActivity().showLoadingView(false, "正在删除账本，请稍后...");
                List<Long> useSheets = new ArrayList<>();
                useSheets.add(selectedSheet.getId());
                IntentUtil.startTask(getSheetActivity(), new TaskSynEvent(2, useSheets, 209));

            }
        }
    };

    /**
     * Drops the sheet's stored currency setting, then removes the tile. If the deleted sheet was
     * current and other items remain, the first item becomes current through TaskUserSheetEvent
     * mode 3, which leaves the loading view up. When the user still owns sheets, the model
     * restyles its last item and announces it as inserted. With none left, the saved sheet id
     * becomes 0 and the add page opens unless it is already open.
     */
    private void onSheetDeleted(UserSheetDb sheet) {
        CurrencyTacticsUtil.getInstance().removeRecord(sheet.getId());
        CurrencyTacticsUtil.getInstance().save();
        int pos = getViewModel().deleteUserSheet(sheet);
        if (pos > -1) {
            sheetAdapter.notifyItemRemoved(pos);
            if (getViewModel().getUserSheets().size() > 1 && sheet.getId() == PresenterController.getInstance().getSheetId()) {
                VUserSheet userSheet = getViewModel().getUserSheets().get(0);
                IntentUtil.startTask(getSheetActivity(), new TaskUserSheetEvent(userSheet, 3));
            } else {
                getSheetActivity().hideLoadingView(true);
            }
            if (UserSheetService.getInstance().countSheets(UserInfoUtil.getInstance().getUid()) > 0) {
                pos = getViewModel().setLastItemStyle();
                if (pos > -1) {
                    sheetAdapter.notifyItemInserted(pos);
                }
            } else {
                PresenterController.getInstance().saveSheetId(0L);
                if (ViewManager.getInstance().getActivity(AddSheetActivity.class.getName()) == null) {
                    openAddSheetPage();
                }
            }
        } else {
            getSheetActivity().hideLoadingView(true);
        }
    }

    /**
     * Purges the sheet locally before announcing it with event 3, the code userSheetsChange treats
     * as a deletion, then syncs it with the given id so onSyncResult closes the loading view.
     */
    private void deleteSheetRemote(int type) {
        if (selectedSheet != null) {
            long sheetId = selectedSheet.getId();
            UserSheetService.getInstance().purgeSheet(sheetId);
            UserSheetDb userSheet = new UserSheetDb().assignment(selectedSheet);
            getSheetActivity().showLoadingView(false);
            PresenterController.getInstance().changeUserSheet(userSheet, 3);
            sendSyncEvent(sheetId, type);
        }
    }

    /**
     * Builds a one-item id list and starts a TaskSynEvent with mode 2 and the given sync id.
     */
    private void sendSyncEvent(long sheetId, int type) {
        ArrayList<Long> selectSheetIds = new ArrayList<>();
        selectSheetIds.add(sheetId);
        IntentUtil.startTask(getSheetActivity(), new TaskSynEvent(2, selectSheetIds, type));
    }

    /**
     * On server success the local sheet is deleted on a background thread; back on the main
     * thread, event 48 is posted and event 3 announces the sheet as removed. On failure the
     * server's message is shown and the loading view closed. The request is tagged with the
     * activity's hash code.
     */
    private void unbindSheetRemote() {
        if (selectedSheet != null) {
            ApiInterfaceMethods.exitBillShare(selectedSheet.getId(), new HttpListener() {
                @Override
                @SuppressLint("StaticFieldLeak")
                public void finish(Object result) {
                    handleResult((RespBase) result);
                }

                @SuppressLint("StaticFieldLeak")
                public void handleResult(final RespBase response) {

                    if ("0000".equals(response.getStatus())) {
                        new AsyncTask<RespBase, Void, RespBase>() {

                            @Override
                            protected RespBase doInBackground(RespBase... params) {
                                return unbindInBackground(params);
                            }

                            @Override
                            protected void onPostExecute(RespBase respBase) {
                                onUnbound(respBase);
                            }

                            protected RespBase unbindInBackground(RespBase... params) {
                                UserSheetService.getInstance().deleteSheet(selectedSheet.getId());
                                return params[0];
                            }

                            protected void onUnbound(RespBase respBase) {
                                EventBus.getDefault().post(new EventCenter(48));
                                PresenterController.getInstance().changeUserSheet(new UserSheetDb().assignment(selectedSheet), 3);
                                getSheetActivity().showToast(respBase.getMessage());
                            }
                        }.execute(response);

                    } else {
                        getSheetActivity().showToast(response.getMessage());
                        getSheetActivity().hideLoadingView(true);
                    }
                }
            }, getSheetActivity().hashCode());
        }
    }

    /**
     * Besides returning false while a sync runs, this shows the please-wait toast, so callers need
     * no message of their own.
     */
    private boolean canOperateSheet() {
        boolean result = true;
        if (isSyncing()) {
            getSheetActivity().showToast(getSheetActivity().getString(R.string.please_wait_for_sync));
            result = false;
        }
        return result;
    }

    /**
     * Created lazily; onActivityResult and onDestory reach it only through the field, so both must
     * allow null.
     */
    private LoginDialogPresenter getLoginDialog() {
        if (loginDialogPresenter == null) {
            loginDialogPresenter = new LoginDialogPresenter(getView());
        }
        return loginDialogPresenter;
    }

    private void showLoginDialog() {
        getLoginDialog().showDialog2();
    }

    /**
     * 扫一扫
     */
    public void onScanClick() {
        if (isLogin()) {
            IntentUtil.startActivityForResult(getSheetActivity(), CaptureActivity.class, 1011);
        } else {
            showLoginDialog();
        }
        PointSdkWrapper.logEvent(PointEventKey.Companion.getAppScan());
        PointSdkWrapper.logEvent("ScanEntrance_Click");
        SkyLineManager.create().send("wjz_home_sheetchange_scan");
    }

    /**
     * 服务器同步
     */
    public void onSyncClick() {
        requestSync(8);
        SkyLineManager.create().send("wjz_home_sheetchange_sync");
    }

    /**
     * Guests get the login dialog instead. Logged-in users start a full sync, mode 1 with no sheet
     * list, and its result lands in the default branch of synCompleted.
     */
    private void requestSync(int downloadUp) {
        if (isLogin()) {
            IntentUtil.startTask(getSheetActivity(), new TaskSynEvent(1, null, downloadUp));
            getView().showLoadingView(false);
        } else {
            showLoginDialog();
        }
    }

}
