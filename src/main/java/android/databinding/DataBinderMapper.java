package android.databinding;

import android.view.View;

import com.selravo.usercenter.databinding.UsercenterDialogFragmentEditBinding;
import com.selravo.usercenter.databinding.UsercenterDialogImageShareBinding;
import com.selravo.usercenter.databinding.UsercenterFragmentUsercenterBinding;
import com.selravo.usercenter.databinding.UsercenterItemChildSystemBinding;
import com.selravo.usercenter.databinding.UsercenterItemChildVeticalAdBinding;
import com.selravo.usercenter.databinding.UsercenterItemDecorationBinding;
import com.selravo.usercenter.databinding.UsercenterItemFinanceOverviewBinding;
import com.selravo.usercenter.databinding.UsercenterItemHorizontalAdBinding;
import com.selravo.usercenter.databinding.UsercenterItemHorizontalAdsBinding;
import com.selravo.usercenter.databinding.UsercenterItemPersonalInfoBinding;
import com.selravo.usercenter.databinding.UsercenterItemSystemBinding;
import com.selravo.usercenter.databinding.UsercenterItemVerticalAdsBinding;
import com.selravo.wjz.R;
import com.selravo.wjz.databinding.ActivityBillDetailsBinding;
import com.selravo.wjz.databinding.ActivityBudgetDetailDisplayBinding;
import com.selravo.wjz.databinding.ActivityBudgetDetailListBinding;
import com.selravo.wjz.databinding.ActivityBudgetSetV2Binding;
import com.selravo.wjz.databinding.ActivityCatelogExpenseListBinding;
import com.selravo.wjz.databinding.ActivityDebitCreditDetailBinding;
import com.selravo.wjz.databinding.ActivityEditSheetBinding;
import com.selravo.wjz.databinding.ActivityMergeUserSheetBinding;
import com.selravo.wjz.databinding.ActivityNewBillPageMvpBinding;
import com.selravo.wjz.databinding.ActivityQrcordLayoutBinding;
import com.selravo.wjz.databinding.ActivityShopListDetailBinding;
import com.selravo.wjz.databinding.ActivityUniteManageBinding;
import com.selravo.wjz.databinding.ActivityWishListTabBinding;
import com.selravo.wjz.databinding.BuyadviceActivityBuyadviceBinding;
import com.selravo.wjz.databinding.BuyadviceFragmentBuyadviceBinding;
import com.selravo.wjz.databinding.BuyadviceFragmentGoodsSearchResultBinding;
import com.selravo.wjz.databinding.BuyadviceItemBannerBinding;
import com.selravo.wjz.databinding.BuyadviceItemCatalogBinding;
import com.selravo.wjz.databinding.BuyadviceItemCatalogChildBinding;
import com.selravo.wjz.databinding.BuyadviceItemHhqBinding;
import com.selravo.wjz.databinding.BuyadviceItemHyBinding;
import com.selravo.wjz.databinding.BuyadviceItemJwyBinding;
import com.selravo.wjz.databinding.BuyadviceItemJwyGoodsBinding;
import com.selravo.wjz.databinding.BuyadviceItemLoadingBinding;
import com.selravo.wjz.databinding.BuyadviceItemTopBinding;
import com.selravo.wjz.databinding.BuyadviceItemVideoBinding;
import com.selravo.wjz.databinding.BuyadviceJwyItemMoreBinding;
import com.selravo.wjz.databinding.DialogBackupSheetBinding;
import com.selravo.wjz.databinding.DialogClearAllBudgetBinding;
import com.selravo.wjz.databinding.DialogConfirmTemplateBinding;
import com.selravo.wjz.databinding.DialogImageShareBinding;
import com.selravo.wjz.databinding.DialogInputFragmentLayoutBinding;
import com.selravo.wjz.databinding.DialogLoadingDefaultBinding;
import com.selravo.wjz.databinding.DialogOpResourceBinding;
import com.selravo.wjz.databinding.DialogPhotoPreviewBinding;
import com.selravo.wjz.databinding.DialogProductionUrlExchangeBinding;
import com.selravo.wjz.databinding.DialogRemindBindBinding;
import com.selravo.wjz.databinding.DialogRemindRegisterBinding;
import com.selravo.wjz.databinding.DialogThemeTemplateBinding;
import com.selravo.wjz.databinding.DialogUnbindLanrovanAccountBinding;
import com.selravo.wjz.databinding.DrawerViewBinding;
import com.selravo.wjz.databinding.FragmentBudgetWrapperBinding;
import com.selravo.wjz.databinding.FragmentNewCardHomeBinding;
import com.selravo.wjz.databinding.FragmentShoplistLayoutBinding;
import com.selravo.wjz.databinding.ItemFamilyRecordBinding;
import com.selravo.wjz.databinding.ItemShoplistBudgetHeadLayoutBinding;
import com.selravo.wjz.databinding.ItemShoplistDecorationLayoutBinding;
import com.selravo.wjz.databinding.ItemShoplistFootLayoutBinding;
import com.selravo.wjz.databinding.ItemShoplistLayoutBinding;
import com.selravo.wjz.databinding.ItemShoplistTipsBinding;
import com.selravo.wjz.databinding.ItemShoplistTitleBinding;
import com.selravo.wjz.databinding.ItemSuggestBinding;
import com.selravo.wjz.databinding.LayoutCurrencyItemBinding;
import com.selravo.wjz.databinding.LayoutDialogListItemBinding;
import com.selravo.wjz.databinding.LayoutLoginViewBinding;
import com.selravo.wjz.databinding.LayoutMonthCompareItemBinding;
import com.selravo.wjz.databinding.LayoutScrollTitleViewBinding;
import com.selravo.wjz.databinding.LayoutSheetItemBinding;
import com.selravo.wjz.databinding.LayoutTitleWithListBinding;
import com.selravo.wjz.databinding.LayoutTopImageBottomTextBinding;
import com.selravo.wjz.databinding.LayoutTopImageBottomTextWhitSelectBinding;
import com.selravo.wjz.databinding.LayoutUniteTopViewBinding;
import com.selravo.wjz.databinding.LayoutUserCatelogManagerItemBinding;
import com.selravo.wjz.databinding.LayoutUserLikeViewBinding;
import com.selravo.wjz.databinding.LayoutUserSheetItemBinding;
import com.selravo.wjz.databinding.LayoutViewWithoutThirdLoginBinding;
import com.selravo.wjz.databinding.LayoutViewWithoutThirdLoginNoDataBinding;
import com.selravo.wjz.databinding.ShoplistHeadLayoutBinding;
import com.selravo.wjz.databinding.ViewBillRvItemBinding;
import com.selravo.wjz.databinding.ViewBillRvItemSpecialBinding;
import com.selravo.wjz.databinding.ViewBudgetResultBinding;
import com.selravo.wjz.databinding.ViewBudgetRvItemBinding;
import com.selravo.wjz.databinding.ViewCommonToolbarBinding;
import com.selravo.wjz.databinding.ViewExpenseRvItemBinding;
import com.selravo.wjz.databinding.ViewFloatIconBinding;
import com.selravo.wjz.databinding.ViewMenuSaveBudgetBinding;
import com.selravo.wjz.databinding.ViewNoticeTextBinding;
import com.selravo.wjz.databinding.ViewOpenBudgetBinding;
import com.selravo.wjz.databinding.ViewRvItemCardBillStreamBinding;
import com.selravo.wjz.databinding.ViewRvItemCardBillStreamItemBinding;
import com.selravo.wjz.databinding.ViewRvItemCardBillStreamSectionBinding;
import com.selravo.wjz.databinding.ViewRvItemCardBudgetBinding;
import com.selravo.wjz.databinding.ViewRvItemCardConsumeTrendBinding;
import com.selravo.wjz.databinding.ViewRvItemCardExpenseCatelogBinding;
import com.selravo.wjz.databinding.ViewRvItemCardFlowBinding;
import com.selravo.wjz.databinding.ViewRvItemCardGridBinding;
import com.selravo.wjz.databinding.ViewRvItemCardIncomeTrendBinding;
import com.selravo.wjz.databinding.ViewRvItemCardNewHandBinding;
import com.selravo.wjz.databinding.ViewRvItemCardPagerBinding;
import com.selravo.wjz.databinding.ViewRvItemExpenseAdviceCatelogBinding;
import com.selravo.wjz.databinding.ViewRvItemExpenseCatelogBinding;
import com.selravo.wjz.databinding.ViewSectionRvItemBinding;
import com.selravo.wjz.databinding.ViewSwipeRefreshCardListBinding;

