/*
 * Shows and edits the monthly budget of one sheet child, identified by the "User_sheet_child_id"
 * extra; "budget_only_show" only hides a tip line. Once the decor view is posted, the stored
 * UserBudgetDb fills the amount label and the on/off switch. Toggling the switch writes status 1
 * or 0 through UserBudgetService, and the dialog opened from the amount upserts a new budget with
 * status 1 and then finishes the screen. Every write posts an EventCenter with code 1 and the
 * budget (-1.0 when turned off) on EventBus, plus invalidate event 2004 for the current sheet.
 * Touches outside a focused EditText hide the soft keyboard.
 */
package com.selravo.wjz.activity.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.home.event.data.SheetBudgetRecord;
import com.selravo.wjz.home.util.EventNotifyManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.EdittextThousandsSeparationView;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The router opens this activity for the path and passes User_sheet_child_id as a long extra and
 * budget_only_show as a boolean extra, both read in onCreate.
 */
@Router(value = "app-wjz/budgetSetting", longParams = {"User_sheet_child_id"}, booleanParams = {"budget_only_show"})
@Deprecated
public class BudgetSettingActivity extends BaseSwipeBackActivity {
    // Stays 0 when the intent carries no id; every service read and write below uses this value.
    private long   user_sheet_child_id;
    private String currency_name;
    private TextView    tvBudget;
    private RelativeLayout relay_setting_budget_view;
    private CustomPositionDialog dialog;
    private String currencyCode;
    // Upper bound for the dialog input: 9999999.99 is accepted, 10000000 is rejected with a toast
    // and the dialog stays open.
    double maxNum = 9999999.99;

    // When true, the budget tip text is made invisible; its space in the layout is kept.
    private boolean goneTips;

    @Override
    protected int getContentView() {
        return R.layout.activity_budget_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Missing extras fall back to id 0 and tips shown.
            user_sheet_child_id = getIntent().getLongExtra("User_sheet_child_id", 0);
            goneTips = getIntent().getBooleanExtra("budget_only_show", false);
        }
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();

        if (goneTips) {
            findViewById(R.id.tv_budget_setting_view_tips).setVisibility(View.INVISIBLE);
        }

        tvBudget = (TextView) findViewById(R.id.tv_budget_setting);
        relay_setting_budget_view = (RelativeLayout) findViewById(R.id.relay_setting_budget_view);
        SwitchCompat switchSwitch = (SwitchCompat) findViewById(R.id.switch_budget_set);
        ThemeMenager.tintSwitch(this, switchSwitch);
        //获取状态
        String goldContentText = "未设置";
        UserBudgetDb userBudgetDb = UserBudgetService.getInstance().findByChildId(user_sheet_child_id);
        // Status 0 is a stored but turned-off budget: its rounded amount is shown and the switch
        // is off. Status 1 shows the amount with the switch on. No record, a null status or any
        // other value leaves the default label and switches on.
        if (userBudgetDb != null && userBudgetDb.getStatus() != null && userBudgetDb.getStatus() == 0) {
            double b = NumberUtil.roundMoney(userBudgetDb.getBudget());
            goldContentText = NumberUtil.formatMoney(b);
            switchSwitch.setChecked(false);
        } else if (userBudgetDb != null && userBudgetDb.getStatus() != null && userBudgetDb.getStatus() == 1) {
            double b = NumberUtil.roundMoney(userBudgetDb.getBudget());
            goldContentText = NumberUtil.formatMoney(b);
            switchSwitch.setChecked(true);
        } else
            switchSwitch.setChecked(true);

