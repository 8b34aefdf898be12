/*
 * Presenter for the sheet list on MainViewActivity. It loads sheets through UserSheetManageModel
 * and binds each list item's cover background, select icon and cover image. It applies login and
 * sheet-change notifications to the model by op code. Deletion runs through a lazily built
 * BackupsDialogPresenter whose success callback purges the selected sheet and queues a sync task.
 * selectedSheet is shared state: the item listener writes it, while the dismiss listener and
 * deleteSelectedSheet read it.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.adapter.BindingHolder;
import com.selravo.wjz.adapter.BindingRecycleCallBack;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.WidgetHelper;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.UserSheetManageModel;
import com.selravo.wjz.mvp.view.MainView;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintRelativeLayout;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.PathUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserSheetPresenter extends BasePresenter<MainView, UserSheetManageModel> implements BindingRecycleCallBack, PresenterController.LoginListener, PresenterController.SheetChangeListener {

    private OnItemClickListener<VUserSheet> itemClickListener;
    /**
     * itemWidth and itemHeight are truncated to whole pixels when applied to every inflated item.
     */
    private float itemWidth;
    private float itemHeight;

    @Override
    protected Base getActivity2() {
        return getMainActivity();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // When logged in, sheets are not loaded here; login() calls loadUserSheets instead.
        if (!isLogin()) {
            loadUserSheets();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // The dialog presenter exists only if getBackupsDialog was called, so it may still be
        // null.
        if (backupsDialogPresenter != null) {
            backupsDialogPresenter.onDestory();
        }
    }

    @Override
    public void login() {
        loadUserSheets();
    }

    @Override
    public void logout() {
    }

    @Override
    public void userSheetsChange(UserSheetDb userSheetDb, int opType) {
        switch (opType) {
            // Case 0 has no break: it hides the loading view, then falls into case 6 and also
            // clears and re-applies the selection.
            case 0:
                getMainActivity().hideLoadingView(true);
            case 6:

                if (getModel().clearSheetSelected() > -1) {

                }

                if (getModel().setItemSelect() > -1) {

                }
                break;

            // A sheet added with op 1 clears the current selection before insertion and re-applies
            // it after.
            case 1:

                if (getModel().clearSheetSelected() > -1) {

                }

                int idx = getModel().addUserSheet(userSheetDb);
                checkUserSheets(idx);

                if (getModel().setItemSelect() > -1) {

                }
                break;
            // Ops 2 and 4 insert the sheet without touching the selection.
            case 2:
            case 4:
                int position = getModel().addUserSheet(userSheetDb);
                checkUserSheets(position);
                break;
            case 5:
                if (getModel().editUserSheet(userSheetDb) > -1) {

                }
                break;
            case 17:
                // Op 17 reloads only for a logged-out user.
                if (!isLogin()) {
                    loadUserSheets();
                }
                break;
        }
    }

    private void checkUserSheets(int idx) {
        getModel().getUserSheets().size();

        switch (idx) {
            default: {
                return;
            }
        }
    }

    @Override
    public void userSheetsChange(List<UserSheetDb> userSheetDbs, int opType) {
        switch (opType) {
            case 3:
                // The selection is re-applied only when at least one sheet was actually removed.
                if (getModel().deleteUserSheets(userSheetDbs) > 0) {
                    getModel().setItemSelect();
                }
                break;

            case 5:
                for (UserSheetDb userSheetDb : userSheetDbs) {
                    if (getModel().editUserSheet(userSheetDb) > -1) {

                    }
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        // The position indexes the model's list, which is the same list handed to each holder in
        // onCreateViewHolder.
        final VUserSheet sheet = getModel().getUserSheets().get(position);
        holder.getBinding().setVariable(8, sheet);
        // Bindings are flushed immediately so the bound views are current before the cover is
        // styled below.
        holder.getBinding().executePendingBindings();

        ImageView ivCover = (ImageView) holder.findView(R.id.iv_cover);
        TintRelativeLayout rlCover = (TintRelativeLayout) holder.findView(R.id.rl_cover);

        final int radius = getMainActivity().getResources().getDimensionPixelSize(R.dimen.eight_dp);
        // The background is built on demand. A sheet colour produces a fill in that colour with a
        // darker edge and no border. Without a colour, the fill is white with a fixed grey edge
        // one dp wide. Both shapes are coverWidth wide and three times as tall, so coverWidth 100
        // gives 100 by 300. Both use the eight-dp radius.
        rlCover.setTintBackgroundListener(new TintBackgroundListener() {
            @Override
            public WeakReference<Drawable> getDrawableRef() {
                WeakReference<Drawable> drawable;
                if (StringUtil.isNotEmpty(sheet.getBg_color())) {
                    Drawable st = ThemeMenager.insetBackgroundDrawable(ThemeMenager.darkerColor (sheet.getBg_color())
                            , Color.parseColor(sheet.getBg_color())
                            , coverWidth
                            , coverWidth*3
                            , radius
                            , 0);
                    drawable = new WeakReference<Drawable>(st);
                } else {
                    int borderSize = getMainActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);
                    Drawable st = ThemeMenager.insetBackgroundDrawable(ContextCompat.getColor(getMainActivity(), R.color.color_dddddd)
                            ,ContextCompat.getColor(getMainActivity(), R.color.white)
                            ,coverWidth
                            ,coverWidth*3
                            ,radius
                            ,borderSize);
                    drawable = new WeakReference<Drawable>(st);
                }
                return drawable;
            }
        });

        // Applied right away, using the listener set just above.
        rlCover.setTintBackground(rlCover.getDrawableRef());

        // The string match is exact and case-sensitive, so "#FF5A5B" gets the red icon.
        int resId = "#ff5a5b".equals(sheet.getBg_color()) ? R.drawable.ic_template_yellow_select : R.drawable.ic_template_red_select;
        ImageView ivSelect = (ImageView) holder.findView(R.id.iv_select);
        ivSelect.setImageResource(resId);

        if (sheet.getType() == 1) {
            ivCover.setImageResource(R.drawable.selector_add_sheet);
        } else {
            // The old bitmap is cleared first so a recycled holder does not show the previous
            // sheet's cover while the new image loads.
            ivCover.setImageBitmap(null);
            String url = PathUtil.getInstance().buildApiUrl(1, sheet.getBg_image());
            ImageLoader.getInstance().displayImage(url, ivCover, ImageUtil.getDisplayOptions());
        }
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the view non-null layout params that
        // can be resized below.
        View v = LayoutInflater.from(getMainActivity()).inflate(R.layout.layout_user_sheet_item, parent, false);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = (int) itemWidth;
        params.height = (int) itemHeight;
        v.setLayoutParams(params);
        return new BindingHolder(v, DataBindingUtil.bind(v), getModel().getUserSheets(), itemClickListener);
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    private void loadUserSheets() {
        // Sync event 0 is started in both branches once the model's data is ready. For a logged-in
        // user with no local sheets, a blocking loading view is also shown.
        getModel().initDataFinish(new TaskFinish() {
            @Override
            public void finish(Object res) {
                if (isLogin()) {
                    long count = getUserSheetCount();
                    IntentUtil.startTaskService(getMainActivity(), new TaskSynEvent(0));
                    if (count <= 0) {
                        getMainActivity().showLoadingView(false, "正在同步数据");
                    }
                } else {
                    IntentUtil.startTaskService(getMainActivity(), new TaskSynEvent(0));
                }
            }
        }, 0);
    }

    /**
     * Counts locally stored sheets for the logged-in uid.
     */
    final long getUserSheetCount() {
        return UserSheetService.getInstance().countSheets(UserInfoUtil.getInstance().getUid());
    }

    /**
     * Set by long presses in the item listener and cleared by the dismiss listener for codes 3 and
     * 209.
     */
    VUserSheet selectedSheet;
    private BackupsDialogPresenter backupsDialogPresenter;

    /**
     * Built on first use. The success callback ("0000") hides the dialog and deletes the selected
     * sheet with event type 210. The loading view is hidden and the message shown for every
     * status.
     */
    final BackupsDialogPresenter getBackupsDialog() {
        if (backupsDialogPresenter == null) {
            backupsDialogPresenter = new BackupsDialogPresenter(getView(), new TaskFinish() {
                @Override
                public void finish(Object o) {
                    RespBase respBase = (RespBase) o;
                    if ("0000".equals(respBase.getStatus())) {
                        // Called inside the callback, this returns the already built instance
                        // instead of creating a new one.
                        getBackupsDialog().hide();
                            //删除
                        deleteSelectedSheet(210);
                    }
                    getMainActivity().hideLoadingView(true);
                    getMainActivity().showToast(respBase.getMessage());
                }
            }, dismissListener);
        }
        return backupsDialogPresenter;
    }

    /**
     * Field initializers run before the constructor body, so the listener exists when the
     * constructor sets its presenter.
     */
    private final UserSheetDismissListener dismissListener = new UserSheetDismissListener();

    /**
     * Used as the cover background's width, with three times this value as its height. It stays 0
     * until assigned.
     */
    int coverWidth;

    /**
     * With no selection this does nothing. Otherwise, in order: purge locally, notify the
     * controller with op 3, refresh the widget, then queue a type 2 sync for the id. The selection
     * itself is not cleared here.
     */
    private void deleteSelectedSheet(int eventType) {
        if (selectedSheet != null) {
            long deleteSheetId = selectedSheet.getId();
            UserSheetService.getInstance().purgeSheet(deleteSheetId);

            UserSheetDb userSheetDb = new UserSheetDb().assignment(selectedSheet);
            PresenterController.getInstance().changeUserSheet(userSheetDb, 3);
            WidgetHelper.getInstance().refreshWidget();
            postSheetSyncEvent(deleteSheetId, eventType);
        }
    }

    protected MainViewActivity getMainActivity() {
        // The cast throws ClassCastException if the view is not a MainViewActivity.
        return (MainViewActivity) getView();
    }

    final void openAddSheet(boolean isUnbindSheet) {
        Intent intent = new Intent(getMainActivity(), AddSheetActivity.class);
        // The flag is passed to AddSheetActivity under the "is_can_back" extra.
        intent.putExtra("is_can_back",isUnbindSheet);
        getMainActivity().startActivity(intent);
    }

    private void postSheetSyncEvent(long sheetId,int eventType) {
        List<Long> sheetIds = new ArrayList<>();
        sheetIds.add(sheetId);
        IntentUtil.startTaskService(getMainActivity(),new TaskSynEvent(2, sheetIds,eventType));
    }

    protected UserSheetPresenter() {
        // The base is given null; the view is reached later through getView.
        super(null);
        // Links the dismiss listener back to this presenter so its callbacks can read and clear
        // selectedSheet.
        dismissListener.presenter = this;
    }
}