/**
 * Binds each known layout resource id to its generated binding class and maps layout tags back to
 * those ids. Every layout listed in the id switch also appears in the tag switch, so a tag found
 * on a root view can be turned into an id and then into a binding.
 */
class DataBinderMapper  {
    /**
     * The minimum SDK; ViewDataBinding reads it as TARGET_MIN_SDK.
     */
    static final int a = 16;
    static final int TARGET_MIN_SDK = a;

    /**
     * Holds the bindable property names that can be looked up by position.
     */
    private static class InnerBrLookup {
        /**
         * The names are in ascending string order with "_all" at index 0. There are 11 entries, so
         * valid indices run from 0 to 10; for example, a[9] is "viewModel" and a[10] is "vm".
         * Inserting a name in the middle shifts the index of every name after it.
         */
        static String[] a = {
         "_all",
         "budgetVM",
         "cloudViewModel",
         "drawerModel",
         "locViewModel",
         "presenter",
         "resourceVm",
         "sheetTemplete",
         "vUserSheet",
         "viewModel",
         "vm"};
    }

    /**
     * Holds no state, so any number of instances behave the same.
     */
    public DataBinderMapper() {
        }

    // The names DataBindingUtil calls.
    public ViewDataBinding getDataBinder(DataBindingComponent c, View view, int layoutId) {
        return a(c, view, layoutId);
    }

