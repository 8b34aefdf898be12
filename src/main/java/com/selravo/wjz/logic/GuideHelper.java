/*
 * Static entry points that show one-off guide hints anchored to a view. Most methods fix a
 * placement constant, an arrow drawable, a guide id, a horizontal offset and the hint text for one
 * screen feature, pass them to GuideManager.showGuide and return its result. Offsets taken from
 * dimension resources are converted to pixels with getDimensionPixelSize before the call. Only
 * showDailyBillGuide keeps its own state, a last_bill_time value in SPUtils preferences that
 * limits its hint to calls a day or more apart. In the shown calls, constants ending in
 * VIEW_BOTTOM are paired with an up arrow and those ending in VIEW_TOP with a down arrow.
 */
package com.selravo.wjz.logic;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.lanrovan.wjz.tool.SPUtils;

public class GuideHelper {

    /**
     * Offers the hint only when at least 24 hours (24 * 3600 * 1000 = 86,400,000 ms, well within
     * int range) have passed since the previous call. Example: calls at t and t + 25 h differ by
     * more than a day, so the hint is offered; a further call at t + 26 h differs by 1 h and is
     * not.
     */
    public static boolean showDailyBillGuide(Activity activity, View targetView){
        boolean res = false;
        SPUtils spUtils = new SPUtils(activity);
        long nowTime = System.currentTimeMillis();
        // Defaulting to now makes a first call store the current time and see a difference of 0,
        // so no hint appears on first use.
        long lastBillTime = spUtils.getLong("last_bill_time", Long.valueOf(nowTime));
        // A stored 0 skips both the update and the hint; the only value written here is the
        // current time, so that state stays as it is.
        if(lastBillTime != 0) {
            // The time is saved before the comparison, so it is refreshed whether or not the hint
            // shows; the gap is measured between consecutive calls.
            spUtils.putLong("last_bill_time", Long.valueOf(nowTime));
            if (nowTime - lastBillTime >= 24 * 3600 * 1000) {
                res = GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_BOTTOM_CENTER_HORIZONTAL_VIEW_TOP, R.drawable.ic_guide_down_center_green, GuideManager.GUIDE_RECORD_BYGONE_DAYS,0,
                        activity.getString(R.string.you_can_record_bill_who_is_some_days_ago));
            }
        }
        return res;
    }

    /**
     * Right-aligned below the view with an up-right arrow and no horizontal offset.
     */
    public static boolean showQueryBillsGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_RIGHT_VIEW_BOTTOM, R.drawable.ic_guide_up_right_green, GuideManager.GUIDE_CLICK_TO_QUERY_BILLS,0,
                activity.getString(R.string.click_to_query_bills));
    }

    /**
     * getDimensionPixelSize turns twelve_dp into whole device pixels for the current screen
     * density.
     */
    public static boolean showPoiSettingGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_LEFT_VIEW_BOTTOM, R.drawable.ic_guide_up_left_green, GuideManager.GUIDE_POI_SET_GONE,activity.getResources().getDimensionPixelSize(R.dimen.twelve_dp),
                activity.getString(R.string.poi_setting));
    }

    /**
     * Same placement, arrow and twelve_dp offset as the POI hint; only the guide id and text
     * differ.
     */
    public static boolean showChangeCatelogGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_LEFT_VIEW_BOTTOM, R.drawable.ic_guide_up_left_green, 4194304,activity.getResources().getDimensionPixelSize(R.dimen.twelve_dp),
                activity.getString(R.string.click_to_change_catelog));
    }

    /**
     * Uses the thirty_eight_dp offset, the same one showEditSheetGuide uses.
     */
    public static boolean showChangeCurrencyGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_RIGHT_VIEW_BOTTOM, R.drawable.ic_guide_up_right_green, GuideManager.GUIDE_CHANGE_CURRENCY,activity.getResources().getDimensionPixelSize(R.dimen.thirty_eight_dp),
                activity.getString(R.string.click_to_change_currency));
    }

    public static boolean showSmartRecordCatelogGuide(Activity activity, View targetView,String catelog,int index) {
        // The recognised category name fills the format placeholder; the same tip is used for
        // every placement.
        String tip = String.format(activity.getString(R.string.format_discern_catelog_when_smart_reocrd),catelog);
        // index % 5 picks the placement: 0 and 1 left, 2 centred, 3 and 4 right. Java's % keeps
        // the sign of index, so a negative index gives -1 to -4 and lands in default. Example: 7 %
        // 5 = 2 picks the centred placement, and 13 % 5 = 3 a right one.
        switch (index % 5){
            case 0:
                return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_VIEW_LEFT_MARGIN_BOTTOM, R.drawable.ic_guide_up_left_green, GuideManager.GUIDE_DISCERN_CATEGORY_WHEN_SMART_RECORD_AND_CONTAIN,0,
                        tip);
            case 1:
                return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_VIEW_LEFT_MARGIN_BOTTOM, R.drawable.ic_guide_up_left_green, GuideManager.GUIDE_DISCERN_CATEGORY_WHEN_SMART_RECORD_AND_CONTAIN,0,
                        tip);
            case 2:
                return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_CENTER_VIEW_BOTTOM, R.drawable.ic_guide_up_center_green, GuideManager.GUIDE_DISCERN_CATEGORY_WHEN_SMART_RECORD_AND_CONTAIN,0,
                        tip);
            case 3:
                return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_VIEW_RIGHT_MARGIN_BOTTOM, R.drawable.ic_guide_up_right_green, GuideManager.GUIDE_DISCERN_CATEGORY_WHEN_SMART_RECORD_AND_CONTAIN,0,
                        tip);
            case 4:
                return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_VIEW_RIGHT_MARGIN_BOTTOM, R.drawable.ic_guide_up_right_green, GuideManager.GUIDE_DISCERN_CATEGORY_WHEN_SMART_RECORD_AND_CONTAIN,0,
                        tip);
            default:
                // negative index
                return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_VIEW_LEFT_MARGIN_BOTTOM, R.drawable.ic_guide_up_left_green, GuideManager.GUIDE_DISCERN_CATEGORY_WHEN_SMART_RECORD_AND_CONTAIN,0,
                        tip);
        }
    }

    /**
     * A null targetView returns false without calling GuideManager. This is the overload with an
     * extra Gravity.LEFT argument and a trailing null, and the caller decides which guide id is
     * shown.
     */
    public static boolean showEditSheetGuide(Activity activity, View targetView,int guideId) {
        if(targetView != null) {
            return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_LEFT_VIEW_BOTTOM, Gravity.LEFT, R.drawable.ic_guide_up_left_green, guideId,
                    activity.getResources().getDimensionPixelSize(R.dimen.thirty_eight_dp),
                    activity.getString(R.string.long_click_to_edit_sheet),null);
        }
        return false;
    }

    public static boolean showSelectReimbursingGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_VIEW_RIGHT_MARGIN_BOTTOM, R.drawable.ic_guide_up_right_green, GuideManager.GUIDE_SELECT_REIMBURSING,0,
                activity.getString(R.string.select_reimbursing_state));
    }

    /**
     * Placed above the view with a down-left arrow and an eight_dp offset.
     */
    public static boolean showNoNetworkGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_BOTTOM_LEFT_VIEW_TOP, R.drawable.ic_guide_down_left_green, GuideManager.GUIDE_HANDWORK_RECORD,activity.getResources().getDimensionPixelSize(R.dimen.eight_dp),
                activity.getString(R.string.have_no_network_but_can_use_handwork));
    }

    /**
     * forty_eight_dp is the largest offset used in this class.
     */
    public static boolean showStatsMigrateGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_RIGHT_VIEW_BOTTOM, R.drawable.ic_guide_up_right_green, GuideManager.GUIDE_STATS_MIGRATE,
                activity.getResources().getDimensionPixelSize(R.dimen.forty_eight_dp), activity.getString(R.string.guide_stats_migrate));
    }

    /**
     * The travel, investment and lend-money creation hints share placement, arrow and eight_dp
     * offset; they differ only in guide id and text.
     */
    public static boolean showCreateTravelGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_VIEW_RIGHT_MARGIN_TOP, R.drawable.ic_guide_down_right_green, GuideManager.GUIDE_CREATE_A_TRAVEL,activity.getResources().getDimensionPixelSize(R.dimen.eight_dp),
                activity.getString(R.string.create_a_travel));
    }

    public static boolean showCreateInvestmentGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_VIEW_RIGHT_MARGIN_TOP, R.drawable.ic_guide_down_right_green, GuideManager.GUIDE_CREATE_A_INVESTMENT,activity.getResources().getDimensionPixelSize(R.dimen.eight_dp),
                activity.getString(R.string.create_a_investment));
    }

    public static boolean showAddLendMoneyGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_VIEW_RIGHT_MARGIN_TOP, R.drawable.ic_guide_down_right_green, GuideManager.GUIDE_CREATE_A_LEND_MONEY,activity.getResources().getDimensionPixelSize(R.dimen.eight_dp),
                activity.getString(R.string.add_a_lend_money));
    }

    /**
     * The record, item and entry delete hints all use long_click_to_delete with a centred up arrow
     * and differ only in guide id.
     */
    public static boolean showDeleteRecordGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_CENTER_VIEW_BOTTOM, R.drawable.ic_guide_up_center_green, GuideManager.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_TRAVEL,
                0,activity.getString(R.string.long_click_to_delete));
    }

    public static boolean showDeleteInvestmentGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_CENTER_VIEW_BOTTOM, R.drawable.ic_guide_up_center_green, GuideManager.GUIDE_LONG_CLICK_TO_DELETE_INVESTMENT,
                0,activity.getString(R.string.long_click_to_delete_investment));
    }

    public static boolean showDeleteItemGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_CENTER_VIEW_BOTTOM, R.drawable.ic_guide_up_center_green, GuideManager.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_A_LEND_MONEY,
                0,activity.getString(R.string.long_click_to_delete));
    }

    public static boolean showExpandMenuGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_VIEW_LEFT_MARGIN_BOTTOM, R.drawable.ic_guide_up_left_green, GuideManager.GUIDE_EXPAND_MENU,
                0,activity.getString(R.string.click_to_expand_menu));
    }

    public static boolean showFinishLendGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_RIGHT_VIEW_BOTTOM, R.drawable.ic_guide_up_right_green, GuideManager.GUIDE_FINISH_THIS_LEND_MONEY,
                0,activity.getString(R.string.click_there_after_finish_lend_money));
    }

    public static boolean showDeleteEntryGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_CENTER_VIEW_BOTTOM, R.drawable.ic_guide_up_center_green, GuideManager.GUIDE_LONG_CLICK_TO_DELETE_BILL,
                0,activity.getString(R.string.long_click_to_delete));
    }

    /**
     * The other offsets come from getDimensionPixelSize, which already scales by density; this one
     * is the bare number 12.
     */
    public static boolean showShopListStatusGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_LEFT_VIEW_BOTTOM, R.drawable.ic_guide_up_left_green, GuideManager.GUIDE_SHOPLIT_STATUS,
                12,activity.getString(R.string.guide_shoplist_status));
    }

    public static boolean showChangeSheetGuide(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_CENTER_VIEW_BOTTOM, R.drawable.ic_guide_up_center_green, GuideManager.GUIDE_SHEET_CAHNGE,
                0,activity.getString(R.string.guide_tips_change_sheet));
    }

    public static boolean showSortCatelogGuide(Activity activity, View targetView){
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_VIEW_LEFT_MARGIN_TOP, R.drawable.ic_guide_down_left_green, GuideManager.GUIDE_SORT_CATELOGS,
                0,activity.getString(R.string.label_sort_catelogs_hint));
    }

    /**
     * The anchor is looked up in the activity's layout instead of being passed in. The cast
     * requires R.id.ll_bottom to be a RelativeLayout, and if findViewById finds nothing, null is
     * passed on. billNum fills the format placeholder of the tip.
     */
    public static boolean showSmartTextRecordGuide(Activity activity,int id,String billNum) {
        RelativeLayout parent = (RelativeLayout) activity.findViewById(R.id.ll_bottom);
        String butTips = String.format(activity.getString(R.string.cound_smart_text_record_ten_bill),billNum);
        return GuideManager.showGuide(activity, parent, 3, R.drawable.ic_guide_down_right_green, id,activity.getResources().getDimensionPixelSize(R.dimen.eight_dp),
                butTips);
    }

    /**
     * Uses a literal guide id and a down-right arrow above the view, with no offset.
     */
    public static boolean showHandworkTip(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_BOTTOM_RIGHT_VIEW_TOP, R.drawable.ic_guide_down_right_green, 1073741840,
                0, activity.getString(R.string.start_handwork));
    }

    /**
     * Uses a literal guide id and a centred down arrow above the view, with no offset.
     */
    public static boolean showBottomTip(Activity activity, View targetView) {
        return GuideManager.showGuide(activity, targetView, GuideManager.GRAVIATE_BOTTOM_CENTER_HORIZONTAL_VIEW_TOP, R.drawable.ic_guide_down_center_green, 1073741842,
                0, activity.getString(R.string.immerse_guide));
    }

    /**
     * Takes a Context rather than an Activity, so it can be called from code that has no Activity.
     */
    public static boolean showTryLongClickGuide(Context context, View targetView) {
        return GuideManager.showGuide(context, targetView, GuideManager.GRAVIATE_LEFT_VIEW_BOTTOM, R.drawable.ic_guide_up_left_green, 8,context.getResources().getDimensionPixelSize(R.dimen.eight_dp),
                context.getString(R.string.try_to_long_click));
    }

    /**
     * Forwards every argument unchanged, giving callers the full set of GuideManager options
     * through this class.
     */
    public static boolean showGuide(Context context, View targetView,int gravity,int res,int guideId,int offsetX,String title) {
        return GuideManager.showGuide(context, targetView, gravity, res, guideId,offsetX,title);
    }

}
