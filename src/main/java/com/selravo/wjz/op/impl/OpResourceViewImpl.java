/*
 * Shows operation resources over host screens: a full-screen popup dialog for the overlay
 * (position 0) or recommend (position 1) resource, and a float icon added into the overlay host's
 * root layout. Each show path inflates a data-bound layout around a ResourceVM, loads the image,
 * and only makes content visible once the image has loaded and the host state still allows it.
 * Hosts must be registered through attachOverlayView or attchRecommendView before showing, and the
 * presenter must be attached before back-key or close handling runs. AlarmClockManager is
 * scheduled when a resource appears and cancelled when it goes away, and sticky expiry events
 * delivered through EventBus hide a matching resource without marking it read.
 */
package com.selravo.wjz.op.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.databinding.DialogOpResourceBinding;
import com.selravo.wjz.databinding.ViewFloatIconBinding;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.mvp.base.IBasePresenter;
import com.selravo.wjz.mvp.contract.OpResourceContract;
import com.selravo.wjz.op.base.AlarmClockManager;
import com.selravo.wjz.op.base.BillSaveRecordManager;
import com.selravo.wjz.op.base.IClickHandler;
import com.selravo.wjz.op.base.IRequestParam;
import com.selravo.wjz.op.base.ITouchHandler;
import com.selravo.wjz.op.base.OpResourceType;
import com.selravo.wjz.op.dialog.CustomImmersiveDialog;
import com.selravo.wjz.op.entity.OpResourceEntity;
import com.selravo.wjz.op.event.OpFinishEvent;
import com.selravo.wjz.op.event.OpResourceExpireEvent;
import com.selravo.wjz.op.event.OverlayShowEvent;
import com.selravo.wjz.op.tool.ToastUtil;
import com.selravo.wjz.op.vm.ResourceVM;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * View side of the operation-resource contract; it also supplies the click and touch listeners
 * that ResourceVM bindings ask for, so it must outlive the views it populates.
 */
public class OpResourceViewImpl implements OpResourceContract.OpResourceView, IClickHandler, ITouchHandler {
    /**
     * Set only through attachPresenter or setPresenter; the dialog back-key listener and the
     * close-button listener call it without a null check.
     */
    OpResourceContract.OpResourcePresenter presenter;
    private Context context;
    private LayoutInflater inflater;
    private BillSaveRecordManager billSaveRecordManager;
    /**
     * One slot shared by overlay and recommend popups, so at most one of them can be tracked at a
     * time; it points at the newest dialog created, even before that dialog is shown.
     */
    Dialog overlayDialog;
    /**
     * Entity of the current popup; compared against expiry events and passed to the presenter when
     * marked read.
     */
    OpResourceEntity overlayEntity;
    /**
     * Scheduled when a popup or float icon is shown and cancelled when it is cancelled or hidden.
     */
    AlarmClockManager alarmClockManager;
    static final String logTag = OpResourceViewImpl.class.getSimpleName();

    /**
     * Each attached flag simply mirrors whether the matching host view is non-null, as set in the
     * attach methods.
     */
    private boolean overlayAttached;
    private boolean recommendAttached;
    private View overlayView;
    private View recommendView;
    private RelativeLayout overlayRootView;
    private RelativeLayout recommendRootView;

    /**
     * Most recently inflated float icon root; it stays referenced after being detached so that it
     * can be removed or compared later.
     */
    private View floatIconView;
    /**
     * Assigned only after the icon image has loaded and the view has been added, and cleared when
     * the icon is hidden.
     */
    private OpResourceEntity floatIconEntity;
    private boolean floatWindowShow = false;//是否有悬浮框显示
    private boolean drawOpen = false;//是否侧边抽屉打开


    @Override
    public void attachPresenter(IBasePresenter presenter) {
        setPresenter((OpResourceContract.OpResourcePresenter) presenter);
    }

    @Override
    public IBasePresenter getPresenter() {
        return getResourcePresenter();
    }


    /**
     * Registration happens here, so the manager returned by the application component must already
     * exist; because the expiry handler is sticky, the last expiry event posted before
     * construction is delivered during register.
     */
    public OpResourceViewImpl(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        alarmClockManager = new AlarmClockManager(this.context);
        billSaveRecordManager = MyApplication.getComponent().getBillSaveRecordManager();
        EventBus.getDefault().register(this);
    }