    ViewDataBinding getDataBinder(DataBindingComponent c, View[] views, int layoutId) {
        return a(c, views, layoutId);
    }

    int getLayoutId(String tag) {
        return a(tag);
    }

    String convertBrIdToString(int id) {
        return id < 0 || id >= InnerBrLookup.a.length ? null : InnerBrLookup.a[id];
    }

    /**
     * Returns null for every input, whatever the views or the layout id. No layout is bound
     * through this multi-view overload, and callers must handle the null.
     */
    ViewDataBinding a(DataBindingComponent bindingComponent,
         android.view.View[] views,
         int layoutId) {
        return null;
    }

    // Creates the binding for a layout resource id; null when the layout has no binding.
    public ViewDataBinding a(DataBindingComponent bindingComponent,
         android.view.View view,
         int layoutId) {
        // Each case label is a compile-time R.layout constant, so two layouts with the same id
        // would not compile. A layout added here needs a matching "layout/<name>_0" entry in
        // a(String). Without it, a root view carrying that tag resolves to id 0 and gets no
        // binding.
        switch(layoutId) {
            // Each bind call hands the caller's component on unchanged. The returned binding is a
            // new object tied to the given view.
            case  R.layout.activity_bill_details:
                return ActivityBillDetailsBinding.bind(view, bindingComponent);

            case  R.layout.activity_budget_detail_display:
                return ActivityBudgetDetailDisplayBinding.bind(view, bindingComponent);

            case  R.layout.activity_budget_detail_list:
                return ActivityBudgetDetailListBinding.bind(view, bindingComponent);

            case  R.layout.activity_budget_set_v2:
                return ActivityBudgetSetV2Binding.bind(view, bindingComponent);

            case  R.layout.activity_catelog_expense_list:
                return ActivityCatelogExpenseListBinding.bind(view, bindingComponent);

            case  R.layout.activity_debit_credit_detail:
                return ActivityDebitCreditDetailBinding.bind(view, bindingComponent);

            case  R.layout.activity_edit_sheet:
                return ActivityEditSheetBinding.bind(view, bindingComponent);

            case  R.layout.activity_merge_user_sheet:
                return ActivityMergeUserSheetBinding.bind(view, bindingComponent);

            case  R.layout.activity_new_bill_page_mvp:
                return ActivityNewBillPageMvpBinding.bind(view, bindingComponent);

            case  R.layout.activity_qrcord_layout:
                return ActivityQrcordLayoutBinding.bind(view, bindingComponent);

            case  R.layout.activity_shop_list_detail:
                return ActivityShopListDetailBinding.bind(view, bindingComponent);

            case  R.layout.activity_unite_manage:
                return ActivityUniteManageBinding.bind(view, bindingComponent);

            case  R.layout.activity_wish_list_tab:
                return ActivityWishListTabBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_activity_buyadvice:
                return BuyadviceActivityBuyadviceBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_fragment_buyadvice:
                return BuyadviceFragmentBuyadviceBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_fragment_goods_search_result:
                return BuyadviceFragmentGoodsSearchResultBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_item_banner:
                return BuyadviceItemBannerBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_item_catalog:
                return BuyadviceItemCatalogBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_item_catalog_child:
                return BuyadviceItemCatalogChildBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_item_hhq:
                return BuyadviceItemHhqBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_item_hy:
                return BuyadviceItemHyBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_item_jwy:
                return BuyadviceItemJwyBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_item_jwy_goods:
                return BuyadviceItemJwyGoodsBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_item_loading:
                return BuyadviceItemLoadingBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_item_top:
                return BuyadviceItemTopBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_item_video:
                return BuyadviceItemVideoBinding.bind(view, bindingComponent);

            case  R.layout.buyadvice_jwy_item_more:
                return BuyadviceJwyItemMoreBinding.bind(view, bindingComponent);

            case  R.layout.dialog_backup_sheet:
                return DialogBackupSheetBinding.bind(view, bindingComponent);

            case  R.layout.dialog_clear_all_budget:
                return DialogClearAllBudgetBinding.bind(view, bindingComponent);

            case  R.layout.dialog_confirm_template:
                return DialogConfirmTemplateBinding.bind(view, bindingComponent);

            case  R.layout.dialog_image_share:
                return DialogImageShareBinding.bind(view, bindingComponent);

            case  R.layout.dialog_input_fragment_layout:
                return DialogInputFragmentLayoutBinding.bind(view, bindingComponent);

            case  R.layout.dialog_loading_default:
                return DialogLoadingDefaultBinding.bind(view, bindingComponent);

            case  R.layout.dialog_op_resource:
                return DialogOpResourceBinding.bind(view, bindingComponent);

            case  R.layout.dialog_photo_preview:
                return DialogPhotoPreviewBinding.bind(view, bindingComponent);

            case  R.layout.dialog_production_url_exchange:
                return DialogProductionUrlExchangeBinding.bind(view, bindingComponent);

            case  R.layout.dialog_remind_bind:
                return DialogRemindBindBinding.bind(view, bindingComponent);

            case  R.layout.dialog_remind_register:
                return DialogRemindRegisterBinding.bind(view, bindingComponent);

            case  R.layout.dialog_theme_template:
                return DialogThemeTemplateBinding.bind(view, bindingComponent);

            case  R.layout.dialog_unbind_lanrovan_account:
                return DialogUnbindLanrovanAccountBinding.bind(view, bindingComponent);

            case  R.layout.drawer_view:
                return DrawerViewBinding.bind(view, bindingComponent);

            case  R.layout.fragment_budget_wrapper:
                return FragmentBudgetWrapperBinding.bind(view, bindingComponent);

            case  R.layout.fragment_new_card_home:
                return FragmentNewCardHomeBinding.bind(view, bindingComponent);

            case  R.layout.fragment_shoplist_layout:
                return FragmentShoplistLayoutBinding.bind(view, bindingComponent);

            case  R.layout.item_family_record:
                return ItemFamilyRecordBinding.bind(view, bindingComponent);

            case  R.layout.item_shoplist_budget_head_layout:
                return ItemShoplistBudgetHeadLayoutBinding.bind(view, bindingComponent);

            case  R.layout.item_shoplist_decoration_layout:
                return ItemShoplistDecorationLayoutBinding.bind(view, bindingComponent);

            case  R.layout.item_shoplist_foot_layout:
                return ItemShoplistFootLayoutBinding.bind(view, bindingComponent);

            case  R.layout.item_shoplist_layout:
                return ItemShoplistLayoutBinding.bind(view, bindingComponent);

            case  R.layout.item_shoplist_tips:
                return ItemShoplistTipsBinding.bind(view, bindingComponent);

            case  R.layout.item_shoplist_title:
                return ItemShoplistTitleBinding.bind(view, bindingComponent);

            case  R.layout.item_suggest:
                return ItemSuggestBinding.bind(view, bindingComponent);

            case  R.layout.layout_currency_item:
                return LayoutCurrencyItemBinding.bind(view, bindingComponent);

            case  R.layout.layout_dialog_list_item:
                return LayoutDialogListItemBinding.bind(view, bindingComponent);

            case  R.layout.layout_login_view:
                return LayoutLoginViewBinding.bind(view, bindingComponent);

            case  R.layout.layout_month_compare_item:
                return LayoutMonthCompareItemBinding.bind(view, bindingComponent);

            case  R.layout.layout_scroll_title_view:
                return LayoutScrollTitleViewBinding.bind(view, bindingComponent);

            case  R.layout.layout_sheet_item:
                return LayoutSheetItemBinding.bind(view, bindingComponent);

            case  R.layout.layout_title_with_list:
                return LayoutTitleWithListBinding.bind(view, bindingComponent);

            case  R.layout.layout_top_image_bottom_text:
                return LayoutTopImageBottomTextBinding.bind(view, bindingComponent);

            case  R.layout.layout_top_image_bottom_text_whit_select:
                return LayoutTopImageBottomTextWhitSelectBinding.bind(view, bindingComponent);

            case  R.layout.layout_unite_top_view:
                return LayoutUniteTopViewBinding.bind(view, bindingComponent);

            case  R.layout.layout_user_catelog_manager_item:
                return LayoutUserCatelogManagerItemBinding.bind(view, bindingComponent);

            case  R.layout.layout_user_like_view:
                return LayoutUserLikeViewBinding.bind(view, bindingComponent);

            case  R.layout.layout_user_sheet_item:
                return LayoutUserSheetItemBinding.bind(view, bindingComponent);

            case  R.layout.layout_view_without_third_login:
                return LayoutViewWithoutThirdLoginBinding.bind(view, bindingComponent);

            case  R.layout.layout_view_without_third_login_no_data:
                return LayoutViewWithoutThirdLoginNoDataBinding.bind(view, bindingComponent);

            case  R.layout.shoplist_head_layout:
                return ShoplistHeadLayoutBinding.bind(view, bindingComponent);

            case  R.layout.usercenter_dialog_fragment_edit:
                return UsercenterDialogFragmentEditBinding.bind(view, bindingComponent);

            case  R.layout.usercenter_dialog_image_share:
                return UsercenterDialogImageShareBinding.bind(view, bindingComponent);

            case  R.layout.usercenter_fragment_usercenter:
                return UsercenterFragmentUsercenterBinding.bind(view, bindingComponent);

            case  R.layout.usercenter_item_child_system:
                return UsercenterItemChildSystemBinding.bind(view, bindingComponent);

            case  R.layout.usercenter_item_child_vetical_ad:
                return UsercenterItemChildVeticalAdBinding.bind(view, bindingComponent);

            case  R.layout.usercenter_item_decoration:
                return UsercenterItemDecorationBinding.bind(view, bindingComponent);

            case  R.layout.usercenter_item_finance_overview:
                return UsercenterItemFinanceOverviewBinding.bind(view, bindingComponent);

            case  R.layout.usercenter_item_horizontal_ad:
                return UsercenterItemHorizontalAdBinding.bind(view, bindingComponent);

            case  R.layout.usercenter_item_horizontal_ads:
                return UsercenterItemHorizontalAdsBinding.bind(view, bindingComponent);

            case  R.layout.usercenter_item_personal_info:
                return UsercenterItemPersonalInfoBinding.bind(view, bindingComponent);

            case  R.layout.usercenter_item_system:
                return UsercenterItemSystemBinding.bind(view, bindingComponent);

            case  R.layout.usercenter_item_vertical_ads:
                return UsercenterItemVerticalAdsBinding.bind(view, bindingComponent);

            case  R.layout.view_bill_rv_item:
                return ViewBillRvItemBinding.bind(view, bindingComponent);

            case  R.layout.view_bill_rv_item_special:
                return ViewBillRvItemSpecialBinding.bind(view, bindingComponent);

            case  R.layout.view_budget_result:
                return ViewBudgetResultBinding.bind(view, bindingComponent);

            case  R.layout.view_budget_rv_item:
                return ViewBudgetRvItemBinding.bind(view, bindingComponent);

            case  R.layout.view_common_toolbar:
                return ViewCommonToolbarBinding.bind(view, bindingComponent);

            case  R.layout.view_expense_rv_item:
                return ViewExpenseRvItemBinding.bind(view, bindingComponent);

            case  R.layout.view_float_icon:
                return ViewFloatIconBinding.bind(view, bindingComponent);

            case  R.layout.view_menu_save_budget:
                return ViewMenuSaveBudgetBinding.bind(view, bindingComponent);

            case  R.layout.view_notice_text:
                return ViewNoticeTextBinding.bind(view, bindingComponent);

            case  R.layout.view_open_budget:
                return ViewOpenBudgetBinding.bind(view, bindingComponent);

            case  R.layout.view_rv_item_card_bill_stream:
                return ViewRvItemCardBillStreamBinding.bind(view, bindingComponent);

            case  R.layout.view_rv_item_card_bill_stream_item:
                return ViewRvItemCardBillStreamItemBinding.bind(view, bindingComponent);

            case  R.layout.view_rv_item_card_bill_stream_section:
                return ViewRvItemCardBillStreamSectionBinding.bind(view, bindingComponent);

            case  R.layout.view_rv_item_card_budget:
                return ViewRvItemCardBudgetBinding.bind(view, bindingComponent);

            case  R.layout.view_rv_item_card_consume_trend:
                return ViewRvItemCardConsumeTrendBinding.bind(view, bindingComponent);

            case  R.layout.view_rv_item_card_expense_catelog:
                return ViewRvItemCardExpenseCatelogBinding.bind(view, bindingComponent);

            case  R.layout.view_rv_item_card_flow:
                return ViewRvItemCardFlowBinding.bind(view, bindingComponent);

            case  R.layout.view_rv_item_card_grid:
                return ViewRvItemCardGridBinding.bind(view, bindingComponent);

            case  R.layout.view_rv_item_card_income_trend:
                return ViewRvItemCardIncomeTrendBinding.bind(view, bindingComponent);

            case  R.layout.view_rv_item_card_new_hand:
                return ViewRvItemCardNewHandBinding.bind(view, bindingComponent);

            case  R.layout.view_rv_item_card_pager:
                return ViewRvItemCardPagerBinding.bind(view, bindingComponent);

            case  R.layout.view_rv_item_expense_advice_catelog:
                return ViewRvItemExpenseAdviceCatelogBinding.bind(view, bindingComponent);

            case  R.layout.view_rv_item_expense_catelog:
                return ViewRvItemExpenseCatelogBinding.bind(view, bindingComponent);

            case  R.layout.view_section_rv_item:
                return ViewSectionRvItemBinding.bind(view, bindingComponent);

            case  R.layout.view_swipe_refresh_card_list:
                return ViewSwipeRefreshCardListBinding.bind(view, bindingComponent);
        }
        // Reached for any id without a case, including 0. Id 0 is what a(String) returns for a
        // null or unknown tag, so that failure shows up here as null.
        return null;
    }

