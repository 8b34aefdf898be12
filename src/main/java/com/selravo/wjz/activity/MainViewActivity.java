/*
 * Hosts the app's main screen as the view side of a presenter pair: onCreate builds a
 * MainViewPresenter, wires its record-state callback to the injected attach object and an overlay
 * event, and hands it to the base class, after which key presses, dialog results, permission and
 * activity results are forwarded to it. The activity keeps one replaceable positioned dialog in
 * mDialog, hiding any earlier one before each new one is shown. A share dialog is built hidden and
 * only appears once its image has loaded. Event-bus events refresh the shopping-list dot and
 * prepare a video, while onResume and onPause restart and stop a shared timer.
 */
package com.selravo.wjz.activity;

import com.selravo.wjz.basicres.base.BaseActivity;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.setting.AccountSettingActivity;
import com.selravo.wjz.activity.sheet.UserSheetActivity;
import com.selravo.wjz.budget.dialog.BaseBindingDialog;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.common.task.TaskInitEvent;
import com.selravo.wjz.databinding.DialogImageShareBinding;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.home.fragment.NewCardHomeFragment;
import com.selravo.wjz.home.util.ViewHelper;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.logic.LightCardTimeController;
import com.selravo.wjz.logic.OverlayWindowManager;
import com.selravo.wjz.logic.ShareManager;
import com.selravo.wjz.logic.SplashAdHelper;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.MainViewPresenter;
import com.selravo.wjz.mvp.view.MainView;
import com.selravo.wjz.op.base.IMainViewAttach;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.smtt.sdk.QbSdk;
import com.lanrovan.wjz.common.point.PointSdkWrapper;
import com.lanrovan.wjz.pref.base.SharedPrefsManager;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Named;

public class MainViewActivity extends BaseActivity implements View.OnClickListener, MainView {

    private static final String TAG = MainViewActivity.class.getSimpleName();
    /**
     * Filled only when onCreate calls inject on the application component, so it is null before
     * that point.
     */
    @Inject
    @Named("main_view_attach")
    IMainViewAttach mMainViewAttach;
    /**
     * Single slot for presenter-driven dialogs; each show method hides the previous dialog before
     * replacing it, and the button listeners reset it to null after reporting the result.
     */
    private CustomPositionDialog mDialog;
    /**
     * Set by showBindDialog and cleared again by that dialog's dismiss listener.
     */
    CustomPositionDialog mBindDialog;
    private MainViewPresenter mPresenter;

    /**
     * The share dialog, its binding and the loaded bitmap are created lazily by createShareDialog
     * and the image loader, and released in onDestroy.
     */
    private BaseBindingDialog<DialogImageShareBinding, BaseViewModel> mShareDialog;
    private DialogImageShareBinding mShareBinding;
    private Bitmap mShareBitmap;

