/*
 * Shows a gesture-unlock screen that compares the drawn pattern with one stored in SPUtils under
 * the current user's lock key; with no stored pattern it finishes at once. onCreate reads display
 * flags from the intent extras, may inflate a smart or manual bill-recording panel chosen by the
 * current sheet template, and registers with EventBus, which onDestroy undoes. Each finished
 * drawing reaches onPatternDetected, which counts wrong tries in trys. A match clears the lock
 * flags and finishes, returning RESULT_OK unless to_main_true was set, while a miss on the last
 * allowed try logs the user out to LoginActivity. The forget link and that final failure both call
 * gestureWrong, which flags the gesture as forgotten and asks the server to switch the gesture
 * setting off.
 */
package com.selravo.wjz.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.github.mzule.activityrouter.annotation.Router;
import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.logic.RecordLayoutManager1;
import com.selravo.wjz.logic.RecordViewAction;
import com.selravo.wjz.logic.SplashAdHelper;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.logic.BillField;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.LockPatternView;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The router passes intent_need_show_lock_tips as a boolean extra, which onCreate reads into
 * isNeedShowLockTips.
 */
@Router(value = {"app-wjz/lockScreen"}, booleanParams = {"intent_need_show_lock_tips"})
public class LockActivity extends BaseActivity implements LockPatternView.OnPatternListener, View.OnClickListener {
    /**
     * 是否显示锁屏提示
     */
    public static final String INTENT_NEED_SHOW_LOCK_TIPS = "intent_need_show_lock_tips";

    // With trys starting at 1, four wrong drawings are allowed and the fifth drawing decides
    // between unlocking and logging out.
    private final int MAX_TRY = 5;

    // Milliseconds, so 60000 is one minute, compared in onPatternDetected with the time elapsed
    // since firsttime.
    private final int MAX_LOCK_TIME = 60000;

    // The 1-based number of the attempt being drawn. It grows only on wrong drawings while
    // isNeedShowWrongTimes is true, and only from values below MAX_TRY, so it never passes
    // MAX_TRY.
    int trys = 1;// 尝试次数

    long firsttime = 0;

    private LockPatternView lock_pattern;

    private TextView lock_pattern_forget;

    private TextView lock_pattern_tv_pwd_wrong;

    // Decoded once in onCreate from the stored string and compared with each drawing by
    // List.equals, so the cells must match in the same order.
    private List<LockPatternView.Cell> lockPattern;

    private SPUtils sp;

    // Read from the to_main_true extra in init. When true, a successful unlock just finishes
    // without setting a result.
    private boolean toMainView;
    Context mContext;

    // Filled in from R.id.profile_image by LockActivity$$ViewBinder and used by init to show the
    // user's avatar.
    @Bind(R.id.profile_image)
    CircleImageView iv_head;

    // Non-null only when the smart recording panel was inflated, so isRecordShow,
    // onActivityResult, onKeyDown and onCreate check it before use.
    private RecordViewAction mViewAction;
    // Id of the sheet's earliest child sheet. It stays 0 when none is found, which onClick treats
    // as having no sub-sheet.
    private long mSheetChildId;
    // Background image code of that child sheet, later used as an icon code to look up a catalog
    // and decide the is_income extra.
    private String mCode;

    private boolean isNeedShowSound = true;

    private boolean isNeedShowTitle = false;//标题是否显示

    private boolean isNeedShowWrongTimes = true;//是否显示输入错误次数

    /**
     * 模板的首页显示类型，-1 表示没有模板
     */
    private int mHomeShow = -1;

    @Override
    protected int getContentView() {
        return R.layout.activity_lock;
    }

    /**
     * 是否需要显示锁屏界面提示
     */
    private boolean isNeedShowLockTips = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // needShowSound and needShowWrongtimes default to true and needShowTitle to false;
        // getBoolean without a default gives false for the lock-tips flag.
        isNeedShowSound = getIntent().getExtras().getBoolean("needShowSound", true);
        isNeedShowTitle = getIntent().getExtras().getBoolean("needShowTitle", false);
        isNeedShowWrongTimes = getIntent().getExtras().getBoolean("needShowWrongtimes", true);
        isNeedShowLockTips = getIntent().getExtras().getBoolean(INTENT_NEED_SHOW_LOCK_TIPS);

