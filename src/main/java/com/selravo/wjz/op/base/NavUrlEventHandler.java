/*
 * Turns a navigation URL into an in-app action and returns true when the URL was handled. Web URLs
 * open in the Planck web view, with an optional share button. App-scheme URLs are dispatched on
 * their path: most paths either reopen the URL through the router with extra query parameters,
 * start an activity directly, or post an EventBus event. Many paths first require a logged-in user
 * (uid not 0); a guest instead gets a cached registration dialog and the call still returns true.
 * Budget setting reads the sheet type and child id given to setSheetIds, so those should be set
 * before handling that path.
 */
package com.selravo.wjz.op.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.github.mzule.activityrouter.router.Routers;
import com.selravo.buyadvice.activity.BuyAdviceIndexActivity;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.RegistActivity;
import com.selravo.wjz.activity.setting.LockSettingActivity;
import com.selravo.wjz.activity.setting.LockSetupActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.budget.dialog.BaseBindingDialog;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.databinding.LayoutViewWithoutThirdLoginNoDataBinding;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.point.HomePointManager;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.MainViewPresenter;
import com.selravo.wjz.op.tool.ToastUtil;
import com.selravo.wjz.op.tool.UrlPatternUtil;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.sdk.planck.PlanckSdkManager;
import com.selravo.wjz.sdk.planck.bridge.midlleware.NavBarMiddleWare;
import com.selravo.wjz.shoplist.activity.WishListTabActivity;
import com.selravo.wjz.shoplist.fragment.BudgetDetailDisplayFragment;
import com.selravo.wjz.shoplist.fragment.BudgetDetailSetFragment;
import com.selravo.wjz.shoplist.fragment.BudgetSetFragment;
import com.selravo.wjz.shoplist.util.FastUtils;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every launch, router call and dialog uses the single Context given to the constructor, and the
 * guest dialog is cached on each instance.
 */
public class NavUrlEventHandler {
    private static final String logTag = NavUrlEventHandler.class.getSimpleName();

    /**
     * A null context makes handleNavUrl return false at once; a context that is not an Activity
     * makes the direct startActivity paths add FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;
    /**
     * Child sheet id, where 0 means no child sheet; it stays 0 until setSheetIds is called and is
     * read only by the budgetSetting path.
     */
    private long sheetChildId = 0;
    private long sheetType = 0;

    /**
     * Note the argument order: the sheet type comes first and the child id second.
     */
    public void setSheetIds(long sheetType, long sheetChildId) {
        this.sheetChildId = sheetChildId;
        this.sheetType = sheetType;
    }

    public NavUrlEventHandler(Context context) {
        this.context = context;
    }

