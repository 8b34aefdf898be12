/*
 * Abstract activity base that builds a screen in one fixed order and lets subclasses switch each
 * step through overridable hooks. onCreate records the start time, registers the activity with
 * ViewDataManager, applies the transition animation, colors the status bar, and sets the content
 * view by binding or by layout id. It then tints the theme, binds ButterKnife, builds the
 * NavigationBar and registers with EventBus. onResume reports the time since onCreate to Umeng in
 * production builds, forwards to the presenter and runs the gesture-lock check, while onStop
 * stamps the lock time and onDestroy undoes the create-time registrations. It also owns the shared
 * loading dialog, toasts and permission plumbing for every screen.
 */
package com.selravo.wjz.basicres.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;

import butterknife.ButterKnife;

import com.github.mzule.activityrouter.router.Routers;
import com.selravo.wjz.basiclib.api.datamanger.ApplicationDataManager;
import com.selravo.wjz.basiclib.api.datamanger.UserInfoUtilDataManager;
import com.selravo.wjz.basiclib.api.datamanger.ViewDataManager;
import com.selravo.wjz.basicres.R;
import com.selravo.wjz.basicres.base.face.IPresenter;
import com.selravo.wjz.basicres.base.face.NavigationBarStatus;
import com.selravo.wjz.basicres.manager.ThemeMenager;
import com.selravo.wjz.basicres.router.RouterUrls;
import com.selravo.wjz.basicres.view.CustomLoadingDialog;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.basicres.view.ToastWjz;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.umeng.analytics.MobclickAgent;
import com.lanrovan.wjz.common.point.PointSdkWrapper;
import com.lanrovan.wjz.event.event.EventCenter;
import com.lanrovan.wjz.tool.AppUtil;
import com.lanrovan.wjz.tool.UmengUtil;
import com.lanrovan.wjz.tool.dataprovider.BuildConfigProvider;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class Base extends AppCompatActivity implements NavigationBarStatus {
    /**
     * Listener that onRequestPermissionsResult notifies before calling super; while null, results
     * go only to the framework.
     */
    private RequestPermission mRequestPermission;
    /**
     * Set through setPresenter; onResume, onPause and onDestroy forward to it only when it is
     * non-null.
     */
    private IPresenter mPresenter;

    /**
     * 所有activity动画的type
     */
    public enum TransitionMode {
        /**
         * startAnime maps each value to an in/out animation pair; NULL has no case of its own and
         * falls to the default branch, which passes 0, 0 (no animation).
         */
        LEFT, RIGHT, TOP, BOTTOM, BOTTOMSLOW, SCALE, FADE, NULL
    }

    /**
     * Written in onCreate and cleared by the first onResume, so only that first resume reports a
     * non-zero start time.
     */
    private long startTime;
    /**
     * Set to 1 in onResume and to AppUtil.getAppStatus in onStop; only onStop reads it, right
     * after setting it.
     */
    private int mState;
    /**旋转菊花*/
    private CustomLoadingDialog mLoadingDialog;
    /**是否显示中*/
    private boolean isLoadingShow;
    /**
     * 当前类名
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Used only when useViewBinding is false and the value is above 0; return 0 to set the content
     * view some other way.
     */
    protected abstract int getContentView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Stamped before any other set-up, so the time onResume reports covers all of onCreate.
        startTime = System.currentTimeMillis();
        // Paired with popWithoutFinish in onDestroy; toCheckGesture looks activities up in this
        // same manager by class name.
        ViewDataManager.getInstance().push(this);
        // Runs before super.onCreate and applies the pair chosen by
        // getOverridePendingTransitionMode, which is RIGHT unless overridden, so
        // right_in/right_out by default.
        startAnime(true);
        super.onCreate(savedInstanceState);

        // Subclasses that color the status bar themselves return true from isControlStateBarBySelf
        // to skip the theme colors.
        if(!isControlStateBarBySelf()){
            setStateBarColor();
        }

        // The binding path wins: when useViewBinding is true, getContentView is never used for
        // inflation.
        if (useViewBinding()) {
            inflateViewByViewBinding();
        } else if (getContentView() > 0) {
            setContentView(getContentView());
        }

        //设置主题
        ThemeMenager.tintActivity(
                this,
                ThemeMenager.getThemeColor(),
                ThemeMenager.getThemeDarkColor());

        //针对布局的注解绑定
        if (isApplyButterKnife()) {
            // Must follow setContentView so the annotated views exist; onDestroy unbinds under the
            // same flag.
            ButterKnife.bind(this);
        }

        //创建toolbar
        if (needCreateNavigationBar()) {
            // Built after the content view; the activity becomes the bar's status listener, and
            // the state passed to updateNavigationBarStyle is 1 here and 2 from onResume.
            mNavBar = new NavigationBar(this);
            setNavigationBarStatus(this);
            if (needUpdateNavigationBarOnCreate()) {
                updateNavigationBarStyle(mNavBar, 1);
            }
        }

        //注册eventBus
        if (isApplyEventBus()) {
            // onDestroy unregisters only if isApplyEventBus is still true, so the hook must return
            // the same value for the whole life of the activity.
            EventBus.getDefault().register(this);
        }

        // The Runnable is queued on the decor view and runs later on the main thread, not inside
        // onCreate, so initAfterDecorViewPost sees the finished set-up.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                initAfterDecorViewPost();
            }
        });
    }

    /**
     * 使用DataBinding
     */
    protected boolean useViewBinding() {
        return false;
    }

    /**
     * 使用DataBinding
     */
    protected void inflateViewByViewBinding() {
    }

    public Context getContext() {
        return this;
    }

    protected void initAfterDecorViewPost() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate; unless needCalligraphyContextWrapper returns false, every resource
        // and inflater lookup goes through the Calligraphy wrapper.
        super.attachBaseContext(needCalligraphyContextWrapper()
                ? CalligraphyContextWrapper.wrap(newBase)
                : newBase);
    }

    protected boolean needCalligraphyContextWrapper() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: onCreate at 1,000 ms and the first onResume at 1,350 ms give time = 350;
        // startTime then becomes 0, so later resumes report 0.
        int time = 0;
        if (startTime != 0) {
            time = (int) (System.currentTimeMillis() - startTime);
            startTime = 0;
        }

        if (mNavBar != null) {
            if (needUpdateNavigationBarOnResume()) {
                updateNavigationBarStyle(mNavBar, 2);
            }
        }

        // Analytics run only when DEBUG is false and PRODUCTION_ENVIRONMENT is true, with false as
        // the fallback for both; any exception is dropped so analytics cannot break onResume.
        try {
            if ((!BuildConfigProvider.getBuildConfigValue("DEBUG", false)
                    && BuildConfigProvider.getBuildConfigValue("PRODUCTION_ENVIRONMENT", false))) {
                MobclickAgent.onResume(this);
                HashMap<String, String> map = new HashMap<>();
                // The event is keyed by the activity's simple class name and carries the measured
                // milliseconds as its value.
                map.put("activity", this.getClass().getSimpleName());
                UmengUtil.trackEventValue(this, "android_activity_start_time", map, time);
            }
        } catch (Exception e) {
        }

        if(mPresenter!=null){
            mPresenter.onResume();
        }

        // The gesture check runs on every resume unless isCheckGestureOnResume is overridden to
        // return false.
        mState = 1;
        if (isCheckGestureOnResume()) {
            this.toCheckGesture();
        }
    }


    /**
     * Stays null when needCreateNavigationBar returns false, so callers of getNavigationBar must
     * handle null.
     */
    private NavigationBar mNavBar;

    /**
     * A value of 0 means no lock time has been stamped; screenOff sets it and toCheckGesture
     * clears it.
     */
    public long getLockScreenTime() {
        return ApplicationDataManager.getInstance().getScreenLockTime();
    }

    @Override
    protected void onStop() {
        // The status is asked for again here; a result of 2 stamps the lock time through
        // screenOff.
        mState = AppUtil.getAppStatus(this);
        if (mState == 2) {
            screenOff();
        }
        super.onStop();
    }

    /**
     * Stamps the time only if gesture lock is on and no time is stored yet, so the earliest stop
     * time is kept until toCheckGesture clears it.
     */
    public void screenOff() {
        //判断是否有手势密码
        if (!this.haveLock()) {
            return;
        }
        if (this.getLockScreenTime() == 0) {
            ApplicationDataManager.getInstance().setScreenLockTime(System.currentTimeMillis());
        }
    }

    public NavigationBar getNavigationBar() {
        return mNavBar;
    }

    /**
     * 是否检查手势，默认检查
     */
    protected boolean isCheckGestureOnResume() {
        return true;
    }

    /**
     * Locks only when the status is 1, gesture lock is on, a time is stored and at least 10,000 ms
     * have passed. For example, a stamp at 50,000 with a resume at 58,000 gives 8,000 and no lock,
     * while a resume at 61,000 gives 11,000 and opens the lock page.
     */
    public void toCheckGesture() {
        int status = AppUtil.getAppStatus(this);
        if (status == 1) {
            //判断是否有手势密码
            if (!this.haveLock()) {
                return;
            }
            if (this.getLockScreenTime() != 0) {
                long time = System.currentTimeMillis() - this.getLockScreenTime();
                if (time >= 10000L) {
                    //看是否需要手势,需要
                    if (ViewDataManager.getInstance().getActivity(
                            "com.selravo.wjz.activity.setting.LockActivity") == null) {
                        UserInfoUtilDataManager.getInstance().setIsLockScreen(true);
                        // Opened through the application context rather than this activity.
                        Routers.open(ApplicationDataManager.getInstance().getAppContext(), RouterUrls.LOCK);
                    }
                }
            }
            // Cleared whenever the status is 1 and a lock exists, whether or not the page opened,
            // so each stamp is judged only once.
            ApplicationDataManager.getInstance().setScreenLockTime(0);
        }
    }

    public boolean haveLock() {
        return UserInfoUtilDataManager.getInstance().getJudgeNeedGustrue();
    }

    @Override
    protected void onPause() {
        try {
            if ((!BuildConfigProvider.getBuildConfigValue("DEBUG", false)
                    && BuildConfigProvider.getBuildConfigValue("PRODUCTION_ENVIRONMENT", false))) {
                MobclickAgent.onPause(this);
            }
        } catch (Exception e) {
        }
        // The Umeng pause is sent before super.onPause, the reverse of onResume, where it comes
        // after super.
        super.onPause();


        if(mPresenter!=null){
            mPresenter.onPause();
        }
    }

    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        // The framework's destroy runs first, then each create-time registration is undone.
        super.onDestroy();
        ViewDataManager.getInstance().popWithoutFinish(this);
        // Posts code 36 with this object's hashCode() as an Integer to every EventCenter
        // subscriber, even when this activity never registered with the bus.
        EventBus.getDefault().post(new EventCenter(36L, Integer.valueOf(hashCode())));
        if (isApplyEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (isApplyButterKnife()) {
            ButterKnife.unbind(this);
        }
        // Dismissing here means a loading dialog still open at destroy time is closed along with
        // the activity.
        hideLoadingView(true);

        if(mPresenter!=null){
            mPresenter.onDestory();
        }
    }

    /**
     * 是否加载黄油刀注释View绑定
     */
    protected boolean isApplyButterKnife() {
        return true;
    }

    /**
     * 是否加载EventBus
     */
    protected boolean isApplyEventBus() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // This subscriber is only reached while the activity is registered, that is when
        // isApplyEventBus returned true in onCreate.
        if (null == eventCenter) {
            return;
        }
        if (210L == eventCenter.getCode()) {

        }
    }

    /**
     * The app's own bus event; subclasses override it and call super for codes they don't handle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.selravo.wjz.other.EventCenter eventCenter) {
    }

    /**
     * A page opened from a push notification carries its task id; the click is counted once here.
     */
    protected void handlePushClickPoint() {
        // A null intent, or a missing or empty task_id, sends nothing.
        String taskId = getIntent() == null ? null : getIntent().getStringExtra("task_id");
        if (!TextUtils.isEmpty(taskId)) {
            HashMap<String, String> tag = new HashMap<>();
            tag.put("task_id", taskId);
            PointSdkWrapper.logEventWithParams("AppPush_Click", tag);
        }
    }

    /**
     * A dialog that only its buttons close.
     */
    public void showGlobalDialog(int resTitle, String message, int resNegative, int resPositive,
                                 CustomPositionDialog.OnPositiveClickListener listener) {
        CustomPositionDialog dialog = new CustomPositionDialog(this, resTitle, message, resNegative, resPositive, listener);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * create  toolBar
     *
     * @see NavigationBar
     */
    protected boolean needCreateNavigationBar() {
        return true;
    }

    @Override
    public boolean needUpdateNavigationBarOnCreate() {
        return true;
    }

    @Override
    public boolean needUpdateNavigationBarOnResume() {
        return false;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navBar, int state) {
    }

    public boolean isApplyTheme() {
        return true;
    }

    /**
     * 实现导航栏状态化(设置同时也可以直接设置当前类的监听,从而无需调用{@link Base#updateNavigationBarStyle(NavigationBar, int)})
     *
     * @param statusListener 状态回调
     * @see NavigationBarStatus
     */
    public void setNavigationBarStatus(NavigationBarStatus statusListener) {
        // mNavBar must already exist: this needs needCreateNavigationBar to be true and the bar to
        // have been built in onCreate, otherwise the call throws.
        mNavBar.setStatus(statusListener);
    }

    @Override
    public boolean onItemSelectListener(int index) {
        // Index -1 closes the screen; every index is reported as handled.
        if (index == -1) {
            this.finish();
        }
        return true;
    }

    /**
     * 状态栏颜色适配
     */
    protected void setStateBarColor() {
        // setTaskDescription and setStatusBarColor are only called on API 21 and up; older
        // versions keep the default colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(new ActivityManager.TaskDescription(null, null, ThemeMenager.getThemeDarkColor()));
            getWindow().setStatusBarColor(ThemeMenager.getThemeColor());
        }
    }

    /**
     * onCreate is called at once; a presenter set after onResume has already run gets no call
     * until the next resume, and the presenter it replaces gets no onDestory.
     */
    public void setPresenter(IPresenter presenter) {
        mPresenter = presenter;
        if(mPresenter!=null){
            mPresenter.onCreate();
        }
    }

    @Override
    public void finish() {
        // The transition is applied after super.finish so it affects the closing animation.
        super.finish();
        startAnime(true);
    }

    /**
     * finish(false) skips startAnime, so the system's default transition plays.
     */
    protected void finish(boolean isFinishPage) {
        super.finish();
        startAnime(isFinishPage);
    }

    /**
     * 获取theme主题色
     *
     * @return mPrimaryColor
     */
    protected int getColorPrimary() {
        TypedValue typedValue = new TypedValue();
        // The third argument resolves references, so typedValue.data holds the final color and not
        // a reference id.
        this.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }


    /**
     * user may override this method  reference {@linkplain  Base#isControlStateBarBySelf}
     */
    protected boolean isControlStateBarBySelf() {
        return false;
    }

    /**
     * 是否使用activity的动画
     * 在finish activity 时使用
     * eg {@link Base#finish()}
     */
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    /**
     * A set direct-down flag wins over the transition mode, gives the bottom pair, and is cleared,
     * so it affects only the next open or finish. A null mode leaves the system default.
     */
    private void startAnime(boolean isFinishPage) {
        if (isFinishPage) {
            if (toggleOverridePendingTransition()) {
                if (ApplicationDataManager.getInstance().isDirectDown()) {
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                    ApplicationDataManager.getInstance().setDirectDown(false);
                } else {
                    TransitionMode mode = getOverridePendingTransitionMode();
                    if (mode != null) {
                        switch (mode) {
                            case LEFT:
                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                break;
                            case RIGHT:
                                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                                break;
                            case TOP:
                                overridePendingTransition(R.anim.top_in, R.anim.top_out);
                                break;
                            case BOTTOM:
                                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                                break;
                            case BOTTOMSLOW:
                                overridePendingTransition(R.anim.bottom_in_slow, R.anim.bottom_out_slow);
                                break;
                            case SCALE:
                                overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                                break;
                            case FADE:
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                break;
                            default:
                                overridePendingTransition(0, 0);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * RIGHT is used for both opening and finishing unless a subclass overrides this.
     */
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    //other some protect methods
    //--------------------------------------------

    /**
     * showToast showBottom
     */
    public void showToast(String msg) {
        // Null or empty messages show nothing.
        if(!TextUtils.isEmpty(msg)){
        ToastWjz.getInstance().showBottom(msg);
        }
    }

    /**
     * showToast
     */
    public void showToast(int res_id, String msg) {
        // res_id is not used; msg is shown centered without the empty check that the bottom
        // variant has.
        ToastWjz.getInstance().showCenter(msg);
    }

    /**
     * check whether the user granted the system permission
     *
     * @param permissions    permission to check
     */
    public boolean checkPermission(String permissions) {
        if (ContextCompat.checkSelfPermission(this, permissions) == PackageManager.PERMISSION_GRANTED){
            return true;
        }else{
            return false;
        }
    }



    /**
     * request user system permissions  use  native method
     * maybe ActivityCompat.requestPermissions() inner judge the version >M and <M
     *
     * @param permissions    request permission array
     * @param requestCode    request code
     */
    public void requestSystemPermissions(String[] permissions, int requestCode) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //判断是否拥有权限
        if(this.mRequestPermission!=null){
            // The listener gets every request code before super, so it must filter by requestCode
            // itself.
            mRequestPermission.onRequestResult(requestCode,permissions,grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setRequestPermissionListener(RequestPermission requestPermission){
        mRequestPermission =requestPermission;
    }

    /**
     * 类似先j强制定制requestPermission回调
     */
    public interface RequestPermission {
        /**
         * 获取申请权限完成的回调处理
         * @param requestCode
         * @param permissions
         * @param grantResults
         */
        void onRequestResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }


    /**
     * 等待进度框是否显示中
     * @return 是否显示中
     */
    public boolean isLoadingShow(){
        return isLoadingShow;
    }


    /**
     * 显示等待进度框
     *
     * @param message      等待展示文字信息
     * @param isCancelabel 是否可以取消
     */
    public void showLoadingView(boolean isCancelabel, String message) {
        // If the dialog is already showing, the call below changes nothing, but setMessage still
        // updates the text; mLoadingDialog is non-null after it.
        showLoadingView(isCancelabel);
        mLoadingDialog.setMessage(message);
    }

    public void showLoadingView(boolean isCancelabel) {
        // A second call while the dialog is showing does nothing, so the cancelable setting from
        // the first call stays.
        if(!isLoadingShow) {
            isLoadingShow = true;
            if (null == mLoadingDialog) {
                // Created once and reused by every later show.
                mLoadingDialog = CustomLoadingDialog.create(this);
            }
            mLoadingDialog.showWithCancelable(isCancelabel);
        }
    }

    /**
     * 隐藏等待进度框
     * @param isDismiss  是dismiss 还是隐藏
     */
    public void hideLoadingView(boolean isDismiss) {

        // Both paths clear the flag, so the next showLoadingView reuses the same dialog through
        // showWithCancelable.
        if(isLoadingShow && null != mLoadingDialog) {
            isLoadingShow = false;
            if (isDismiss) {
                mLoadingDialog.dismissLoading();
            } else {
                mLoadingDialog.hide();
            }
        }
    }
}
