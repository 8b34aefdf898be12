/*
 * Home-screen widget provider that rebuilds the widget on every broadcast it receives. It counts
 * today's bills and totals their expense off the main thread, then sets the widget text and the
 * click targets of its three buttons. getWidgetText and sumTodayExpense share the todayBillCount
 * field, so the reset must come before the sum. Each button target comes from the widget JSON
 * saved in preferences when present, else from the earliest child of the current sheet.
 * canShowBill then routes the target to a bill or widget screen, or to a toast activity that
 * explains why not.
 */
package com.selravo.wjz.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.widget.WidgetActivity;
import com.selravo.wjz.db.service.ExchangeRateService;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.logic.WidgetBillInfo;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.text.DecimalFormat;
import java.util.List;

public class WjzAppWidgetProvider extends AppWidgetProvider {

    /**
     * Count of today's bills with status >= 0. getWidgetText resets it, sumTodayExpense only adds
     * to it, and getWidgetText then reads it to choose the text.
     */
    private int todayBillCount;

    @SuppressLint({"StaticFieldLeak", "UnsafeProtectedBroadcastReceiver"})
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The base class still dispatches to onEnabled, onDisabled and the other callbacks, and
        // the refresh below then runs for every broadcast, not only update ones.
        super.onReceive(context, intent);

