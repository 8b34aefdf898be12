/*
 * Counts a user's saved bills and decides when to urge a guest to sign up, or a signed-in user
 * without a phone to bind one. updateSaveRecord adds to a per-uid total in UserSharedPrefs and
 * lowers a per-uid stage at 5, 15 and 30 bills. It arms one of two in-memory flags only when the
 * total lands exactly on a threshold. The caller then checks isPopupPending and calls showPopup
 * with a view, and showing a dialog clears its flag. Flags live only in this instance, while the
 * total and stage persist in prefs.
 */
package com.selravo.wjz.op.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.launch.RegistActivity;
import com.selravo.wjz.activity.setting.BindPhoneActivity;
import com.selravo.wjz.databinding.DialogRemindBindBinding;
import com.selravo.wjz.databinding.DialogRemindRegisterBinding;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.op.dialog.CustomImmersiveDialog;
import com.selravo.wjz.op.prefs.UserSharedPrefs;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.HashMap;

/**
 * 用来统计，用户记账的次数，并在用户达到某个记账次数时，
 * 给出不同的弹层，用来拉引导用户注册或者绑定手机号码。
 */
public class BillSaveRecordManager {
    private static final String TAG = BillSaveRecordManager.class
            .getSimpleName();
    // 是否进入注册弹框状态
    private boolean showSignUpPopup = false;

    // 是否进入手机/邮箱绑定弹框状态
    private boolean showBindPopup = false;

    // 对话框实例
    CustomImmersiveDialog dialog;

    private LayoutInflater inflater;

    Context context;

    // 配置文件
    private UserSharedPrefs prefs;