    /**
     * Drives the share dialog: it is shown only after the image has loaded, and a failed or
     * cancelled load cancels it, so an empty share card is never displayed.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            cancleShareDialog();
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // Kept so the share buttons can pass the loaded image to ShareManager.
            mShareBitmap = bitmap;
            showShareDialog();
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            cancleShareDialog();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        // Runs before startTime is taken, so its cost is excluded from both logged durations.
        handlePushClickPoint();
        long startTime = System.currentTimeMillis();
        super.onCreate(bundle);
        // Injection must come before the record-state listener can use mMainViewAttach.
        MyApplication.getComponent().inject(this);
        Log.d(TAG, "super.onCreate耗时：" + (System.currentTimeMillis() - startTime));
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mPresenter = new MainViewPresenter(this);
        // State 0 opens voice input and shows the overlay; any other state closes voice input and
        // hides the overlay.
        mPresenter.addRecordStateListener(new MainViewPresenter.OnRecordStateChangeListener() {
            @Override
            public void onRecordStateChanged(int state) {
                mMainViewAttach.onVoiceOpen(state == 0);
                new OverlayWindowManager.OverlayEvent.Builder().setShown(state == 0).buildEvent().post();
            }
        });
        mPresenter.onThemeChanged(PresenterController.getInstance().getThemeId(), ThemeMenager.themeColor(), ThemeMenager.darkerThemeColor());
        // A restored bundle carrying a non-empty "tag" marks the presenter as pending on that tab,
        // which makes initAfterDecorViewPost skip onLaunchIntent and shows the loading view.
        if (bundle != null) {
            String tag = bundle.getString("tag");
            if (StringUtil.isNotEmpty(tag)) {
                mPresenter.setPending(true);
                mPresenter.setCurrentTag(tag);
                showLoadingView(false);
                IntentUtil.sendTaskInitEvent(getContext(), new TaskInitEvent());
                QbSdk.preInit(this);
            }
        }
        setPresenter(mPresenter);
        if (getIntent() != null) {
            boolean isFromSplashAct = getIntent().getBooleanExtra("is_from_splash_act", false);
            // Posts the type 1 splash event for every logged-out user, but for logged-in users
            // only when they arrive from the splash screen and isMergeBillSheet is false.
            if (!PresenterController.getInstance().isLogin()) {
                //未登录
                new SplashAdHelper.SplashAdClickEvent.Builder().setType(1).build().post();
            } else if (isFromSplashAct && !isMergeBillSheet()) {
                new SplashAdHelper.SplashAdClickEvent.Builder().setType(1).build().post();
            }

            WjzUtil.handleNavIntent(this, getIntent());
        }
        showShopListRedHot();
        Log.d(TAG, "onCreate耗时：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Compares sheet counts for uid 0 and the current uid: guest 2 and user 1 gives true, guest 0
     * and user 0 gives true, while guest 0 and user 3 gives false, as does guest 3 and user 2...
     * no wait, guest 3 and user 2 gives true; only a user with sheets and no guest sheets gives
     * false.
     */
    private boolean isMergeBillSheet() {
        long guestBillCount = UserSheetService.getInstance().countSheets(0);
        long userBillCount = UserSheetService.getInstance().countSheets(UserInfoUtil.getInstance().getUid());
        return (guestBillCount > 0 && userBillCount > 0) || userBillCount == 0;
    }

    @Override
    protected void initAfterDecorViewPost() {
        // Only a fresh launch reaches onLaunchIntent; a restored instance was marked pending in
        // onCreate.
        if (!mPresenter.isPending())
            mPresenter.onLaunchIntent();
    }

    @Override
    public void hideLoadingView(boolean animated) {
        super.hideLoadingView(animated);
    }

    @Override
    public void themeUIChange(@ColorInt int primaryColor, @ColorInt int primaryDarkColor) {
        // Reselects the bill_add tab and re-evaluates the shopping-list dot, whose color depends
        // on the theme id.
        setStateBarColor();
        mPresenter.selectTabForSheet("bill_add");
        showShopListRedHot();
    }

