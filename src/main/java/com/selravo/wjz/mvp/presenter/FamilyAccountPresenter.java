/*
 * Presenter for a screen that lists the members sharing the current account sheet, lets the owner
 * remove a member and lets a member quit the shared sheet. The constructor binds two data-binding
 * layouts to this presenter and one FamilyAccountModel. onCreate builds a RecyclerView adapter
 * that calls back into this class, with one tip footer after the model's share list. Removal sends
 * a kick-out request and records the share id in pendingRemoveIds; quitting runs a sync task
 * first, and synCompleted then continues into the exit request and local sheet deletion. onCreate
 * registers a network observer that onDestory unregisters.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fernandocejas.arrow.collections.Lists;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.ShareQRCodeActivity;
import com.selravo.wjz.adapter.MyViewHolder;
import com.selravo.wjz.adapter.RecycleAdapter;
import com.selravo.wjz.adapter.RecycleViewCallback;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.databinding.ActivityUniteManageBinding;
import com.selravo.wjz.databinding.LayoutUniteTopViewBinding;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserSheetShare;
import com.selravo.wjz.mvp.BaseFragmentPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.FamilyAccountModel;
import com.selravo.wjz.mvp.view.FamilyAccountView;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.sdk.planck.PlanckSdkManager;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FamilyAccountPresenter extends BaseFragmentPresenter<FamilyAccountView, FamilyAccountModel>
        implements View.OnClickListener, RecycleViewCallback<VUserSheetShare>, OnItemClickListener, PresenterController.SheetChangeListener, PresenterController.SynStateListener, CustomObserver {
    /**
     * Created in initRecyclerView during onCreate; refreshData's callback and onEventMainThread
     * call it, so they depend on onCreate having run first.
     */
    private RecycleAdapter<VUserSheetShare> adapter;
    /**
     * Share ids queued for removal, added by addPendingRemoveId and read in synCompleted for
     * synType 303.
     */
    private List<Long> pendingRemoveIds = Lists.newArrayList(new Long[0]);

    @Override
    public void onItemClick(ViewGroup parent, View view, Object data, int position) {
        // The cast holds because item holders are built with the model's VUserSheetShare list.
        onShareItemClick(parent, view, (VUserSheetShare) data, position);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
        return onShareItemLongClick(parent, view, (VUserSheetShare) data, position);
    }

    public FamilyAccountPresenter(FamilyAccountView view) {
        super(view);
        UserSheetDb db = PresenterController.getInstance().getCurrentSheet();
        // Model uid is the owner uid of the current sheet, falling back to the logged-in user's
        // uid when there is no current sheet.
        long uid = db != null ? db.getUid() : UserInfoUtil.getInstance().getUid();
        setViewModel(new FamilyAccountModel(uid));
        // Both the root layout and the top layout get the same presenter and model, so they
        // reflect one shared state.
        ActivityUniteManageBinding binding = (ActivityUniteManageBinding) DataBindingUtil.bind(getView().getView(R.id.rl_unite));
        binding.setPresenter(this);
        binding.setModel(getViewModel());

        LayoutUniteTopViewBinding binding1 = (LayoutUniteTopViewBinding) DataBindingUtil.bind(getView().getView(R.id.ll_top));
        binding1.setModel(getViewModel());
        binding1.setPresenter(this);
    }

    /**
     * Appends under this presenter's monitor.
     */
    private synchronized void addPendingRemoveId(long id) {
        pendingRemoveIds.add(id);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Observer type 2 delivers network status to update(); onDestory unregisters with the same
        // type.
        ObservableHelper.registerObserver(this, 2);

        // Sets the error banner from the current network type before any notification arrives.
        updateNetErrorVisibility(NetworkUtil.getNetworkType(getActivity()));

        // Must come before refreshData, whose finish callback calls adapter.notifyDataSetChanged.
        initRecyclerView();
        getActivity().showLoadingView(true);

        refreshData();
    }

    @Override
    public void userSheetsChange(UserSheetDb sheetDb, int operateType) {
        // Operate types 0 and 1 always refresh; type 2 refreshes only when the changed sheet's id
        // is this screen's sheet id; other types are ignored. Example: type 2 for another sheet id
        // leaves the list as is.
        boolean needRefresh = (operateType == 1 || operateType == 0
                || (operateType == 2 && sheetDb.getId() == getSheetId()));
        if (needRefresh) {
            refreshData();
            getViewModel().resetShowQRShare(sheetDb.getUid());
        }
    }

    /**
     * List changes are ignored.
     */
    @Override
    public void userSheetsChange(List<UserSheetDb> sheet, int operateType) {
    }

    private void refreshData() {
        // When the model finishes loading, the callback hides the loading view shown in onCreate
        // and redraws the whole list; 0 is passed through to the model.
        getViewModel().initDataFinish(new TaskFinish() {
            @Override
            public void finish(Object returnParams) {
                getActivity().hideLoadingView(true);

                getViewModel().getUserSheetShares();
                adapter.notifyDataSetChanged();
            }
        }, 0);
    }

    public void onShareClick() {
        // Logged-out users get event 44 posted on the default bus instead of the share screen.
        if (isLogin()) {
            IntentUtil.startActivity(getActivity(), ShareQRCodeActivity.class);
        } else {
            EventBus.getDefault().post(new EventCenter(44));
        }
    }

    private void initRecyclerView() {
        // The adapter takes its item count, view types and bindings from this presenter's
        // RecycleViewCallback methods below.
        adapter = new RecycleAdapter<>(getViewModel().getUserSheetShares(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        RecyclerView rlv_unite_list = (RecyclerView) getView().getView(R.id.rlv_unite_list);
        rlv_unite_list.setLayoutManager(linearLayoutManager);
        rlv_unite_list.setAdapter(adapter);
    }

    @Override
    public void update(Object poster, int type) {
        // The poster is turned into an int through its string form, so a non-numeric poster throws
        // NumberFormatException.
        updateNetErrorVisibility(Integer.parseInt(String.valueOf(poster)));
    }

    public void updateNetErrorVisibility(int status) {
        // Only status -1 shows the network error banner; every other value hides it.
        if (status != -1) {
            getView().setVisibility(R.id.rl_net_error_wrong, View.GONE);
        } else {
            getView().setVisibility(R.id.rl_net_error_wrong, View.VISIBLE);
        }
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            // Codes 10 and 11 rebind only position 0, code 210 rebinds every row, and other codes
            // are ignored.
            case 10:
            case 11:
                adapter.notifyItemChanged(0);
                break;
            case 210:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onThemeChanged(long oldTheme, @ColorInt int oldColor, @ColorInt int newColor) {
        getView().themeChange(oldColor, newColor);
    }

    @Override
    public void onClick(View v) {
        // Every row's unbind button uses this listener, so any click shows the same confirmation
        // dialog whichever row it came from.
        getView().showDialog(R.string.unbind_prompt, getActivity().getString(R.string.remove_prompt),
                R.string.cancel,R.string.remove,  0);
    }

    @Override
    public void onBindViewHolder(MyViewHolder<VUserSheetShare> viewHolder, int i) {
        // The footer row has no share behind it; its content is fixed when onCreateViewHolder
        // builds it.
        if (getItemViewType(i) == 1)
            return;

        VUserSheetShare share = getViewModel().getUserSheetShares().get(i);
        viewHolder.findTextView(R.id.tv_name).setText(share.getUser_nick());
        // Unbind shows only on the logged-in user's own row, and only when that user is not the
        // sheet owner. Example: owner 5, row uid 7, user 7 gives VISIBLE; user 5 gives GONE.
        if (UserInfoUtil.getInstance().getUid() != share.getOwn_uid() && share.getUid() == UserInfoUtil.getInstance().getUid()) {
            viewHolder.findTextView(R.id.tv_unbind).setVisibility(View.VISIBLE);
        } else {
            viewHolder.findTextView(R.id.tv_unbind).setVisibility(View.GONE);
        }

        // Requests the avatar at 200 by 200.
        String url = ImageOptionUtil.buildImageUrl("https://cdn.example/", share.getUser_head(), 200, 200);
        ImageLoader.getInstance().displayImage(url, (ImageView) viewHolder.findView(R.id.iv_avator), ImageUtil.getAvatarOptions(getActivity().getResources().getDimensionPixelSize(R.dimen.forty_dp), R.drawable.ic_default_avator_square));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        MyViewHolder holder;

        // Type 1 is the footer from getItemViewType; its holder gets no list or click listener, so
        // item clicks are not routed for it.
        if (type == 1) {
            holder = new MyViewHolder(createUniteTipView(), null, null);

        } else {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_family_record, viewGroup, false);
            TintTextView unBindView = (TintTextView) view.findViewById(R.id.tv_unbind);
            // The drawable is built on request from the current theme color, so the background
            // follows the theme whenever it is fetched again.
            unBindView.setTintBackgroundListener(new TintBackgroundListener() {
                @Override
                public WeakReference<Drawable> getDrawableRef() {

                    int radius = getActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
                    int strokeWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);

                    return new WeakReference<Drawable>(ThemeMenager.frameBackgroundWithDuration(ThemeMenager.getThemeColor(),
                            ContextCompat.getColor(getActivity(), R.color.white), strokeWidth, radius));
                }
            });
            unBindView.setOnClickListener(this);
            // Applies the background right away instead of waiting for a theme change.
            unBindView.setTintBackground(unBindView.getDrawableRef());
            unBindView.setTintTextColor(ThemeMenager.getThemeColor());

            // Passing this as OnItemClickListener routes row taps and long presses to onItemClick
            // and onItemLongClick.
            holder = new MyViewHolder(view, getViewModel().getUserSheetShares(), this);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // One extra item for the tip footer. Example: 3 shares give 4 items, with the footer at
        // position 3.
        return getViewModel().getUserSheetShares().size() + 1;
    }

    private View createUniteTipView() {
        int eightPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.eight_dp);
        int fourPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);

        TextView textView = new TextView(getActivity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_bbbbbb));
        textView.setBackgroundResource(R.drawable.ripple_click_bg_tran);
        textView.setText(R.string.what_is_unite_record);
        textView.setPadding(eightPadding, fourPadding, eightPadding, fourPadding);
        // Tapping the tip opens the about page through PlanckSdkManager.
        textView.setOnClickListener(v -> PlanckSdkManager.getInstance().openUrl(getActivity(), ApiInterface.aboutLsjUrl));

        // RecyclerView.LayoutParams because the returned view is added straight into the
        // RecyclerView; the 20dp top margin and right gravity place the tip at the right under the
        // last row.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, getActivity().getResources().getDimensionPixelSize(R.dimen.twenty_dp), 0, 0);
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(lp);
        linearLayout.setGravity(Gravity.RIGHT);
        linearLayout.addView(textView);
        return linearLayout;
    }

    public void quitUniteRecord(int which) {
        // Only the positive dialog button acts; other button values do nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            List<Long> billIds = new ArrayList<>();
            // The sync covers only this screen's sheet id; its result arrives in synCompleted with
            // synType 2.
            billIds.add(getSheetId());
            getActivity().showLoadingView(false, "正在退出联手记，请勿关闭软件");
            IntentUtil.startSyncTask(getActivity(), new TaskSynEvent(2, billIds, 2));
        }
    }

    public void removeMember(VUserSheetShare share) {
        getActivity().showLoadingView(false, "正在移除成员，请勿关闭软件");
        // removeShare returns without any request when the share is null or has an id of 0 or
        // less.
        removeShare(share);
    }

    @Override
    public void synCompleted(RespTBase<RespSyncData> result, int synType, int status) {
        // SynType 2 is the quit flow: status "0000" goes on to exitUniteRecord, and any other
        // status hides the loading view and shows a toast.
        if (synType == 2) {
            if ("0000".equals(result.getStatus())) {
                exitUniteRecord();
            } else {
                Log.d(tag, "退出联手记时，同步失败");
                getActivity().hideLoadingView(true);
                getActivity().showToast("退出联手记失败");
            }

        } else if (synType == 303) {
            // For synType 303, a status other than "0000" marks every queued id as deleted in
            // local storage; with either status the loading view is hidden, a toast shown and the
            // list reloaded.
            if (!"0000".equals(result.getStatus())) {
                if (!pendingRemoveIds.isEmpty())
                    UserSheetShareService.getInstance().markDeletedByIds(pendingRemoveIds);
            }

            getActivity().hideLoadingView(true);
            getActivity().showToast("移除成员成功");

            refreshData();

        } else if (synType != 4) {
            // Every other sync type except 4 reloads the list; type 4 is ignored.
            refreshData();
        }
    }

    private void removeShare(VUserSheetShare share) {
        if (share == null || share.getId() <= 0)
            return;

        // Recorded before the request so the id is queued by the time a later type 303 sync
        // completes.
        addPendingRemoveId(share.getId());

        // Removes the member by uid from this sheet; the activity's hashCode is passed as the last
        // argument.
        ApiInterfaceMethods.kickOutBillShare(getSheetId(), share.getUid(), new HttpListener() {
            @Override
            public void finish(Object result) {
                handleResponse((RespBase) result);
            }

            public void handleResponse(RespBase response) {
                // On "0000" a background task posts event 402 with this sheet's id and leaves the
                // loading view up; on any other status the loading view is hidden after a toast.
                if ("0000".equals(response.getStatus())) {

                    new AsyncTask<RespBase, Void, RespBase>() {
                        @Override
                        protected RespBase doInBackground(RespBase... args) {
                            RespBase result = args[0];
                            List<Long> sheetIds = new ArrayList<>();
                            sheetIds.add(getSheetId());
                            EventBus.getDefault().post(new EventCenter(402, sheetIds));

                            return result;
                        }

                        @Override
                        protected void onPostExecute(RespBase response) {

                        }

                    }.execute(response);

                } else {
                    getActivity().showToast("移除成员失败,请重试");
                    getActivity().hideLoadingView(true);
                }

            }

        }, getActivity().hashCode());
    }

    private void exitUniteRecord() {
        // Runs only after the quit sync returned "0000".
        ApiInterfaceMethods.exitBillShare(getSheetId(), new HttpListener() {
            @Override
            public void finish(Object result) {
                handleResponse((RespBase) result);
            }

            public void handleResponse(RespBase response) {
                if ("0000".equals(response.getStatus())) {
                    new AsyncTask<RespBase, Void, RespBase>() {
                        @Override
                        protected RespBase doInBackground(RespBase... args) {
                            RespBase result = args[0];
                            // The local sheet is deleted off the main thread, and onPostExecute
                            // runs only after that, so listeners notified there no longer find the
                            // sheet stored.
                            UserSheetService.getInstance().deleteSheet(getSheetId());

                            return result;
                        }

                        @Override
                        protected void onPostExecute(RespBase response) {
                            EventBus.getDefault().post(new EventCenter(48));
                            // Operate type 3 is sent for the current sheet after event 48 is
                            // posted.
                            PresenterController.getInstance().changeUserSheet(getCurrentSheet(), 3);

                            getActivity().showToast(response.getMessage());
                            getActivity().hideLoadingView(true);
                        }
                    }.execute(response);
                } else {
                    // On failure the server's own message is shown.
                    getActivity().showToast(response.getMessage());
                    getActivity().hideLoadingView(true);
                }
            }
        }, getActivity().hashCode());
    }

    // The extra last item is the tip footer
    @Override
    public int getItemViewType(int position) {
        // Example: with 2 shares, position 2 is type 1 and positions 0 and 1 are type 0.
        return position == getViewModel().getUserSheetShares().size() ? 1 : 0;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Matches the type 2 registration made in onCreate.
        ObservableHelper.unregisterObserver(this, 2);
    }

    /**
     * Tapping a member row does nothing.
     */
    public void onShareItemClick(ViewGroup parent, View view, VUserSheetShare data, int position) {
    }

    public boolean onShareItemLongClick(ViewGroup parent, View view, VUserSheetShare data, int position) {
        VUserSheetShare linkShare = data;
        // The long press acts only when the logged-in user owns the sheet and the row is not the
        // owner's own row; it returns true in every case, so the long press is always consumed.
        if (linkShare.getOwn_uid().equals(UserInfoUtil.getInstance().getUid())) {
            if (!linkShare.getOwn_uid().equals(linkShare.getUid())) {
                getView().onLongClickHandle(linkShare);
            }
        }
        return true;
    }
}
