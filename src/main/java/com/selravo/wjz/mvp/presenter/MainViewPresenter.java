/*
 * Runs the main screen: it picks the visible tab fragment, drives the record input panel, starts
 * background work through TaskService, and turns push messages and bus events into dialogs and
 * sheet changes. onCreate checks the gesture lock, shows the tab in currentTag, sizes the bottom
 * bar from the sheet template and registers a screen-state receiver. Tab fragments are looked up
 * by tag, created on demand in loadTabFragment, kept in fragmentCache and tracked through
 * currentFragment and currentTag. PresenterController callbacks for login, sheet changes and sync
 * completion decide whether to merge guest sheets, open AddSheetActivity or switch to a sheet
 * joined through acceptUniteSheet, which hands its id over in pendingSheetId. The record panel's
 * show and hide callbacks reach record-state listeners and update the handwork-guide bits kept in
 * the view model.
 */
package com.selravo.wjz.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.activity.setting.FeedbackHistoryActivity;
import com.selravo.wjz.activity.setting.LockActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.MergeUserSheetActivity;
import com.selravo.wjz.activity.sheet.UserSheetActivity;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.base.MarketCode;
import com.selravo.wjz.common.GlobalBroadcastReceiver;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskAppUpdateEvent;
import com.selravo.wjz.common.task.TaskBudgetAdviceRequestEvent;
import com.selravo.wjz.common.task.TaskMergeUserSheetEvent;
import com.selravo.wjz.common.task.TaskNewMineBubbleEvent;
import com.selravo.wjz.common.task.TaskRequestEvent;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.common.task.TaskUserRequestEvent;
import com.selravo.wjz.common.task.TaskUserSheetEvent;
import com.selravo.wjz.componentservice.usercenter.UserCenterReverseService;
import com.selravo.wjz.cons.Cons;
import com.selravo.wjz.cons.PointEventKey;
import com.selravo.wjz.custom_interface.BroadcastFilter;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.ViewEvent;
import com.selravo.wjz.databinding.LayoutUserLikeViewBinding;
import com.selravo.wjz.db.service.ThemeService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.fragment.BankManagerFragment;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.fragment.BillNoticeFragment;
import com.selravo.wjz.fragment.FamilyAccountFragment;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.fragment.StatisticalAnalysisFragment;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.fragment.NewCardHomeFragment;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.home.service.CardListReqTaskEvent;
import com.selravo.wjz.home.util.EventNotifyManager;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.wjz.logic.CirclePointManager;
import com.selravo.wjz.logic.CustomNotificationManager;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.logic.ImmerseGuideManager;
import com.selravo.wjz.logic.RecordLayoutManager1;
import com.selravo.wjz.logic.RecordViewAction;
import com.selravo.wjz.logic.WidgetHelper;
import com.selravo.wjz.model.api.CustomTrigger;
import com.selravo.wjz.model.api.GetuiUserLike;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.MessageGetui;
import com.selravo.wjz.model.api.SheetShare;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.MainViewModel;
import com.selravo.wjz.mvp.model.UserSheetManageModel;
import com.selravo.wjz.mvp.model.VComment;
import com.selravo.wjz.mvp.view.MainView;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.observable.ScreenStateObservable;
import com.selravo.wjz.op.event.NotifyShowOnResumeEvent;
import com.selravo.wjz.op.event.OpFinishEvent;
import com.selravo.wjz.op.event.OverlayShowEvent;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.other.GetuiIntentService;
import com.selravo.wjz.service.DownloadVideoService;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.dialog.CustomLoadingDialog;
import com.lanrovan.wjz.tool.AppUtil;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.DialogUtil;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.utils.HardwareUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.luojilab.component.componentlib.router.Router;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;
import com.lanrovan.wjz.event.BaseEvent;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainViewPresenter extends BasePresenter<MainView, MainViewModel> implements BroadcastFilter, PresenterController.InitStateListener, PresenterController.LoginListener, PresenterController.SheetChangeListener, PresenterController.SynStateListener, CustomObserver {

    /**
     * Tag of the tab being shown. onCreate calls switchFragment with this value, so a value set
     * through setCurrentTag before onCreate picks the first tab. onThemeChanged, showHandworkGuide
     * and event 48 compare it with "bill_add".
     */
    private String currentTag = "bill_add";

    /**
     * Registered in onCreate through registerGlobalReceiver and unregistered in onDestory. Its
     * intents arrive at onReceive.
     */
    private GlobalBroadcastReceiver globalReceiver;

    /**
     * Created on the first showLoginDialog call. forwardActivityResult and onDestory forward to it
     * only once it exists.
     */
    private LoginDialogPresenter loginDialogPresenter;

    /**
     * Fragment currently shown in R.id.ll_fragment. saveState and the default branch of
     * onPermissionResult call it directly, so they expect a tab to have been loaded first.
     */
    private Fragment currentFragment;

    /**
     * Id from the last onThemeChanged call, starting at 1. It is passed to the bubble view and to
     * the notice point in the user center service.
     */
    private long themeId = 1;


    /**
     * Guards handleKickout so that only one kick-out dialog is up at a time. It is set when that
     * dialog is shown and cleared when its button is tapped.
     */
    boolean kickOutHandled = false;

    /**
     * Only the first AddSheetActivity started by openAddSheet receives the launch intent's extras.
     * The flag is then cleared, so later openings carry only is_can_back.
     */
    private boolean pendingExtrasPass = true;

    /**
     * While true, synCompleted does not open AddSheetActivity for a user with no sheet. It is set
     * from outside through setMergeInProgress.
     */
    private boolean mergeInProgress = false;
    /**
     * Non-null while an immerse guide overlay has been built, either by dialog result 8 or by
     * guide event 20/8. viewEvent.show removes the overlay and nulls this field. Event 204 offers
     * its remind dialog only while the field is null.
     */
    private ImmerseGuideManager guideManager;
    /**
     * Set by markPendingGuide in onCreate and after sheet changes with flag 0, 1 or 6.
     * onOpFinishEvent consumes it by showing the immerse guide once, and onDestory clears it.
     */
    private boolean pendingGuide = false;

    /**
     * Set by NotifyShowOnResumeEvent. The next onResume posts exactly one OpFinishEvent and clears
     * it, which is also the event that releases a pending immerse guide.
     */
    private boolean notifyOnResume = false;


    /**
     * Created on demand by showLoading. dismissLoading removes it and sets it to null, so the next
     * showLoading builds a fresh dialog.
     */
    private CustomLoadingDialog loadingDialog;

    /**
     * Hands the base presenter the host activity, which is the MainViewActivity this presenter's
     * view is cast to.
     */
    @Override
    protected Base getActivity2() {
        return getMainActivity();
    }

    /**
     * The view passed in must be a MainViewActivity, because getMainActivity casts getView to it.
     * viewEvent is a field initializer, so it already holds its object when the body reaches
     * addViewEvent. Registering with key 2 matches update, which only reacts to type 2. The
     * manager and the action are wired both ways, so record panel show and hide come back through
     * viewEvent.
     */
    public MainViewPresenter(MainView iBaseView) {
        super(iBaseView);
        setViewModel(new MainViewModel());
        ObservableHelper.registerObserver(this, 2);
        RecordLayoutManager1 manager = new RecordLayoutManager1(getMainActivity());
        recordAction = new RecordViewAction(getMainActivity(), manager);
        recordAction.addViewEvent(viewEvent);
        manager.setViewAction(recordAction);
    }

    /**
     * The lock check runs first, so LockActivity is started before any other work on this screen.
     * Budget advice is requested only for a uid above 0, and the user-center task only when not
     * logged in. markPendingGuide defers the immerse guide until the next OpFinishEvent.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        checkLockScreen();
        updateNoticePoint();
        switchFragment(currentTag);
        refreshBottomBar();
        requestTasks();
        checkAppUpdate();
        requestCardList();
        if (UserInfoUtil.getInstance().getUid() > 0)
            requestBudgetAdvice();
        registerGlobalReceiver();
        if (!isLogin()) {
            requestUserTask(0);
        }
        markPendingGuide();
        startDownloadService();
    }

    /**
     * Requests the "mine" bubble only while a sheet is selected (id not 0). onThemeChanged calls
     * this at its end, so every theme change refreshes the bubble.
     */
    private void postMineBubbleEvent() {
        long sheetId = PresenterController.getInstance().getSheetId();
        if (sheetId != 0) {
            startTaskService(new TaskNewMineBubbleEvent());
        }
    }

    /**
     * With sheet id 0 nothing happens, so tab switches coming from push models or event 48 wait
     * until the user has a sheet.
     */
    public void selectTabForSheet(String tabTag){
        long sheetId = getSheetId();
        if (sheetId != 0) {
            switchFragment(tabTag);
        }
    }

    /**
     * Uses the application context, so the service start is not tied to this activity. Any
     * exception from startService is swallowed, and the main screen continues without the service.
     */
    private void startDownloadService(){
        try {
            Intent intentService = new Intent(MyApplication.getInstance().getAppContext(), DownloadVideoService.class);
            MyApplication.getInstance().getAppContext().startService(intentService);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Observer callback for key 2, where data is an int status. Status -1 sets bit 0 of the
     * handwork-guide value and tries to show the guide. Any other status flips bit 0 with XOR when
     * the value is nonzero: for example 1 becomes 0 and 5 becomes 4.
     */
    @Override
    public void update(Object data, int type) {
        if (type == 2) {
            int status = (int) data;
            if (status == -1) {
                getViewModel().setHandworkGuideValue(getViewModel().getHandworkGuideValue() | 0x00000001);
                showHandworkGuide();
            } else if (getViewModel().getHandworkGuideValue() != 0) {
                getViewModel().setHandworkGuideValue(getViewModel().getHandworkGuideValue() ^ 0x00000001);
            }
        }
    }

    /**
     * 判断是否开启了手势锁，进入手势密码界面，检测其正确性
     */
    private void checkLockScreen() {
        // With a gesture lock set, the screen is marked locked and LockActivity is opened with the
        // tips flag and the return-to-main flag. Otherwise the locked flag is written as false.
        if (UserInfoUtil.getInstance().isGestureLockSet()) {
            UserInfoUtil.getInstance().setIsLockScreen(true);
            HashMap<String, Object> bundleHostActivity = new HashMap<>();
            bundleHostActivity.put("intent_need_show_lock_tips", true);
            bundleHostActivity.put("to_main_true", true);
            IntentUtil.startActivityWithParams(getMainActivity(), LockActivity.class, bundleHostActivity);
        } else {
            UserInfoUtil.getInstance().setIsLockScreen(false);
        }
    }

    /**
     * Entry point for the activity to run the launch intent's push model through handlePushModel.
     */
    public void onLaunchIntent() {
        handleIntentExtras();
    }

    /**
     * Only state 0 acts: it hides the loading view and, if restoration was pending, clears the
     * pending flag and tells a BaseFragment to drop its restored state. While pending,
     * loadTabFragment creates tab fragments without adding them, and bill_add is added without its
     * visible hint.
     */
    @Override
    public void initStateChange(int initState) {
        if (initState == 0) {
            getMainActivity().hideLoadingView(true);
            if (isPending()) {
                setPending(false);
                if (currentFragment instanceof BaseFragment)
                    ((BaseFragment) currentFragment).clearRestoredState();
            }
        }
    }

    /**
     * The view is recolored first. The theme row then decides the list type: the drawable resolved
     * from its head image name, or 0 when the name is empty or no row exists for the id. On the
     * bill_add tab, that drawable also becomes the toolbar background. Press colors are updated
     * only when the theme row exists.
     */
    @Override
    public void onThemeChanged(long id, @ColorInt int bgcor, @ColorInt int btCor) {
        themeId = id;
        getView().themeUIChange(bgcor, btCor);

        ThemeDb themeDb = ThemeService.getInstance().getThemeById(id);
        if (themeDb != null) {
            if (!TextUtils.isEmpty(themeDb.getTheme_img_head())) {
                int headDrawableId = DrawableUtil.getDrawableId(themeDb.getTheme_img_head());
                PresenterController.getInstance().setListType(headDrawableId);
                if ("bill_add".equals(currentTag))
                  getView().getView(R.id.appbarlayout_toolbar).setBackgroundResource(headDrawableId);
            } else {
                PresenterController.getInstance().setListType(0);
            }
            recordAction.setPressDrawable(btCor, bgcor);
        } else {
            PresenterController.getInstance().setListType(0);
        }
        postMineBubbleEvent();
    }

    private long getThemeId() {
        return themeId;
    }

    /**
     * Changes only the stored tag. Nothing is shown until switchFragment or loadTabFragment runs
     * with it.
     */
    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    /**
     * True only when the current fragment is a BaseFragment that claims the index. For other
     * fragments, or with none loaded, it returns false.
     */
    public boolean handleBack(int currentIndex) {
        return currentFragment instanceof BaseFragment && ((BaseFragment) currentFragment).shouldInterceptItemSelect(currentIndex);
    }

    /**
     * One LoginDialogPresenter is reused for every login prompt. Activity results reach it through
     * forwardActivityResult.
     */
    private void showLoginDialog() {
        if (loginDialogPresenter == null)
            loginDialogPresenter = new LoginDialogPresenter(getView());
        loginDialogPresenter.showDialog2();
    }

    /**
     * commitAllowingStateLoss lets the transaction run even after the activity has saved its
     * state. The visible hint is raised after the show is queued.
     */
    private void showFragment(Fragment fragment) {
        getMainActivity().getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        fragment.setUserVisibleHint(true);
    }

    /**
     * Stores the shown fragment's tag under "tag" in the saved state.
     */
    public void saveState(Bundle outState) {
        if (outState != null) {
            outState.putString("tag", currentFragment.getTag());
        }
    }

    /**
     * Request codes match those passed to showDialog and showTargetDialog: 210 remind, 209 join
     * shared sheet, 8 immerse guide, 7 unite prompt, 4 forced logout.
     */
    public void onDialogResult(int result, int requestCode) {
        switch (requestCode) {
            case 210:
                // Positive opens NoticeAddActivity with the stored alert and clears the trigger.
                // Any other button stores remindId under the trigger's name. Event 204 offers the
                // dialog only while that key reads -1, so a stored index, even -2 for an unknown
                // name, stops further offers.
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    Intent intent = new Intent(getMainActivity(), NoticeAddActivity.class);
                    intent.putExtra("userAlert", getViewModel().getUserAlert());
                    intent.putExtra("remind_ok_enter", 1);
                    getMainActivity().startActivity(intent);
                    getViewModel().setCustomTrigger(null);
                } else {
                    new SPUtils(getMainActivity()).put(getViewModel().getCustomTrigger().getName(), getViewModel().getRemindId());
                }
                break;
            case 209:
                // Joins the sheet whose id showInviteDialog stored. The loading view stays until
                // acceptUniteSheet's response arrives.
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    getMainActivity().showLoadingView(false);
                    acceptUniteSheet(getViewModel().getUniteSheetId());
                }
                break;
            // Event 68 is handled in this class and enables text and voice input on the record
            // panel. A new guide overlay is then placed over the speech button.
            case 8:
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    EventBus.getDefault().post(new EventCenter(68));
                    guideManager = new ImmerseGuideManager(getMainActivity());
                    showGuideView(getMainActivity().findViewById(R.id.tav_press_speech), R.string.press_below_button);
                }
                break;
            case 7:
                // Positive opens the about page in CommonActivity. Negative writes unite_prompt
                // false, and checkUniteRemind then skips every later keyword check.
                if (result == DialogInterface.BUTTON_POSITIVE)
                    IntentUtil.startActivityWithExtra(getMainActivity(), CommonActivity.class, "URL", ApiInterface.aboutLsjUrl);
                else
                    new SPUtils(getMainActivity()).put("unite_prompt", false);
                break;
            case 4:
                // Comes from showExitPrompt and ignores the button pressed: all activities are
                // finished and LoginActivity is started.
                ViewManager.getInstance().finishAll();
                Intent intent = new Intent(getMainActivity(), LoginActivity.class);
                getMainActivity().startActivity(intent);
                break;
        }
    }

    private void switchFragment(String tag) {
        // Sets the tag before the lookup so that loadTabFragment, when no fragment exists, builds
        // the tab for this tag. The voice view is enabled only on bill_add.
        currentTag = tag;
        getView().setVoiceView("bill_add".equals(tag));

        Fragment fragment = findFragmentByTag2(tag);
        if (fragment != null) {
            // Switching to a different existing fragment hides the old one, lowers its visible
            // hint only if it is a BaseFragment, and shows the new one. Reselecting the same tab
            // only raises a lost visible hint again.
            if (fragment != currentFragment) {
                if (currentFragment != null) {
                    getMainActivity().getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
                    if (currentFragment instanceof BaseFragment)
                        currentFragment.setUserVisibleHint(false);
                }
                currentFragment = fragment;
                showFragment(currentFragment);
            } else if (currentFragment instanceof BaseFragment){
                BaseFragment baseFragment = (BaseFragment) currentFragment;
                if (!baseFragment.isUserVisible()) {
                    baseFragment.setUserVisibleHint(true);
                }
            }
        } else {
            // No fragment carries this tag yet, so the current one is hidden and loadTabFragment
            // creates, adds and caches the new tab.
            if (currentFragment != null) {
                getMainActivity().getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
                if (currentFragment instanceof BaseFragment)
                    currentFragment.setUserVisibleHint(false);
            }
            loadTabFragment();
        }
        trackPageShow(currentTag);
    }

    private void trackPageShow(String tag) {
        // Only the record tab logs a page-show event.
        if ("bill_add".equals(tag)) {
            PointSdkWrapper.logEvent(PointEventKey.Companion.getBillRecord());
        }
    }

    private void loadTabFragment() {
        if (!TextUtils.isEmpty(currentTag)) {
            String targetTag = currentTag;
            // In special-template mode the cache is checked under "bill_add_card", the tag under
            // which the card home fragment is added.
            if(WjzUtil.isSpecialTemplate()){
                targetTag = "bill_add_card";
            }

            // A cached fragment is shown again instead of being recreated.
            if (fragmentCache.containsKey(targetTag)) {
                getMainActivity().getSupportFragmentManager().beginTransaction().show(fragmentCache.get(targetTag)).commitAllowingStateLoss();
            } else {
                switch (currentTag) {
                    case "bill_add": {
                        // The record tab gets the card home fragment in special-template mode and
                        // the account fragment otherwise, under the matching tag. It is added and
                        // cached even while restoration is pending, with only the visible hint
                        // held back. The return skips the common add below.
                        String tag = currentTag;
                        Fragment baseFragment;
                        if(WjzUtil.isSpecialTemplate()){
                            baseFragment = createCardHomeFragment();
                            tag = "bill_add_card";
                        } else {
                            baseFragment = createAccountFragment();
                        }

                        if (!isPending())
                            baseFragment.setUserVisibleHint(true);
                        addFragment(baseFragment, tag);
                        fragmentCache.put(tag, baseFragment);
                        currentFragment = baseFragment;
                        return;
                    }
                    case "bill_query":
                        currentFragment = LabelFragment.newInstance(0);
                        break;
                    case "bill_stat":
                        currentFragment = new StatisticalAnalysisFragment();
                        break;
                    case "bill_union":
                        currentFragment = new FamilyAccountFragment();
                        break;
                    case "bill_alert":
                        currentFragment = new BillNoticeFragment();
                        break;
                    case "bank_card":
                        currentFragment = new BankManagerFragment();
                        break;
                    default:
                        break;
                }

                // While restoration is pending, the new fragment becomes currentFragment but is
                // neither added nor cached. switchFragment runs again for it later.
                if (currentFragment != null && !isPending()) {
                    currentFragment.setUserVisibleHint(true);
                    addFragment(currentFragment, currentTag);
                    fragmentCache.put(currentTag, currentFragment);
                }
            }
        }
    }

    private BaseFragment createAccountFragment(){
        Bundle bundle = new Bundle();
        // home_show is passed only when a real sheet (id not 0) and its template both exist.
        // show_custom_title is set in every case.
        if (getCurrentSheet() != null && getCurrentSheet().getId() != 0) {
            SheetTempleteDb currSheetTpl = PresenterController.getInstance().getCurrentTemplete();
            if(currSheetTpl != null){
                bundle.putInt("sheet_temp_home_show", currSheetTpl.getHome_show());
            }
        }
        AccountFragment recordFragment = new AccountFragment();
        bundle.putBoolean("show_custom_title", true);
        recordFragment.setArguments(bundle);
        return recordFragment;
    }

    private NewCardHomeFragment createCardHomeFragment(){
        return NewCardHomeFragment.newInstance();
    }

    private Fragment findFragmentByTag2(String tag) {

        String tagName = tag;
        // Maps "bill_add" to "bill_add_card" in special-template mode, so lookups match the tag
        // loadTabFragment used when adding.
        if (TextUtils.equals(tag, "bill_add") && WjzUtil.isSpecialTemplate()) {
            tagName = "bill_add_card";
        }

        return getMainActivity().getSupportFragmentManager().findFragmentByTag(tagName);
    }

    private void addFragment(Fragment fragment, String tag) {
        // Adds the fragment to R.id.ll_fragment and shows it in one transaction, tagged so
        // findFragmentByTag2 can find it.
        getMainActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.ll_fragment, fragment, tag).show(fragment).commitAllowingStateLoss();
    }

    /**
     * The request is tagged with this presenter's hashCode. Whatever the result, the response
     * hides the loading view shown by dialog result 209 and toasts the server message.
     */
    private void acceptUniteSheet(final long sheetId) {
        ApiInterfaceMethods.joinBillShare(sheetId, new HttpListener<RespBase>() {
            @Override
            public void finish(RespBase respBase) {
                getMainActivity().hideLoadingView(true);
                getMainActivity().showToast(respBase.getMessage());
                // On status "0000" the joined sheet is synced, the stored inviter is cleared and
                // the sheet id is kept in pendingSheetId, so synCompleted switches to it once the
                // sync completes. Card data is requested with code 1008, not the 1000 used at
                // startup.
                if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                    List<Long> list = new ArrayList<Long>();
                    list.add(sheetId);
                    IntentUtil.startTask(getMainActivity(), new TaskSynEvent(2, list));
                    getViewModel().setForm(null);
                    EventBus.getDefault().post(new EventCenter(14));

                    pendingSheetId = sheetId;

                    //加入新账本之后，主动更新card数据
                    CardListReqTaskEvent cardListReqTask =
                            EventNotifyManager.getInstance().buildCardListReqEvent(PresenterController.getInstance().getSheetTempleteId(), UserInfoUtil.getInstance().getUid(),
                                    1008);
                    if (cardListReqTask != null) {
                        IntentUtil.startTask(getMainActivity(), cardListReqTask);
                    }
                } else {
                    // A failed join clears any pending switch.
                    pendingSheetId = -1;
                }
            }
        }, hashCode());
    }

    private void setNavButtonEnabled(Toolbar toolbar, boolean enabled) {
        try {
            // Reaches the Toolbar's private mNavButtonView by reflection to enable or disable the
            // navigation button. If the field is missing or inaccessible, only a stack trace is
            // printed and the button keeps its state.
            Field f = toolbar.getClass().getDeclaredField("mNavButtonView");
            f.setAccessible(true);
            View btn_nav = (View) f.get(toolbar);
            btn_nav.setEnabled(enabled);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    private void handleIntentExtras() {
        // Defaulting model_extra to "" means a missing model skips the switch in handlePushModel,
        // which still cancels all notifications.
        Bundle extras = getMainActivity().getIntent().getExtras();
        if (extras != null) {
            String model = extras.getString("model_extra", "");
            handlePushModel(model);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A push message left in GetuiIntentService.currentMessage is handled on every resume
        // until handlePushModel clears it.
        if (GetuiIntentService.currentMessage != null) {
            String model = GetuiIntentService.currentMessage.getModel();
            handlePushModel(model);
        }
        // The flag set by NotifyShowOnResumeEvent turns into one OpFinishEvent here, which can
        // release a pending immerse guide.
        if (notifyOnResume) {
            new OpFinishEvent.Builder().buildEvent().post();
            notifyOnResume = false;
        }
        DialogUtil.showGestureSetupPrompt(getMainActivity());
    }

    private void handlePushModel(String model) {
        // The four family-sheet models read their payload from the "family_push_data" preference,
        // not from the message itself. currentMessage is cleared only for a non-empty model, while
        // notifications are cancelled in every case.
        if (StringUtil.isNotEmpty(model)) {
            switch (model) {
                case "bill_sheet_share_invite":
                    MessageGetui msg = readFamilyPushData();
                    handleShareInvite(msg);
                    break;
                case "bill_sheet_share_join" :
                    MessageGetui joinMessage = readFamilyPushData();
                    showJoinDialog(joinMessage);
                    break;
                case "bill_sheet_share_exit":
                    MessageGetui unbindMessage = readFamilyPushData();
                    showUnbindDialog(unbindMessage);
                    break;
                case "bill_sheet_share_kickout":
                    MessageGetui kickoutMessage = readFamilyPushData();
                    handleKickout(kickoutMessage);
                    break;
                case "user_feedback_reply":
                   IntentUtil.startActivity(getMainActivity(), FeedbackHistoryActivity.class);
                    break;
                case "alert_day":
                case "text":
                    selectTabForSheet("bill_add");
                    break;
            }
            GetuiIntentService.currentMessage = null;
        }
        CustomNotificationManager.cancelAllNotifications(getMainActivity());
    }

    private MessageGetui readFamilyPushData() {
        // The stored JSON is parsed as a MessageGetui. Each handler that receives the result
        // checks it for null before using it.
        String json = new SPUtils(getMainActivity()).get("family_push_data", "");
        return new Gson().fromJson(json, MessageGetui.class);
    }

    @Override
    public void onEventMainThread(com.lanrovan.wjz.event.event.EventCenter event) {
        long eventCode = event.getCode();

        if(eventCode == Cons.EB_NOTIFY_BUBBLE_VISIBLE){
            getView().puppleVisible(getThemeId(), (Integer) event.getData());
        } else if(eventCode == 25L){
            int opCode = (int) event.getData();
            if (opCode == 2) {
                showExitPrompt(R.string.account_info_check_error);
            } else if (opCode == 3) {
                showExitPrompt(R.string.account_info_time_out);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onEventMainThread(EventCenter event) {
        // Dispatches app bus codes. Several branches cast event data straight to the type each
        // code is expected to carry.
        int code = event.getEventCode();
        switch (code) {
            case 4: {
                // Code 4 carries a bill-add response, and its content is scanned for the keywords
                // in checkUniteRemind.
                RespBillAdd respBillAdd = (RespBillAdd) event.getData();
                if (respBillAdd != null) {
                    if (respBillAdd.getData() != null) {
                        checkUniteRemind(respBillAdd.getData().getContent());
                    }
                }
            }
            break;
            case 8: {
                int status = (int) event.getData();
                // Status 1 switches the panel to input mode 2 and opens the keyboard 150 ms later
                // through a Handler on this main-thread looper. Status 0 returns to mode 1.
                if (status == 1) {
                    recordAction.setInputMode(2);
                    new Handler().postDelayed(() -> recordAction.showKeyboard(), 150);
                } else if (status == 0) {
                    recordAction.setInputMode(1);
                }
            }
            break;
            case 13:
                showUnbindDialog((MessageGetui) event.getData());
                break;
            case 14:
                MessageGetui msg = (MessageGetui)event.getData();
                handleShareInvite(msg);
                break;
            case 15:
                showJoinDialog((MessageGetui) event.getData());
                break;
            case 20:
                // Guide requests. Every inner branch, default included, returns, so code 20 never
                // falls into case 25.
                switch ((Integer) event.getData()) {
                    case 3: {
                        // Code 3 attaches the expand-menu guide to the first ImageButton child of
                        // the common toolbar and stops looking after it.
                        Toolbar toolbar = (Toolbar) getMainActivity().findViewById(R.id.common_toolbar);
                        for (int i = 0; i < toolbar.getChildCount(); i++) {
                            View child = toolbar.getChildAt(i);
                            if (child instanceof ImageButton) {
                                GuideHelper.showExpandMenuGuide(getMainActivity(), child);
                                break;
                            }
                        }
                        return;
                    }
                    case 6: {
                        View searchView = getMainActivity().findViewById(R.id.action_search);
                        if (searchView != null) {
                            GuideHelper.showQueryBillsGuide(getMainActivity(), searchView);
                        }
                        return;
                    }
                    case 8: {
                        // Code 8 shows the text-input guide only for a template with home_show 0
                        // and only when saveGuideFlag accepts guide 2. Text input is enabled
                        // before the guide points at the text button.
                        SheetTempleteDb templeteDb = PresenterController.getInstance().getCurrentTemplete();
                        if (templeteDb != null && templeteDb.getHome_show() == 0 && ImmerseGuideManager.saveGuideFlag(getMainActivity(), 2)) {
                            recordAction.setInputEnabled(true, false);
                            guideManager = new ImmerseGuideManager(getMainActivity());
                            showGuideView(getView().getView(R.id.iv_textwork), R.string.input_text_to_record);
                            guideManager.setBackgroundRes(R.drawable.ic_guide_down_right_green);
                            guideManager.alignPressTo(getView().getView(R.id.iv_textwork), false, true, 0);
                        }
                        return;
                    }
                    default:
                        return;
                }
            case 25: {
                int opCode = (int) event.getData();
                if (opCode == 2) {
                    showExitPrompt(R.string.account_info_check_error);
                } else if (opCode == 3) {
                    showExitPrompt(R.string.account_info_time_out);
                }
            }
            break;
            case 40:
                handleGetuiMessage(event);
                break;
            case 42:
                handleAdNotice(event);
                break;
            case 44:
                showLoginDialog();
                break;
            case 48:
                // The tab switches only when the user is not already on bill_add, and
                // selectTabForSheet still requires a selected sheet.
                if (!currentTag.equals("bill_add"))
                    selectTabForSheet("bill_add");
                break;
            case 59:
                CirclePointModel model = (CirclePointModel)event.getData();
                // Only type 1 points control the notice dot.
                if (model.type == 1) {
                    setNoticePointVisible(model.isShow);
                }
                break;
            case 60: {
                // Loads the market image into the image loader with no listener; the loaded bitmap
                // is not used here.
                String market_image_url = (String) event.getData();
                String marketImageUrl = ImageOptionUtil.getLocalImageUrl(getMainActivity(), market_image_url, 1);
                ImageLoader.getInstance().loadImage(marketImageUrl, ImageUtil.getDefaultOptions(), null);
            }
            break;
            case 61:
                // Closing the record panel applies only when BillDetailsActivity is reported while
                // the panel is active in state 1.
                if (((String) event.getData()).equals("BillDetailsActivity")) {
                    if (recordAction.isActive() && recordAction.getState() == 1)
                        recordAction.collapse();
                }
                break;
            case 68:
                recordAction.setInputEnabled(true, true);
                break;
            case 113:
                GetuiUserLike getuiUserLike = (GetuiUserLike) event.getData();
                showUserLikeDialog(getuiUserLike);
                break;
            case 204: {
                // A trigger whose name is not in cycler_remind_name gets index -2. The dialog is
                // offered only when no answer is stored under the name (-1) and no immerse guide
                // is up.
                CustomTrigger trigger = (CustomTrigger) event.getData();
                String[] names = getMainActivity().getResources().getStringArray(R.array.cycler_remind_name);
                int index = indexOfTrigger(names, trigger);
                if (new SPUtils(getMainActivity()).get(trigger.getName(), -1) == -1 && guideManager == null) {
                    showRemindDialog(trigger, index);
                }
                break;
            }

            case 318: {
                // Without a connection only a toast is shown. Otherwise a loading dialog covers
                // the punch-in request until its callback dismisses it.
                if(NetworkUtil.isConnected(getMainActivity())) {
                    showLoading();
                    // The Single emits only when the response carries non-empty data. Otherwise a
                    // toast is shown and nothing is emitted, so the share dialog does not open.
                    Single.create(emitter -> {
                        ApiInterfaceMethods.punchIn(new HttpListener<BaseResponse<String>>() {
                            @Override
                            public void finish(BaseResponse<String> baseResponse) {
                                dismissLoading();
                                if (baseResponse != null && !TextUtils.isEmpty(baseResponse.getData())) {
                                    emitter.onSuccess(baseResponse.getData());
                                } else
                                    ToastWjz.getInstance().showBottomToast(getMainActivity().getResources().getString(R.string.toast_system_abnormal));
                            }
                        }, hashCode());
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((data, error)->{
                        // The view may be gone by the time the result arrives, so it is checked
                        // before the dialog opens.
                        if (getView() != null)
                            getView().showShareDialog((String)data);
                    });
                }else{
                    ToastWjz.getInstance().showBottomToast(getMainActivity().getResources().getString(R.string.have_no_network));
                }
            }
            break;

            case 325: {
                // The event data is a route string. It is passed through the single scheduler and
                // back to the main thread, where a Neutron bundle is built for this activity and
                // routed with a callback that does nothing.
                Single.create(emitter -> {
                    emitter.onSuccess(event.getData());
                })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((flowData, error)->{
                    IBundle iBundle = BundleFactory.getInstance().createBundle((String) flowData);
                    iBundle.setActivity(getMainActivity());
                    INeutronCallBack iNeutronCallBack = new INeutronCallBack(){
                        @Override
                        public void onDone(Object o) {

                        }

                        @Override
                        public void onError(Error error) {

                        }
                    };
                    iBundle.setCallBack(iNeutronCallBack);
                    NeutronManage.getInstance().routeBundle(iBundle);
                });
            }
            break;
            case 401: {
                MessageGetui messageGetui = (MessageGetui) event.getData();
                handleKickout(messageGetui);
            }
            break;
            case 402: {
                // Code 402 carries sheet ids. A non-empty list is synced with extra code 303, and
                // an empty or null list is ignored.
                List<Long> data = (List<Long>) event.getData();
                if (data != null && !data.isEmpty()) {
                    IntentUtil.startTask(getMainActivity(), new TaskSynEvent(2, data, 303));
                }
            }
            break;
            case 403:
                acceptUniteSheet((Long) event.getData());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShare2FriendsEvent(Share2FriendsEvent event) {
        DialogUtil.showShareDialogIfNotNull(ViewManager.getInstance().getTopActivity());
    }

    /**
     * Setting the field to null makes the next showLoading create a new dialog instead of reusing
     * the removed one.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.removeView();
            loadingDialog = null;
        }
    }

    /**
     * Reuses an existing dialog; the false argument is passed to showWithDismissOnClick.
     */
    private void showLoading(){
        if (loadingDialog == null) {
            loadingDialog = CustomLoadingDialog.create(getMainActivity());
        }
        loadingDialog.showWithDismissOnClick(false);
    }

    /**
     * Linear search by trigger name: with names {"a","b"} and trigger "b" it returns 1. It returns
     * -2 when the name is absent, which cannot collide with the -1 that means no stored answer.
     */
    private int indexOfTrigger(String[] names, CustomTrigger trigger) {
        String name = trigger.getName();
        for (int i = 0, count = names.length; i < count; i++) {
            if (name.equals(names[i]))
                return i;
        }
        return -2;
    }

    private void showRemindDialog(CustomTrigger trigger, int index) {
        // The trigger and index are kept in the view model because onDialogResult, case 210, needs
        // them after the dialog closes.
        getViewModel().setCustomTrigger(trigger);
        getViewModel().setRemindId(index);
        getView().showDialog(0, getMainActivity().getString(R.string.remind_message_left) + trigger.getName() + getMainActivity().getString(R.string.remind_message_right), R.string.cancel, R.string.remind_ok, 210);
    }

    private void showExitPrompt(int checkError) {
        // Runs only while user data exists and clears that data before showing the prompt, so
        // repeated expiry events produce one dialog. Its request code 4 sends the user to
        // LoginActivity.
        if (UserInfoUtil.getInstance().getUserData() != null) {
            UserInfoUtil.getInstance().setUserData(null, false);
            getView().showDialog(R.string.exit_prompt, getMainActivity().getString(checkError), 0, R.string.sure, 4);
        }
    }

    private void handleShareInvite(MessageGetui message) {
        // Invites whose sender id equals the recipient id are ignored.
        if (message != null) {
            if (!message.getFrom().equals(message.getTo()))
                showShareDialog2(message, true);
        }
    }

    private void showShareDialog2(MessageGetui message, boolean jump) {
        // Acts only when the running state is 1. With jump set it shows the join invitation;
        // otherwise it starts a full sync and shows the message as an information dialog with code
        // 206.
        if (AppUtil.getRunningState(getMainActivity()) == 1) {
            if (jump)
                showInviteDialog(message);
            else {
                IntentUtil.startTask(getMainActivity(), new TaskSynEvent(0));
                getView().showDialog(0, message.getContent(), 0, R.string.i_know, 206);
            }
        }
    }

    private void showInviteDialog(MessageGetui message) {
        // The message content is a JSON RespTBase<SheetShare>. The sender id is parsed as a long
        // for the view model, and the sheet id is stored for dialog result 209.
        RespTBase<SheetShare> tBase = parseSheetShare(message.getContent());
        getViewModel().setForm(Long.parseLong(message.getFrom()));
        SheetShare sheetShare = tBase.getData();
        getViewModel().setUniteSheetId(sheetShare.getUser_sheet_id());
        String text = String.format(getMainActivity().getString(R.string.invite_you_to_unite_record), sheetShare.getUser_name(), sheetShare.getUser_sheet_name());
        getView().showTargetDialog(0, text, R.string.cancel, R.string.accept, 209);
    }

    private void showUnbindDialog(MessageGetui message) {
        if (message != null) {
            // Builds the leave notice from the sheet's owner name and sheet name. showUniteDialog
            // then also syncs that sheet.
            RespTBase<SheetShare> tBase = parseSheetShare(message.getContent());
            SheetShare sheetShare = tBase.getData();
            String text = String.format(getMainActivity().getString(R.string.format_unite_unbind), sheetShare.getUser_name(), sheetShare.getUser_sheet_name());
            showUniteDialog(text, sheetShare.getUser_sheet_id());
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void handleKickout(MessageGetui message) {
        if (message != null) {
            RespTBase<SheetShare> tBase = parseSheetShare(message.getContent());
            if (tBase != null) {
                final SheetShare sheetShare = tBase.getData();
                if (sheetShare != null) {
                    synchronized (MainViewPresenter.class) {
                        if (kickOutHandled)
                            return;

                        final UserSheetDb userSheetDb = UserSheetService.getInstance().getSheetById(sheetShare.getUser_sheet_id());
                        // The dialog appears only if the sheet exists locally with a status above
                        // 0, and only then is the flag set.
                        if (userSheetDb != null && userSheetDb.getStatus() > 0) {
                            kickOutHandled = true;
                            String text = String.format(getMainActivity().getString(R.string.format_unite_kickout), sheetShare.getUser_name(), sheetShare.getUser_sheet_name());

                            // Tapping the button deletes the sheet off the main thread. Afterwards
                            // event 48 returns to the record tab, and changeUserSheet is called
                            // with flag 3, the flag userSheetsChange here routes to
                            // onUserSheetSelected.
                            getView().showTargetDialog(0, text, 0, R.string.i_know, clickType ->  {
                                new AsyncTask<Void, Void, Boolean>() {
                                    @Override
                                    protected Boolean doInBackground(Void... params) {
                                        UserSheetService.getInstance().deleteSheet(sheetShare.getUser_sheet_id());
                                        return true;
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean aBoolean) {
                                        EventCenter eventCenter = new EventCenter(48);
                                        EventBus.getDefault().post(eventCenter);
                                        PresenterController.getInstance().changeUserSheet(userSheetDb, 3);
                                    }
                                }.execute();
                                // Cleared as soon as the button is tapped and the delete task has
                                // been started.
                                kickOutHandled = false;
                            });
                        }
                    }
                }
            }
        }
    }

    private void showJoinDialog(MessageGetui message) {
        // Builds the join notice from the sheet share data, then showUniteDialog syncs that sheet.
        if (message != null) {
            RespTBase<SheetShare> tBase = parseSheetShare(message.getContent());
            SheetShare sheetShare = tBase.getData();
            String text = String.format(getMainActivity().getString(R.string.sure_join_unite), sheetShare.getUser_name(), sheetShare.getUser_sheet_name());
            showUniteDialog(text, sheetShare.getUser_sheet_id());
        }
    }

    private void showUniteDialog(String text, long sheetId) {
        // Request code 2 has no case in onDialogResult, so this is a plain notice. The sheet sync
        // starts right after the dialog is shown.
        getView().showTargetDialog(0, text, 0, R.string.i_know, 2);
        List<Long> list = new ArrayList<Long>();
        list.add(sheetId);
        IntentUtil.startTask(getMainActivity(), new TaskSynEvent(2, list));
    }

    private RespTBase<SheetShare> parseSheetShare(String content) {
        // The anonymous TypeToken keeps the generic type, so Gson builds a SheetShare inside the
        // data field instead of a plain map.
        Type type = new TypeToken<RespTBase<SheetShare>>() {
        }.getType();
        return new Gson().fromJson(content, type);
    }

    private void handleGetuiMessage(EventCenter event) {
        MessageGetui message = (MessageGetui) event.getData();
        // Messages with empty content are dropped. The others go to the information-dialog path of
        // showShareDialog2.
        if (StringUtil.isNotEmpty(message.getContent())) {
            showShareDialog2(message, false);
        }
    }

    private void handleAdNotice(EventCenter event) {
        try {
            MessageGetui msg = (MessageGetui) event.getData();
            if (StringUtil.isNotEmpty(msg.getContent())) {
                // Acts only in running state 1. A notice id above the saved ad_id (default 0) is
                // stored and raises the notice dot: saved 5 with notice 6 stores 6 and shows the
                // dot, while notice 5 again does nothing.
                if (AppUtil.getRunningState(getMainActivity()) == 1) {
                    String json = msg.getContent();
                    GfNoticeClass noticeClass = new Gson().fromJson(json, GfNoticeClass.class);
                    SPUtils data = new SPUtils(getMainActivity(), "ad_filename");
                    long savedId = data.get("ad_id", 0L);
                    if (noticeClass.getId() > savedId) {
                        data.put("ad_id", noticeClass.getId());
                        CirclePointManager.addPointFlag(1L);
                        setNoticePointVisible(true);
                    }
                }
            }

        } catch (Exception e) {
            // Cast or JSON parse failures end up here, leaving ad_id and the dot unchanged.
            e.printStackTrace();
        }
    }

    private void updateNoticePoint() {
        // Restores the dot from the persisted point flags, using the same flag 1 that
        // handleAdNotice adds.
        setNoticePointVisible(CirclePointManager.containsFlags(CirclePointManager.getPointFlags(), 1L));
    }

    private void setNoticePointVisible(boolean visible) {
        // The user center service is looked up by its simple class name through Router. When it is
        // not registered, the dot is not updated.
        if (Router.getInstance().getService(UserCenterReverseService.class.getSimpleName()) != null) {
            ((UserCenterReverseService)Router.getInstance().getService(UserCenterReverseService.class.getSimpleName())).notifyNoticePointVisible(getThemeId(), visible);
        }
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code -111 returns the record panel to input mode 1. Every result is then passed
        // to the login dialog presenter, if one exists.
        if (resultCode == -111) {
            recordAction.setInputMode(1);
        }
        if (loginDialogPresenter != null) {
            loginDialogPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Undoes registerGlobalReceiver and the observer registration from the constructor. The
        // bus call clears every sticky event on the default bus, not only those this presenter
        // used.
        getMainActivity().unregisterReceiver(globalReceiver);
        ObservableHelper.unregisterObserver(this, 2);
        if (loginDialogPresenter != null) {
            loginDialogPresenter.onDestory();
        }
        recordAction.removeViewEvent(viewEvent);
        EventBus.getDefault().removeAllStickyEvents();
        pendingGuide = false;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // A first grant result other than 0 counts as denied, and an empty result array is
                // also treated as denied.
                if (grantResults.length <= 0 || grantResults[0] != 0)
                    getMainActivity().showToast(getMainActivity().getString(R.string.have_no_location_permission));
                break;
            case 73:
                if (grantResults.length <= 0 || grantResults[0] != 0)
                    getMainActivity().showToast(getMainActivity().getString(R.string.have_no_sd_card_permission));
                break;
            default:
                // Permission codes other than 1 and 73 are handled by the visible tab fragment.
                currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void registerGlobalReceiver() {
        // The receiver is given this presenter as the filter source, and getFilter supplies the
        // actions.
        globalReceiver = new GlobalBroadcastReceiver(getMainActivity(), this);
        getMainActivity().registerReceiver(globalReceiver, getFilter());
    }

    @Override
    public IntentFilter getFilter() {
        // Listens for screen on and off, device unlock, and switches between user accounts.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_USER_BACKGROUND);
        filter.addAction(Intent.ACTION_USER_FOREGROUND);
        return filter;
    }

    @Override
    public void onReceive(Intent intent) {
        String action = intent.getAction();
        if (StringUtil.isNotEmpty(action)) {
            switch (action) {
                // Screen-off and unlock trigger view actions. Every received intent, those two
                // included, is also passed to ScreenStateObservable.
                case Intent.ACTION_SCREEN_OFF:
                    getView().screenOff();
                    break;
                case Intent.ACTION_USER_PRESENT:
                    getView().toCheckGesture();
                    break;
            }
        }
        ScreenStateObservable.getInstance().handleIntent(intent);
    }

    public void flushFamilyPushData(Context context) {
        // Dispatches a stored family push payload once. The key is removed whether or not it held
        // anything.
        SPUtils sp = new SPUtils(context);
        String json = sp.get("family_push_data", "");
        if (StringUtil.isNotEmpty(json)) {
            MessageGetui messageGetui = new Gson().fromJson(json, MessageGetui.class);
            GetuiIntentService.dispatchShareEvent(messageGetui);
        }
        sp.remove("family_push_data");
    }

    public void handleUserLikePush() {
        // Reads the stored user-like payload without removing it, so the same payload can be shown
        // on a later call.
        String json = new SPUtils(getMainActivity()).get("push_user_like_data", "");
        if (StringUtil.isNotEmpty(json)) {
            showUserLikeDialog(new Gson().fromJson(json, GetuiUserLike.class));
        }
    }

    private void showUserLikeDialog(GetuiUserLike getuiUserLike) {
        if (getuiUserLike != null) {
            // Skipped when a type 207 dialog is already showing. Also skipped while the bill_add
            // AccountFragment is busy with the record panel, a popup or its own dialog.
            if (getView().getDialog() == null || !getView().getDialog().isShowing() || getView().getDialog().getDialogType() != 207) {
                Fragment fragment = findFragmentByTag2("bill_add");
                if (fragment instanceof AccountFragment) {
                    AccountFragment fmt = (AccountFragment)fragment;
                    if (recordAction.isActive() || fmt.isPopupShowing()|| fmt.isDialogShowing()) {
                        return;
                    }
                }
                buildUserLikeDialog(getuiUserLike);
            }
        }
    }

    private void buildUserLikeDialog(GetuiUserLike getuiUserLike) {
        // An existing type 207 dialog is reshown as it is, and the new payload is not applied to
        // it.
        if (getView().getDialog() != null && getView().getDialog().getDialogType() == 207) {
            if (!getView().getDialog().isShowing()) {
                getView().getDialog().show();
            }
        } else {
            // Otherwise the layout is inflated and bound to a VComment, then shown at 0.8 scale
            // with type 207. The VComment receives the resulting dialog.
            VComment comment = new VComment(getMainActivity()).assignment(getuiUserLike);
            View userLikeView = getMainActivity().getLayoutInflater().inflate(R.layout.layout_user_like_view, null);
            ImageView iv = (ImageView) userLikeView.findViewById(R.id.iv_user_like_pic);
            comment.loadImage(iv);
            LayoutUserLikeViewBinding binding = (LayoutUserLikeViewBinding) DataBindingUtil.bind(userLikeView);
            binding.setComment(comment);

            getView().showCustomViewDialog(userLikeView, 207, false, 0.8f);

            comment.setDialog(getView().getDialog());
        }
    }

    /**
     * Listeners registered through addRecordStateListener are told when the record panel shows (0)
     * or hides (1), as reported through viewEvent.
     */
    public interface OnRecordStateChangeListener {
        int RECORD_STATE_SHOW = 0;
        int RECORD_STATE_HIDDEN = 1;

        void onRecordStateChanged(int currentState);
    }

    final void refreshAfterLogin() {
        // The current sheet is cleared when none exists, or when another uid owns it and the
        // current user has no active share on it (count 0 or less). User-center tasks are then
        // requested again.
        UserSheetDb currentSheet = getCurrentSheet();
        if (currentSheet == null
                || (currentSheet.getUid() != getViewModel().getUser().getUid() && UserSheetShareService.getInstance().countActiveByUserAndSheet(getSheetId(), UserInfoUtil.getInstance().getUid()) <= 0L)) {
            PresenterController.getInstance().clearCurrentSheet();
        }
        requestUserTask(0);
    }

    /**
     * 游客账本个数
     */
    private long countGuestSheets() {
        // synCompleted merges only when this count of uid-0 sheets is above 0.
        return UserSheetService.getInstance().countSheets(0);
    }

    /**
     * 用户非0账本数目
     */
    final long countUserSheets() {
        // Used by synCompleted, onUserSheetSelected and loadSheetsForLogin to detect a user with
        // no sheets of their own.
        return UserSheetService.getInstance().countSheets(UserInfoUtil.getInstance().getUid());
    }

    /**
     * count is the user's own sheet count. Both branches act only before the sheet is marked
     * ready. With none, guest data is merged automatically under a loading view, and marking ready
     * first stops a later sync from starting a second merge. With some, MergeUserSheetActivity
     * lets the user choose.
     */
    private void mergeGuestSheets(long count) {
        if (count == 0) {
            if (!PresenterController.getInstance().isSheetReady()) {
                getMainActivity().showLoadingView(false, getMainActivity().getString(R.string.merging_guest_data));
                PresenterController.getInstance().setSheetReady(true);

                IntentUtil.startTask(getMainActivity(), new TaskMergeUserSheetEvent(1));
            }
        } else if (!PresenterController.getInstance().isSheetReady()) {
            IntentUtil.startActivity(getMainActivity(), MergeUserSheetActivity.class);
        }
    }

    @Override
    public void logout() {

    }

    /**
     * A change to the sheet list only refreshes the home-screen widget.
     */
    @Override
    public void userSheetsChange(List<UserSheetDb> data, int flag) {
        WidgetHelper.getInstance().refreshWidget();
    }

    private void onUserSheetSelected(UserSheetDb userSheetDb) {
        // Does nothing while UserSheetActivity is open. Otherwise the sheet's currency record is
        // dropped and saved.
        if (ViewManager.getInstance().getActivity(UserSheetActivity.class.getName()) == null) {

            CurrencyTacticsUtil.getInstance().removeRecord(userSheetDb.getId());
            CurrencyTacticsUtil.getInstance().save();

            long sheetCount = countUserSheets();
            // If the user still has sheets and the affected sheet was the current one, the first
            // remaining sheet is selected through a flag-3 task. Otherwise only the loading view
            // is hidden.
            if (sheetCount >= 1 && userSheetDb.getId() == PresenterController.getInstance().getSheetId()) {
                UserSheetDb sheetById = UserSheetService.getInstance().getFirstSheet(UserInfoUtil.getInstance().getUid());
                VUserSheet vUserSheet = new VUserSheet().assignment(sheetById);
                IntentUtil.startTask(getMainActivity(), new TaskUserSheetEvent(vUserSheet, 3));
            } else {
                getMainActivity().hideLoadingView(true);
            }

            long count = UserSheetService.getInstance().countSheets(UserInfoUtil.getInstance().getUid());
            // With no sheets left, the saved sheet id is reset to 0 and AddSheetActivity opens,
            // unless it is already open.
            if (count == 0) {
                PresenterController.getInstance().saveSheetId(0L);

                if (ViewManager.getInstance().getActivity("com.selravo.wjz.activity.sheet.AddSheetActivity") == null) {
                    openAddSheet();
                }
            }
        }
    }

    /**
     * Id of a sheet joined through acceptUniteSheet and waiting for synCompleted to switch to it,
     * or -1 for none.
     */
    private long pendingSheetId = -1;

    @Override
    public void userSheetsChange(UserSheetDb userSheetDb, int flag) {
        // Flags 1 and 6 rebuild the bottom bar and queue the immerse guide. Flag 0 first hides the
        // loading view, then falls through to do the same. Flag 3 handles a removed or changed
        // sheet. The widget refreshes for every flag.
        switch (flag) {
            case 1:
                refreshBottomBar();
                markPendingGuide();
                break;
            case 0:
                getMainActivity().hideLoadingView(true);
            case 6:
                refreshBottomBar();
                markPendingGuide();
                break;
            case 3:
                onUserSheetSelected(userSheetDb);
                break;
        }
        WidgetHelper.getInstance().refreshWidget();

    }


    /**
     * Created in the constructor and shared by the event handlers, guides and bottom bar.
     */
    RecordViewAction recordAction;

    public boolean isRecordShowing() {
        return recordAction.isCenterVisible();
    }

    /**
     * Only collapses the panel; it never expands it.
     */
    public void toggleRecord() {
        recordAction.collapse();
    }

    private void refreshBottomBar() {
        // home_show 0 shows the bottom bar. Any other value, including -1 when no template is
        // loaded, hides it. The panel layout gets the same value.
        int homeShow = getHomeShow2();
        recordAction.updateLayoutState(homeShow);
        int visibility = View.VISIBLE;
        if (homeShow == 0)
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;

        getView().setVisibility(R.id.ll_bottom, visibility);
    }

    @Override
    public int getHomeShow2() {
        // Returns -1 when no template is loaded, which refreshBottomBar treats as hiding the bar.
        SheetTempleteDb db = PresenterController.getInstance().getCurrentTemplete();
        if (db != null) {
            return db.getHome_show();
        } else {
            return -1;
        }
    }


    @Override
    public void synCompleted(RespTBase<RespSyncData> respSynData, int requestFlag, int resultFlag) {
        // Guest sheets are merged only for a logged-in user, a response status other than "0099",
        // a result flag of 0 and at least one guest sheet.
        if (isLogin() && respSynData != null) {
            // 成功后的逻辑自动合并
            if (!"0099".equals(respSynData.getStatus())) {
                if (resultFlag == 0) {
                    long count = countGuestSheets();
                    if (count > 0) {
                        long sheetCount = countUserSheets();
                        mergeGuestSheets(sheetCount);
                    }
                }
            }
        }

        // A user with no sheet gets AddSheetActivity, unless a merge is in progress or the page is
        // open already.
        if (countUserSheets() == 0 && !PresenterController.getInstance().isSheetReady() && !mergeInProgress) {
            // A user without sheets gets AddSheetActivity, unless the sheet is marked ready, a
            // merge is in progress or that page is already open.
            if (ViewManager.getInstance().getActivity("com.selravo.wjz.activity.sheet.AddSheetActivity") == null)
                openAddSheet();
        }

        long count = UserSheetService.getInstance().countSheets(UserInfoUtil.getInstance().getUid());
        if (count == 0 && !PresenterController.getInstance().isSheetReady()) {
            // The check above has opened AddSheetActivity when it is due.
        } else {
            // The pending id is searched among the user's sheets and cleared whether or not it is
            // found. A match posts event 48, shows the changing-sheet loading text, logs the
            // switch and selects the sheet through a flag-0 task.
            if (pendingSheetId != -1) {
                List<UserSheetDb> allSheets = UserSheetService.getInstance().getAllSheets(UserInfoUtil.getInstance().getUid());
                VUserSheet vUserSheet = null;
                for (UserSheetDb db : allSheets) {
                    if (db.getId() == pendingSheetId) {
                        vUserSheet = new VUserSheet().assignment(db);
                        break;
                    }
                }
                pendingSheetId = -1;
                if (vUserSheet != null) {
                    EventBus.getDefault().post(new EventCenter(48));
                    getMainActivity().showLoadingView(false, getMainActivity().getString(R.string.changing_user_sheet));

                    SkyLineManager.create().send("wjz_home_sheetchange_select");

                    IntentUtil.startTask(getMainActivity(), new TaskUserSheetEvent(vUserSheet, 0));

                }
            }
        }

        // Runs on every sync completion, including failed or null responses.
        getMainActivity().hideLoadingView(true);

    }

    /**
     * Set from outside so that synCompleted does not send a user with no sheets to
     * AddSheetActivity while a merge runs.
     */
    public void setMergeInProgress(boolean mergeInProgress) {
        this.mergeInProgress = mergeInProgress;
    }

    @Subscribe
    public void onOpFinishEvent(OpFinishEvent event) {
        // Shows the immerse guide at most once per markPendingGuide call. tag is the base
        // presenter's log tag.
        LogUtil.tag(tag).i("==> receive OpFinishEvent");
        if (pendingGuide) {
            showImmerseGuide();
            pendingGuide = false;
        }
    }

    @Subscribe
    public void onOverlayShowEvent(OverlayShowEvent event) {
        // The toolbar's navigation button is disabled while an overlay is shown and enabled again
        // when it closes.
        Toolbar toolbar = (Toolbar) getView().getView(R.id.common_toolbar);
        setNavButtonEnabled(toolbar, !event.isOverlayShow());
    }

    @Subscribe
    public void onNotifyShowOnResumeEvent(NotifyShowOnResumeEvent event) {
        // Only sets the flag; the event itself is posted from onResume.
        notifyOnResume = true;
    }

    private void checkUniteRemind(String content) {
        // Runs only for non-empty content, while unite_prompt is unset or true, and while the
        // current sheet has fewer than 2 active share members: a count of 1 checks keywords, a
        // count of 2 skips.
        if (StringUtil.isNotEmpty(content)) {
            SPUtils sp = new SPUtils(getMainActivity());
            if (sp.get("unite_prompt", true)) {
                long sheetId = getSheetId();
                long count = UserSheetShareService.getInstance().countActiveBySheet(sheetId);
                if (count < 2) {
                    // The comma-separated list is split into keywords below. If any one of them
                    // occurs as a substring of the content, the unite dialog is shown once and the
                    // scan stops.
                    String prompt = "\u592b\u59bb,\u8001\u516c,\u8001\u5a46,\u592b\u4eba,\u4e08\u592b,\u5185\u4eba,\u59bb\u5b50,\u60c5\u4fa3\u88c5,\u5973\u670b\u53cb,\u7537\u670b\u53cb,\u5c3f\u4e0d\u6e7f,\u7eb8\u5c3f\u88e4,\u5976\u74f6,\u62c9\u62c9\u88e4,\u7eb8\u5c3f\u7247,\u82b1\u738b,\u597d\u5947,\u5e2e\u5b9d\u9002,\u96c0\u6c0f,\u5988\u54aa\u5b9d\u8d1d,\u5947\u9177,\u500d\u5eb7,\u723d\u7136,\u4e00\u6735,\u83f2\u6bd4,\u5976\u5634,\u5b66\u996e\u676f,\u513f\u7ae5\u6905,\u54fa\u5582,\u65b0\u5b89\u6021,\u8c03\u5976\u5668,\u6696\u5976\u5668,\u723d\u8eab\u7c89,\u5c3f\u5e03,\u5c3f\u57ab,\u6d74\u76c6,\u5b89\u5168\u5ea7\u6905,\u63a8\u8f66,\u5b66\u6b65\u8f66,\u80cc\u5e26\u8170\u51f3,\u5b9d\u5b9d\u6bef,\u5c0f\u6795\u5934,\u5a74\u513f\u5e8a,\u62b1\u88ab,\u4e66\u5305,\u722c\u884c\u57ab,\u624b\u63a8\u8f66,\u62a4\u5177,\u65b0\u751f\u513f\u6795,\u5582\u5976\u6795,\u91d1\u6c34,\u5438\u5976\u5668,\u8d1d\u4eb2,\u5999\u601d\u4e50,\u5976\u7c89,\u7c73\u7cca,\u679c\u6ce5,\u8089\u6ce5,\u78e8\u7259,\u6e05\u706b\u5976\u4f34,\u7231\u4ed6\u7f8e,\u8bfa\u4f18\u80fd,\u60e0\u6c0f,\u7f8e\u7d20\u4f73\u513f,\u96c5\u57f9,\u8d1d\u56e0\u7f8e,\u7f8e\u7d20,\u559c\u5b9d,\u7f8e\u8d5e\u81e3,\u7279\u798f\u82ac,\u6e05\u706b\u5b9d,\u9c7c\u6ce5,\u80e1\u841d\u535c\u6ce5,\u852c\u83dc\u6ce5,\u9999\u8549\u6ce5,\u8c4c\u8c46\u6ce5,\u8f85\u98df,\u7c73\u997c,\u5c0f\u9992\u5934,\u624b\u6307\u997c\u5e72,\u4e73\u9499,\u5f00\u80c3\u4e50,\u7ae5\u88c5,\u7ae5\u978b,\u5a74\u513f\u88c5,\u5a74\u513f\u978b,\u673a\u80fd\u978b,\u7ae5\u5e3d,\u8fde\u4f53\u8863,\u809a\u515c,\u56f4\u5634,\u5b66\u6b65\u978b,\u7ae5\u8f66,\u79ef\u6728,\u62fc\u56fe,\u6bdb\u7ed2\u73a9\u5177,\u9065\u63a7\u6a21\u578b,\u624b\u62cd\u9f13,\u53e0\u53e0\u4e50,\u4e0d\u5012\u7fc1\u5a03,\u6447\u94c3,\u9065\u63a7\u8f66,\u9065\u63a7\u98de\u673a,\u9065\u63a7\u5766\u514b,\u5e8a\u94c3,\u6728\u7ae5\u73a9\u5177,\u73a9\u5177,\u7b97\u76d8,\u65e9\u6559\u4e66,\u76ca\u667a\u73a9\u5177,\u7535\u52a8\u73a9\u5177,\u6d0b\u5a03\u5a03,\u82ad\u6bd4\u5a03\u5a03,\u6572\u7434,\u6e38\u620f\u57ab,\u624b\u6307\u7434,\u6447\u6447\u9a6c,\u96ea\u82b1\u7247,\u53e0\u53e0\u5708,\u626d\u626d\u8f66,\u6e38\u620f\u673a,\u8fc7\u5bb6\u5bb6,\u5927\u9ec4\u9e2d,\u98ce\u8f66,\u8df3\u8df3\u6905,\u6ed1\u677f\u8f66,\u73a9\u5076,\u5a03\u5a03,\u82ad\u6bd4\u73a9\u5177,\u8d39\u96ea,\u6d82\u6d82\u4e50,\u65e9\u6559,\u7ffb\u7ffb\u4e66,\u513f\u7ae5\u4e66,\u65e9\u6559\u6302\u56fe,\u6545\u4e8b\u673a,\u70b9\u8bfb\u673a,\u53d1\u58f0\u6302\u56fe,\u65e9\u6559\u673a,\u5b66\u4e60\u673a,\u5e7c\u6559,\u5a74\u513f\u4e66,\u542f\u8499\u4e66,\u7acb\u4f53\u4e66,\u5b66\u524d\u73ed,\u5174\u8da3\u73ed,\u8f85\u5bfc\u73ed,\u5e7c\u513f\u56ed,\u8bfe\u672c\u8d39,\u5b66\u6742\u8d39,\u73ed\u8d39,\u5b9d\u5b9d\u836f,\u513f\u7ae5\u836f,\u5b89\u513f\u4e50,\u4eb2\u5b50\u6d3b\u52a8,\u4eb2\u5b50\u978b,\u4eb2\u5b50\u88c5,\u5973\u513f,\u513f\u5b50,\u5b9d\u5b9d,\u513f\u7ae5,\u5a74\u513f,\u5b69\u5b50,\u7ed9\u5973\u513f,\u6708\u5ac2,\u4ea7\u5a46,\u6708\u5b50,\u5750\u6708\u5b50,\u80b2\u513f,\u9152\u5e2d,\u7ed3\u5a5a,\u559c\u7cd6,\u559c\u9152,\u5a5a\u5e86,\u94bb\u6212,\u5a5a\u7eb1\u7167,\u53f8\u4eea,\u5f71\u697c,\u5a5a\u793c,\u5a5a\u8f66,\u4f34\u90ce,\u4f34\u5a18,\u5a5a\u68c0,\u7ed3\u5a5a\u8bc1,\u5a5a\u7eb1,\u5a5a\u793c\u8ddf\u5986,\u5a5a\u793c\u4e50\u961f,\u5a5a\u793c\u8ddf\u62cd,\u79df\u5a5a\u8f66";
                    String[] array = prompt.split(",");
                    for (String keyWord : array) {
                        if (content.contains(keyWord)) {
                            getView().showDialog(0, getMainActivity().getString(R.string.inivte_she_to_unite_report), R.string.no_need, R.string.go_see_see, 7);
                            return;
                        }
                    }
                }
            }
        }
    }

    private void checkAppUpdate() {
        try {
            // ApplicationInfo is read only to confirm the package. Builds on the Google market
            // channel skip the update check. Any exception is printed, and no update task starts.
            ApplicationInfo applicationInfo = getMainActivity().getPackageManager().getApplicationInfo(getMainActivity().getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                String channel = MyApplication.getComponent().getBuildConfigHolder().getChannel();

                if (!MarketCode.MARKET_GOOGLE.getName().equals(channel)) {
                    startTaskService(new TaskAppUpdateEvent(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestBudgetAdvice() {
        startTaskService(new TaskBudgetAdviceRequestEvent());
    }

    private void requestTasks() {
        startTaskService(new TaskRequestEvent());
    }

    /**
     * 请求用户中心相关任务
     */
    private void requestUserTask(int action) {
        // Both callers pass action 0: onCreate for a logged-out start and refreshAfterLogin after
        // login.
        startTaskService(new TaskUserRequestEvent(action));
    }

    private void startTaskService(TaskEvent task) {
        // Each background request starts TaskService once, with the task carried in the
        // "task_type" extra.
        Intent intent = new Intent(getMainActivity(), TaskService.class);
        intent.putExtra("task_type", task);
        getMainActivity().startService(intent);
    }

    private void requestCardList() {
        // Startup uses code 1000, while acceptUniteSheet uses 1008 after a join. When no event is
        // built for the current template and uid, nothing starts.
        CardListReqTaskEvent cardListReqTask =
                EventNotifyManager.getInstance().buildCardListReqEvent(PresenterController.getInstance().getSheetTempleteId(), UserInfoUtil.getInstance().getUid(),
                        1000);
        if (cardListReqTask != null) {
            startTaskService(cardListReqTask);
        }
    }

    private void openAddSheet() {
        // is_can_back false is set on every opening. Launch extras are copied only on the first
        // one.
        Intent intent = new Intent(getMainActivity(), AddSheetActivity.class);
        if (getMainActivity() != null && pendingExtrasPass) {
            intent.putExtras(getMainActivity().getIntent());
            pendingExtrasPass = false;
        }
        intent.putExtra("is_can_back", false);
        getMainActivity().startActivity(intent);
    }

    protected MainViewActivity getMainActivity() {
        // Requires the view to be a MainViewActivity; any other view type fails this cast.
        return (MainViewActivity) getView();
    }

    /**
     * Consumed by onOpFinishEvent, so the guide appears after the next operation-finish event, not
     * here.
     */
    private void markPendingGuide() {
        pendingGuide = true;
    }

    private void showImmerseGuide() {
        // Needs a selected sheet and a template with home_show 0. The first time, when
        // saveGuideFlag accepts guide 1, it returns to the record tab and asks with dialog 8.
        // After that, a posted check tries the handwork guide and falls back to the bottom guide.
        long sheetId = PresenterController.getInstance().getSheetId();
        if (sheetId != 0) {
            SheetTempleteDb templeteDb = PresenterController.getInstance().getCurrentTemplete();
            if (templeteDb != null && templeteDb.getHome_show() == 0) {
                // 弹窗引导跳转指引
                if (ImmerseGuideManager.saveGuideFlag(getMainActivity(), 1)) {
                    EventBus.getDefault().post(new EventCenter(48));
                    getView().showDialog(R.string.sound_record_guide, getMainActivity().getString(R.string.immerse_guide), R.string.cancel, R.string.start_now, 8);
                } else {
                    getMainActivity().getWindow().getDecorView().post(() -> {
                        if (!checkHandworkGuide())
                            showBottomGuide();
                    });
                }
            }
        }
    }

    private void showGuideView(View touchView, int text) {
        // Requires guideManager to be set. The overlay is sized to the content, added straight
        // onto the decor view, and given the target view as its only touch area.
        FrameLayout.LayoutParams params = HardwareUtil.adjustViewToContent(getMainActivity(), guideManager.getView());
        guideManager.getView().setLayoutParams(params);
        ((FrameLayout) getMainActivity().getWindow().getDecorView()).addView(guideManager.getView());
        guideManager.setTouchAreas(new View[]{touchView});
        guideManager.showText(text);
    }

    final boolean checkHandworkGuide() {
        boolean enabled = false;
        // Only with network type -1 is bit 0 set and the handwork guide tried. Otherwise it
        // returns false, so showImmerseGuide shows the bottom guide.
        if (NetworkUtil.getNetworkType(getMainActivity()) == -1) {
            getViewModel().setHandworkGuideValue(getViewModel().getHandworkGuideValue() | 0x00000001);
            enabled = showHandworkGuide();
        }
        return enabled;
    }

    private boolean showHandworkGuide() {
        boolean shown = false;
        // Shows only when the value is exactly 1 and the tab is bill_add, then clears bit 0 so it
        // does not repeat. A value of 5 (bits 0 and 2) shows nothing.
        if (getViewModel().getHandworkGuideValue() == 1 && currentTag.equals("bill_add")) {
            getViewModel().setHandworkGuideValue(getViewModel().getHandworkGuideValue() ^ 0x00000001);
            shown = GuideHelper.showHandworkTip(getMainActivity(), getView().getView(R.id.iv_handwork));
        }
        return shown;
    }

    final void showBottomGuide() {
        // Anchors the bottom tip to the R.id.ll_bottom bar.
        GuideHelper.showBottomTip(getMainActivity(), getView().getView(R.id.ll_bottom));
    }

    public void addRecordStateListener(OnRecordStateChangeListener listener) {
        // The same listener is not added twice.
        if (!recordStateListeners.contains(listener))
            recordStateListeners.add(listener);
    }

    private void notifyRecordState(int currentState) {
        for (OnRecordStateChangeListener onRecordStateChangeListener : recordStateListeners) {
            onRecordStateChangeListener.onRecordStateChanged(currentState);
        }
    }

    /**
     * Bridges record panel visibility. Showing the active panel removes any guide overlay and
     * drops guideManager. Hiding the inactive panel flips bit 2 of the handwork value before
     * trying the guide: 1 becomes 5 and shows nothing, and the next hide returns it to 1 and shows
     * the guide.
     */
    private ViewEvent viewEvent = new ViewEvent() {
        @Override
        public void show() {
            if (recordAction.isActive()) {
                if (guideManager != null && guideManager.getView().getParent() != null) {
                    ((FrameLayout) getMainActivity().getWindow().getDecorView()).removeView(guideManager.getView());
                    guideManager = null;
                }
            }
            notifyRecordState(OnRecordStateChangeListener.RECORD_STATE_SHOW);
        }

        @Override
        public void hide() {
            if (!recordAction.isActive()) {
                getViewModel().setHandworkGuideValue(getViewModel().getHandworkGuideValue() ^ 0x00000004);
                showHandworkGuide();
            }
            notifyRecordState(OnRecordStateChangeListener.RECORD_STATE_HIDDEN);
        }
    };

    /**
     * Maps tags, "bill_add_card" included, to the fragments loadTabFragment created, so a tab is
     * built once.
     */
    private HashMap<String, Fragment> fragmentCache = new HashMap<>();

    private List<OnRecordStateChangeListener> recordStateListeners = new ArrayList<>();


    /**
     * A login reloads sheet data through loadSheetsForLogin.
     */
    @Override
    public void login() {
        loadSheetsForLogin();
    }

    /**
     * Marker event handled by onShare2FriendsEvent. Its Builder wraps a new instance in a
     * BaseEvent.
     */
    public static class Share2FriendsEvent {
        public static class Builder {
            public BaseEvent build() {
                return new BaseEvent(new Share2FriendsEvent());
            }
        }
    }

    private void loadSheetsForLogin() {
        // After the sheet model finishes loading, the current sheet is checked against the
        // logged-in user. A loading text is shown if the user has no sheets, and a full sync task
        // is started.
        new UserSheetManageModel().initDataFinish(o -> {
            refreshAfterLogin();
            if (isLogin() && countUserSheets() <= 0) {
                getMainActivity().showLoadingView(false, "正在同步数据");
            }
            IntentUtil.startTask(getMainActivity(), new TaskSynEvent(0));
        }, 0);
    }

}