    // Maps a layout tag to its layout resource id; 0 when the tag is null or unknown.
    int a(String tag) {
        // A view with no tag yields 0 here instead of throwing when the string switch runs. A
        // switch on a null String would throw NullPointerException.
        if (tag == null) {
            return 0;
        }
        // Matching is exact and case-sensitive, and the order of the cases does not matter. Every
        // tag has the form "layout/<name>_0". A tag with a different suffix, such as "_1", a
        // different prefix, or an empty string falls through to 0.
        switch(tag) {
            // A tag listed twice would not compile, so each tag maps to exactly one layout id.
            case "layout/buyadvice_fragment_buyadvice_0":
                return  R.layout.buyadvice_fragment_buyadvice;
            case "layout/view_rv_item_card_pager_0":
                return  R.layout.view_rv_item_card_pager;
            case "layout/layout_view_without_third_login_0":
                return  R.layout.layout_view_without_third_login;
            case "layout/view_open_budget_0":
                return  R.layout.view_open_budget;
            case "layout/activity_budget_detail_display_0":
                return  R.layout.activity_budget_detail_display;
            case "layout/drawer_view_0":
                return  R.layout.drawer_view;
            case "layout/usercenter_item_finance_overview_0":
                return  R.layout.usercenter_item_finance_overview;
            case "layout/view_bill_rv_item_0":
                return  R.layout.view_bill_rv_item;
            case "layout/usercenter_dialog_image_share_0":
                return  R.layout.usercenter_dialog_image_share;
            case "layout/view_rv_item_card_expense_catelog_0":
                return  R.layout.view_rv_item_card_expense_catelog;
            case "layout/usercenter_item_system_0":
                return  R.layout.usercenter_item_system;
            case "layout/buyadvice_item_loading_0":
                return  R.layout.buyadvice_item_loading;
            case "layout/item_shoplist_tips_0":
                return  R.layout.item_shoplist_tips;
            case "layout/view_notice_text_0":
                return  R.layout.view_notice_text;
            case "layout/buyadvice_item_catalog_0":
                return  R.layout.buyadvice_item_catalog;
            case "layout/view_rv_item_card_bill_stream_section_0":
                return  R.layout.view_rv_item_card_bill_stream_section;
            case "layout/dialog_op_resource_0":
                return  R.layout.dialog_op_resource;
            case "layout/item_shoplist_foot_layout_0":
                return  R.layout.item_shoplist_foot_layout;
            case "layout/activity_budget_detail_list_0":
                return  R.layout.activity_budget_detail_list;
            case "layout/view_float_icon_0":
                return  R.layout.view_float_icon;
            case "layout/layout_dialog_list_item_0":
                return  R.layout.layout_dialog_list_item;
            case "layout/usercenter_item_child_vetical_ad_0":
                return  R.layout.usercenter_item_child_vetical_ad;
            case "layout/view_rv_item_card_bill_stream_0":
                return  R.layout.view_rv_item_card_bill_stream;
            case "layout/dialog_remind_register_0":
                return  R.layout.dialog_remind_register;
            case "layout/activity_wish_list_tab_0":
                return  R.layout.activity_wish_list_tab;
            case "layout/layout_scroll_title_view_0":
                return  R.layout.layout_scroll_title_view;
            case "layout/buyadvice_item_jwy_goods_0":
                return  R.layout.buyadvice_item_jwy_goods;
            case "layout/view_rv_item_card_flow_0":
                return  R.layout.view_rv_item_card_flow;
            case "layout/view_rv_item_card_grid_0":
                return  R.layout.view_rv_item_card_grid;
            case "layout/view_rv_item_card_budget_0":
                return  R.layout.view_rv_item_card_budget;
            case "layout/layout_user_sheet_item_0":
                return  R.layout.layout_user_sheet_item;
            case "layout/item_family_record_0":
                return  R.layout.item_family_record;
            case "layout/fragment_new_card_home_0":
                return  R.layout.fragment_new_card_home;
            case "layout/view_rv_item_card_bill_stream_item_0":
                return  R.layout.view_rv_item_card_bill_stream_item;
            case "layout/layout_unite_top_view_0":
                return  R.layout.layout_unite_top_view;
            case "layout/view_rv_item_card_consume_trend_0":
                return  R.layout.view_rv_item_card_consume_trend;
            case "layout/layout_user_catelog_manager_item_0":
                return  R.layout.layout_user_catelog_manager_item;
            case "layout/usercenter_fragment_usercenter_0":
                return  R.layout.usercenter_fragment_usercenter;
            case "layout/buyadvice_item_catalog_child_0":
                return  R.layout.buyadvice_item_catalog_child;
            case "layout/view_bill_rv_item_special_0":
                return  R.layout.view_bill_rv_item_special;
            case "layout/dialog_input_fragment_layout_0":
                return  R.layout.dialog_input_fragment_layout;
            case "layout/usercenter_item_horizontal_ads_0":
                return  R.layout.usercenter_item_horizontal_ads;
            case "layout/activity_qrcord_layout_0":
                return  R.layout.activity_qrcord_layout;
            case "layout/usercenter_item_personal_info_0":
                return  R.layout.usercenter_item_personal_info;
            case "layout/usercenter_item_vertical_ads_0":
                return  R.layout.usercenter_item_vertical_ads;
            case "layout/buyadvice_item_hy_0":
                return  R.layout.buyadvice_item_hy;
            case "layout/layout_login_view_0":
                return  R.layout.layout_login_view;
            case "layout/activity_bill_details_0":
                return  R.layout.activity_bill_details;
            case "layout/view_budget_result_0":
                return  R.layout.view_budget_result;
            case "layout/item_suggest_0":
                return  R.layout.item_suggest;
            case "layout/fragment_shoplist_layout_0":
                return  R.layout.fragment_shoplist_layout;
            case "layout/layout_title_with_list_0":
                return  R.layout.layout_title_with_list;
            case "layout/fragment_budget_wrapper_0":
                return  R.layout.fragment_budget_wrapper;
            case "layout/activity_debit_credit_detail_0":
                return  R.layout.activity_debit_credit_detail;
            case "layout/view_menu_save_budget_0":
                return  R.layout.view_menu_save_budget;
            case "layout/view_rv_item_card_income_trend_0":
                return  R.layout.view_rv_item_card_income_trend;
            case "layout/view_common_toolbar_0":
                return  R.layout.view_common_toolbar;
            case "layout/buyadvice_jwy_item_more_0":
                return  R.layout.buyadvice_jwy_item_more;
            case "layout/dialog_loading_default_0":
                return  R.layout.dialog_loading_default;
            case "layout/usercenter_item_child_system_0":
                return  R.layout.usercenter_item_child_system;
            case "layout/layout_view_without_third_login_no_data_0":
                return  R.layout.layout_view_without_third_login_no_data;
            case "layout/buyadvice_item_video_0":
                return  R.layout.buyadvice_item_video;
            case "layout/dialog_production_url_exchange_0":
                return  R.layout.dialog_production_url_exchange;
            case "layout/usercenter_item_decoration_0":
                return  R.layout.usercenter_item_decoration;
            case "layout/activity_new_bill_page_mvp_0":
                return  R.layout.activity_new_bill_page_mvp;
            case "layout/item_shoplist_budget_head_layout_0":
                return  R.layout.item_shoplist_budget_head_layout;
            case "layout/shoplist_head_layout_0":
                return  R.layout.shoplist_head_layout;
            case "layout/view_rv_item_expense_catelog_0":
                return  R.layout.view_rv_item_expense_catelog;
            case "layout/view_rv_item_card_new_hand_0":
                return  R.layout.view_rv_item_card_new_hand;
            case "layout/activity_unite_manage_0":
                return  R.layout.activity_unite_manage;
            case "layout/buyadvice_item_hhq_0":
                return  R.layout.buyadvice_item_hhq;
            case "layout/buyadvice_item_jwy_0":
                return  R.layout.buyadvice_item_jwy;
            case "layout/usercenter_item_horizontal_ad_0":
                return  R.layout.usercenter_item_horizontal_ad;
            case "layout/buyadvice_item_top_0":
                return  R.layout.buyadvice_item_top;
            case "layout/layout_top_image_bottom_text_0":
                return  R.layout.layout_top_image_bottom_text;
            case "layout/layout_currency_item_0":
                return  R.layout.layout_currency_item;
            case "layout/layout_sheet_item_0":
                return  R.layout.layout_sheet_item;
            case "layout/layout_month_compare_item_0":
                return  R.layout.layout_month_compare_item;
            case "layout/dialog_confirm_template_0":
                return  R.layout.dialog_confirm_template;
            case "layout/activity_catelog_expense_list_0":
                return  R.layout.activity_catelog_expense_list;
            case "layout/dialog_image_share_0":
                return  R.layout.dialog_image_share;
            case "layout/buyadvice_fragment_goods_search_result_0":
                return  R.layout.buyadvice_fragment_goods_search_result;
            case "layout/view_section_rv_item_0":
                return  R.layout.view_section_rv_item;
            case "layout/view_budget_rv_item_0":
                return  R.layout.view_budget_rv_item;
            case "layout/activity_merge_user_sheet_0":
                return  R.layout.activity_merge_user_sheet;
            case "layout/item_shoplist_layout_0":
                return  R.layout.item_shoplist_layout;
            case "layout/layout_user_like_view_0":
                return  R.layout.layout_user_like_view;
            case "layout/activity_budget_set_v2_0":
                return  R.layout.activity_budget_set_v2;
            case "layout/activity_shop_list_detail_0":
                return  R.layout.activity_shop_list_detail;
            case "layout/view_swipe_refresh_card_list_0":
                return  R.layout.view_swipe_refresh_card_list;
            case "layout/dialog_unbind_lanrovan_account_0":
                return  R.layout.dialog_unbind_lanrovan_account;
            case "layout/usercenter_dialog_fragment_edit_0":
                return  R.layout.usercenter_dialog_fragment_edit;
            case "layout/dialog_remind_bind_0":
                return  R.layout.dialog_remind_bind;
            case "layout/buyadvice_item_banner_0":
                return  R.layout.buyadvice_item_banner;
            case "layout/dialog_photo_preview_0":
                return  R.layout.dialog_photo_preview;
            case "layout/buyadvice_activity_buyadvice_0":
                return  R.layout.buyadvice_activity_buyadvice;
            case "layout/dialog_backup_sheet_0":
                return  R.layout.dialog_backup_sheet;
            case "layout/dialog_clear_all_budget_0":
                return  R.layout.dialog_clear_all_budget;
            case "layout/dialog_theme_template_0":
                return  R.layout.dialog_theme_template;
            case "layout/activity_edit_sheet_0":
                return  R.layout.activity_edit_sheet;
            case "layout/layout_top_image_bottom_text_whit_select_0":
                return  R.layout.layout_top_image_bottom_text_whit_select;
            case "layout/view_expense_rv_item_0":
                return  R.layout.view_expense_rv_item;
            case "layout/item_shoplist_decoration_layout_0":
                return  R.layout.item_shoplist_decoration_layout;
            case "layout/item_shoplist_title_0":
                return  R.layout.item_shoplist_title;
            case "layout/view_rv_item_expense_advice_catelog_0":
                return  R.layout.view_rv_item_expense_advice_catelog;
        }
        // 0 is never a valid resource id, so callers can treat it as "no layout found". Passing it
        // to the id overload returns null.
        return 0;
    }
}