        tvBudget.setText(goldContentText);
        // The detail row follows the switch, so a turned-off budget hides the amount row.
        if (switchSwitch.isChecked()) {
            relay_setting_budget_view.setVisibility(View.VISIBLE);
        } else
            relay_setting_budget_view.setVisibility(View.GONE);
        // The listener is attached only after the initial setChecked calls, so loading the screen
        // writes nothing and posts no events.
        switchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    relay_setting_budget_view.setVisibility(View.VISIBLE);
                } else
                    relay_setting_budget_view.setVisibility(View.GONE);

                // Turning on stores status 1 and posts the budget the service returns; turning off
                // stores status 0, ignores the returned value and posts -1.0.
                double budget;
                if (isChecked)
                    budget = UserBudgetService.getInstance().updateStatusAndGetBudget(user_sheet_child_id, 1);
                else {
                    UserBudgetService.getInstance().updateStatusAndGetBudget(user_sheet_child_id, 0);
                    budget = -1.0D;
                }
                EventCenter event = new EventCenter(1, budget);
                EventBus.getDefault().post(event);
                EventNotifyManager.getInstance().postInvalidateEvent(2004, new SheetBudgetRecord(PresenterController.getInstance().getSheetId()));
            }
        });

        tvBudget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and reused afterwards through hide and
                // show, so its field keeps earlier input.
                if (dialog == null)
                    showDialogSettingBudget();
                else {
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int position) {
        bar.setTitleRes(R.string.month_budget_setting);
        bar.setLeftIcon(R.drawable.ic_back_white);
    }

    private void getTextSymbol() {
        // Fills currencyCode from the current presenter currency and currency_name from its
        // exchange record; if either lookup fails, currency_name keeps its previous value.
        currencyCode = PresenterController.getInstance().getCurrency();
        if (StringUtil.isNotEmpty(currencyCode)) {
            CountryExchangeDb ce = CountryExchangeService.getInstance().findByCurrency(currencyCode);
            if (ce != null) {
                currency_name = ce.getCurrency_name();
            }
        }
    }

    private void showDialogSettingBudget() {
        //----设置提示预算对话框
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout_setting_budget, null);
        dialog = new CustomPositionDialog(this, dialogView, 2);
        dialog.setOutsideCancelable(true);
        // The dialog is shown before its child views are wired; listeners and labels are set right
        // after.
        dialog.show();
        final EdittextThousandsSeparationView editText = (EdittextThousandsSeparationView) dialogView.findViewById(R.id.ed_budget_gold);
        final TextView ph = (TextView) dialogView.findViewById(R.id.tv_symbol);
        getTextSymbol();
        // The currency label is set only when both code and name are non-empty, formatted with the
        // code first and then the name.
        if (StringUtil.isNotEmpty(currency_name) && StringUtil.isNotEmpty(currencyCode)) {
            String value = String.format(getString(R.string.currency_show), currencyCode, currency_name);
            ph.setText(value);
        }
        final TextView tv_action_cancle = (TextView) dialogView.findViewById(R.id.tv_action_cancle);
        setRoundBackgroundStroke(tv_action_cancle);
        tv_action_cancle.setTextColor(ThemeMenager.getThemeColor());
        final TextView tv_action_sure = (TextView) dialogView.findViewById(R.id.tv_action_sure);
        setRoundBackground(tv_action_sure);
        tv_action_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
        tv_action_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing failures such as a NumberFormatException end in the catch below, which
                // shows please_write_correct and keeps the dialog open.
                try {
                    String value = editText.getText().toString().trim();
                    if (StringUtil.isNotEmpty(value)) {
                        double newValue = Double.parseDouble(value);
                        if (newValue > maxNum) {
                            ToastWjz.getInstance().show(BudgetSettingActivity.this.getString(R.string.largest_money));
                        } else {
                            // The dialog is hidden before saving because toSaveSetting finishes
                            // the activity.
                            dialog.hide();
                            toSaveSetting(newValue);
                        }
                    } else {
                        // Empty or whitespace-only input shows can_not_empty and saves nothing.
                        showToast(BudgetSettingActivity.this.getString(R.string.can_not_empty));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastWjz.getInstance().show(BudgetSettingActivity.this.getString(R.string.please_write_correct));
                }
            }
        });
    }

    private void setRoundBackground(View view) {
        // Filled rounded background in pressed and theme colours, used for the confirm button.
        int corners = getResources().getDimensionPixelSize(R.dimen.four_dp);
        Drawable drawable = ThemeMenager.createRoundDrawable(ThemeMenager.getPressedColor(), ThemeMenager.getThemeColor(), corners);
        DrawableUtil.setViewBackground(view, drawable);
    }

    public void setRoundBackgroundStroke(View view) {
        // Outlined rounded background with a one_dp theme-colour stroke, used for the cancel
        // button.
        int corners = getResources().getDimensionPixelSize(R.dimen.four_dp);
        int storke = getContext().getResources().getDimensionPixelSize(R.dimen.one_dp);
        Drawable drawable = ThemeMenager.createStrokeDrawable(ThemeMenager.getThemeColor(), storke, corners);
        DrawableUtil.setViewBackground(view, drawable);
    }

    private void toSaveSetting(double budget) {
        // The upsert always writes status 1, so saving an amount also turns the budget on,
        // whatever the switch showed.
        UserBudgetService.getInstance().upsertBudget(user_sheet_child_id, 1, budget);
        EventCenter event = new EventCenter(1, budget);
        EventBus.getDefault().post(event);
        EventNotifyManager.getInstance().postInvalidateEvent(2004, new SheetBudgetRecord(PresenterController.getInstance().getSheetId()));
        finish();
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // window rectangle. For example, an input at left 0, top 100 with size 300x50: a touch at
        // (150,120) keeps the keyboard; (150,200) hides it. Edges count as outside because the
        // comparisons are strict.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        boolean ret = false;
        // Only ACTION_DOWN is checked for hiding the keyboard, and it then goes through normal
        // dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            boolean ishidden = isShouldHideInput(v, event);
            if (ishidden) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, since isShouldHideInput returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }
}
