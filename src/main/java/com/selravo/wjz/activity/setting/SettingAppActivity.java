/*
 * Runs the settings screen: it wires clickable rows and three switches whose changes go into
 * SPUtils preferences, restores their stored values, loads the head image, and keeps a
 * network-error banner in step with updates from observer channel 2. The list display type is
 * chosen in a single-choice dialog that stores the index and broadcasts changes. Account-bound
 * rows fall back to a lazily made login dialog presenter when logged out, and it also receives
 * unhandled activity results. Gesture-lock setup and settings chain by request code and report the
 * final state to the server, and the month budget text is rebuilt on each resume.
 */
package com.selravo.wjz.activity.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.LabelActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.logic.CirclePointManager;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.LoginDialogPresenter;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.utils.BankListUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.Currency;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */

@Router(value = {"app-wjz/appSetting"})
public class SettingAppActivity extends BaseSwipeBackActivity implements View.OnClickListener, IView, CustomObserver {

    // Filled by the members injector when onCreate calls inject(this); checkBankList reads it, so
    // injection has to happen before initView.
    @Inject
    public BankListUtil mBankListUtil;

    Context mContext;

    SwitchCompat checkbox_keyboard_sound_id;

    SwitchCompat checkbox_location_id;

    SwitchCompat checkbox_yaoyiyao_id;

    // The bind-account dialog currently showing, or null once it has been dismissed.
    private CustomPositionDialog mDialog;

    // Whether a gesture lock is set, read from UserInfoUtil in initData and again after the lock
    // settings screen returns; apiPwdCheck sends it to the server.
    private boolean lock_enable;

    private boolean showKeySoundCheck;

    // Created in initData, not at construction; the switch listeners and the list-type dialog
    // write through it, so it must exist before the first setChecked call.
    private SPUtils spUtils;

    @Bind(R.id.tv_list_show_type)
    TextView tv_list_show_type;

    private TextView tv_bank_card;

    // Labels of the list display types, indexed by the int stored under list_show_type.
    private String[] listarrayShowList;

    // Made on first need by showLoginDialog and kept, so later calls reuse it and onActivityResult
    // can forward results to it.
    private LoginDialogPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first because initView's checkBankList reads mBankListUtil, and initView
        // comes before initData because initData sets the switches that initView looks up.
        MyApplication.getComponent().inject(this);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {

        getView(R.id.feedback_app_layout).setOnClickListener(this);
        getView(R.id.layout_month_budge_set).setOnClickListener(this);
        getView(R.id.relay_account_setting_layout).setOnClickListener(this);
        getView(R.id.layout_lock_set_redict).setOnClickListener(this);
        getView(R.id.label_manager_layout).setOnClickListener(this);
        getView(R.id.about_us).setOnClickListener(this);
        getView(R.id.tv_export_bills).setOnClickListener(this);
        getView(R.id.layout_list_show_type).setOnClickListener(this);

        tv_bank_card = getView(R.id.tv_bank_card);
        tv_bank_card.setOnClickListener(this);

        checkbox_location_id = getView(R.id.sw_location);
        checkbox_yaoyiyao_id = getView(R.id.sw_shake);
        checkbox_keyboard_sound_id = getView(R.id.sw_sound_effect);

        ThemeMenager.tintSwitch(this, checkbox_location_id);
        ThemeMenager.tintSwitch(this, checkbox_yaoyiyao_id);
        ThemeMenager.tintSwitch(this, checkbox_keyboard_sound_id);

        // Listeners are attached here, before initData restores the stored states, so those
        // setChecked calls also fire them and write the same values back.
        oncheckChange();
        checkBankList();
    }

    private void checkBankList() {
        // A uid of 0 always hides the bank card entry; otherwise it shows only when the injected
        // helper reports a bank list.
        if (UserInfoUtil.getInstance().getUid() == 0)
            tv_bank_card.setVisibility(View.GONE);
        else {

            if (mBankListUtil.isBankListAvailable()) {
                tv_bank_card.setVisibility(View.VISIBLE);
            } else {
                tv_bank_card.setVisibility(View.GONE);
            }
        }
    }