        lock_pattern = (LockPatternView) findViewById(R.id.lock_pattern);
        lock_pattern_forget = (TextView) findViewById(R.id.lock_pattern_forget);
        lock_pattern_tv_pwd_wrong = (TextView) findViewById(R.id.tv_pwd_wrong);
        sp = new SPUtils(this);
        // The stored pattern is kept per user under the lock key, and an empty value means no
        // gesture has been set.
        String key = UserInfoUtil.getInstance().getLockKey();
        String lock = sp.get(key, "");
        if (StringUtil.isEmpty(lock)) {
            //没有保存的手势，直接关闭
            finish();
        } else {
            // Registered only on this branch, where the screen stays open, so onEventMainThread
            // can close it later.
            EventBus.getDefault().register(this);
            lockPattern = LockPatternView.stringToPattern(lock);
            init();

            if (isNeedShowSound) {
                //根据账本模板，显示智能记账或者手工记账
                long sheetId = PresenterController.getInstance().getSheetId();
                if (sheetId > 0) {
                    SheetTempleteDb currentTemplete = PresenterController.getInstance().getCurrentTemplete();
                    if (currentTemplete == null) {
                        currentTemplete = SheetTempleteService.getInstance().findTemplete(sheetId);
                    }
                    if (currentTemplete != null) {
                        mHomeShow = currentTemplete.getHome_show();
                        String json = currentTemplete.getBill_field();
                        // bill_field is parsed as JSON into BillField. A bill2text value of 1
                        // picks the record-button panel, and any other value picks the hand-work
                        // layout with only tv_handwork clickable.
                        BillField field = new Gson().fromJson(json, BillField.class);
                        Log.debug(TAG, field.getBill2text() == 1 ? "显示智能记账" : "显示手工记账");
                        if (field.getBill2text() == 1) {
                            // The record-button layout is added into rl_lock, and its send text
                            // and press background are tinted with the current theme colors.
                            final RelativeLayout rlLock = (RelativeLayout) findViewById(R.id.rl_lock);
                            getLayoutInflater().inflate(R.layout.layout_record_button, rlLock, true);
                            findViewById(R.id.iv_handwork).setOnClickListener(this);
                            findViewById(R.id.iv_textwork).setOnClickListener(this);
                            ((TextView) findViewById(R.id.tv_send)).setTextColor(ThemeMenager.themeColor());
                            ThemeMenager.ThemeCircleBackgroundDrawable drawable =
                                    ThemeMenager.circleBackground(ThemeMenager.darkerThemeColor(), ThemeMenager.themeColor());
                            DrawableUtil.setViewBackground(findViewById(R.id.tav_press_speech), drawable);
                            // The layout manager and the view action hold each other, and
                            // updateLayoutState then arranges the panel from mHomeShow, which
                            // stays -1 without a template.
                            RecordLayoutManager1 layoutManager = new RecordLayoutManager1(this);
                            mViewAction = new RecordViewAction(this, layoutManager);
                            layoutManager.setViewAction(mViewAction);
                            mViewAction.updateLayoutState(mHomeShow);
                            // Reports an analytics event naming this page as the lock screen.
                            SkyLineManager.create()
                                    .put("wjz_jzentrance_page_title", Integer.valueOf(6))
                                    .send("wjz_jzentrance_gatherpage_page", "锁屏页");
                        } else {
                            final RelativeLayout rlHand = (RelativeLayout) findViewById(R.id.rl_lock);
                            getLayoutInflater().inflate(R.layout.layout_hand_work, rlHand, true);
                            findViewById(R.id.tv_handwork).setOnClickListener(this);
                        }
                    }
                }

                // This lookup runs even when sheetId is not positive. The record duration is set
                // only if the smart panel exists.
                UserSheetChildDb db = UserSheetChildService.getInstance().getEarliestChild(sheetId);
                if (db != null) {
                    mSheetChildId = db.getId();
                    mCode = db.getBg_image();
                    if (mViewAction != null) {
                        mViewAction.setRecordDuration(mSheetChildId);
                    }
                }
            }
            // With the title bar shown, the forget link is hidden and the back key falls through
            // to the default behavior in onKeyDown.
            if (isNeedShowTitle) {
                findViewById(R.id.appbarlayout_toolbar).setVisibility(View.VISIBLE);
                lock_pattern_forget.setVisibility(View.GONE);
            } else {
                findViewById(R.id.appbarlayout_toolbar).setVisibility(View.GONE);
            }

            //是否需要显示锁屏界面提示
            if (isNeedShowLockTips) {
                findViewById(R.id.tv_lock_time_tips).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_lock_time_tips).setVisibility(View.GONE);
            }