    @Override
    public void setVoiceView(boolean isOpen) {
        // The bottom bar is visible only while voice is open and getHomeShow2 returns 0; otherwise
        // it is GONE.
        setVisibility(R.id.ll_bottom, ((isOpen && (mPresenter.getHomeShow2() == 0)) ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setVisibility(int resId, int visibility) {
        // getView returns null when the id is not in the current layout, so the call is skipped
        // instead of throwing.
        View v = getView(resId);
        if (v != null)
            v.setVisibility(visibility);
    }

    public boolean isRecordState() {
        return mPresenter.isRecordShowing();
    }

    public void hideRecord() {
        mPresenter.toggleRecord();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: an open recording panel is closed first; on the account or
        // card home fragment the task is sent to the background instead of finishing; on any other
        // fragment the presenter may consume it, falling back to the bill_add tab, and false is
        // returned without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRecordState()) {
                hideRecord();
                return true;
            }
            Fragment nowAccountFragment = mPresenter.getCurrentFragment();

            if ((nowAccountFragment instanceof AccountFragment) || (nowAccountFragment instanceof NewCardHomeFragment)) {
                moveTaskToBack(true);
            } else {
                if (!mPresenter.handleBack(event.getKeyCode()))
                    mPresenter.selectTabForSheet("bill_add");
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state before super saves the rest; this is where a later
        // onCreate can find the "tag" value.
        if (mPresenter != null)
            mPresenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showCustomViewDialog(View v, int position, boolean touchOutside, float dimRatio) {
        if (mDialog != null) {
            mDialog.hide();
        }
        // Each call builds a new style-2 dialog; a dimRatio of 0 keeps the dialog's own dim
        // setting.
        mDialog = new CustomPositionDialog(this, v, 2);
        mDialog.setPosition(position);
        mDialog.setCanceledOnTouchOutside(touchOutside);
        if (dimRatio != 0.0f)
            mDialog.setDimRatio(dimRatio);
        showDialog();
    }

    @Override
    public CustomPositionDialog getDialog() {
        return mDialog;
    }

    @Override
    public void puppleVisible(long themeId, int count) {
        // A count of zero or less hides the dot; otherwise theme ids 9 and 1 use the yellow point
        // and all other themes the red one.
        if (count <= 0) {
            setVisibility(R.id.pupple_notice_point, View.GONE);
        } else {
            setVisibility(R.id.pupple_notice_point, View.VISIBLE);
            if (themeId == 9 || themeId == 1) {//第九套皮肤的时候用橙色的点
                getView(R.id.pupple_notice_point).setBackgroundResource(R.drawable.shape_yellowview_point);
            } else {
                getView(R.id.pupple_notice_point).setBackgroundResource(R.drawable.shape_redview_point);
            }
        }

    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter == null)
            return;
        // Codes 1 and 320 refresh the shopping-list dot only when their data is a Boolean; code
        // 327 carries a video file path for the prepare view.
        switch (eventCenter.getEventCode()) {
            case 1:
            case 320:
                if (eventCenter.getData() instanceof Boolean)
                    showShopListRedHot();
                break;
            case 327:
                String videoPath = (String) eventCenter.getData();
                if (!TextUtils.isEmpty(videoPath)) {
                    final VideoView videoView = (VideoView) getView(R.id.video_view_prepare);
                    if (videoView != null) {
                        try {
                            // Returning true marks the error as handled, so VideoView does not
                            // show its own error dialog after playback is stopped.
                            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                                    videoView.stopPlayback();
                                    return true;
                                }
                            });
                            videoView.setVideoPath(videoPath);
                        } catch (Exception e) {
                        }
                    }
                }
                break;
        }
    }


    private void showShopListRedHot() {
        // The dot shows only when the budget is off for the current sheet, the stored
        // "shoplist_redhot" flag is false (it defaults to true), the sheet uses the basic template
        // and the user created it.
        boolean isRegisterQuickType = MyApplication.getComponent().getSheetBudgetPrefsManager().isBudgetOn(PresenterController.getInstance().getSheetId());
        boolean isShowOldFlag = SharedPrefsManager.getInstance(this, "shoplist_filename").get("shoplist_redhot", true);
        if (!isRegisterQuickType
                && !isShowOldFlag
                && WjzUtil.isBasicTemplate()//基础模板
                && WjzUtil.isCurrentSheetOwner()) //是否是账本创建人
        {
            setVisibility(R.id.shoplist_notice_point_mainview, View.VISIBLE);
            // Same color rule as puppleVisible: theme ids 9 and 1 get yellow, the rest red.
            if (ThemeMenager.getThemeId() == 9 || ThemeMenager.getThemeId() == 1) {//第九套皮肤的时候用橙色的点
                getView(R.id.shoplist_notice_point_mainview).setBackgroundResource(R.drawable.shape_yellowview_point);
            } else {
                getView(R.id.shoplist_notice_point_mainview).setBackgroundResource(R.drawable.shape_redview_point);
            }
        } else {
            setVisibility(R.id.shoplist_notice_point_mainview, View.GONE);
        }
    }

    @Override
    public void setForbiddenOpEvent(boolean forbiddenDispatchEvent) {
        
    }

    @Override
    public void showShareDialog(String url) {
        // The first call builds the dialog and starts the image load; later calls reuse the same
        // dialog and binding and only reload the image, and either way the dialog appears from the
        // loading listener.
        if (mShareDialog == null) {
            mShareDialog = createShareDialog(url);
        } else {
            if (mShareBinding != null) {
                ImageLoader.getInstance().displayImage(ViewHelper.getImageUrl(url), mShareBinding.shareImage, ImageUtil.getDefaultOptions(), imageLoadingListener);
            }
        }
    }