    // Key sound is stored as a boolean while location and shake are stored as 1 or 0; initData
    // reads each back with the matching cast, so the stored types must stay the same.
    private void oncheckChange() {
        checkbox_keyboard_sound_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spUtils.put("set_keysound", true);
                } else {
                    spUtils.put("set_keysound", false);
                }
            }
        });

        checkbox_location_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    spUtils.put("set_key_show_address", 1);
                } else {
                    spUtils.put("set_key_show_address", 0);
                }
            }
        });

        checkbox_yaoyiyao_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spUtils.put("shake_feedback", 1);
                } else {
                    spUtils.put("shake_feedback", 0);
                }
            }
        });
    }

    // Unchecked cast to whatever type the caller assigns to; a view of another type fails with
    // ClassCastException at the call site, and a missing id gives null.
    @Override
    public <T extends View> T getView(int resId) {

        return (T) findViewById(resId);
    }

    // Sets text only when the id resolves to a view, so a layout without that id is skipped
    // quietly.
    private void setText(int viewId, String text) {
        TextView textView = getView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    // Observer callback: the observable's string form must parse as an int, so a non-numeric value
    // throws NumberFormatException; the code argument is ignored.
    @Override
    public void update(Object observable, int code) {

        int strid = Integer.parseInt(String.valueOf(observable));

        showNetWorkPromptByType(strid);
    }

    private void showNetWorkPromptByType(int type) {
        // Only -1 shows the network-error banner; any other status, such as 0 or 1, hides it.
        if (type == -1) {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.GONE);
        }
    }

    private void initData() {

        // Registered on channel 2 here and unregistered on the same channel in onDestroy.
        ObservableHelper.registerObserver(this, 2);

        // Shows the banner at once from the current status instead of waiting for the first
        // update.
        showNetWorkPromptByType(NetworkUtil.getNetworkStatus(this));

        loadHeadImg();

        spUtils = new SPUtils(this);

        // Defaults when nothing is stored: key sound on, location shown, shake off.
        showKeySoundCheck = (boolean) spUtils.get("set_keysound", true);
        checkbox_keyboard_sound_id.setChecked(showKeySoundCheck);

        lock_enable = UserInfoUtil.getInstance().isGestureLockSet();

        if (lock_enable) {
            setText(R.id.tv_lock_state, getString(R.string.open));
        } else {
            setText(R.id.tv_lock_state, getString(R.string.close));
        }

        if ((int) spUtils.get("set_key_show_address", 1) == 1) {
            checkbox_location_id.setChecked(true);
        } else {
            checkbox_location_id.setChecked(false);
        }

        if ((int) spUtils.get("shake_feedback", 0) == 1) {
            checkbox_yaoyiyao_id.setChecked(true);
        } else {
            checkbox_yaoyiyao_id.setChecked(false);
        }

        CirclePointManager.refreshPointAsync(4L);

        listarrayShowList = getResources().getStringArray(R.array.list_show_type_array);

        // An index outside the array falls back to the first label; for example a stored 5 with
        // three labels shows label 0.
        int showType = (int) spUtils.get("list_show_type", 0);
        if (showType >= 0 && showType < listarrayShowList.length) {
            tv_list_show_type.setText(listarrayShowList[showType]);
        } else {
            tv_list_show_type.setText(listarrayShowList[0]);
        }
    }

    private void loadHeadImg() {
        // Leaves the current image in place when there is no user info or no head value.
        if (UserInfoUtil.getInstance().getUserInfo() == null)
            return;

        String img_url = UserInfoUtil.getInstance().getUserInfo().getHead();
        if (StringUtil.isEmpty(img_url))
            return;
        // Builds a URL for a 200 by 200 image from the head value.
        String url = ImageOptionUtil.buildImageUrl("https://cdn.example/", img_url, 200, 200);

        ImageLoader.getInstance().displayImage(url, (CircleImageView) getView(R.id.profile_image_account_setting), ImageUtil.getImageOptions());
    }

    @Override
    public void onEventMainThread(EventCenter event) {
        // Code 11 reloads only the head image, code 29 reruns all of initData to re-read stored
        // settings, and any other code goes to the base class.
        switch (event.getEventCode()) {
            case 11:
                loadHeadImg();
                break;
            case 29:
                initData();
                break;
            default:
                super.onEventMainThread(event);
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_system_setting_view;
    }


    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int type) {
        navigationBar.setTitle(R.string.setting);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMonthBudget();
    }

    private void showLoginDialog() {
        if (mPresenter == null)
            mPresenter = new LoginDialogPresenter(this);

        mPresenter.showDialog2();
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Account, gesture lock, bill export and bank card rows check the login state first and
        // show the login dialog instead when logged out; the other rows open their screens
        // directly.
        switch (v.getId()) {
            case R.id.relay_account_setting_layout:
                if (PresenterController.getInstance().isLogin())
                    IntentUtil.openActivity(this, AccountSettingActivity.class);
                else
                    showLoginDialog();
                break;
            case R.id.layout_lock_set_redict:
                if (PresenterController.getInstance().isLogin()) {
                    // The lock needs a passport with a phone or an email; with neither, or with no
                    // passport, the bind dialog offers a way to account settings.
                    UserPassport passport = UserInfoUtil.getInstance().getUserPassport();
                    if (passport == null) {
                        showBindDialog();
                    } else {
                        if (StringUtil.isEmpty(passport.getPhone()) && StringUtil.isEmpty(passport.getEmail())) {
                            showBindDialog();
                        } else {
                            // An existing lock opens its settings with request 2101; otherwise
                            // setup opens with 2102, both handled in onActivityResult.
                            if (UserInfoUtil.getInstance().isGestureLockSet()) {
                                IntentUtil.openActivity(this, LockSettingActivity.class, 2101);
                            } else {
                                IntentUtil.openActivity(this, LockSetupActivity.class, 2102);
                            }
                        }
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.layout_month_budge_set:
                IntentUtil.openActivity(this, BudgetSettingActivity.class);
                break;
            case R.id.tv_export_bills:
                if (PresenterController.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, EditCommonActivity.class);
                    intent.putExtra("presenter_type", 1);
                    startActivity(intent);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.layout_list_show_type:
                showDialogSingleListShowType();
                break;
            case R.id.about_us:
                IntentUtil.openActivity(this, AboutUsActivity.class);
                break;
            case R.id.label_manager_layout:
                Intent intent = new Intent(this, LabelActivity.class);
                intent.putExtra("label_type", 1);
                startActivity(intent);
                break;
            case R.id.feedback_app_layout:
                IntentUtil.openActivity(this, FeedbackActivity.class);
                break;
            case R.id.tv_bank_card:
                if (PresenterController.getInstance().isLogin())
                    getContext().startActivity(new Intent(getContext(), CommonActivity.class)
                            .putExtra("fragment_type", 5)
                            .putExtra("is_show_back_menu", true));
                else
                    showLoginDialog();
                break;
        }
    }

    private void showDialogSingleListShowType() {
        // The stored index preselects the dialog item; it is captured once so the callback can
        // tell whether the choice changed.
        final int showIndex = (int) spUtils.get("list_show_type", 0);

        new MaterialDialog.Builder(this).title(R.string.list_show_type_title).items(R.array.list_show_type_array).widgetColor(ThemeMenager.themeColor())
                .itemsCallbackSingleChoice(showIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                        // Stores and shows the pick in any case, but posts event 310 only when it
                        // differs from the earlier index; e.g. stored 0 and picking 2 posts,
                        // picking 0 again does not.
                        spUtils.put("list_show_type", which);
                        tv_list_show_type.setText(text);

                        if (showIndex != which)
                            EventBus.getDefault().post(new EventCenter(310));

                        dialog.hide();
                        return true;
                    }


                }).show();
    }

    /**
     * 绑定手机号弹窗
     */
    private void showBindDialog() {

        // Positive goes to account settings; negative does nothing beyond the dialog closing.
        mDialog = new CustomPositionDialog(this, R.string.bind_dialog_title, R.string.bind_phone_or_email, R.string.cancel, R.string.gobind, new CustomPositionDialog.OnPositiveClickListener() {

            @Override
            public void onClick(int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        IntentUtil.openActivity(SettingAppActivity.this, AccountSettingActivity.class);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }

            }
        });


        // Clears the field once the dialog goes, so mDialog is non-null only while it is shown.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog = null;
            }
        });
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Return from lock settings: the lock state is re-read from UserInfoUtil, the label
        // refreshed and the new state sent to the server.
        if (2101 == requestCode) {
            if (UserInfoUtil.getInstance().isGestureLockSet()) {
                lock_enable = true;
            } else {
                lock_enable = false;
            }

            if (lock_enable) {
                setText(R.id.tv_lock_state, getString(R.string.open));
            } else {
                setText(R.id.tv_lock_state, getString(R.string.close));
            }

            apiPwdCheck();

        } else if (2102 == requestCode && RESULT_OK == resultCode
                && data != null && data.getExtras() != null) {

            // A successful setup with extras chains straight into lock settings under 2101, so
            // when that screen returns the branch above refreshes and syncs the state.
            IntentUtil.openActivity(this, LockSettingActivity.class, 2101);
        } else {
            // Any other request goes to the login presenter, if one was ever created; a setup that
            // was cancelled or returned no extras also ends up here.
            if(mPresenter != null)
                mPresenter.onActivityResult(requestCode,resultCode,data);
        }

    }


    private void apiPwdCheck() {

        boolean enable = lock_enable;

        // Sends the gesture setting as on or off; the response is not used.
        ApiInterfaceMethods.saveSetting("gesture", enable ? "on" : "off", new HttpListener<RespBase>() {

            @Override
            public void finish(RespBase response) {

            }
        }, hashCode());
    }

    /**
     * 获取预算
     */
    private void getMonthBudget() {

        // Runs from onResume so the budget shown reflects edits made on the budget screen.
        // The month budget is the book's budget row with no child, as its setting page keeps it; it counts while on.
        UserBudgetDb monthBudget = UserBudgetService.getInstance().findByChildId(0);
        // A missing row, a null status or any status but 1 yields the zero string, which the check
        // below turns into the not-set text.
        String budget = monthBudget != null && monthBudget.getStatus() != null && monthBudget.getStatus() == 1
                ? String.valueOf(monthBudget.getBudget()) : getString(R.string.zero);

        if (budget.equals(getString(R.string.zero))
                || budget.equals(getString(R.string.zero_point_zore))
                || budget.equals(getString(R.string.zero_point_zore_zero))) {
            setText(R.id.tv_month_budge_number, getString(R.string.not_set));

        } else {

            String currency = PresenterController.getInstance().getCurrency();
            // Currency.getInstance expects an ISO 4217 code and throws IllegalArgumentException
            // otherwise; it runs before the try below.
            String currencySymbol = Currency.getInstance(currency).getSymbol();

            try {
                // Truncates to two decimals rather than rounding: 1234.567 shows as 1234.56 and
                // 1500 as 1500.00, after the currency symbol and passed through wrapLeftToRight.
                setText(R.id.tv_month_budge_number, StringUtil.wrapLeftToRight(currencySymbol + new BigDecimal(budget).setScale(2, BigDecimal.ROUND_DOWN)));
            } catch (Exception e) {
                e.printStackTrace();
                // If the budget text is not a valid number, the raw text follows the symbol
                // unformatted.
                setText(R.id.tv_month_budge_number, currencySymbol + budget);
            }
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key while the loading indicator is up, so back cannot close the screen
        // then.
        if (keyCode == KeyEvent.KEYCODE_BACK && isLoadingShow())
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ObservableHelper.unregisterObserver(this, 2);
    }

}
