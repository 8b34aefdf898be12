/*
 * Runs the screen for entering or editing one bill: the amount, the income or expense side and
 * category, member, pay channel, date, time, place and up to three photos, all kept in the view
 * model from getViewModel(). The amount is typed on a number keyboard built on first use, and the
 * category grid comes from a BillCatelogsPresenter whose page changes switch isIncome and reset
 * the category. Saving runs in a fixed chain: onSaveClick checks the amount, saveBill checks
 * category and date, compressPhotosAndSave settles the image list, saveWhenReady waits for voice
 * encoding, and doSave hands the bill to TaskService, posts events and finishes the activity. The
 * saved flag set there tells onDestory whether recordings and camera files made on this screen
 * should be deleted.
 */
package com.selravo.wjz.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.example.mp3encodedemo.Mp3EncodeThread;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.CalanderActivity;
import com.selravo.wjz.activity.bill.PoiActivity;
import com.selravo.wjz.activity.setting.EditCommonActivity;
import com.selravo.wjz.activity.sheet.UserCatelogManagerActivity;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.budget.event.BillDetailModifyEvent;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskBillEvent;
import com.selravo.wjz.common.task.TaskPictureEvent;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.databinding.LayoutScrollTitleViewBinding;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.db.service.UserPayChannelService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.home.point.SkyLineWrapper;
import com.selravo.wjz.keyboard.rule.KeyboardRuleImplRecord;
import com.selravo.wjz.keyboard.view.KeyBoardNumManager;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.logic.WidgetHelper;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.BillCatelogsModel;
import com.selravo.wjz.mvp.model.BillDetailActivityCopyModel;
import com.selravo.wjz.mvp.model.VUserPayChannel;
import com.selravo.wjz.mvp.model.VUserSheetMember;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.picker.PhotoHelper;
import com.selravo.wjz.picker.PhotoSelectActivity;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.ui.view.AutoTextSizeText;
import com.selravo.wjz.ui.view.dialog.CustomListDialog;
import com.lanrovan.wjz.tool.AppUtil;
import com.selravo.wjz.utils.CompareUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.selravo.wjz.utils.PathUtil;
import com.selravo.wjz.utils.RPermissionUril;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;
import com.lanrovan.wjz.event.BaseEvent;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the bill screen in its unite style; it also listens for category page changes and
 * for the time the user picks in the time dialog.
 */