            // 用户有账本时才发送打点
            long count = UserSheetService.getInstance().countSheets(UserInfoUtil.getInstance().getUid());
            if (count != 0) {
                new SplashAdHelper.SplashAdClickEvent.Builder().setType(1).build().post();
            }
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    // Called once from onCreate after the stored pattern is loaded. It reads to_main_true,
    // attaches the pattern listener and forget link, and loads the avatar.
    void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            toMainView = bundle.getBoolean("to_main_true");
        }
        lock_pattern.setOnPatternListener(this);
        lock_pattern_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 忘记手势密码，跳转回登录界面
                UserInfoUtil.getInstance().exitWithActivity(new UserInfoUtil.OnExitListener() {
                    @Override
                    public void exit() {
                        gestureWrong();
                        IntentUtil.startActivity(LockActivity.this, LoginActivity.class);
                    }
                }, (Activity) mContext);
            }
        });
        UserInfo userInfo = UserInfoUtil.getInstance().getUserInfo();
        // The avatar loads only when the user info has a non-empty head value, using an image URL
        // built for 200 by 200.
        if (userInfo != null && StringUtil.isNotEmpty(userInfo.getHead())) {
            String imageUrl = ImageOptionUtil.buildImageUrl(
                    "https://files.example/", userInfo.getHead(), 200, 200);
            ImageLoader.getInstance().displayImage(imageUrl, iv_head, ImageUtil.getDefaultOptions());
        }
    }

    // Only an EventCenter event with code 30 closes this screen; null events and other codes are
    // ignored.
    @Override
    public void onEventMainThread(EventCenter event) {
        //收到对应事件时关闭当前界面
        if (event != null && 30 == event.getEventCode()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消EventBus注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of -111 from a started activity switches the recording input mode to 1,
        // but only when the smart panel exists.
        if (resultCode == -111 && mViewAction != null) {
            mViewAction.setInputMode(1);
        }
    }

    // On back, an open recording panel is collapsed first. With the title bar shown, the default
    // handling runs; otherwise the whole task moves to the background and the lock stays in place.
    // Other keys return false without calling super.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRecordShow()) {
                mViewAction.collapse();
                return true;
            } else if (isNeedShowTitle) {
                return super.onKeyDown(keyCode, event);
            }
            moveTaskToBack(true);
        }
        return false;
    }

    // Returns false when there is no smart panel, so callers need no null check.
    public boolean isRecordShow() {
        return mViewAction == null ? false : mViewAction.isCenterVisible();
    }

    @Override
    public void onClick(View v) {
        // Only tv_handwork has a case, so clicks on any other view registered here do nothing.
        switch (v.getId()) {
            case R.id.tv_handwork:
                // Without a current sheet, or when the template shows a home type above 0 but no
                // child sheet was found, a toast asks the user to unlock and create one instead of
                // opening the bill screen.
                if (PresenterController.getInstance().getSheetId() == 0) {
                    showToast("目前无账本，需解锁后新建账本");
                    return;
                } else {
                    if (mHomeShow > 0 && mSheetChildId == 0) {
                        showToast("目前无子账本，需解锁后新建子账本");
                        return;
                    }
                    // Collapses the panel before leaving so it is closed when the user returns.
                    if (isRecordShow()) {
                        mViewAction.collapse();
                    }
                    // Builds a new bill draft, operate type 0, for the current sheet, child sheet
                    // and user, stamped with the adjusted current time and normalized by
                    // BillHelper, and passes it as RespText2Bill.
                    Intent intent = new Intent(this, BillDetailsActivity.class);
                    intent.putExtra("bill_operate_type", 0);
                    VUserBill vUserBill = new VUserBill();
                    vUserBill.user_sheet_child_id.set(mSheetChildId);
                    vUserBill.uid.set(UserInfoUtil.getInstance().getUid());
                    vUserBill.user_sheet_id.set(PresenterController.getInstance().getSheetId());
                    vUserBill.transformTime(DateHelper.getAdjustedTimeMillis(true));
                    BillHelper.normalizeBill(vUserBill);
                    intent.putExtra("presenter_type", 0);
                    intent.putExtra("RespText2Bill", vUserBill);
                    intent.putExtra("User_sheet_child_id", mSheetChildId);
                    // is_income is added only when mCode is non-empty and a catalog with that icon
                    // code exists in the current sheet.
                    if (StringUtil.isNotEmpty(mCode)) {
                        UserSheetCatalogDb db = BillHelper.findCatalogByIconCode(PresenterController.getInstance().getSheetId(), mCode);
                        if (db != null) {
                            intent.putExtra("is_income", BillHelper.isIncome(db));
                        }
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onPatternStart() {// 点的途中
        android.util.Log.d(TAG, "onPatternStart");
        // Paints the path green while the user is drawing; a wrong result later turns it red.
        lock_pattern.getmPathPaint().setColor(Color.GREEN);
    }

    @Override
    public void onPatternCleared() {
        android.util.Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        android.util.Log.d(TAG, "onPatternCellAdded");
        // 手势内容属于密码，只记录点数
        android.util.Log.e(TAG, "pattern cells: " + pattern.size());
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {//手势绘制结束
        android.util.Log.d(TAG, "onPatternDetected");

        if (trys >= 1) {
            firsttime = System.currentTimeMillis();
        }

        if (System.currentTimeMillis() - firsttime > MAX_LOCK_TIME) {
            trys = 1;
        }

        // Trace: trys values 1 to 4 go to the else branch. After four wrong drawings trys is 5, so
        // the fifth drawing lands here, where a match unlocks and a miss logs the user out.
        if (trys > MAX_TRY - 1) {
            if ((trys == MAX_TRY) && pattern.equals(lockPattern)) {
                // Clears the lock-screen and forgot-gesture flags before finishing, on both this
                // branch and the normal unlock branch.
                UserInfoUtil.getInstance().setIsLockScreen(false);
                UserInfoUtil.getInstance().setForgetLockGesture(false);
                // When to_main_true is set the activity only finishes; otherwise the caller
                // receives RESULT_OK with an empty intent.
                if (toMainView) {
                    finish();
                } else {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            } else {
                // Flags the gesture as forgotten and turns the server setting off, then
                // logoutWithoutClear opens LoginActivity with is_can_back set to false.
                gestureWrong();
                showToast(MAX_TRY + "次输入错误，请重新登录");
                UserInfoUtil.getInstance().logoutWithoutClear(new UserInfoUtil.OnExitListener() {
                    @Override
                    public void exit() {
                        Intent intent = new Intent(LockActivity.this, LoginActivity.class);
                        intent.putExtra("is_can_back", false);
                        startActivity(intent);
                    }
                });

            }
        } else {
            if (pattern.equals(lockPattern)) {
                UserInfoUtil.getInstance().setIsLockScreen(false);
                UserInfoUtil.getInstance().setForgetLockGesture(false);
                if (toMainView) {
                    finish();
                } else {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            } else {
                // Shows the remaining count MAX_TRY - trys before incrementing. The first wrong
                // drawing (trys 1) shows 4 and the fourth (trys 4) shows 1.
                if (isNeedShowWrongTimes) {
                    lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lock_pattern.getmPathPaint().setColor(Color.RED);
                    lock_pattern_tv_pwd_wrong.setText(String.format(
                            getResources().getString(
                                    R.string.activity_lock_pwdwrong_t), MAX_TRY
                                    - trys));//显示剩余次数
                    lock_pattern_tv_pwd_wrong.setTextColor(getResources().getColor(R.color.theme_red_color));
                    lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lock_pattern.clearPattern();
                    lock_pattern.postClearPattern();
                    // This is the only increment of trys. When wrong counts are hidden, trys never
                    // changes, so wrong drawings never reach the logout branch.
                    trys++;
                } else {
                    // Same wrong-drawing display, but with a fixed message and no remaining count.
                    lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lock_pattern.getmPathPaint().setColor(Color.RED);
                    lock_pattern_tv_pwd_wrong.setText(String.format(
                            getResources().getString(
                                    R.string.activity_lock_pwdwrong)));
                    lock_pattern_tv_pwd_wrong.setTextColor(ContextCompat.getColor(this, R.color.theme_red_color));
                    lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lock_pattern.clearPattern();
                    lock_pattern.postClearPattern();
                }
            }
        }
    }

    // Shared by the forget link and the final failed try. It sets the forgot-gesture flag locally
    // and then reports the gesture as off to the server.
    public void gestureWrong() {
        UserInfoUtil.getInstance().setForgetLockGesture(true);
        apiGestureLock();
    }

    private void apiGestureLock() {
        // The response is cast to RespBase and passed to handleResponse, which has an empty body,
        // so the result of the call has no effect here.
        HttpListener listener = new HttpListener() {
            @Override
            public void finish(Object data) {
                RespBase respBase = (RespBase) data;
                handleResponse(respBase);
            }

            public void handleResponse(RespBase data) {

            }
        };
        // Saves the setting gesture as off, tagged with this activity's hashCode.
        ApiInterfaceMethods.saveSetting("gesture", "off", listener, hashCode());
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int passType) {
        // Uses the lock password title with a white back icon, visible only when needShowTitle
        // makes the toolbar appear.
        navigationBar.setTitle(R.string.lock_pswd);
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }
}