    public BillSaveRecordManager(Context context, UserSharedPrefs prefs) {
        this.context = context;
        this.prefs = prefs;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 更新对应的记账次数。
     *
     * @param count 新增记账次数
     */
    public void updateSaveRecord(int count) {
        // getBillType is used as the running total and getBillMode as the stage. Only one of the
        // three branches runs, picked by the new total. The stage only ever goes down: 3 to 2 at
        // 5, 2 to 1 at 15, 1 to 0 at 30.
        long uid = UserInfoUtil.getInstance().getUid();
        // 增加记账次数
        int record = count + prefs.getBillType(uid);

        // 获取当前弹框阶段
        int sentCount = prefs.getBillMode(uid);

        // 大于等于30次的弹框
        if (record >= 30) {

            // 检测是否需要弹框
            if (sentCount >= 1) {
                sentCount = 0;

                // 是第30次时候
                if (record == 30) {
                    // 是游客登录
                    if (isGuestUser()) {
                        // Guest users (uid 0) get the sign-up prompt; others get the bind prompt
                        // only when isPhoneMissing reports no phone.
                        showSignUpPopup = true;
                    } else {
                        // 检测手机号是否为空
                        if (isPhoneMissing()) {
                            showBindPopup = true;
                        }
                    }
                }
            }
        } else if (record >= 15) {

            // 检测是否需要弹框
            if (sentCount >= 2) {
                // A total that skips a band still moves the stage: total 16 with stage 3 lands
                // here and sets stage 1, so stage 2 is never seen.
                sentCount = 1;

                // 是第15次时候
                if (record == 15) {
                    // 是游客登录
                    if (isGuestUser()) {
                        showSignUpPopup = true;
                    } else {

                        // 检测手机号是否为空
                        if (isPhoneMissing()) {
                            showBindPopup = true;
                        }

                    }
                }
            }

        } else if (record >= 5) {

            // 检测是否需要弹框
            if (sentCount >= 3) {
                // Example: stored total 4, stage 3, count 1 gives record 5, stage 2 and an armed
                // popup. With count 2 the total becomes 6, the stage still drops to 2, but no
                // popup is armed because only an exact 5 arms one.
                sentCount = 2;

                // 是第5次时候
                if (record == 5) {
                    // 是游客登录
                    if (isGuestUser()) {
                        showSignUpPopup = true;
                    } else {
                        // 检测手机号是否为空
                        if (isPhoneMissing()) {
                            showBindPopup = true;
                        }

                    }
                }
            }

        }

        // Total and stage are written back on every call, even when no branch fired, so the next
        // call builds on this total.
        prefs.saveBillType(uid, record);
        prefs.saveBillMode(uid, sentCount);
    }

    /**
     * 判断是否当前有弹框待弹的处理
     *
     * @return true 有需要待弹框的数据 否则进入正常的负一屏展示。
     */
    public boolean isPopupPending() {
        // 如果有需要弹框
        return showSignUpPopup | showBindPopup;
    }

    /**
     * 显示不同弹层的窗口。
     * @param view 弹层的父窗口，参数的为空，则什么也不做。
     */
    public void showPopup(View view) {
        //是否是注册弹层
        if (showSignUpPopup) {
            // Sign-up wins when both flags are set; one call arms at most one, but flags from
            // earlier calls can coexist until shown.
            showSignUpDialog(view);
        } else if (showBindPopup) {
            //显示绑定手机弹框提示
            showBindDialog(view);
        }
    }

    /**
     * 显示注册弹层的窗口。
     * @param view 弹层的父窗口，参数的为空，则什么也不做。
     */
    private void showSignUpDialog(View view) {
        // With no view, or a dialog already showing, it returns without clearing the flag, so the
        // prompt stays pending for a later showPopup.
        if (view == null || (dialog != null && dialog.isShowing()))
            return;

        int count = prefs.getBillMode(UserInfoUtil.getInstance().getUid());

        // 打点参数
        HashMap<String, String> param = new HashMap<>();
        // The stage read back from prefs becomes the reported count: stage 2 reports 1, stage 1
        // reports 2, stage 0 reports 3.
        param.put("count", String.valueOf(3 - count));
        // 构建对话框
        dialog = new CustomImmersiveDialog(view.getContext());
        final DialogRemindRegisterBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.dialog_remind_register, null, false);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);
        binding.ivClose.setOnClickListener(v -> {
            dialog.cancel();
            PointSdkWrapper.logEventWithParams("SignUpPopup_Close", param);
        });
        binding.tvBindImmediate.setOnClickListener(v -> {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("have_a_look_visible",false);
            extra.put("start_from_guest", true);
            extra.put("already_regist", true);
            // The activity is launched with the constructor's context, while the dialog itself
            // uses the view's context.
            IntentUtil.startActivity(context, RegistActivity.class, extra);
            dialog.cancel();
            PointSdkWrapper.logEventWithParams("SignUpPopup_Click", param);
        });
        // The window attributes are set to full width and height, anchored at the top, before
        // show().
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        dialog.show();
        PointSdkWrapper.logEventWithParams("SignUpPopup_Show",param);
        // Cleared only after show(), so an early return above leaves the prompt armed.
        showSignUpPopup = false;
    }

    /**
     * 判断弹框窗口是否显示。
     * @return 如果对话框不为空且正在显示，返回true,否则返回false
     */
    public boolean isDialogShowing() {
        boolean isShow = false;
        if (dialog != null && dialog.isShowing())
            isShow = true;

        return isShow;
    }

    /**
     * 显示绑定弹层的窗口。
     * @param view 弹层的父窗口，不能为空，为空直接退出；
     */
    private void showBindDialog(View view) {
        if (view == null || (dialog != null && dialog.isShowing()))
            return;
        int count = prefs
                .getBillMode(UserInfoUtil.getInstance().getUid());

        // 打点参数
        HashMap<String, String> param = new HashMap<>();
        param.put("count", String.valueOf(3 - count));
        // 构建对话框
        dialog = new CustomImmersiveDialog(view.getContext());
        final DialogRemindBindBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.dialog_remind_bind, null, false);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);
        binding.ivClose.setOnClickListener(v -> {
            dialog.cancel();
            PointSdkWrapper.logEventWithParams("BindPhonePopup_Close", param);
        });
        binding.tvBindImmediate.setOnClickListener(v -> {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("is_bind", true);
            // is_show_pwd is added only when the account also lacks an email, per isEmailMissing.
            if (isEmailMissing()) {
                extra.put("is_show_pwd", true);
            }
            IntentUtil.startActivity(context, BindPhoneActivity.class, extra);
            PointSdkWrapper.logEventWithParams("BindPhonePopup_Click", param);
            dialog.cancel();
        });
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        dialog.show();
        PointSdkWrapper.logEventWithParams("BindPhonePopup_Show",param);
        showBindPopup = false;
    }


    /**
     * 是否游客登录
     */
    private boolean isGuestUser() {
        // uid 0 is what marks a guest here and in updateSaveRecord.
        return UserInfoUtil.getInstance().getUid() == 0;
    }

    /**
     * 手机号是否为空
     */
    private boolean isPhoneMissing() {
        UserInfo           userinfo          = UserInfoUtil.getInstance()
                .getUserInfo();
        UserPassport userPassport = UserInfoUtil.getInstance()
                .getUserPassport();

        // Missing user info, uid 0, missing passport or an empty phone each count as no phone.
        return userinfo == null
                || userinfo.getUid() == 0
                || userPassport == null
                || TextUtils.isEmpty(userPassport.getPhone());
    }

    /**
     * 邮箱是否为空
     */
    final boolean isEmailMissing() {
        UserInfo           userinfo          = UserInfoUtil.getInstance()
                .getUserInfo();
        UserPassport userPassport = UserInfoUtil.getInstance()
                .getUserPassport();
        // Same rules as isPhoneMissing, applied to the email; used only to choose the extras for
        // BindPhoneActivity.
        return userinfo == null
                || userinfo.getUid() == 0
                || userPassport == null
                || TextUtils.isEmpty(userPassport.getEmail());
    }
}