public class BillOperatePresenter
        extends BillPresenter
        implements BillCatelogsPresenter.OnViewPagerPageSelectedListener, TimePickerDialog.OnTimeSetListener {

    private final int operateType = 1;
    protected BillCatelogsPresenter catelogsPresenter;
    protected KeyBoardNumManager keyBoardNumManager;

    /**
     * Voice recording encoder; while it is still running, saveWhenReady defers the save instead of
     * calling doSave.
     */
    protected Mp3EncodeThread voiceEncodeThread;
    protected boolean savePending; // 开始保存的标志，用于音频编码完成后延迟保存

    private LoginDialogPresenter loginDialogPresenter; // 请先登录
    private CustomListDialog listDialog;
    /**
     * Set only by doSave; onDestory deletes the temporary sound and camera files only while this
     * is still false.
     */
    private boolean saved;
    /**
     * Written only by the soft keyboard listener below, so it reports the system keyboard state,
     * not the number keyboard's.
     */
    private boolean keyBoardVisible;
    /**
     * Uri of the last photo requested from the camera; onCameraResult reads it back, and
     * deleteTempFiles removes that file when the bill is not saved.
     */
    private Uri cameraUri;

    public BillOperatePresenter(BillDetailsActivityView view) {
        super(view);
    }

    /**
     * Applies the unite layout, then builds the category grid presenter only when no sound is
     * playing, so catelogsPresenter can stay null. Long press on images is turned on only outside
     * example mode.
     */
    @Override
    void updateUniteStyle() {
        getView().initBillOperateStyle(this);
        if (!isSoundPlaying()) {
            catelogsPresenter = new BillCatelogsPresenter(getView(), new BillCatelogsModel(), catelogClickListener, isIncome);
            catelogsPresenter.onCreate();
            catelogsPresenter.setPageSelectedListener(this);
        }
        if (!isExample) {
            getView().setImageLongClick();
        }
    }

    /**
     * Handles taps in the member list dialog: a tap writes the member into the bill, and a long
     * press only stages the member for the delete dialog.
     */
    private OnItemClickListener<VUserSheetMember> memberClickListener = new OnItemClickListener<VUserSheetMember>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, VUserSheetMember data, int position) {
            onMemberSelected(parent, view, data, position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VUserSheetMember data, int position) {
            return onMemberLongClicked(parent, view, data, position);
        }

        //选择成员
        public void onMemberSelected(ViewGroup parent, View view, VUserSheetMember data, int position) {
            // Both id and name are set so the bill and the shown label stay in step.
            getViewModel().user_member_id.set(data.getId());
            getViewModel().user_member.set(data.getName());
        }

        // Offers deletion only for members with a non-zero uid, and only when there is no current
        // sheet or the current user owns it. It always returns true, so the long press is consumed
        // even when no dialog is shown; the real delete happens later in onPageScrolled with type
        // 4.
        public boolean onMemberLongClicked(ViewGroup parent, View view, VUserSheetMember data, int position) {
            //长按删除
            UserSheetDb userSheetDb = PresenterController.getInstance().getCurrentSheet();
            boolean isOwnerSheet = userSheetDb == null || userSheetDb.getUid() == UserInfoUtil.getInstance().getUid();
            if (data.getUid() != 0 && isOwnerSheet) {
                getViewModel().setSheetMember(data);
                getView().showDeleteMemberItemsDialog();
            }
            return true;
        }
    };

    /**
     * Same pattern as the member listener, for pay channels: a tap selects the channel and a long
     * press stages it for deletion.
     */
    private OnItemClickListener<VUserPayChannel> payChannelClickListener = new OnItemClickListener<VUserPayChannel>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, VUserPayChannel data, int position) {
            onPayChannelSelected(parent, view, data, position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VUserPayChannel data, int position) {
            return onPayChannelLongClicked(parent, view, data, position);
        }

        public void onPayChannelSelected(ViewGroup parent, View view, VUserPayChannel data, int position) {
            getViewModel().user_pay_channel_id.set(data.getId());
            getViewModel().user_pay_channel_name.set(data.getName());
        }

        // No owner check here, unlike members: any channel with a non-zero uid can be staged, and
        // onPageScrolled with type 3 performs the delete.
        public boolean onPayChannelLongClicked(ViewGroup parent, View view, VUserPayChannel data, int position) {
            //长按删除
            if (data.getUid() != 0) {
                getViewModel().setPayChannel(data);
                getView().showDeletePayChannelItemsDialog();
            }
            return true;
        }
    };

    /**
     * When the amount layout itself gains focus, its cursor animation is stopped and the number
     * keyboard is hidden.
     */
    public View.OnFocusChangeListener amountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                AutoTextSizeEditTextLayout amountView = (AutoTextSizeEditTextLayout) getView().getView(R.id.et_cost);
                amountView.stop();
                hideKeyBoard();
            }
        }
    };

    /**
     * Makes the touched view focusable in touch mode on first touch and returns false, so the
     * normal touch handling still runs and can give it focus.
     */
    public View.OnTouchListener focusableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setFocusableInTouchMode(true);
            return false;
        }
    };

    // 监听系统软键盘显示/隐藏,隐藏时切换到数字键盘
    private AppUtil.MyGlonbaLayoutListener softKeyBoardLayoutListener = new AppUtil.MyGlonbaLayoutListener(getActivity(),
            new AppUtil.OnSoftKeyBoardVisibleListener() {
                @Override
                public void onSoftKeyBoardVisible(boolean visible, int height) {
                    AutoTextSizeEditTextLayout amountView = (AutoTextSizeEditTextLayout) getView().getView(R.id.et_cost);
                    if (!visible) {
                        // hasFocusable() is true while a child of the amount layout can take
                        // focus; only then is the number keyboard brought up.
                        if (amountView.hasFocusable()) {
                            amountView.start();
                            showKeyBoard();
                            keyBoardVisible = visible;
                        }
                    } else if (!amountView.hasFocusable()) {
                        keyBoardVisible = visible;
                    }
                }
            });

    /**
     * Builds the number keyboard once and binds it to the amount field's edit text; later calls do
     * nothing while keyBoardNumManager is set. showKeyBoard calls it, so the keyboard is created
     * on first show.
     */
    void initKeyBoard() {
        if (keyBoardNumManager == null) {
            AutoTextSizeEditTextLayout amountView = (AutoTextSizeEditTextLayout) getView().getView(R.id.et_cost);
            ((AutoTextSizeText) amountView.getEditText()).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus on the amount text makes the keyboard measure its height again.
                    if (!hasFocus && keyBoardNumManager != null) {
                        keyBoardNumManager.measureHeight();
                    }
                }
            });
            //初始化键盘
            keyBoardNumManager = new KeyBoardNumManager(getActivity());
            // The keyboard accepts values up to 1E08, while onNumberInputOverStep below warns only
            // above 9.99999999E06, the same limit onSaveClick enforces.
            keyBoardNumManager.setMaxNum(1E08);
            KeyboardRuleImplRecord keyboardRuleImplRecord = new KeyboardRuleImplRecord(getActivity(), amountView.getEditText(), keyBoardNumManager);
            // A digit refused because the amount would pass what a bill can hold gets the limit prompt.
            keyboardRuleImplRecord.setNumberInputListener(new KeyboardRuleImplRecord.NumberInputListener() {
                @Override
                public void onNumberInput(EditText view, String text) {
                }

                @Override
                public void onNumberInputOverStep(EditText view, String text) {
                    // For example, text "12000000" parses to 1.2E07, which is above 9.99999999E06,
                    // so the limit toast is shown; a smaller refused value gives no message.
                    if (Double.parseDouble(text) > 9.99999999E06) {
                        getActivity().showToast(getActivity().getString(R.string.limit_prompt));
                    }
                }
            });
            // The hide callback that writes the typed cash into the bill is installed only when
            // the bill has a non-empty currency.
            if (StringUtil.isNotEmpty(getViewModel().getCurrency())) {
                keyboardRuleImplRecord.setStateListener(new KeyboardRuleImplRecord.KeyBoardStateListener() {
                    @Override
                    public void hide(double cash) {
                        getViewModel().setCash(cash);
                        // the field shows the amount taken now, not over what is typed next
                        DataBindingUtil.findBinding(getView().getView(R.id.rl_content)).executePendingBindings();
                        hideKeyBoard();
                    }
                });
            }
            keyBoardNumManager.setKeyBoardRule(keyboardRuleImplRecord);
        }
    }

    /**
     * Creates the keyboard if needed before showing it, so callers need no prior initKeyBoard
     * call.
     */
    public void showKeyBoard() {
        initKeyBoard();
        keyBoardNumManager.show();
    }

    /**
     * Works even before initKeyBoard has run: the manager is hidden only when it exists, and the
     * amount layout's animation is stopped only when the view is present.
     */
    public void hideKeyBoard() {
        if (keyBoardNumManager != null) {
            keyBoardNumManager.hide();
        }
        if (getView().getView(R.id.et_cost) != null) {
            AutoTextSizeEditTextLayout amountView = (AutoTextSizeEditTextLayout) getView().getView(R.id.et_cost);
            amountView.stop();
        }
    }


    @Override
    public void onPauseHook() {
        super.onPauseHook();
    }

    /**
     * Photo actions from the view: 0 opens the photo picker, 1 the camera, 2 deletes the photo at
     * the selected slot. When permission is missing it is requested with codes 73 and 9, which
     * onPermissionResult maps back to the same actions.
     */
    @Override
    public void onRequestCode(int requestCode) {
        switch (requestCode) {
            case 0:
                if (RPermissionUril.hasStoragePermission(getActivity())) {
                    openPhotoSelect();
                } else {
                    RPermissionUril.requestStoragePermissions(getActivity(), 73);
                }
                break;
            case 1:
                if (RPermissionUril.hasCameraPermission(getActivity())) {
                    openCamera();
                } else {
                    RPermissionUril.requestCameraPermission(getActivity(), 9);
                }
                break;
            case 2: {
                // The index is read once and used for both the model and the view, so both drop
                // the same photo.
                int selectedIndex = this.getSelectedIndex();
                getViewModel().deleteImageByIndex(selectedIndex);
                getView().notifyPhotoDelete(selectedIndex);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Allows picking up to three photos in total. For example, with getSelectedIndex() at 1 the
     * picker is limited to 2. The result returns with request code 3, which onActivityResult
     * routes to onGalleryResult.
     */
    private void openPhotoSelect() {
        int selectedIndex = getSelectedIndex();
        Intent intent = new Intent(getActivity(), PhotoSelectActivity.class);
        intent.putExtra("photo_num_limit", 3 - selectedIndex);
        getActivity().startActivityForResult(intent, 3);
    }

    /**
     * Resumes the action that waited on permission: 9 opens the camera, 73 opens the photo picker.
     * A denied or empty result shows the matching no-permission toast.
     */
    @Override
    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 9:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    getActivity().showToast(getActivity().getString(R.string.have_no_camera_premission));
                }
                break;
            case 73:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openPhotoSelect();
                } else {
                    getActivity().showToast(getActivity().getString(R.string.have_no_sd_card_premission));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies results from other screens and background tasks to the bill on the main thread; each
     * code carries a different payload type, cast here.
     */
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            // The server id replaces the local one only when the response tag matches the bill's
            // current id, so replies for other bills are ignored.
            case 6://保存bill后,id返回
                RespBillAdd data = (RespBillAdd) event.getData();
                if (data.getTag() != null && data.getTag() == getViewModel().getId()) {
                    getViewModel().id.set(data.getData().getId());
                }
                break;
            case 62:
                // Taken only for the bill with the same id: its picture field is replaced, each
                // path is mapped through resolvePicturePath, and the images are reloaded.
                RespBillAdd respBillAdd = (RespBillAdd) event.getData();
                if (getViewModel().getId() == respBillAdd.getData().getId()) {
                    getViewModel().picfile.set(respBillAdd.getData().getPic());
                    List<String> imgs = getViewModel().getFilePathList();
                    for (int i = 0; i < imgs.size(); i++) {
                        imgs.set(i, this.resolvePicturePath(imgs.get(i)));
                    }
                    getView().loadImages(imgs, false);
                }
                break;
            case 404:
                // A category picked on another screen sets the category id and name and swaps the
                // category icon; a null payload leaves the bill as it was.
                UserSheetCatalogDb sheetCatalogDb = (UserSheetCatalogDb) event.getData();
                if (sheetCatalogDb != null) {
                    getViewModel().catelog1.set(sheetCatalogDb.getCatalog_id());
                    getViewModel().catelogName.set(sheetCatalogDb.getName());
                    int resource = BillHelper.getCategoryIconRes(sheetCatalogDb.getIcon_code());
                    ((ImageView) getView().getView(R.id.iv_category)).setImageResource(resource);
                }
                break;
            case 19:
                MPoiInfo poiInfo = (MPoiInfo) event.getData();
                setPoi(poiInfo);
                break;
            case 9://选定日期
                getViewModel().setDayTimeStemp((Long) event.getData());
                break;
            case 2://选定时间
                getViewModel().setDetailTime((Long) event.getData());
                break;
            // Result of a picture task: the loading view is closed first in both cases.
            case 7: {//拍照返回
                TaskPictureEvent.Picture data1 = (TaskPictureEvent.Picture) event.getData();
                getActivity().hideLoadingView(false);
                if (data1.success) {
                    String path = data1.path;
                    if (!path.startsWith("file://")) {
                        path = "file://" + path;
                        data1.path = path;
                    }
                    getView().loadImage(path, getSelectedIndex());
                } else {
                    // On failure the hint is restored only when the bill has no picture yet, so
                    // existing photos keep their state.
                    if (StringUtil.isEmpty(getViewModel().picfile.get())) {
                        getView().setHint(R.id.tv_photo, getActivity().getString(R.string.upload_picture_or_take_photo));
                    }
                    getActivity().showToast("失败了,请换张图片试试！");
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Clears the place by storing a place marked not visible, whose name is the "address not
     * visible" text, instead of removing the place entirely.
     */
    @Override
    public void onDelPoiClick() {
        hideKeyBoard();
        MPoiInfo poiInfo = new MPoiInfo();
        poiInfo.setPoiVisible(false);
        PoiInfo PoiInfo = new PoiInfo();
        PoiInfo.name = getActivity().getString(R.string.address_is_not_visible);
        poiInfo.setPoiInfo(PoiInfo);
        setPoi(poiInfo);
    }

    /**
     * Shows the place setting guide before storing any place that is marked not visible, then
     * stores the place in the view model.
     */
    private void setPoi(MPoiInfo poiInfo) {
        if (!poiInfo.isPoiVisible()) {
            GuideHelper.showPoiSettingGuide(getActivity(), getView().getView(R.id.iv_poi));
        }
        getViewModel().setPoiInfo(poiInfo);
    }

    //选择时间
    @Override
    public void onTimeClick() {
        hideKeyBoard();
        Calendar calendar = Calendar.getInstance();
        // The dialog starts at the bill's day plus its time of day, both in milliseconds; for
        // example, day_time at a day's midnight plus detail_time 34201000 opens at 09:30:01 of
        // that day.
        calendar.setTimeInMillis(getViewModel().day_time.get() + getViewModel().detail_time.get());
        getView().showDetailTimeDialog(calendar);
    }

    //选择日期
    @Override
    public void onDateClick() {
        hideKeyBoard();
        Intent intent = new Intent(getActivity(), CalanderActivity.class);
        // Passes the bill's cash timestamp as the initial date; the chosen day comes back through
        // the event with code 9 in onEventMainThread.
        intent.putExtra("date", getViewModel().cash_timestamp.get());
        getActivity().startActivity(intent);
    }

    /**
     * Opens the member picker only when no list dialog is active, since listDialog is shared with
     * the pay channel picker. Whether the add action is offered depends on whether the current
     * user created the sheet, or on there being no sheet.
     */
    @Override
    public void onMemberClick() {
        UserSheetDb sheetDb = PresenterController.getInstance().getCurrentSheet();
        boolean isCreater = sheetDb == null || sheetDb.getUid() == UserInfoUtil.getInstance().getUid();
        if (listDialog == null) {
            listDialog = new CustomListDialog<VUserSheetMember>(getActivity(), getView(), 1, true, isCreater, "选择" + BillOperatePresenter.this.getViewModel().chooseMember.get(), "添加") {
                @Override
                public List<VUserSheetMember> getDataList() {
                    // Reloads the sheet's active, visible members each time the dialog asks,
                    // wrapping each in a VUserSheetMember.
                    List<UserMemberDb> members = loadMembers();
                    List<VUserSheetMember> vMembers = new ArrayList<>();
                    for (UserMemberDb db : members) {
                        VUserSheetMember vMember = new VUserSheetMember().assignment(db);
                        vMembers.add(vMember);
                    }
                    return vMembers;
                }

                @Override
                public OnItemClickListener<VUserSheetMember> getItemClickListener() {
                    return memberClickListener;
                }

                @Override
                public View.OnClickListener getActionClickListener() {
                    return new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logged-in users can add members until the list holds 100 items.
                            // Users who are not logged in can add only while getTempleteHomeShow()
                            // is 3 and the list has fewer than 5 items; otherwise the login dialog
                            // appears.
                            if (UserInfoUtil.getInstance().ifLogin()) {
                                if (listDialog.getItemCount() >= 100) {
                                    getActivity().showToast(getActivity().getString(R.string.you_can_add_100_members_at_most));
                                } else {
                                    Intent intent = new Intent(getActivity(), EditCommonActivity.class);
                                    intent.putExtra("presenter_type", 3);
                                    intent.putExtra("member", BillOperatePresenter.this.getViewModel().chooseMember.get());
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                if (BillOperatePresenter.this.getViewModel().getTempleteHomeShow() == 3 &&
                                        listDialog.getItemCount() < 5) {
                                    Intent intent = new Intent(getActivity(), EditCommonActivity.class);
                                    intent.putExtra("presenter_type", 3);
                                    intent.putExtra("member", BillOperatePresenter.this.getViewModel().chooseMember.get());
                                    getActivity().startActivity(intent);
                                } else {
                                    showLoginDialog();
                                }
                            }
                        }
                    };
                }

                // Clears any member staged for deletion, frees the dialog and drops the reference,
                // so the next tap on member or pay channel builds a new dialog.
                @Override
                public void onDialogDismiss() {
                    BillOperatePresenter.this.getViewModel().setSheetMember(null);
                    listDialog.onDestory();
                    listDialog = null;
                }
            };
        }
    }

    /**
     * Members shown in the picker; subclasses can override this to supply another list.
     */
    protected List<UserMemberDb> loadMembers() {
        return UserMemberService.getInstance().findActiveVisible(getSheetId());
    }

    /**
     * Builds the pay channel picker only when no list dialog is active, sharing listDialog with
     * the member picker.
     */
    @Override
    public void onPayChannelClick() {
        if (listDialog == null) {
            listDialog = new CustomListDialog<VUserPayChannel>(getActivity(), getView(), 1, true, true, "选择支付方式", "添加") {
                @Override
                public List<VUserPayChannel> getDataList() {
                    // The list comes from UserPayChannelService.listDeleted(), each row wrapped in
                    // a VUserPayChannel.
                    List<UserPayChannelDb> db = UserPayChannelService.getInstance().listDeleted();
                    List<VUserPayChannel> dataList = new ArrayList<>();
                    for (UserPayChannelDb sheetDb : db) {
                        VUserPayChannel vUserPayChannel = new VUserPayChannel().assignment(sheetDb);
                        dataList.add(vUserPayChannel);
                    }
                    return dataList;
                }

                @Override
                public OnItemClickListener<VUserPayChannel> getItemClickListener() {
                    return payChannelClickListener;
                }

                @Override
                public View.OnClickListener getActionClickListener() {
                    return new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Adding requires login and is capped at 20 items; the cap is shown
                            // through the formatted string with 20 filled in.
                            if (UserInfoUtil.getInstance().ifLogin()) {
                                if (listDialog.getItemCount() >= 20) {
                                    String memberSurported = String.format(getActivity().getString(R.string.format_you_can_add_some_members_at_most), String.valueOf(20));
                                    getActivity().showToast(memberSurported);
                                } else {
                                    Intent intent = new Intent(getActivity(), EditCommonActivity.class);
                                    intent.putExtra("presenter_type", 2);
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                showLoginDialog();
                            }
                        }
                    };
                }

                // Clears any channel staged for deletion and resets listDialog, so a new dialog is
                // built next time.
                @Override
                public void onDialogDismiss() {
                    BillOperatePresenter.this.getViewModel().setPayChannel(null);
                    listDialog.onDestory();
                    listDialog = null;
                }
            };
        }
    }

    /**
     * Reuses one LoginDialogPresenter, created on first need.
     */
    private void showLoginDialog() {
        //显示登录对话框
        if (loginDialogPresenter == null) {
            loginDialogPresenter = new LoginDialogPresenter(getView());
        }
        loginDialogPresenter.showDialog2();
    }

    /**
     * Carries out a deletion confirmed in a delete dialog: type 4 removes the staged member and
     * type 3 the staged pay channel. Each marks the row deleted and posts event 47 with it; only
     * members are then synced at once. Nothing happens if no item was staged.
     */
    @Override
    public void onPageScrolled(int position, int type) {
        switch (type) {
            case 4:
                //删除成员
                if (getViewModel().getSheetMember() != null) {
                    UserMemberService.getInstance().markDeleted(getViewModel().getSheetMember().getId());
                    EventBus.getDefault().post(new EventCenter(47, getViewModel().getSheetMember()));
                    syncMembers();
                }
                break;
            case 3:
                //删除支付方式
                if (getViewModel().getPayChannel() != null) {
                    UserPayChannelService.getInstance().markDeletedById(getViewModel().getPayChannel().getId());
                    EventBus.getDefault().post(new EventCenter(47, getViewModel().getPayChannel()));
                }
                break;
            default:
                break;
        }
    }


    private boolean firstSelection = true; // 标记是否是第一次切换收支标签

    /**
     * Switches the pager to page 1 unless that tab is already selected, and clears firstSelection
     * so the next page change resets the category. Ignored in example mode.
     */
    @Override
    public void onCancelClick(View view) {
        if (!isExample) {
            hideKeyBoard();
            if (!view.isSelected()) {
                firstSelection = false;
                getView().setCurrentItem(1);
            }
        }
    }

    /**
     * 重置类别
     */
    private void resetCatelog() {
        getViewModel().catelog1.set(0L);
        getViewModel().catelogName.set(null);
        this.refreshCatelogBudget();
        ImageView imageView = (ImageView) getView().getView(R.id.iv_category);
        imageView.setImageResource(R.drawable.ic_question_mark);
        getView().expandAnimation(catelogsPresenter.getExpandViewHeight(), false);
    }

    /**
     * Switches the pager to page 0 unless that tab is already selected; ignored in example mode.
     */
    @Override
    public void onConfirmClick(View view) {
        if (!isExample) {
            hideKeyBoard();
            if (!view.isSelected()) {
                getView().setCurrentItem(0);
            }
        }
    }

    @Override //图片列表
    public void onViewItemClick(View v, int position) {
        hideKeyBoard();
        getView().showSelectedPictureDialog(position);
    }

    @Override
    public boolean isUniteStyle() {
        return true;
    }

    /**
     * Checks the amount before saving, and only while no loading view is showing, so a second tap
     * during a save is ignored. Zero gives the zero toast, above 9.99999999E06 the limit toast,
     * and any other value not above zero asks for an amount; for example "12.50" gives 12.5 and
     * goes on to saveBill.
     */
    @Override//确认
    public void onSaveClick() {
        hideKeyBoard();
        // The remark and source fields are read before the checks; a missing field yields "".
        String bz = getViewText(R.id.et_remark);
        String exam = getViewText(R.id.et_source);

        if (!getActivity().isLoadingShow()) {
            double amount = getCash2();
            if (amount == 0) {
                getActivity().showToast(getActivity().getString(R.string.cash_value_can_not_be_zero));
            } else if (amount > 0 && amount <= 9.99999999E06) {
                saveBill(bz, exam);
            } else if (amount > 9.99999999E06) {
                getActivity().showToast(getActivity().getString(R.string.limit_prompt));
            } else {
                getActivity().showToast(getActivity().getString(R.string.please_input_cash_value));
            }
        }
    }

    /**
     * Empty hook called from onPageSelected before the style and direction change.
     */
    public void onPageSelected2(int position) {

    }

    /**
     * 获取当前金额
     */
    protected double getCash2() {
        AutoTextSizeEditTextLayout amountView = (AutoTextSizeEditTextLayout) getView().getView(R.id.et_cost);
        return Double.parseDouble(NumberUtil.filterNumeric(amountView.getText().toString()));
    }

    /**
     * The two parameters are the remark and source text. Saving stops with a toast when no
     * category is chosen (catelog1 is 0) or when the bill's day is tomorrow or later.
     */
    private void saveBill(String position, String exampl) {
        long catId = getViewModel().catelog1.get();
        if (catId == 0) {
            getActivity().showToast(getActivity().getString(R.string.please_select_category));
        } else {
            // Start of tomorrow: the adjusted current time plus 86400000 ms (one day), rounded
            // down to that day's 00:00. For example, at 15:00 on some day this is 00:00 of the
            // next day, so a bill dated today passes and one dated tomorrow is refused.
            long curStampMS = DateHelper.getDayStartMillis(DateHelper.getAdjustedTimeMillis(true) + 86400000L);//转为当天的00:00
            if (getViewModel().day_time.get() >= curStampMS) {//不支持未来记账
                getActivity().showToast(getActivity().getString(R.string.we_un_support_a_feature_bill));
            } else {
                getViewModel().remark.set(position);
                getViewModel().content.set(exampl);
                // When getBaoxiaoType2() is -1, the updated time is set to now.
                if (getBaoxiaoType2() == -1) {//取更新时间做记录时间
                    getViewModel().updated.set(DateHelper.getAdjustedTimeMillis(true));
                }
                getViewModel().isIncome.set(isIncome);
                // Income bills always have baoxiao_had and baoxiao_allow cleared before saving.
                if (isIncome) {
                    //收入的话
                    getViewModel().baoxiao_had.set((short) 0);
                    getViewModel().baoxiao_allow.set(0);
                }
                // The subclass hook runs before photos are handled, so it sees the final remark,
                // content and direction.
                onBeforeSave();
                compressPhotosAndSave();
            }
        }
    }

    /**
     * 音频编码完成后再保存
     */
    private void saveWhenReady() {
        if (voiceEncodeThread != null) {
            if (voiceEncodeThread.getStatus() == AsyncTask.Status.FINISHED) {
                doSave();
            } else {
                savePending = true;
            }
        } else {
            doSave();
        }
    }

    /**
     * 判断列表里是否有待压缩的原图
     */
    private boolean hasPendingCompress(List<PhotoEntity> lists) {
        if (lists == null || lists.size() == 0) {
            return false;
        }
        for (PhotoEntity photoEntity : lists) {
            if (photoEntity.isLocalFile() && !photoEntity.isCompressFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去除不在压缩缓存目录中的本地图片
     *
     * @return 是否去除了图片
     */
    private boolean removeMissingFiles(List<String> lists) {
        Iterator<String> iterator = lists.iterator();
        boolean removed = false;
        while (iterator.hasNext()) {
            String currentPath = iterator.next();
            if (currentPath.startsWith("file://")) {
                String realPath = currentPath.replace("file://", "");
                if (!PhotoHelper.isInLubanCacheDir(realPath)) {
                    iterator.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }

    /**
     * 提取图片地址,有压缩图时优先使用压缩图
     */
    private List<String> toImageUrls(List<PhotoEntity> list) {
        if (list != null && list.size() != 0) {
            List<String> finalList = new ArrayList<>();
            for (PhotoEntity photoEntity : list) {
                if (photoEntity.isCompressFileExist()) {
                    finalList.add("file://" + photoEntity.getCompress_path());
                } else {
                    finalList.add(photoEntity.getImageUrl());
                }
            }
            return finalList;
        }
        return null;
    }

    @SuppressLint("CheckResult")
    private void compressPhotosAndSave() {
        LogUtil.tag(tag).i("==> current compressFile count before compress:" + PhotoHelper.getCacheFileCount());
        List<PhotoEntity> currentPhotoList = getView().getCurrentPhotoList();
        if (currentPhotoList.size() > 0) {
            //如果没有待压缩文件,直接进行保存
            if (!hasPendingCompress(currentPhotoList)) {
                getViewModel().setImages(toImageUrls(currentPhotoList));
                saveWhenReady();
            } else {
                //进行压缩
                getView().showLoadingDialog();
                // Each photo is handled in order on a new thread; the results are gathered with
                // toList and delivered on the main thread, so the output keeps the input order.
                Flowable.fromIterable(currentPhotoList).observeOn(Schedulers.newThread()) //在新线程执行
                        .map(new Function<PhotoEntity, PhotoEntity>() {
                            @Override
                            public PhotoEntity apply(PhotoEntity item) throws Exception { //执行mapping
                                // Only local originals without an existing compressed copy are
                                // compressed. Any failure, including an exception, leaves
                                // compress_path null, so the next step falls back to the image
                                // URL.
                                if (item.isLocalFile() && !item.isCompressFile() && !item.isCompressFileExist()) {
                                    item.setCompress_path(null);
                                    try {
                                        File compressFile = PhotoHelper.compressPhotoTimes(getActivity(), item.getFilePath(), 51200L, 3);
                                        // 压缩后才算成功
                                        if (compressFile != null && PhotoHelper.isFileExistsByPath(compressFile.getAbsolutePath())) {
                                            item.setCompress_path(compressFile.getAbsolutePath());
                                            LogUtil.tag(tag).i("==> 原图片路径:" + item.getFilePath() +
                                                    ", 长度:" + PhotoHelper.getFileSizeByPath(item.getFilePath()) + "\n" +
                                                    "压缩图片路径:" + compressFile.getAbsoluteFile() +
                                                    ", 长度:" + PhotoHelper.getFileSizeByPath(compressFile.getAbsolutePath()));
                                        } else {
                                            item.setCompress_path(null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return item;
                            }
                        }).map(new Function<PhotoEntity, String>() {
                    @Override
                    public String apply(PhotoEntity photoEntity) throws Exception {
                        if (photoEntity.isCompressFileExist()) {
                            return "file://" + photoEntity.getCompress_path();
                        } else {
                            return photoEntity.getImageUrl();
                        }
                    }
                }).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<List<String>>() {
                            @Override
                            public void accept(List<String> strings) throws Exception {
                                // If a local path outside the compression cache remains, the save
                                // is aborted: the dialog closes, the user is told to pick again,
                                // and the list without those files is shown. The user has to press
                                // save again.
                                if (removeMissingFiles(strings)) {
                                    getView().hideLoadingDialog();
                                    getView().showToast("图片保存失败，请重新选择");
                                    //直接加载这些图片
                                    getView().loadImages(strings, false);
                                } else {
                                    //直接加载这些图片
                                    getView().loadImages(strings, false);
                                    // Only on this branch are the images stored and the save
                                    // continued, after the images are shown with the compressed
                                    // paths.
                                    getViewModel().setImages(strings);
                                    getView().hideLoadingDialog();
                                    saveWhenReady();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                getView().hideLoadingDialog();
                                getView().showToast("图片保存失败，请重新选择");
                            }
                        }
                );
            }
        } else {
            getViewModel().setImages(null);
            saveWhenReady();
        }
    }

    /**
     * Hook that lets a subclass block the save; doSave does nothing while it returns false.
     */
    protected boolean canSave() {
        return true;
    }

    protected void onBeforeSave() {

    }

    /**
     * Commits the bill. The order matters: saved is set before finish so onDestory keeps the temp
     * files, the result (code 1111 with the price) is set before the activity finishes, and the
     * bill task is started before that. Post-save events and reports run only for baoxiao types 0,
     * 1, 2, 3, -3 and -4.
     */
    protected void doSave() {
        if (canSave()) {
            saved = true;
            // With alert checking on, the view model records whether any tracked field changed,
            // and both the model and the changed-field map are posted (events 63 and 317).
            if (shouldCheckAlert()) {
                boolean hasChangeContent = !getChangedFields().isEmpty();
                getViewModel().setAlertFieldContent(hasChangeContent);
                EventBus.getDefault().post(new EventCenter(63, getViewModel()));
                EventBus.getDefault().post(new EventCenter(317, getChangedFields()));
            }
            // Posts a BillDetailModifyEvent with operate type 1 carrying an entity copy of the
            // bill.
            if (getViewModel() instanceof VUserBill) {
                VUserBill userBill = getViewModel();
                BillDetailModifyEvent.Builder builder = new BillDetailModifyEvent.Builder();
                builder.setOperateType(1).setUserBill(userBill.convert2UserBillEntity())
                        .buildEvent().post2();
            }
            MyApplication.getComponent().getCardParser().setSheetBillRecordStatus(PresenterController.getInstance().getSheetId()
                    , UserInfoUtil.getInstance().getUid(), true); // 标记账本有记录
            this.startBillTask(getViewModel().getUserBill(), getBaoxiaoType2());
            Intent intent = new Intent();
            intent.putExtra("price", getViewModel().getUserBill().getCash());
            getActivity().setResult(1111, intent);
            getActivity().finish();
            int baoxiaoType = getBaoxiaoType2();
            if (baoxiaoType == 0 || baoxiaoType == 1
                    || baoxiaoType == 2 || baoxiaoType == 3
                    || baoxiaoType == -3 || baoxiaoType == -4) {
                MyApplication.getComponent().getBillSaveRecordManager().updateSaveRecord(1);
                BaseEvent baseEvent = null;
                // Home show 0 sends the main view enter event with type 1, otherwise type 2. It is
                // posted plainly on the lock screen and as a sticky event otherwise, so a later
                // subscriber can still receive it.
                if (getHomeShow2() == 0) {
                    baseEvent = new MainViewEnterEvent.Builder().setType(1).buildEvent();
                } else {
                    baseEvent = new MainViewEnterEvent.Builder().setType(2).buildEvent();
                }
                if (UserInfoUtil.getInstance().isLockScreen()) {
                    baseEvent.post2();
                } else {
                    baseEvent.postSticky2();
                }
                WidgetHelper.getInstance().refreshWidget();
                // Reporting errors are caught here, so the save itself cannot fail because of
                // them.
                try {
                    reportSave(baoxiaoType);
                    reportSaveEvent();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    protected void reportSaveEvent() {
        if (isPointEvent) {
            new AsyncTask<Void, Void, HashMap<String, String>>() {
                @Override
                protected HashMap<String, String> doInBackground(Void... voids) {
                    return buildParams(voids);
                }

                @Override
                protected void onPostExecute(HashMap<String, String> params) {
                    sendParams(params);
                }

                protected HashMap<String, String> buildParams(Void... voids) {
                    Map<String, Object> changed = getChangedFields();
                    HashMap<String, String> pointParams = new HashMap<String, String>();
                    for (Map.Entry<String, Object> entry : changed.entrySet()) {
                        // 汇率取倒数后上报
                        if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equals("exchange")) {
                            double exchangeRatio = Double.valueOf(String.valueOf(entry.getValue()));
                            pointParams.put(entry.getKey(), String.valueOf(1 / exchangeRatio));
                        } else {
                            pointParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                    if (getBaoxiaoType2() == 1) {
                        SkyLineWrapper.reportModifiedFields(pointParams, 2);
                    } else if (getBaoxiaoType2() == 2) {
                        SkyLineWrapper.reportModifiedFields(pointParams, 4);
                    }
                    return pointParams;
                }

                // An empty map, meaning nothing changed, sends no event.
                protected void sendParams(HashMap<String, String> pointParams) {
                    if (!pointParams.isEmpty()) {
                        if (getBaoxiaoType2() == 1) {
                            PointSdkWrapper.logEventWithParams("VoiceRecognize_Modify", pointParams);
                        } else if (getBaoxiaoType2() == 2) {
                            PointSdkWrapper.logEventWithParams("TextRecognize_Modify", pointParams);
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Builds a fresh copy model from the current screen with fillCopyModel and compares it with
     * copyModel using CompareUtils. Any exception gives an empty map, which reads as no changes.
     */
    private Map<String, Object> getChangedFields() {
        Map<String, Object> changedFields;
        try {
            BillDetailActivityCopyModel copyModel = new BillDetailActivityCopyModel();
            fillCopyModel(copyModel);
            changedFields = CompareUtils.compare(BillOperatePresenter.this.copyModel, copyModel, BillDetailActivityCopyModel.class);
        } catch (Exception e) {
            changedFields = new HashMap<>();
        }
        return changedFields;
    }

    /**
     * Logs the save per baoxiao type: 0, 1 and 2 each have their own event and page title value
     * (0, 2, 4). Type 2 is logged only when isPointEvent is set, and every other type is logged as
     * a manual save.
     */
    private void reportSave(int baoxiaoType) {
        if (baoxiaoType == 0) {
            PointSdkWrapper.logEvent("ManuaInput_Save");
            SkyLineManager.create().put("wjz_jz_page_title", Integer.valueOf(0))
                    .send("wjz_jz_manual_save");
        } else if (baoxiaoType == 1) {
            PointSdkWrapper.logEvent("VoiceInput_Save");
            SkyLineManager.create().put("wjz_jz_page_title", Integer.valueOf(2))
                    .send("wjz_jz_voice_save");
        } else if (baoxiaoType == 2) {
            if (isPointEvent) {
                PointSdkWrapper.logEvent("TextInput_Save");
                SkyLineManager.create().put("wjz_jz_page_title", Integer.valueOf(4))
                        .send("wjz_jz_text_save");
            }
        } else {
            SkyLineManager.create().put("wjz_jz_page_title", Integer.valueOf(0))
                    .send("wjz_jz_manual_save");
        }
    }

    /**
     * Hook for doSave; with the default false, no change events (63 and 317) are posted.
     */
    protected boolean shouldCheckAlert() {
        return false;
    }

    /**
     * Wraps the bill and its type in a TaskBillEvent and hands it to TaskService in the
     * "task_type" extra.
     */
    protected void startBillTask(UserBillDb userBillDb, int type) {
        TaskBillEvent billEvent = new TaskBillEvent(userBillDb, type);
        Intent taskService = new Intent(getActivity(), TaskService.class);
        taskService.putExtra("task_type", billEvent);
        getActivity().startService(taskService);
    }

    /**
     * Steps through the baoxiao states on each tap. With baoxiao type -1 it cycles allow 0 → allow
     * 1 with had 0 → allow 1 with had 1 → allow 0; with any other type it toggles between allow 0
     * and allow 1. Other values of baoxiao_allow are left unchanged.
     */
    @Override
    public void onPayChannelLayoutClick() {
        switch (getViewModel().baoxiao_allow.get()) {
            case 0://不能报销时切换为允许报销
                setReimbursementState(1, (short) 0);
                break;
            case 1://允许报销
                if (getViewModel().baoxiao_had.get() != 0) {
                    setReimbursementState(0, (short) 0);
                } else {
                    if (getBaoxiaoType2() == -1) {
                        setReimbursementState(1, (short) 1);
                    } else {
                        setReimbursementState(0, (short) 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Time of day in milliseconds: for example, 9:30 gives (32400 + 1800 + 1) × 1000 =
        // 34201000. At most (82800 + 3540 + 1) × 1000 = 86341000, which fits in an int.
        getViewModel().setDetailTime((hourOfDay * 3600 + minute * 60 + 1) * 1000);
    }

    /**
     * Sets baoxiao_allow and updates the button's text, background and color. Allow 0 always
     * clears baoxiao_had, while allow 1 stores baoxiaoHad only when the baoxiao type is -1. Other
     * types get no text (resource 0), and only allow 1 with those types passes true as the last
     * flag.
     */
    protected void setReimbursementState(int baoxiaoAllow, short baoxiaoHad) {
        getViewModel().baoxiao_allow.set(baoxiaoAllow);
        switch (baoxiaoAllow) {
            case 0://不能报销
                getViewModel().baoxiao_had.set((short) 0);
                if (getBaoxiaoType2() == -1) {
                    getView().setReimbursing(R.string.need_not_reimbursing, R.drawable.ripple_click_bg_gray_stroke_4radius, R.color.white, false);
                } else {
                    getView().setReimbursing(0, R.drawable.ripple_click_bg_white_gray_border_stroke_4radius, R.color.color_999999, false);
                }
                break;
            case 1://允许报销
                if (getBaoxiaoType2() == -1) {
                    getViewModel().baoxiao_had.set(baoxiaoHad);
                    if (baoxiaoHad == 1) {
                        getView().setReimbursing(R.string.have_reimbursing, R.drawable.ripple_click_bg_white_green_border_stroke_4radius, R.color.color_40c1aa, false);
                    } else {
                        getView().setReimbursing(R.string.need_reimbursing, R.drawable.ripple_click_bg_white_red_border_stroke_4radius, R.color.theme_red_color, false);
                    }
                } else {
                    getView().setReimbursing(0, R.drawable.ripple_click_bg_white_red_border_stroke_4radius, R.color.theme_red_color, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPoiClick() {
        Intent intent = new Intent(getActivity(), PoiActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Hides the number keyboard before the parent decides whether back is intercepted.
     */
    @Override
    public boolean isInterceptBack(int actionType) {
        hideKeyBoard();
        return super.isInterceptBack(actionType);
    }

    /** Shows the bill's amount in the amount field. */
    void refreshViews() {
        // Nothing is written when the view is missing or the amount is null, zero or negative, so
        // the field keeps its text; otherwise two decimals are shown, e.g. 12.5 as "12.50".
        AutoTextSizeEditTextLayout amountView = (AutoTextSizeEditTextLayout) getView().getView(R.id.et_cost);
        Double amount = getViewModel().ammount.get();
        if (amountView != null && amount != null && amount > 0) {
            amountView.setText(NumberUtil.toTwoDecimalString(amount));
        }
    }

    /** Keeps what the remark and content fields hold in the bill. */
    void saveBillContent() {
        getViewModel().remark.set(getViewText(R.id.et_remark));
        getViewModel().content.set(getViewText(R.id.et_source));
    }

    public MPoiInfo getPoiInfo2() {
        return getViewModel().getPoiInfo();
    }

    protected String getViewText(int viewId) {
        View viewById = getView().getView(viewId);
        return viewById != null && viewById instanceof TextView ? ((TextView) viewById).getText().toString() : "";
    }

    @Override
    protected boolean shouldShowDelete() {
        return true;
    }

    /**
     * Cleans up after the parent: temp files are deleted unless the bill was saved, a running
     * encoder is cancelled, and the keyboard, any open list dialog and the category presenter are
     * released.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        if (!saved) {
            deleteTempFiles();
        }
        if (voiceEncodeThread != null && voiceEncodeThread.getStatus() == AsyncTask.Status.RUNNING) {
            voiceEncodeThread.cancel(true);
        }
        if (keyBoardNumManager != null) {
            keyBoardNumManager.onReset();
        }
        if (listDialog != null) {
            listDialog.onDestory();
        }
        if (catelogsPresenter != null) {
            catelogsPresenter.onDestory();
        }
    }

    /**
     * The recording is deleted only when a sound path is set and the baoxiao type is not -1; the
     * camera file only when a camera capture was started on this screen.
     */
    private void deleteTempFiles() {
        if (getViewModel() != null) {
            if (StringUtil.isNotEmpty(getViewModel().soundPath.get()) && getBaoxiaoType2() != -1) {//删除录音文件
                FileUtil.getInstance().deleteFile(getViewModel().soundPath.get());
            }
            if (cameraUri != null) {//删除拍照图片
                FileUtil.getInstance().deleteFile(getCameraPath());
            }
        }
    }

    /**
     * Ignores anything but RESULT_OK. Request code 1 comes from openCamera, 3 from
     * openPhotoSelect, and 1004 is read as media picked inside the app.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {//拍摄
            onCameraResult(data);
        } else if (requestCode == 3) {
            onGalleryResult(data);
        } else if (requestCode == 1004) {
            onMediaResult(data);
        }
    }

    /**
     * 处理内部相册返回
     */
    private void onMediaResult(Intent data) {
        List<PhotoMedia> caches = (List<PhotoMedia>) data.getSerializableExtra("extra_result_media");
        if (caches != null && caches.size() > 0) {
            List<String> finalImgs = new ArrayList<>();
            for (PhotoMedia media : caches) {
                if (media.isLocalFile()) {
                    String compressFile = media.getCompressPath();
                    if (PhotoHelper.isFileExistsByPath(compressFile)) {
                        if (!compressFile.startsWith("file://")) {
                            compressFile = "file://" + compressFile;
                        }
                        finalImgs.add(compressFile);
                    } else if (PhotoHelper.isFileExistsByPath(media.getPath())) {
                        finalImgs.add("file://" + media.getPath());
                    }
                } else {
                    finalImgs.add(media.getImageUrl());
                }
            }
            getView().loadImages(finalImgs, false);
        } else {
            getViewModel().setImages(null);
            getView().loadImages(null, false);
        }
    }

    /**
     * 处理相册返回，一次性返回多张
     */
    private void onGalleryResult(Intent data) {
        List<PhotoMedia> caches = (List<PhotoMedia>) data.getSerializableExtra("extra_result_media");
        if (caches != null && caches.size() > 0) {
            List<String> finalImgs = new ArrayList<>();
            for (PhotoMedia media : caches) {
                String compressFile = media.getCompressPath();
                if (PhotoHelper.isFileExistsByPath(compressFile)) {
                    if (!compressFile.startsWith("file://")) {
                        compressFile = "file://" + compressFile;
                    }
                    finalImgs.add(compressFile);
                } else if (PhotoHelper.isFileExistsByPath(media.getPath())) {
                    finalImgs.add("file://" + media.getPath());
                }
            }
            getView().loadImages(finalImgs, true);
        }
    }

    /**
     * 获取当前拍摄的图片路径
     */
    @Deprecated
    private String getCameraPath() {
        String cur;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cur = cameraUri.toString();
        } else {
            cur = cameraUri.getPath();
        }
        if (cur.contains("content://com.lanrovan.wjz.business.fileprovider/")) {
            cur = cur.substring(cur.lastIndexOf("/"), cur.length());
            cur = PathUtil.getInstance().getFilesDir("picture/") + cur;
        }
        return cur;
    }

    /**
     * From Android N on, the Uri is taken as its full string, otherwise as its path. A path under
     * the app's file provider is mapped to the same file name in the "picture/" files directory,
     * keeping the leading "/" from lastIndexOf.
     */
    private String getUriPath(Uri uri) {
        String result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = uri.toString();
        } else {
            result = uri.getPath();
        }
        if (result.contains("content://com.lanrovan.wjz.business.fileprovider/")) {
            result = result.substring(result.lastIndexOf("/"), result.length());
            result = PathUtil.getInstance().getFilesDir("picture/") + result;
        }
        return result;
    }

    /**
     * Marks the app as in photo view and keeps the returned Uri; the result arrives with request
     * code 1 in onActivityResult.
     */
    private void openCamera() {
        MyApplication.getInstance().isPhotoView = true;
        cameraUri = ImageUtil.startCamera(getActivity(), 1);
    }

    /**
     * 处理拍照结果
     */
    private void onCameraResult(Intent data) {
        if (cameraUri != null && !TextUtils.isEmpty(cameraUri.getPath())) {
            String cur = getUriPath(cameraUri);
            if (!cur.startsWith("file://")) {
                cur = "file://" + cur;
            }
            loadCameraPhoto(cur);
        } else {
            getActivity().showToast("照片异常!!!");
        }
    }

    /**
     * On a new thread, reads the photo's EXIF rotation and calls PhotoHelper.compressRotatedImage
     * on the same file. Then, on the main thread, it shows the photo in the selected slot; any
     * error shows a toast instead.
     */
    private void loadCameraPhoto(String imagePath) {
        Flowable.just(imagePath).observeOn(Schedulers.newThread()) //在新线程执行
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        String filePath = path.replace("file://", "");
                        int degree = PhotoHelper.getExifRotation(filePath);
                        LogUtil.tag(tag).i("==> photo from camera degree is :" + degree);
                        File compressFile = new File(filePath);
                        PhotoHelper.compressRotatedImage(degree, compressFile);
                        return path;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        getView().loadImage(s, getSelectedIndex());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        getActivity().showToast("照片异常!!!");
                    }
                }
        );
    }

    /**
     * 同步一次成员信息
     */
    private void syncMembers() {
        HashMap<String, Object> updateMap = new HashMap<>();
        updateMap.put("user_member_max_updated", UserMemberService.getInstance().getLatestUpdated(getSheetId()));
        List<UserMemberDb> shouldUpdate = UserMemberService.getInstance().findPendingSync(getSheetId());
        if (shouldUpdate != null && shouldUpdate.size() > 0) {
            updateMap.put("user_member_list", shouldUpdate);
            updateMap.put("user_sheet_id", getSheetId());
        }
        TaskSynEvent taskSynEvent = new TaskSynEvent(updateMap, 0);
        IntentUtil.startTask(getActivity(), taskSynEvent);
    }

    /**
     * Routes category taps to onCatelogClick; long presses return false, so they are not consumed.
     */
    protected OnItemClickListener<VUserSheetCatelog> catelogClickListener = new OnItemClickListener<VUserSheetCatelog>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, VUserSheetCatelog data, int position) {
            onCatelogSelected(parent, view, data, position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VUserSheetCatelog data, int position) {
            return onCatelogLongClicked(parent, view, data, position);
        }

        //选择类别
        public void onCatelogSelected(ViewGroup parent, View view, VUserSheetCatelog data, int position) {
            onCatelogClick(view, data);
        }

        public boolean onCatelogLongClicked(ViewGroup parent, View view, VUserSheetCatelog data, int position) {
            return false;
        }
    };

    /**
     * First makes the income or expense side match the tapped category, except for the two
     * management entries. Those entries ("-1000", "-1001") open category management for a
     * logged-in user, or show login otherwise. Any other entry becomes the bill's category, with
     * an animation and a budget reload.
     */
    protected void onCatelogClick(View view, VUserSheetCatelog data) {

        int index;
        //收支方向与所选类别不一致时切换方向
        if (data.getIsincome() == 1 && !isIncome && !data.getIcon_code().equals("-1001")) {
            isIncome = !isIncome;
            updateDirectionStyle(isIncome);
        } else if (data.getIsincome() == 0 && isIncome && !data.getIcon_code().equals("-1000")) {
            isIncome = !isIncome;
            updateDirectionStyle(isIncome);
        }

        // -1000 / -1001 为进入类别管理的条目
        switch (data.getIcon_code()) {
            case "-1000":
                index = 1;
                break;
            case "-1001":
                index = 0;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
            case 1:
                if (UserInfoUtil.getInstance().ifLogin()) {
                    Intent intent = new Intent(getActivity(), UserCatelogManagerActivity.class);
                    intent.putExtra("is_income", data.getIsincome());
                    getActivity().startActivity(intent);
                } else {
                    showLoginDialog();
                }
                break;
            default:
                // Cleared on a category pick; onPageSelected sets it again on the next page
                // change.
                pageSelected = false;
                ImageView image = (ImageView) view.findViewById(R.id.iv_top_image);
                TextView name = (TextView) view.findViewById(R.id.tv_text);
                getView().createAnimation(image, name);
                getViewModel().catelog1.set(data.getCatalog_id());
                getViewModel().catelogName.set(data.getName());
                loadCatelogBudget((VUserBill) this.getViewModel());
                break;
        }
    }

    public boolean isKeyBoardVisible() {
        return keyBoardVisible;
    }

    /**
     * Back first closes a visible number keyboard and consumes the key; otherwise false leaves
     * back handling to the caller.
     */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyBoardNumManager != null && keyBoardNumManager.isShow()) {
                keyBoardNumManager.hide();
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the bar title with the scrolling title layout, sized from two dimension resources,
     * centered, and bound to this presenter.
     */
    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int position) {
        int offset = getActivity().getContext().getResources().getDimensionPixelSize(R.dimen.one_hundres_ten_dp);
        int screenHeight = getActivity().getContext().getResources().getDimensionPixelSize(R.dimen.twenty_eight_dp);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(offset, screenHeight);
        layoutParams.gravity = Gravity.CENTER;
        ViewDataBinding dataBinding = DataBindingUtil.bind(
                LayoutInflater.from(getActivity()).inflate(R.layout.layout_scroll_title_view, null)
        );
        dataBinding.getRoot().setLayoutParams(layoutParams);
        ((LayoutScrollTitleViewBinding) dataBinding).setPresenter(this);
        navigationBar.setTitleView(dataBinding.getRoot());
    }

    /**
     * Returns true; onEventMainThread above relies on this presenter taking part in EventBus
     * delivery.
     */
    @Override
    protected boolean needsEventBus() {
        return true;
    }

    private boolean pageSelected = false; // 标记是否切换过收支页面

    /**
     * Position 1 is the income page. On the first page change while the bill is income, only
     * isIncome is updated and the chosen category is kept; every later change, or a first change
     * from expense, also resets the category.
     */
    @Override
    public void onPageSelected(int position) {
        pageSelected = true;
        boolean incomeSelected = position == 1;
        onPageSelected2(position);
        this.updateDirectionStyle(incomeSelected);
        if (this.firstSelection && this.isIncome) {// 第一次需要更新isIncome
            firstSelection = false;
            this.isIncome = incomeSelected;
        } else {
            this.isIncome = incomeSelected;
            resetCatelog();
        }
    }

    public boolean isPageSelected() {
        return pageSelected;
    }
}