    /**
     * Recommend and overlay types both compare against overlayEntity because they share one
     * dialog; float-icon types compare against floatIconEntity. A null entity, any other type, or
     * content that differs from what is on screen is ignored, and the hide is done with markRead
     * false so expiry never marks a resource read.
     */
    @Subscribe(sticky = true)
    public void onOpResourceExpireEvent(OpResourceExpireEvent event) {
        OpResourceEntity entity = event.getEntity();

        if (entity != null) {
            String type = entity.type;
            if (TextUtils.equals(OpResourceType.RECOMMEND.getKey(), type) || TextUtils.equals(OpResourceType
                    .OVER_LAY.getKey(), type)) {
                if (overlayEntity != null && overlayEntity.isContentEqual(entity)) {
                    hideOverlay(false);
                }
            } else if (TextUtils.equals(OpResourceType.FLOAT_ICON.getKey(), type)) {
                if (floatIconEntity != null && floatIconEntity.isContentEqual(entity)) {
                    hideFloatIcon(false);
                }
            }
        }
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public void onToastShow(CharSequence text) {
        ToastUtil.createToast(context, text);
    }

    @Override
    public Context getContext() {
        return context;
    }

    public OpResourceContract.OpResourcePresenter getResourcePresenter() {
        return presenter;
    }

    public void setPresenter(OpResourceContract.OpResourcePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Position 0 selects the overlay host and enables the OverlayShowEvent, OpFinishEvent and
     * HomePopup reporting paths.
     */
    @Override
    public void showOverlay(final OpResourceEntity entity, IRequestParam requestParam) {
        showOverlayDialog(entity, 0, requestParam);
    }

    /**
     * Does nothing while a popup is already showing. Otherwise it builds a new dialog right away
     * but shows it only after the image loads, so a second call made before the first image
     * finishes replaces overlayDialog, and the first load's callback then sees currentDialog !=
     * overlayDialog and drops its dialog.
     */
    private void showOverlayDialog(final OpResourceEntity entity, final int position, final IRequestParam param) {
        if (overlayDialog == null || !overlayDialog.isShowing()) {
            // The host view for the requested position supplies the dialog context, so that host
            // has to be attached or view.getContext() fails.
            final View view = position == 0 ? overlayView : recommendView;

            overlayEntity = entity;
            // Captured in a final local so that the delayed show can check that it is still the
            // newest dialog.
            final Dialog currentDialog = new CustomImmersiveDialog(view.getContext());
            overlayDialog = currentDialog;
            final DialogOpResourceBinding binding = DataBindingUtil.inflate(inflater, R.layout
                            .dialog_op_resource,
                    null, false);
            final ResourceVM vm = new ResourceVM(entity, param);
            vm.setClickHandler(this);
            vm.setTouchHandler(this);
            binding.setVm(vm);
            overlayDialog.setContentView(binding.getRoot());
            overlayDialog.setCancelable(true);
            // Attributes are edited in place to make the window fill the screen and anchor it to
            // the top.
            WindowManager.LayoutParams lp = overlayDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.TOP;

            // Runs for back key, hideOverlay and cancellable dismissal alike; only the overlay
            // popup posts the show=false event, matching the show=true event posted before it
            // appeared.
            overlayDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    alarmClockManager.cancelAlarm(entity);
                    if (position == 0) {
                        new OverlayShowEvent.Builder().setShow(false).buildEvent().post();
                    }
                }
            });
            overlayDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    alarmClockManager.scheduleCancelAlarm(entity);
                }
            });
            // Handles only the ACTION_DOWN of back, so one press marks the entity read once;
            // cancel() then runs the cancel listener. Returning false lets the dialog keep its
            // default key handling.
            overlayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (position == 0) {
                            new OpFinishEvent.Builder().buildEvent().post();
                        }
                        presenter.setCurrentResouceRead(entity);
                        dialog.cancel();
                    }
                    return false;
                }
            });
            // When the image view has layout params, their width and height are passed to
            // buildImageUrlForPng; without params the raw resource URL is loaded.
            String resourceUrl = vm.resourceUrl;
            ViewGroup.LayoutParams params = binding.avatarImage.getLayoutParams();
            String imageUrl = resourceUrl;
            if (params != null) {
                imageUrl = ImageOptionUtil.buildImageUrlForPng(resourceUrl, params.width, params.height, 0);
            }

            ImageLoader.getInstance().displayImage(imageUrl, binding.avatarImage, ImageUtil.getDisplayImageOptions(), new SimpleImageLoadingListener() {
                // Set in onLoadingStarted and used only to log how long the load took.
                long startTime = 0;

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    LogUtil.tag(logTag).i("==> onImageLoad start");
                    startTime = System.currentTimeMillis();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    LogUtil.tag(logTag).i("==> onImageLoad finish spend :" + String.valueOf(System.currentTimeMillis
                            () - startTime) + "ms");
                    // An empty Flowable with zero delay, subscribed on a new thread and observed
                    // on the main thread, completes on the main thread, so the action runs there
                    // as a posted step after this callback returns.
                    Flowable.empty().delay(0, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    try {
                                        LogUtil.tag(logTag).i("==> before overlay show isDrawOpen: " + isDrawOpen());
                                        // Example: for position 1 with the recommend host
                                        // attached, no float window and the drawer closed, and no
                                        // newer dialog created since, the dialog shows; if the
                                        // drawer is open at that moment the dialog is never shown,
                                        // although overlayEntity still refers to its entity.
                                        if (currentDialog == overlayDialog && ((position == 0 && isOverlayViewAttach() && !isFloatWindowShow() &&
                                                !isDrawOpen()) || (position == 1 && isRecommendViewAttach() &&
                                                !isFloatWindowShow() && !isDrawOpen()))) {
                                            // A null bitmap leaves the dialog built but hidden.
                                            if (loadedImage != null) {
                                                vm.visible.set(true);
                                                try {
                                                    if (position == 0) {
                                                        new OverlayShowEvent.Builder().setShow(true).buildEvent().post();
                                                    }
                                                    currentDialog.show();
                                                    // Both popup kinds report the entity id and sheet
                                                    // template id, so param must not be null here.
                                                    HashMap<String, String> params = new HashMap<>();
                                                    params.put("id", String.valueOf(entity.id));
                                                    params.put("sheetTempleteID", String.valueOf(param
                                                            .getSheetTemplateId()));
                                                    if (position == 0) {
                                                        PointSdkWrapper.logEventWithParams("HomePopup_Show", params);
                                                    } else if (position == 1) {
                                                        PointSdkWrapper.logEventWithParams("AddBillPopup_Show", params);
                                                    }

                                                } catch (Exception e) {
                                                    LogUtil.tag(logTag).e(e, "Error happen when show dialog");
                                                    if (position == 0) {
                                                        new OverlayShowEvent.Builder().setShow(false).buildEvent().post();
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).subscribe();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    LogUtil.tag(logTag).i("==> onImageLoad failed");
                    if (position == 0) {
                        notifyOpFinish();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    LogUtil.tag(logTag).i("==> onImageLoad cancelled");
                }
            });
        }
    }

    /**
     * Posts the same finish event used by the back key and the close button.
     */
    final void notifyOpFinish() {
        LogUtil.tag(logTag).i("==> notifyOpFinishEvent");
        new OpFinishEvent.Builder().buildEvent().post();
    }

    @Override
    public void showFloatIcon(final OpResourceEntity entity, final IRequestParam requestParam) {
        if (entity == null) {
            removeFloatIconView();
            floatIconEntity = null;
        } else {
            if (floatIconEntity == null || !floatIconEntity.isContentEqual(entity) || !isChildOf(floatIconView,
                    overlayRootView)) {
                removeFloatIconView();
                ViewFloatIconBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_float_icon,
                        null, false);
                floatIconView = binding.getRoot();
                final ResourceVM vm = new ResourceVM(entity, requestParam);
                vm.setClickHandler(this);
                binding.setVm(vm);
                String url = vm.resourceUrl;

                // Same sizing rule as the popup: use the image view's layout width and height when
                // they exist.
                ViewGroup.LayoutParams params = binding.secondaryIcon.getLayoutParams();
                String imageUrl = url;
                if (params != null) {
                    imageUrl = ImageOptionUtil.buildImageUrlForPng(url, params.width, params.height, 0);
                }

                ImageLoader.getInstance().displayImage(imageUrl, binding.secondaryIcon, ImageUtil.getDisplayImageOptions(), new
                        SimpleImageLoadingListener() {
                            long startTime = 0;

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                LogUtil.tag(logTag).i("==> floatIcon onImageLoad finish spend :" + String.valueOf
                                        (System.currentTimeMillis() - startTime) + "ms");
                                // Only adds the icon if an overlay host is attached when loading
                                // completes; otherwise the loaded icon is dropped and
                                // floatIconEntity is not updated.
                                if (isOverlayViewAttach()) {
                                    if (loadedImage != null) {
                                        vm.visible.set(true);
                                        // Detaching first matters because ViewGroup.addView throws
                                        // when the child already has a parent.
                                        removeFloatIconView();
                                        // The icon view fills the whole overlay root; where the
                                        // icon appears inside it is left to the inflated layout.
                                        overlayRootView.addView(floatIconView, createFloatIconLayoutParams
                                                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                                                        .LayoutParams.MATCH_PARENT));
                                        floatIconEntity = entity;
                                        // The alarm is paired with cancelAlarm in hideFloatIcon.
                                        alarmClockManager.scheduleCancelAlarm(entity);
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("id", String.valueOf(entity.id));
                                        params.put("sheetTempleteID", String.valueOf(requestParam.getSheetTemplateId
                                                ()));
                                        PointSdkWrapper.logEventWithParams("FloatIcon_Show", params);
                                    }

                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                LogUtil.tag(logTag).i("==> onImageLoad cancelled");
                            }

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                LogUtil.tag(logTag).i("==> floatIcon onImageLoad start");
                                startTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                LogUtil.tag(logTag).i("==> floatIcon onImageLoad failed");
                                super.onLoadingFailed(imageUri, view, failReason);
                            }
                        });
            }
        }
    }

    /**
     * Only detaches the view; floatIconView and floatIconEntity keep their values.
     */
    private void removeFloatIconView() {
        if (floatIconView != null) {
            if (floatIconView.getParent() != null) {
                ((ViewGroup) floatIconView.getParent()).removeView(floatIconView);
            }
        }

    }

    private RelativeLayout.LayoutParams createFloatIconLayoutParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Position 1 selects the recommend host and the AddBillPopup reporting path, and skips the
     * overlay show and finish events.
     */
    @Override
    public void showRecommend(OpResourceEntity entity, IRequestParam js) {
        showOverlayDialog(entity, 1, js);
    }

    /**
     * Acts only while the dialog is showing, otherwise overlayEntity is left as is. cancel() runs
     * the cancel listener, which cancels the alarm; overlayEntity is read for marking before it is
     * cleared.
     */
    @Override
    public void hideOverlay(boolean markRead) {
        if (overlayDialog != null && overlayDialog.isShowing()) {
            overlayDialog.cancel();
            if (markRead) {
                presenter.setCurrentResouceRead(overlayEntity);
            }
            overlayEntity = null;
        }
    }

    /**
     * Acts only while the icon is attached to a parent; markRead also needs a presenter, and the
     * alarm is cancelled with the entity before it is cleared.
     */
    @Override
    public void hideFloatIcon(boolean markRead) {
        if (floatIconView != null) {
            if (floatIconView.getParent() != null) {
                if (floatIconView.getParent() != null) {
                    ((ViewGroup) floatIconView.getParent()).removeView(floatIconView);
                }
                if (presenter != null && markRead) {
                    presenter.setCurrentResouceRead(floatIconEntity);
                }
                alarmClockManager.cancelAlarm(floatIconEntity);
                floatIconEntity = null;
            }
        }
    }


    @Override
    public boolean isOverlayViewAttach() {
        return overlayAttached;
    }

    @Override
    public boolean isRecommendViewAttach() {
        return recommendAttached;
    }

    /**
     * A null view detaches the overlay host. The root must be a RelativeLayout with id rl_rootView
     * because float icons are added to it and the cast requires it.
     */
    @Override
    public void attachOverlayView(View view) {
        overlayView = view;
        if (overlayView != null) {
            overlayRootView = (RelativeLayout) overlayView.findViewById(R.id.rl_rootView);
        } else {
            overlayRootView = null;
        }
        overlayAttached = overlayView != null;
    }

    /**
     * Same contract as attachOverlayView, for the recommend host.
     */
    @Override
    public void attchRecommendView(View view) {
        recommendView = view;
        if (recommendView != null) {
            recommendRootView = (RelativeLayout) recommendView.findViewById(R.id.rl_rootView);
        } else {
            recommendRootView = null;
        }
        recommendAttached = recommendView != null;
    }

    /**
     * Reports the bill-save manager's own dialog state.
     */
    @Override
    public boolean isNativeDialogShow() {
        //todo  这里是不是需要监听到原生dialog 关闭的时候再判断
        return billSaveRecordManager.isDialogShowing();
    }

    /**
     * A from value of 1 targets the overlay host and 2 the recommend host; any other value returns
     * without action. The pending popup is shown only if the manager has one waiting, and the
     * target may be null when that host is not attached.
     */
    @Override
    public void shouldNativeDialogShow(int from) {
        View targetView = null;
        switch (from) {
            case 1:
                targetView = overlayView;
                break;
            case 2:
                targetView = recommendView;
                break;
            default:
                return;
        }
        if (billSaveRecordManager.isPopupPending()) {
            billSaveRecordManager.showPopup(targetView);
        }
    }

    @Override
    public boolean isFloatWindowShow() {
        return floatWindowShow;
    }

    /**
     * Setters only store the flag; it is read when a popup is about to show, so changing it later
     * does not hide a popup already on screen.
     */
    @Override
    public void setFloatWindowShow(boolean isShow) {
        if (floatWindowShow != isShow) {
            floatWindowShow = isShow;
        }
    }

    @Override
    public boolean isDrawOpen() {
        return drawOpen;
    }

    @Override
    public void setDrawOpen(boolean open) {
        if (drawOpen != open) {
            drawOpen = open;
        }
    }

    @Override
    public void onViewDestory() {
        LogUtil.tag(logTag).i("==> onView destory");
    }

    /**
     * Checks only the direct parent: an icon wrapped in another layout inside the root gives
     * false, and a null child or parent also gives false.
     */
    private boolean isChildOf(View child, View parent) {
        boolean isChildOf = false;
        if (child != null && parent != null) {
            ViewParent viewParent = child.getParent();
            if (viewParent != null && viewParent == parent) {
                isChildOf = true;
            }
        }
        return isChildOf;
    }

    /**
     * Ids other than the two close buttons get a null listener.
     */
    @Override
    public View.OnClickListener getClickHandlerByView(View view) {
        View.OnClickListener listener = null;
        switch (view.getId()) {
            case R.id.iv_close:
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the entity read before hideOverlay clears overlayEntity; the
                        // finish event is posted for either popup position.
                        presenter.setCurrentResouceRead(overlayEntity);
                        hideOverlay(true);
                        reportResourceClose(view);
                        new OpFinishEvent.Builder().buildEvent().post();

                    }
                };
                break;
            case R.id.iv_close_float_icon:
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing the float icon marks it read through hideFloatIcon but posts no
                        // finish event.
                        hideFloatIcon(true);
                        reportResourceClose(view);
                    }
                };
                break;
            default:
                break;
        }
        return listener;
    }

    /**
     * Reads the ResourceVM stored under tag_resource on the clicked view. Its type picks the close
     * event name, an unmatched type logs nothing, and a missing tag skips reporting.
     */
    private void reportResourceClose(View view) {
        Object tag = view.getTag(R.id.tag_resource);
        if (tag != null) {
            ResourceVM vm = (ResourceVM) tag;
            HashMap<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(vm.resourceId));
            params.put("sheetTempleteID", String.valueOf(vm.sheetTemplateId));
            if (TextUtils.equals(vm.type, OpResourceType.OVER_LAY.getKey())) {
                PointSdkWrapper.logEventWithParams("HomePopup_Close", params);
            } else if (TextUtils.equals(vm.type, OpResourceType.FLOAT_ICON.getKey())) {
                PointSdkWrapper.logEventWithParams("FloatIcon_Close", params);
            } else if (TextUtils.equals(vm.type, OpResourceType.RECOMMEND.getKey())) {
                PointSdkWrapper.logEventWithParams("AddBillPopup_Close", params);
            }
        }
    }

    /**
     * Only ly_root receives a listener; it returns false for every event, so touches are never
     * consumed and the views still get their normal handling.
     */
    @Override
    public View.OnTouchListener getTouchHandlerByView(View view) {
        View.OnTouchListener onTouchListener = null;
        switch (view.getId()) {
            case R.id.ly_root:
                onTouchListener = new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                        }
                        return false;
                    }
                };
            default:
                break;

        }
        return onTouchListener;
    }
}