        // The database queries run in doInBackground on a worker thread, and the RemoteViews are
        // applied in onPostExecute on the main thread.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return loadText();
            }

            @Override
            protected void onPostExecute(String text) {
                applyWidget(text);
            }

            protected String loadText() {
                return getWidgetText(context);
            }

            protected void applyWidget(String text) {
                updateWidgetViews(context, AppWidgetManager.getInstance(context), text);
            }
        }.execute();
    }

    /**
     * Returns the default widget string when no bill is counted today. Otherwise it returns a
     * sentence with the count and a two-decimal expense, e.g. 3 bills totalling 12.5 give count 3
     * and "12.50".
     */
    @NonNull
    private String getWidgetText(Context context) {
        //获取今日逻辑
        String expenseStr = "0.00";
        // The reset is needed because sumTodayExpense only increments the field, so a value left
        // from an earlier call would otherwise carry over.
        todayBillCount = 0;

        // Today's range runs from hour 0 to hour 24, as computed by DateHelper.
        List<UserBillDb> userBillDbList = UserBillService.getInstance().getBillsByTimeRange(
                DateHelper.getTodayHourTime(0), DateHelper.getTodayHourTime(24));
        if (userBillDbList != null && userBillDbList.size() > 0) {
            double expense = sumTodayExpense(userBillDbList);
            DecimalFormat df = new DecimalFormat("0.00");
            expenseStr = df.format(expense);
        }
        // The text is chosen by the count, not by the list size, so a list holding only bills with
        // negative status still gives the default text.
        return this.todayBillCount == 0 ? context.getString(R.string.widget_bill_text) :
                "您今日记录" + todayBillCount + "笔,支出" + expenseStr + "元";
    }

    /**
     * Counts every bill with status >= 0. It adds to the total only bills with direction 0, status
     * other than -1 and a zero reimbursement flag, each converted by its sheet's currency-to-CNY
     * rate.
     */
    private double sumTodayExpense(List<UserBillDb> userBillDbList) {

        double expense = 0;
        for (UserBillDb userBillDb : userBillDbList) {
            //今日账单总数
            if (userBillDb.getStatus() >= 0) {
                todayBillCount++;
            }

            // Counting happens before this check, so bills with any other direction are counted
            // but never summed.
            if (userBillDb.getDirection() != 0) {
                continue;
            }

            //非删除、非报销
            if (userBillDb.getStatus() != -1 &&
                    userBillDb.getBaoxiao_had().shortValue() == 0) {
                UserSheetDb userSheetDb =
                        UserSheetService.getInstance().getSheetById(userBillDb.getUser_sheet_id());
                // A bill whose sheet is not found adds nothing to the total.
                if (userSheetDb != null) {
                    String currency = userSheetDb.getCurrency();
                    ExchangeRateDb exchangeRateDb = ExchangeRateService.getInstance().findRate(currency,
                            "CNY");
                    // With a rate of 7.0, cash 10 adds 70. Without a stored rate the cash is added
                    // unconverted, so 10 adds 10.
                    if (exchangeRateDb != null) {
                        double exchange = exchangeRateDb.getExchange();
                        expense += userBillDb.getCash() * exchange;
                    } else {
                        expense += userBillDb.getCash();
                    }
                }
            }
        }
        return expense;
    }

    /**
     * Builds one RemoteViews and pushes it through the provider's ComponentName, so every placed
     * instance shows the same text and targets.
     */
    private void updateWidgetViews(Context context, AppWidgetManager appWidgetManager, String
            text) {

        // 获取widget布局
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.appwidget_layout);

        //获取今日统计资料
        views.setTextViewText(R.id.tv_bill_stats, text);

        views.setOnClickPendingIntent(R.id.iv_hand_bill, createHandBillIntent(context));
        // The int extra, 1 for voice and 2 for text, reaches WidgetActivity as
        // intent_operate_type.
        views.setOnClickPendingIntent(R.id.iv_voice_bill, createClickIntent(context, "com.selravo.wjz.WIDGET_CLICK_VOICE_BILL_TYPE", 1));
        views.setOnClickPendingIntent(R.id.iv_text_bill, createClickIntent(context, "com.selravo.wjz.WIDGET_CLICK_TEXT_BILL_TYPE", 2));

        // 全部更新
        appWidgetManager.updateAppWidget(new ComponentName(context, WjzAppWidgetProvider.class), views);
    }

    /**
     * Resolves the voice or text target in three steps: the saved widget JSON, then the current
     * sheet's earliest child, then a blank info. Unlike createHandBillIntent, the child step sets
     * only the child id. Null is returned only when a blank info passes canShowBill.
     */
    private PendingIntent createClickIntent(Context context, String action, int intExtraValue) {
        SPUtils spUtils = new SPUtils(context);
        String appwidgetInfoStr = spUtils.get("wjz_widget_info", "");
        if (!TextUtils.isEmpty(appwidgetInfoStr))
            return createActionIntent(context, action, intExtraValue, JsonUtil.fromJson(appwidgetInfoStr,
                    WidgetBillInfo.class));

        long sheetId = PresenterController.getInstance().getSheetId();
        UserSheetChildDb userSheetChildDb = UserSheetChildService.getInstance().getEarliestChild(sheetId);
        if (userSheetChildDb != null) {
            long sheetChildId = userSheetChildDb.getId();
            WidgetBillInfo widgetBillInfo = new WidgetBillInfo();
            widgetBillInfo.setmSheetChildId(sheetChildId);
            return createActionIntent(context, action, intExtraValue, widgetBillInfo);
        }

        WidgetBillInfo widgetBillInfo = new WidgetBillInfo();
        if (!canShowBill(widgetBillInfo)) {
            return createFallbackIntent(context, action);
        }
        return null;
    }

    private PendingIntent createActionIntent(Context context, String action, int intExtraValue,
                                             WidgetBillInfo widgetBillInfo) {
        if (canShowBill(widgetBillInfo))
            return createWidgetActivityIntent(context, action, intExtraValue);
        else {
            return createFallbackIntent(context, action);
        }
    }

    /**
     * All these intents use request code 0, and PendingIntent matching compares the action but not
     * the extras. The voice and text targets therefore stay separate, and FLAG_CANCEL_CURRENT
     * replaces only the matching earlier one.
     */
    private PendingIntent createWidgetActivityIntent(Context context, String action, int
            intExtraValue) {
        Intent intentClick = new Intent(context, WidgetActivity.class);
        intentClick.putExtra("needShowTitle", false);
        intentClick.putExtra("intent_operate_type", intExtraValue);
        intentClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentClick.setAction(action);
        return PendingIntent.getActivity(context, 0, intentClick, PendingIntent.FLAG_CANCEL_CURRENT);
    }


    /**
     * Follows the same three steps as createClickIntent, but the child step sets both the sheet id
     * and the child id, and every fallback uses the hand-bill action.
     */
    private PendingIntent createHandBillIntent(Context context) {
        SPUtils spUtils = new SPUtils(context);
        String appwidgetInfoStr = spUtils.get("wjz_widget_info", "");
        if (!TextUtils.isEmpty(appwidgetInfoStr))
            return createBillIntent(context, JsonUtil.fromJson(appwidgetInfoStr, WidgetBillInfo.class));

        long sheetId = PresenterController.getInstance().getSheetId();
        UserSheetChildDb userSheetChildDb = UserSheetChildService.getInstance().getEarliestChild(sheetId);
        if (userSheetChildDb != null) {
            long sheetChildId = userSheetChildDb.getId();
            WidgetBillInfo widgetBillInfo = new WidgetBillInfo();
            widgetBillInfo.setmSheetId(sheetId);
            widgetBillInfo.setmSheetChildId(sheetChildId);
            return createBillIntent(context, widgetBillInfo);
        }

        WidgetBillInfo widgetBillInfo = new WidgetBillInfo();
        if (!canShowBill(widgetBillInfo)) {
            return createFallbackIntent(context, "com.selravo.wjz.WIDGET_CLICK_HAND_BILL_TYPE");
        }
        return null;
    }

    /**
     * Picks the toast text by login state: a logged-out user gets widget_no_today_bill, a
     * logged-in one gets widget_canot_access_to_bill.
     */
    private PendingIntent createFallbackIntent(Context context, String action) {
        return !UserInfoUtil.getInstance().ifLogin() ? createToastIntent(context, context.getString(R.string.widget_no_today_bill), action)
                : createToastIntent(context, context.getString(R.string.widget_canot_access_to_bill), action);
    }

    private PendingIntent createBillIntent(Context context, WidgetBillInfo widgetBillInfo) {
        if (canShowBill(widgetBillInfo))
            return createBillDetailsIntent(context, widgetBillInfo);
        else {
            return createFallbackIntent(context, "com.selravo.wjz.WIDGET_CLICK_HAND_BILL_TYPE");
        }
    }

    /**
     * Prefills a new bill with the current uid, the widget's sheet and child ids and an adjusted
     * current time, normalized by BillHelper. It then opens BillDetailsActivity with operate type
     * 0 and a flag marking the widget as the source.
     */
    private PendingIntent createBillDetailsIntent(Context context, WidgetBillInfo
            widgetBillInfo) {
        Intent intentClick = new Intent(context, BillDetailsActivity.class);
        intentClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        VUserBill bill = new VUserBill();
        bill.uid.set(UserInfoUtil.getInstance().getUid());
        bill.user_sheet_child_id.set(widgetBillInfo.getmSheetChildId());
        bill.user_sheet_id.set(widgetBillInfo.getmSheetId());
        bill.transformTime(DateHelper.getAdjustedTimeMillis(true));
        BillHelper.normalizeBill(bill);

        intentClick.putExtra("bill_operate_type", 0);
        intentClick.putExtra("RespText2Bill", bill);
        intentClick.putExtra("intent_from_widget", true);
        return PendingIntent.getActivity(context, 0, intentClick, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * True only for a logged-in user whose info shouldHideBill does not hide.
     */
    private boolean canShowBill(WidgetBillInfo widgetBillInfo) {
        return UserInfoUtil.getInstance().ifLogin() &&
                !shouldHideBill(widgetBillInfo);
    }

    /**
     * Hidden when no sheet id is set, when a child id is set, or when homeShow is a normal
     * template per WjzUtil. For example, sheet 5 with child 0 and a non-normal homeShow is shown.
     */
    private boolean shouldHideBill(WidgetBillInfo widgetBillInfo) {
        int homeShow = widgetBillInfo.getHomeShow();
        long mSheetId = widgetBillInfo.getmSheetId();
        long mSheetChildId = widgetBillInfo.getmSheetChildId();
        return mSheetId == 0
                || mSheetChildId != 0
                || WjzUtil.isNormalTemplate(homeShow);
    }

    /**
     * The action is set so that toasts for different buttons stay distinct PendingIntents even
     * though they share request code 0.
     */
    private PendingIntent createToastIntent(Context context, String toastStr, String action) {
        Intent pendingIntent = new Intent(context, WjzAppWidgetToastActivity.class);
        pendingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pendingIntent.putExtra(WjzAppWidgetToastActivity.INTENT_SHOW_TOAST, toastStr);
        pendingIntent.setAction(action);
        return PendingIntent.getActivity(context, 0, pendingIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[]
            appWidgetIds) {
        // Nothing happens here beyond the base call, because onReceive already refreshes the
        // widget for update broadcasts too.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // The platform calls onEnabled when the first instance of this widget is placed.
        PointSdkWrapper.logEvent("widget_creat");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // The platform calls onDisabled when the last instance is removed.
        PointSdkWrapper.logEvent("widget_delete");

    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);

    }

}