    /**
     * 处理URL导航
     */
    public boolean handleNavUrl(boolean withShare, String url, String sub) {
        LogUtil.tag(logTag).i("==> handle url nav:" + url);
        boolean flag = false;

        // Checked before the URL so that every later launch has a context to run on.
        if (context == null) {
            return false;
        }

        if (!UrlPatternUtil.isUrl(url)) {
            return false;
        }

        // Web URLs are always reported as handled once the page is opened, whichever of the two
        // open calls runs.
        if (UrlPatternUtil.isHttpUrl(url)) {
            if (withShare) {
                // The menu button does not share anything itself. It sends a local broadcast
                // carrying the URL, and only a receiver registered for the same action string
                // reacts to it.
                PlanckSdkManager.getInstance().openUrlWithMenu(context, url, NavBarMiddleWare.getInstance().createMenuBtn(R.drawable.ic_planck_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        //意图名称 和 接收 的地方一致
                        intent.setAction("com.selravo.wjz.broadcast.share.web");
                        //设置分享的链接
                        intent.putExtra("intent_share_url", url);
                        //发送广播
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }));
            } else {
                PlanckSdkManager.getInstance().openUrl(context, url);
            }
            HomePointManager.logMessagePushTarget(sub, url);
            return true;
        }
        // The path, with slashes removed, picks the switch case. urlBuider starts as the unchanged
        // URL, and some cases append extra query parameters to it before routing.
        if (UrlPatternUtil.isAppSchemeUrl(url)) {
            String parameter = UrlPatternUtil.getPathWithoutSlash(url);

            StringBuilder urlBuider = new StringBuilder(url);
            // A uid of 0 means a guest. This value is read once and used for the budget lookup and
            // the sheet-count check.
            long uid = UserInfoUtil.getInstance().getUid();

            // Boolean.parseBoolean is true only for "true" in any letter case and false for null,
            // so a missing parameter skips the prompt. With needLogin=true, a guest gets the
            // dialog and true is returned, whatever the path.
            String needLogin = UrlPatternUtil.getQueryParameter2(url, "needLogin");
            try {
                boolean bNLogin = Boolean.parseBoolean(needLogin);
                if (bNLogin) {
                    if (checkLoginOrPrompt()) {
                        return true;
                    }
                }
            } catch (Exception e) {
                LogUtil.tag(logTag).w("NeedLogin parse error", e);
            }

            // A null path returns false, since a switch on a null String would throw
            // NullPointerException. The trim only runs for non-empty paths.
            if (parameter == null) {
                return false;
            }
            // The trim runs only on a non-empty path; an empty path reaches the switch as is and
            // falls to default.
            if (!StringUtil.isEmpty(parameter)) {
                parameter = parameter.trim();
            }
            // Any path with no case ends with flag still false, so the method returns false.
            switch (parameter) {
                case "budgetSetting":
                    // The request is rejected for a sheet owned by another user, or when the child
                    // id and sheet type don't match. For example, child id 5 with type 2 is
                    // rejected, child id 5 with type 3 passes, and child id 0 with type 6 is
                    // rejected.
                    if ((sheetChildId != 0 && sheetType != 3) || isSheetOwnedByOther() ||
                            (sheetChildId == 0 && (sheetType == 3 ||
                                    sheetType == 6 ||
                                    sheetType == 10))) {
                        return false;
                    }
                    long templeteId = PresenterController.getInstance().getSheetTempleteId();
                    // Templates 1, 2 and 8 open the wish-list tab screen locally. Any other
                    // template routes the URL with the child id added instead.
                    if (templeteId == 2 || templeteId == 8 ||
                            templeteId == 1) {
                        HashMap<String,Object> extras = new HashMap<>();
                        extras.put("User_sheet_child_id", sheetChildId);
                        final long keyQueryLong = PresenterController.getInstance().getSheetId();
                        // The month key comes from the adjusted current time. If its format type
                        // is -1 the handler gives up and returns false before it builds any
                        // extras.
                        String timeStr = DateHelper.getMonthKey(DateHelper.getAdjustedTimeMillis(true));
                        int timeStrType = DateHelper.detectDateFormatType(timeStr);
                        if (timeStrType == -1) {
                            return false;
                        }
                        BudgetQueryParams queryParams = new BudgetQueryParams();
                        queryParams.budget_time = timeStr;
                        queryParams.user_sheet_child_id = sheetChildId;
                        queryParams.user_sheet_id = PresenterController.getInstance().getSheetId();
                        queryParams.uid = UserInfoUtil.getInstance().getUid();
                        extras.put("budget_query_params", queryParams);
                        // The tab is chosen in three steps: with no budgets at all it opens the
                        // budget-setting fragment. With budgets but none for this month and type,
                        // it opens the detail-setting fragment with request code 1002. Otherwise
                        // it opens the detail-display fragment.
                        List<UserBudgetDb> userBudgetDbList = UserBudgetService.getInstance().findBudgets(keyQueryLong, sheetChildId, uid);
                        if (userBudgetDbList == null || userBudgetDbList.size() == 0) {
                            putTabExtras(extras, 0, BudgetSetFragment.getFragmentTag());
                        } else {
                            UserBudgetDb userBudgetDb = UserBudgetService.getInstance().findByTimeAndBudgetType(sheetChildId, timeStr, timeStrType);
                            if (userBudgetDb == null) {
                                extras.put("request_code", 1002);
                                putTabExtras(extras, 0, BudgetDetailSetFragment.getFragmentTag());
                            } else {
                                putTabExtras(extras, 0, BudgetDetailDisplayFragment.getFragmentName());
                            }
                        }
                        IntentUtil.startActivity(context, WishListTabActivity.class, extras);
                        flag = true;
                        HomePointManager.logMessagePushTarget(sub, url);
                    } else {
                        // The separator depends on whether the URL already has a query. For child
                        // id 5, a URL with no query gets "?User_sheet_child_id=5", while a URL
                        // ending in "?a=1" gets "&User_sheet_child_id=5".
                        if (UrlPatternUtil.hasQueryParameters(url)) {
                            urlBuider.append("&");
                        } else {
                            urlBuider.append("?");
                        }
                        urlBuider.append("User_sheet_child_id").append("=").append(String.valueOf(sheetChildId));
                        Routers.open(context, urlBuider.toString());
                        flag = true;
                        HomePointManager.logMessagePushTarget(sub, url);
                    }
                    break;
                case "statusAnalysis":
                    if (checkLoginOrPrompt()) {
                        return true;
                    }
                    SheetTempleteDb currentTemplete = PresenterController.getInstance().getCurrentTemplete();
                    // This rejects only a template whose charts value is 0; a null template is let
                    // through to fragment_type 4.
                    if (currentTemplete != null && currentTemplete.getCharts() == 0) {
                        return false;
                    }
                    if (UrlPatternUtil.hasQueryParameters(url)) {
                        urlBuider.append("&");
                    } else {
                        urlBuider.append("?");
                    }
                    urlBuider.append("fragment_type").append("=").append(String.valueOf(4));
                    urlBuider.append("&").append("is_show_back_menu").append("=").append(String.valueOf(true));
                    Routers.open(context, urlBuider.toString());
                    flag = true;
                    HomePointManager.logMessagePushTarget(sub, url);
                    break;
                // These six paths route the URL unchanged. They get no login check beyond the
                // needLogin parameter.
                case "billQuery":
                case "appSetting":
                case "feedBack":
                case "feedBackReply":
                case "authorityNotice":
                case "aboutUs":
                    Routers.open(context, urlBuider.toString());
                    flag = true;
                    HomePointManager.logMessagePushTarget(sub, url);
                    break;
                // This path returns true directly instead of setting flag, so it skips the break
                // and the final return.
                case "sheetSetting":
                    if (checkLoginOrPrompt()) {
                        return true;
                    }
                    if (isSheetOwnedByOther()) {
                        return false;
                    }
                    Intent intent = new Intent(context, EditSheetActivity.class);
                    // The saved sheet is passed to the editor under "user_sheet"; sheets owned by
                    // another user were rejected just above.
                    intent.putExtra("user_sheet", PresenterController.getInstance().getSavedSheet());
                    if (!(context instanceof Activity)) {
                        // Android requires the new-task flag when an activity is started from a
                        // context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    HomePointManager.logMessagePushTarget(sub, url);
                    return true;
                case "familyUnion":
                    if (checkLoginOrPrompt()) {
                        return true;
                    }
                    SheetTempleteDb currentTemplete2 = PresenterController.getInstance().getCurrentTemplete();
                    // Templates 6 and 10 are rejected. A null template passes and is routed with
                    // fragment_type 3.
                    if (currentTemplete2 != null && (currentTemplete2.getId() == 6 || currentTemplete2.getId() == 10)) {
                        return false;
                    }
                    if (UrlPatternUtil.hasQueryParameters(url)) {
                        urlBuider.append("&");
                    } else {
                        urlBuider.append("?");
                    }
                    urlBuider.append("fragment_type").append("=").append(String.valueOf(3));
                    urlBuider.append("&").append("is_show_back_menu").append("=").append(String.valueOf(true));
                    Routers.open(context, urlBuider.toString());
                    flag = true;
                    HomePointManager.logMessagePushTarget(sub, url);
                    break;
                case "notice":
                    if (checkLoginOrPrompt()) {
                        return true;
                    }
                    if (UrlPatternUtil.hasQueryParameters(url)) {
                        urlBuider.append("&");
                    } else {
                        urlBuider.append("?");
                    }
                    // The notice screen is chosen by fragment_type 2, and the back menu is shown.
                    urlBuider.append("fragment_type").append("=").append(String.valueOf(2));
                    urlBuider.append("&").append("is_show_back_menu").append("=").append(String.valueOf(true));
                    Routers.open(context, urlBuider.toString());
                    flag = true;
                    HomePointManager.logMessagePushTarget(sub, url);
                    break;
                case "addSheet":
                    if (checkLoginOrPrompt()) {
                        return true;
                    }
                    //账本是否到达上限,有没有登陆
                    List<UserSheetDb> userSheetDbList = UserSheetService.getInstance().getAllSheets(uid);
                    if (uid != 0) {
                        if (userSheetDbList != null) {
                            // At 15 or more sheets the user gets a toast and false is returned.
                            // For example, 14 sheets lets the route go through, but 15 blocks it.
                            if (userSheetDbList.size() >= 15) {
                                ToastUtil.createToast(context, "账本数量已到上限，不能再新建哦！");
                                return false;
                            }
                        }
                    }
                    if (UrlPatternUtil.hasQueryParameters(url)) {
                        urlBuider.append("&");
                    } else {
                        urlBuider.append("?");
                    }
                    urlBuider.append("is_can_back").append("=").append(String.valueOf(true));
                    Routers.open(context, urlBuider.toString());
                    flag = true;
                    HomePointManager.logMessagePushTarget(sub, url);
                    break;
                case "catelogManager":
                    if (checkLoginOrPrompt()) {
                        return true;
                    }
                    // Category management is refused for sheets owned by another user and for
                    // template 6; otherwise it opens with is_income=0.
                    if (isSheetOwnedByOther() || PresenterController.getInstance().getSheetTempleteId() == 6) {
                        return false;
                    }

                    if (UrlPatternUtil.hasQueryParameters(url)) {
                        urlBuider.append("&");
                    } else {
                        urlBuider.append("?");
                    }
                    urlBuider.append("is_income").append("=").append(String.valueOf(0));
                    Routers.open(context, urlBuider.toString());
                    flag = true;
                    HomePointManager.logMessagePushTarget(sub, url);
                    break;
                case "baoxiaoStatistics":
                    if (checkLoginOrPrompt()) {
                        return true;
                    }
                    if (UrlPatternUtil.hasQueryParameters(url)) {
                        urlBuider.append("&");
                    } else {
                        urlBuider.append("?");
                    }
                    // Only template 2 is routed, and it gets fragment_type 4 with
                    // sub_fragment_type 3. For any other template the separator is appended to the
                    // local builder, but false is returned without routing.
                    if (PresenterController.getInstance().getSheetTempleteId() == 2) {
                        urlBuider.append("fragment_type").append("=").append(String.valueOf(4));
                        urlBuider.append("&").append("is_show_back_menu").append("=").append(String.valueOf(true));
                        urlBuider.append("&").append("sub_fragment_type").append("=").append(String.valueOf(3));
                        Routers.open(context, urlBuider.toString());
                        flag = true;
                        HomePointManager.logMessagePushTarget(sub, url);
                    } else {
                        return false;
                    }
                    break;
                case "financeSDK":
                    if (checkLoginOrPrompt()) {
                        return true;
                    }
                    if (UrlPatternUtil.hasQueryParameters(url)) {
                        urlBuider.append("&");
                    } else {
                        urlBuider.append("?");
                    }

                    // The loading message, the uid and, when the passport has a non-empty phone
                    // number, phone_num are appended to the URL as they are.
                    urlBuider.append("message").append("=").append("正在获取数据，请稍后...");
                    urlBuider.append("&").append("uid").append("=").append(String.valueOf(UserInfoUtil.getInstance().getUid()));
                    UserPassport userPassport = UserInfoUtil.getInstance().getUserPassport();
                    if (userPassport != null) {
                        String phoneNo = userPassport.getPhone();
                        if (!StringUtil.isEmpty(phoneNo)) {
                            urlBuider.append("&").append("phone_num").append("=").append(phoneNo);
                        }
                    }
                    Routers.open(context, urlBuider.toString());
                    flag = true;
                    HomePointManager.logMessagePushTarget(sub, url);
                    break;
                case "shareToFriend":
                    // Posts the share event without a login check and marks the URL as handled.
                    new MainViewPresenter.Share2FriendsEvent.Builder().build().post();
                    flag = true;
                    HomePointManager.logMessagePushTarget(sub, url);
                    break;
                case "bankCard":
                    if (checkLoginOrPrompt()) {
                        return true;
                    }
                    if (UrlPatternUtil.hasQueryParameters(url)) {
                        urlBuider.append("&");
                    } else {
                        urlBuider.append("?");
                    }
                    //银行卡管理
                    urlBuider.append("fragment_type").append("=").append(String.valueOf(5));
                    urlBuider.append("&").append("is_show_back_menu").append("=").append(String.valueOf(true));
                    Routers.open(context, urlBuider.toString());
                    flag = true;
                    HomePointManager.logMessagePushTarget(sub, url);
                    break;
                case "gestureLock":
                    if (checkLoginOrPrompt()) {
                        return true;
                    }
                    // The screen opened depends on the passport and the lock state; see
                    // openGestureLock.
                    openGestureLock();
                    flag = true;
                    HomePointManager.logMessagePushTarget(sub, url);
                    break;
                case "outputBill":
                    if (UrlPatternUtil.hasQueryParameters(url)) {
                        urlBuider.append("&");
                    } else {
                        urlBuider.append("?");
                    }

                    // Bill export is routed with presenter_type=1 and has no login check.
                    urlBuider.append("presenter_type").append("=").append(String.valueOf(1));
                    Routers.open(context, urlBuider.toString());
                    flag = true;
                    HomePointManager.logMessagePushTarget(sub, url);
                    break;
                case "accountManager":
                    if (checkLoginOrPrompt()) {
                        return true;
                    }

                    Routers.open(context, urlBuider.toString());
                    flag = true;
                    HomePointManager.logMessagePushTarget(sub, url);
                    break;
                case "punchInToShare":
                    if (checkLoginOrPrompt()) {
                        return true;
                    }
                    // Posts event 318 and returns true straight away, so flag is never set on this
                    // path.
                    EventBus.getDefault().post(new EventCenter(318));
                    HomePointManager.logMessagePushTarget(sub, url);
                    return true;
                case "wishList":
                    if (checkLoginOrPrompt()) {
                        return true;
                    }
                    // Posts event 321 with true and returns without the push-target log that most
                    // other cases write.
                    EventBus.getDefault().post(new EventCenter(321, true));
                    return true;
                case "shoppingGuide":
                    // Opens the shopping-guide activity directly, without a login check or
                    // push-target log.
                    Intent guideIntent = new Intent(context, BuyAdviceIndexActivity.class);
                    if (!(context instanceof Activity)) {
                        guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(guideIntent);
                    return true;
                case "jump-wechat-miniprogram":
                    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                    // When WeChat is installed, event 325 carries the whole URL on to its
                    // subscriber. Otherwise a bottom toast is shown. In both cases the URL counts
                    // as handled.
                    if (api.isWXAppInstalled()) {
                        EventBus.getDefault().post(new EventCenter(325, url));
                    } else {
                        ToastWjz.getInstance().showBottomToast(context.getString(R.string.tips_not_install_wechat));
                    }
                    return true;
                case "playVideo":
                    // The player opens only when the URL has a non-empty "url" parameter, and the
                    // scheme URL is routed either way.
                    openVideoPlayer(url);
                    Routers.open(context, urlBuider.toString());
                    flag = true;
                    HomePointManager.logMessagePushTarget(sub, url);
                    break;
                case "userCenter":
                    try {
                        if (FastUtils.isIntervalElapsed(500)) { // ignore repeated taps within 500 ms
                            // The user-center path always returns true, even when the tap is
                            // throttled or the router throws.
                            UIRouter.getInstance()
                                    .openUri(context, "DDComp://usercenter/usercenterIndex", null);
                        }
                    } catch (Exception e) {
                        // do nothing
                    }
                    return true;
                default:
                    break;
            }
        }
        // Reached by the cases that break out of the switch, and by URLs that are neither web nor
        // app-scheme, which leave flag false.
        return flag;
    }

    /**
     * A null map is ignored, and the tab tag is stored only when it is non-empty, so the index is
     * always written but the tag may be missing.
     */
    private void putTabExtras(HashMap<String, Object> bundle, int tabIndex, String tabTag) {
        if (bundle != null) {
            bundle.put("bundle_key_tab_index", tabIndex);
            if (!TextUtils.isEmpty(tabTag)) {
                bundle.put("bundle_key_tab_tag", tabTag);
            }
        }
    }

    private void openVideoPlayer(String url) {
        // Reads the "url" query parameter; when it is empty or missing nothing opens.
        String videoUrl = UrlPatternUtil.getQueryParameter2(url, "url");
        if (!TextUtils.isEmpty(videoUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_video_url", videoUrl);
            UIRouter.getInstance().openUri(context, "DDComp://buyadvice/videoPlayer", bundle);
        }
    }

    private void openGestureLock() {
        UserPassport userPassport = UserInfoUtil.getInstance().getUserPassport();
        // With no passport, or a passport with neither phone nor email, the bind dialog is shown,
        // but only when the context is a MainViewActivity; any other context gets nothing.
        if (userPassport == null) {
            if (context instanceof MainViewActivity) {
                ((MainViewActivity) context).showBindDialog();
            }
        } else if (com.lanrovan.wjz.tool.StringUtil.isEmpty(userPassport.getPhone())
                && com.lanrovan.wjz.tool.StringUtil.isEmpty(userPassport.getEmail())) {
            if (context instanceof MainViewActivity) {
                ((MainViewActivity) context).showBindDialog();
            }
        } else if (UserInfoUtil.getInstance().isGestureLockSet()) {
            // A user who is bound and already has a gesture lock goes to its settings, and one
            // without a lock goes to setup.
            IntentUtil.startActivity(context, LockSettingActivity.class, null);
        } else {
            IntentUtil.startActivity(context, LockSetupActivity.class, null);
        }
    }

    private boolean isSheetOwnedByOther() {
        UserSheetDb currentSheet = PresenterController.getInstance().getCurrentSheet();
        // With no current sheet this returns false, so a missing sheet is treated as the user's
        // own.
        return currentSheet != null && currentSheet.getUid() != UserInfoUtil.getInstance().getUid();
    }

    private boolean checkLoginOrPrompt() {
        // Returns true for a guest after showing the dialog. Callers then stop and report the URL
        // as handled.
        if (UserInfoUtil.getInstance().getUid() == 0) {
            showGuestDialog();
            return true;
        }
        return false;
    }

    /**
     * Created lazily on the first guest prompt and reused after that, so it stays tied to this
     * handler's context.
     */
    private Dialog guestDialog;

    private Dialog createGuestDialog() {
        // A dimmed dialog pinned to the top of the screen that closes on an outside touch. Its
        // layout is built through data binding, with no view model.
        final BaseBindingDialog dialog = new BaseBindingDialog.Builder()
                .setDimEnabled(true)
                .setContext(context)
                .setDimAmount(0.4f)
                .setCanceledOnTouchOutside3(true)
                .setGravity(Gravity.TOP)
                .setLayoutId(R.layout.layout_view_without_third_login_no_data)
                .setViewModel((BaseViewModel) null)
                .build();
        LayoutViewWithoutThirdLoginNoDataBinding loginNoDataBinding = (LayoutViewWithoutThirdLoginNoDataBinding) dialog.getBinding();
        // The register button closes the dialog, opens registration in guest mode with the "have a
        // look" option hidden, and logs the Guest_Register event.
        loginNoDataBinding.bindButton.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.cancel();
            }
            HashMap<String,Object> extras = new HashMap<>();
            extras.put("have_a_look_visible", false);
            extras.put("start_from_guest", true);
            extras.put("already_regist", true);
            IntentUtil.startActivity(context, RegistActivity.class, extras);
            PointSdkWrapper.logEvent("Guest_Register");
        });
        loginNoDataBinding.closeIcon.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.cancel();
            }
        });
        return dialog;
    }

    private void showGuestDialog() {
        if (guestDialog == null) {
            guestDialog = createGuestDialog();
        }
        try {
            // The isShowing check stops a second prompt from showing the same dialog again. Any
            // exception from show is swallowed.
            if (guestDialog != null && !guestDialog.isShowing()) {
                guestDialog.show();
            }
        } catch (Exception e) {
            // do nothing
        }
    }


    /**
     * Holds the path names the switch handles, except userCenter.
     */
    private static List<String> navKeys = new ArrayList<>();

    static {
        navKeys.add("budgetSetting");
        navKeys.add("statusAnalysis");
        navKeys.add("billQuery");
        navKeys.add("sheetSetting");
        navKeys.add("familyUnion");
        navKeys.add("appSetting");
        navKeys.add("notice");
        navKeys.add("addSheet");
        navKeys.add("catelogManager");
        navKeys.add("baoxiaoStatistics");
        navKeys.add("financeSDK");
        navKeys.add("shareToFriend");
        navKeys.add("feedBack");
        navKeys.add("bankCard");
        navKeys.add("authorityNotice");
        navKeys.add("gestureLock");
        navKeys.add("outputBill");
        navKeys.add("feedBackReply");
        navKeys.add("aboutUs");
        navKeys.add("accountManager");
        navKeys.add("punchInToShare");
        navKeys.add("wishList");
        navKeys.add("shoppingGuide");
        navKeys.add("jump-wechat-miniprogram");
        navKeys.add("playVideo");
    }
}