    /**
     * Builds a top-aligned dialog dimmed at 0.8 that ignores the back key but closes on an outside
     * touch; the close button cancels it, and the two share buttons pass type 0 and 1 to
     * shareToWechat.
     */
    private BaseBindingDialog createShareDialog(String url) {
        mShareDialog = new BaseBindingDialog.Builder()
                .setDimEnabled(true)
                .setCancelable(false)
                .setContext(getContext())
                .setDimAmount(0.8f)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.TOP)
                .setLayoutId(R.layout.dialog_image_share)
                .setViewModel(null)
                .build();

        mShareBinding = mShareDialog.getBinding();
        ImageLoader.getInstance().displayImage(ViewHelper.getImageUrl(url), mShareBinding.shareImage, ImageUtil.getDefaultOptions(), imageLoadingListener);
        mShareBinding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleShareDialog();
            }
        });
        mShareBinding.wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWechat(0);
            }
        });
        mShareBinding.momentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWechat(1);
            }
        });

        return mShareDialog;
    }

    /**
     * Logs a DKshare_page event with the current uid each time the dialog is shown.
     */
    private void showShareDialog() {
        if (mShareDialog != null) {
            mShareDialog.show();

            HashMap<String,String> map1 = new HashMap<>();
            map1.put("uid", String.valueOf(UserInfoUtil.getInstance().getUid()));
            PointSdkWrapper.logEventWithParams("DKshare_page", map1);
        }
    }

    private void cancleShareDialog() {
        if (mShareDialog != null)
            mShareDialog.cancel();
    }

    /**
     * The image is shared only if a bitmap has loaded, but the click is logged regardless: type 0
     * as DKshare_wx and any other type as DKshare_pyq.
     */
    private void shareToWechat(int type) {
        if (mShareBitmap != null)
            ShareManager.getInstance(getContext()).shareImage(type, null, mShareBitmap);

        HashMap<String,String> map1 = new HashMap<>();
        map1.put("uid", String.valueOf(UserInfoUtil.getInstance().getUid()));
        PointSdkWrapper.logEventWithParams(type == 0 ? "DKshare_wx" : "DKshare_pyq", map1);
    }

    @Override
    public void showDialog(int resTitle, String title, int resPositiveButton, int resNegativeButton, int position) {
        if (mDialog != null) {
            mDialog.hide();
        }

        // The listener reads the position before clearing mDialog, so the presenter learns which
        // dialog produced the button result and position 4 ends the merge flag.
        mDialog = new CustomPositionDialog(this, resTitle, title, resPositiveButton, resNegativeButton, new CustomPositionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(int buttonId) {
                if (mDialog != null) {
                    mPresenter.onDialogResult(buttonId, mDialog.getPosition());
                    if (mDialog.getPosition() == 4 && mPresenter != null)
                        mPresenter.setMergeInProgress(false);
                    mDialog = null;
                }
            }
        });
        mDialog.setPosition(position);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        // Positions 209 and 4 are shown as non-cancellable; position 4 also marks a merge as in
        // progress until a button is pressed. All other positions go through showDialog, which
        // allows closing by an outside touch.
        if (209 == position) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

        } else if (4 == position) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);

            mDialog.show();
            mPresenter.setMergeInProgress(true);
        } else {
            showDialog();
        }
    }


    /**
     * 账方面弹框显示
     */
    @Override
    public void showTargetDialog(int titleId, String strMessage, int positiveId, int negativeBtn, final CustomPositionDialog.OnPositiveClickListener listener) {
        // Shows the dialog over UserSheetActivity when ViewManager still holds one, else over this
        // activity; this dialog is not stored in mDialog, and the caller's listener receives the
        // clicks directly.
        Activity activity = ViewManager.getInstance().getActivity(UserSheetActivity.class.getName());

        if (activity == null) {
            activity = this;
        }

        CustomPositionDialog dialog = new CustomPositionDialog(activity, titleId, strMessage, positiveId, negativeBtn, listener);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void showTargetDialog(int titleId, String strMessage, int positiveId, int negativeBtn, int postione) {
        if (mDialog != null) {
            mDialog.hide();
        }

        // Same position rules as showDialog with five arguments, but the dialog is attached to
        // UserSheetActivity when it is open.
        Activity closeActivity = ViewManager.getInstance().getActivity(UserSheetActivity.class.getName());

        if (closeActivity == null) {
            closeActivity = this;
        }

        mDialog = new CustomPositionDialog(closeActivity, titleId, strMessage, positiveId, negativeBtn, new CustomPositionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(int buttonId) {
                if (mDialog != null) {
                    mPresenter.onDialogResult(buttonId, mDialog.getPosition());
                    if (mDialog.getPosition() == 4 && mPresenter != null)
                        mPresenter.setMergeInProgress(false);
                    mDialog = null;
                }
            }
        });
        mDialog.setPosition(postione);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        if (209 == postione) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } else if (4 == postione) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            mDialog.show();
            mPresenter.setMergeInProgress(true);
        } else {
            showDialog();
        }

    }

    @Override
    public void showItemsDialog(String title, String[] values, int position) {
    }

    /**
     * Turns on outside-touch cancelling before showing; nothing happens when mDialog is null.
     */
    private void showDialog() {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    @Override
    public void showGuide(View root, int x, int y, int offsetX, int offsetY, String text) {
        GuideHelper.showGuide(this, root, x, y, offsetX, offsetY, text);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The close icon hides the current dialog without clearing mDialog.
            case R.id.iv_close:
                if (mDialog != null) {
                    mDialog.hide();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the presenter after the base class has handled them.
        mPresenter.forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    public <T extends View> T getView(int viewId) {
        // Unchecked cast: a caller assigning to the wrong view type gets a ClassCastException at
        // the assignment, and an id that is not found yields null.
        return (T) findViewById(viewId);
    }

    @Override
    public void setText(int viewId, String text) {
        // A null text or a view that is not a TextView leaves the screen unchanged.
        if (text != null) {
            View v = getView(viewId);
            if (v instanceof TextView) {
                ((TextView) v).setText(text);
            }
        }
    }

    @Override
    public void loadImage(int viewId, String url, DisplayImageOptions options) {
        // The cast throws ClassCastException if the id refers to a view that is not an ImageView.
        ImageView v = (ImageView) getView(viewId);
        ImageLoader.getInstance().displayImage(url, v, options);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The presenter sees the permission result before the base class does.
        mPresenter.onPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_mainview;
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Family push data and user-like pushes are refreshed on each return to the foreground.
        if (mPresenter != null) {
            mPresenter.flushFamilyPushData(this);
            mPresenter.handleUserLikePush();
        }
        // The shared timer is restarted here and stopped in onPause, so it runs only while this
        // screen is in the foreground.
        LightCardTimeController.getInstance().restartTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LightCardTimeController.getInstance().stopTimer();
    }

    @Override
    protected boolean isControlStateBarBySelf() {
        return true;
    }

    @Override
    public boolean isApplyTheme() {
        return false;
    }

    public void showBindDialog() {
        // The positive button opens AccountSettingActivity; any other button just closes the
        // dialog.
        mBindDialog = new CustomPositionDialog(this, R.string.bind_dialog_title, R.string.bind_phone_or_email,
                R.string.cancel, R.string.gobind, new CustomPositionDialog.OnPositiveClickListener() {

            @Override
            public void onClick(int buttonId) {
                // The positive button opens account settings to bind.
                if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                    IntentUtil.startActivity(MainViewActivity.this, AccountSettingActivity.class);
                }
            }
        });

        mBindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBindDialog = null;
            }
        });

        // Unlike the dialogs in mDialog, this one may be closed by touching outside it.
        mBindDialog.setCanceledOnTouchOutside(true);
        mBindDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and clearing its listener leaves the shared singleton holding no
        // callback into a destroyed activity.
        LightCardTimeController.getInstance().stopTimer();
        LightCardTimeController.getInstance().setTimerListener(null);
        if (mShareDialog != null) {
            mShareDialog = null;
        }
        if(mShareBinding != null){
            mShareBinding = null;
        }

        // The isRecycled check prevents recycling the same bitmap twice, and nulling the field
        // stops later use of a recycled image.
        if (mShareBitmap != null) {
            if (!mShareBitmap.isRecycled()) {
                mShareBitmap.recycle();
            }
            mShareBitmap = null;
        }
    }
}
