/*
 * Builds and refreshes the item list for the user-center "mine" screen as the Contract.IModel
 * implementation. loadNewmine first shows the response cached for a book id, then requests fresh
 * data, rebuilds the shared list held by DataRepository from it, caches it and notifies the
 * listener. Sections a response lacks are taken from the cached copy and, for some sections, from
 * a bundled asset file. After each rebuild a delayed main-thread callback asks the attached
 * IWindowListener to reload user info and, when finance is visible, finance data; these then patch
 * the matching view models in the same list. Other methods mark bubbles and tips as read, update
 * deposits, punch in, and forward navigation calls to the routed UserCenterService.
 */
package com.selravo.usercenter.mvp.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selravo.usercenter.R;
import com.selravo.usercenter.cache.CacheManager;
import com.selravo.usercenter.data.response.NewMineResponse;
import com.selravo.usercenter.data.viewmodel.BaseItemVM;
import com.selravo.usercenter.data.viewmodel.DecorationVM;
import com.selravo.usercenter.data.viewmodel.MineFinancialOverViewVM;
import com.selravo.usercenter.data.viewmodel.MineHorizontalAdVM;
import com.selravo.usercenter.data.viewmodel.MineHorizontalAdsVM;
import com.selravo.usercenter.data.viewmodel.MinePersonalInfoVM;
import com.selravo.usercenter.data.viewmodel.MineSystemChildVM;
import com.selravo.usercenter.data.viewmodel.MineSystemVM;
import com.selravo.usercenter.data.viewmodel.MineVerticalAdsChildVM;
import com.selravo.usercenter.data.viewmodel.MineVerticalAdsVM;
import com.selravo.usercenter.databinding.RoundImageInfo;
import com.selravo.usercenter.helper.BubbleHelper;
import com.selravo.usercenter.helper.SPEventHelper;
import com.selravo.usercenter.helper.Utils;
import com.selravo.usercenter.mvp.Contract;
import com.selravo.usercenter.mvp.iface.IWindowListener;
import com.selravo.usercenter.repository.ApiMethods;
import com.selravo.usercenter.repository.DataRepository;
import com.selravo.usercenter.repository.UserExcutors;
import com.selravo.wjz.basiclib.api.datamanger.UserInfoUtilDataManager;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.basicres.view.ToastWjz;
import com.selravo.wjz.componentservice.router.WJZRouter;
import com.selravo.wjz.componentservice.usercenter.UserCenterService;
import com.selravo.wjz.componentservice.usercenter.data.FinanceBack;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.tool.FileUtil;
import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.lanrovan.wjz.tool.NumberUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The Context is used for caches, assets, strings and service calls, and most methods check it for
 * null first. The window listener is handed to every view model built during a rebuild, so
 * attachWindowListener should run before loadNewmine for those view models to receive it.
 */
public class UserCenterModeImpl implements Contract.IModel {
    static final String TAG = UserCenterModeImpl.class.getSimpleName();
    final Context context;
    /**
     * Set only by attachWindowListener; read when view models are built and again by the delayed
     * refresh after each rebuild, each time using whatever value it holds then.
     */
    IWindowListener windowListener;
    /**
     * Written during each rebuild from the visible flag of whichever source supplied the financial
     * overview; if no source has that section it keeps its previous value, and it starts as false.
     */
    private boolean financeVisibleFlag = false;

    public UserCenterModeImpl(Context context) {
        this.context = context;
    }

    /**
     * Runs on the fixed pool in two phases: a rebuild from the cache, if an entry exists, followed
     * by a network request, so the listener may be notified twice for one call, first with cached
     * and then with fresh content.
     */
    @Override
    public void loadNewmine(final long bookId, final Contract.OnNewMineFetchedListener listener) {
        UserExcutors.getInstance().getFixedThreadPoolExecutor().execute(() -> {
            if (context != null) {
                // A null result means no cache entry for this book, and the first notification is
                // skipped.
                NewMineResponse response = getCachedNewMine(bookId);
                if (response != null) {
                    LogUtil.tag(TAG).i("读取本地账本" + bookId + "的网络缓存");
                    applyNewMineResponse(bookId, DataRepository.getInstance().getItems().getList(), response);
                    notifyNewMineFetched(listener);
                }
            }

            // The HTTP result is handled in onNewMineResponse whichever way the request ends, so
            // the listener is notified on both success and failure.
            ApiMethods.getNewMineInfo(bookId, new HttpListener<BaseResponse<NewMineResponse>>() {
                @Override
                public void finish(BaseResponse<NewMineResponse> baseResponse) {
                    onNewMineResponse(baseResponse);
                }

                public void onNewMineResponse(final BaseResponse<NewMineResponse> response) {
                    // Moves the rebuild off the callback's thread and back onto the pool, since
                    // applyNewMineResponse reads files and blocks on the list lock.
                    UserExcutors.getInstance().getFixedThreadPoolExecutor().execute(() -> {
                        if (response != null && response.success() && response.getData() != null) {
                            LogUtil.tag(TAG).i("读取网络接口数据");
                            applyNewMineResponse(bookId, DataRepository.getInstance().getItems().getList(), response.getData());
                            notifyNewMineFetched(listener);
                            if (context != null) {
                                LogUtil.tag(TAG).i("缓存账本" + bookId + "数据");
                                // The cache key is the book id as a decimal string, for example 42
                                // becomes "42", the same key getCachedNewMine reads; the write
                                // happens after the listener is notified.
                                CacheManager.getInstance(context).putString(String.valueOf(bookId), JsonUtil.toJson(response.getData(), NewMineResponse.class));
                            }
                        } else {
                            LogUtil.tag(TAG).i("接口失败，读取本地永久缓存");
                            // A null, unsuccessful or data-less response rebuilds from a fresh
                            // NewMineResponse, so the list is assembled from the per-section cache
                            // and asset fallbacks in applyNewMineResponse.
                            applyNewMineResponse(bookId, DataRepository.getInstance().getItems().getList(), new NewMineResponse());
                            notifyNewMineFetched(listener);
                        }
                    });
                }
            }, hashCode());
        });
    }

    /**
     * Null-safe notify shared by the cache, success and failure paths of loadNewmine.
     */
    private void notifyNewMineFetched(final Contract.OnNewMineFetchedListener listener) {
        if (listener != null) {
            listener.onNewMineFetched();
        }
    }

    /**
     * Does nothing when no UserCenterService is registered; otherwise the callback updates the
     * personal-info view model and republishes the list.
     */
    @Override
    public void loadUserInfo() {
        if (getUserCenterService() != null) {
            getUserCenterService().getUserInfo((userInfo) -> {
                List<BaseItemVM> list = DataRepository.getInstance().getItems().getList();
                // Locks the shared list so a concurrent rebuild in applyNewMineResponse cannot
                // clear it while it is being read.
                synchronized (list) {
                    if (list == null || list.isEmpty()) {
                        return;
                    }

                    for (BaseItemVM model : list) {
                        if (model != null && model instanceof MinePersonalInfoVM) {
                            // Login state is read at callback time; when logged out or userInfo is
                            // null the nickname becomes the not-logged-in text, and the avatar URL
                            // is built from an empty string when userInfo is null, leaving the
                            // default avatar placeholder.
                            boolean ifLogin = UserInfoUtilDataManager.getInstance().ifLogin();
                            ((MinePersonalInfoVM) model).userNickName.set(ifLogin && userInfo != null ? userInfo.getNickName() : "未登录");
                            ((MinePersonalInfoVM) model).roundImageInfo.set
                                (new RoundImageInfo.Builder()
                                    .imageUrl(Utils.toAbsoluteUrl(userInfo == null ? "" : userInfo.getMobile()))
                                    .placeholder(R.drawable.usercenter_icon_default_avator)
                                    .circle(true)
                                    .build());
                        }
                        DataRepository.getInstance().getItems().updateList(list);
                        break;
                    }

                }
            });
        }
    }

    /**
     * Skipped without a Context or a registered service; the monthly finance result is applied
     * through updateFinanceOverview.
     */
    @Override
    public void loadFinance() {
        if (context != null) {
            UserCenterService userCenterService = getUserCenterService();
            if (userCenterService != null) {
                userCenterService.getFinancePerMonth(context, (financeBack) -> {
                    updateFinanceOverview(userCenterService, financeBack);
                });
            }
        }
    }

    /**
     * Same update path as loadFinance, but the figures come from the service's
     * startSheetCashStatis call instead of getFinancePerMonth.
     */
    @Override
    public void startSheetCashStatis() {
        if (context != null) {
            final UserCenterService userCenterService = getUserCenterService();
            if (userCenterService != null) {
                userCenterService.startSheetCashStatis(context, (financeBack) -> {
                    updateFinanceOverview(userCenterService, financeBack);
                });
            }
        }
    }

    /**
     * Ignores a null financeBack; otherwise updates the first MineFinancialOverViewVM in the list.
     * The deposit line depends on the label already shown in depositText: the balance label
     * queries getDeposit and shows that amount, the deposit label adds the queried change to the
     * stored deposit. Cost comes from financeBack, and income from financeBack only when it is
     * enabled.
     */
    private void updateFinanceOverview(final UserCenterService userCenterService, FinanceBack financeBack) {
        if (financeBack != null) {
            final List<BaseItemVM> list = DataRepository.getInstance().getItems().getList();
            synchronized (list) {
                if (list == null || list.isEmpty()) {
                    return;
                }

                for (final BaseItemVM model : list) {
                    if (model == null) {
                        continue;
                    }
                    if (model instanceof MineFinancialOverViewVM) {
                        if (context != null) {
                            String name = ((MineFinancialOverViewVM) model).depositText.get();

                            // A one-element array so the getDeposit callbacks can assign the
                            // result from inside a lambda.
                            final double[] balance = {0};
                            if (name.equals("我的结余")) {//查询我的结余
                                LogUtil.tag(TAG).i("查询我的结余");
                                // Queries with timestamp 0 rather than the stored last-change
                                // time, and shows the returned amount as is.
                                userCenterService.getDeposit(0, (amount) -> {
                                    balance[0] = amount;
                                    String tmp = NumberUtil.trimTrailingZeros(NumberUtil.formatAmount(balance[0]));
                                    ((MineFinancialOverViewVM) model).depositNumText.set("￥" + tmp);
                                    ((MineFinancialOverViewVM) model).depositText.set(name);
                                    // The callback publishes the list itself, because its deposit
                                    // text may be set after the updateList call further down has
                                    // already run.
                                    DataRepository.getInstance().getItems().updateList(list);
                                });
                            } else if (name.equals("我的存款")) {//查询我的存款
                                LogUtil.tag(TAG).i("查询我的存款");

                                // The stored deposit is read before the query, so the sum uses the
                                // value at query time; for example a stored 1000.0 plus a returned
                                // 250.5 gives 1250.5 in depositUI and as ￥ text.
                                final double depositInner = ((MineFinancialOverViewVM) model).deposit.get();

                                // Passes the stored last-change time so getDeposit returns the
                                // change since then, which is added to the stored deposit.
                                long depositLastTime = ((MineFinancialOverViewVM) model).depositLastChangeTime.get();
                                userCenterService.getDeposit(depositLastTime, (amount) -> {
                                    balance[0] = depositInner + amount;
                                    ((MineFinancialOverViewVM) model).depositUI.set(balance[0]);
                                    // Each amount is shown with a ￥ prefix after formatAmount,
                                    // with trimTrailingZeros dropping trailing zeros.
                                    String tmp = NumberUtil.trimTrailingZeros(NumberUtil.formatAmount(balance[0]));
                                    ((MineFinancialOverViewVM) model).depositNumText.set("￥" + tmp);
                                    ((MineFinancialOverViewVM) model).depositText.set(name);
                                    DataRepository.getInstance().getItems().updateList(list);
                                });
                            }
                            ((MineFinancialOverViewVM) model).costNumText.set(
                                "￥" +
                                    NumberUtil.trimTrailingZeros(
                                        NumberUtil.formatAmount(financeBack.getAmount())
                                    )
                            );
                            // When financeBack is enabled, its income is shown; otherwise the
                            // income already stored in the view model is formatted again.
                            if (financeBack.getEnabled()) {
                                ((MineFinancialOverViewVM) model).incomeNumText.set(
                                    "￥" +
                                        NumberUtil.trimTrailingZeros(
                                            NumberUtil.formatAmount(financeBack.getIncome())
                                        )
                                );
                            } else {
                                double income = ((MineFinancialOverViewVM) model).income.get();

                                ((MineFinancialOverViewVM) model).incomeNumText.set(
                                    "￥" +
                                        NumberUtil.trimTrailingZeros(
                                            NumberUtil.formatAmount(income)
                                        )
                                );
                            }
                            // Publishes the cost and income text; deposit text is published
                            // separately by the getDeposit callbacks.
                            DataRepository.getInstance().getItems().updateList(list);
                        }
                        // Stops at the first financial overview item, so any later one is left
                        // unchanged.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Serialised on this model's monitor. A bubble counts as unread when bubbleStatus is 1 and a
     * picture URL is set; a tip counts as unread when tipsType is 0 and it is visible with
     * non-empty text. Each case hides the UI item, republishes the list, then records the read
     * state in the background.
     */
    @Override
    public void setBubbleAndTipsReaded(MineVerticalAdsChildVM childVM) {
        synchronized (UserCenterModeImpl.this) {
            if (childVM != null && context != null) {
                // Only status 1 with a picture URL is handled; other statuses or an empty URL
                // leave the bubble untouched.
                if (childVM.bubbleStatus.get() == 1) {//气泡
                    if (!TextUtils.isEmpty(childVM.bubblePicUrl.get())) {
                        LogUtil.tag(TAG).i("设置" + childVM.clientName.get() + "-" + childVM.bubblePicUrl.get() + " 已读");
                        //设置气泡状态
                        childVM.bubbleStatus.set(0);
                        //气泡设置为不显示
                        childVM.bubbleVisible.set(false);
                        // Republishes the current list so the hidden bubble is shown at once,
                        // before the read state is stored.
                        DataRepository.getInstance().getItems().updateList(DataRepository.getInstance().getItems().getList());
                        // The single-thread executor keeps these writes in submission order and
                        // off the caller's thread.
                        UserExcutors.getInstance().getSingleThreadExecutor().execute(() -> {
                            // The key joins client name and picture URL with a dash, for example
                            // "bills" and "a.png" give "bills-a.png", and is built when the task
                            // runs.
                            String bubbleClientName = childVM.clientName.get() + "-" + childVM.bubblePicUrl.get();

                            // BubbleHelper drops its bubble only when markBubbleShown returns true
                            // for this key.
                            if (SPEventHelper.markBubbleShown(context, bubbleClientName)) {
                                BubbleHelper.getInstance()
                                    .removeBubble(bubbleClientName);
                            }
                        });
                    }
                }
                // Checked separately from the bubble, so one call can mark both a bubble and a tip
                // as read.
                if (childVM.tipsType.get() == 0 && childVM.tipsVisible.get()) {//提示
                    if (!TextUtils.isEmpty(childVM.tips.get())) {
                        LogUtil.tag(TAG).i("设置" + childVM.clientName.get() + "-" + childVM.tips.get() + " 已读");
                        //提示设置为不显示
                        childVM.tipsVisible.set(false);
                        DataRepository.getInstance().getItems().updateList(DataRepository.getInstance().getItems().getList());
                        UserExcutors.getInstance().getSingleThreadExecutor().execute(() -> {
                            // Tips use the tip text in place of the picture URL in the key, and
                            // are stored through markBubbleShown without touching BubbleHelper.
                            String clientName = childVM.clientName.get() + "-" + childVM.tips.get();
                            SPEventHelper.markBubbleShown(context,
                                clientName);
                        });
                    }
                }
            }
        }
    }

    /**
     * Same read-marking rules and key format as setBubbleAndTipsReaded, applied to a
     * MineSystemChildVM.
     */
    @Override
    public void setSystemBubbleAndTipsReaded(MineSystemChildVM childVM) {
        synchronized (UserCenterModeImpl.this) {
            if (childVM != null && context != null) {
                if (childVM.bubbleStatus.get() == 1) {//气泡
                    if (!TextUtils.isEmpty(childVM.bubblePicUrl.get())) {
                        LogUtil.tag(TAG).i("设置" + childVM.clientName.get() + "-" + childVM.bubblePicUrl.get() + " 已读");
                        //设置气泡状态
                        childVM.bubbleStatus.set(0);
                        //气泡设置为不显示
                        childVM.bubbleVisible.set(false);
                        // Publishes the list right away so the hidden bubble disappears before the
                        // background write.
                        DataRepository.getInstance().getItems().updateList(DataRepository.getInstance().getItems().getList());
                        UserExcutors.getInstance().getSingleThreadExecutor().execute(() -> {
                            String bubbleClientName = childVM.clientName.get() + "-" + childVM.bubblePicUrl.get();

                            // As for vertical ads, the bubble is removed from BubbleHelper only
                            // when markBubbleShown reports true.
                            if (SPEventHelper.markBubbleShown(context, bubbleClientName)) {
                                BubbleHelper.getInstance()
                                    .removeBubble(bubbleClientName);
                            }
                        });
                    }
                }
                if (childVM.tipsType.get() == 0 && childVM.tipsVisible.get()) {//提示
                    if (!TextUtils.isEmpty(childVM.tips.get())) {
                        LogUtil.tag(TAG).i("设置" + childVM.clientName.get() + "-" + childVM.tips.get() + " 已读");
                        //提示设置为不显示
                        childVM.tipsVisible.set(false);
                        // Shows the hidden tip at once; its read state is stored afterwards on the
                        // single-thread executor.
                        DataRepository.getInstance().getItems().updateList(DataRepository.getInstance().getItems().getList());
                        UserExcutors.getInstance().getSingleThreadExecutor().execute(() -> {
                            String clientName = childVM.clientName.get() + "-" + childVM.tips.get();
                            SPEventHelper.markBubbleShown(context,
                                clientName);
                        });
                    }
                }
            }
        }
    }

    /**
     * Replaces any previous listener; only view models built after this call receive the new one.
     */
    @Override
    public void attachWindowListener(IWindowListener windowListener) {
        this.windowListener = windowListener;
    }

    /**
     * Reports the flag set by the most recent rebuild; false if no rebuild has yet found a
     * financial overview section.
     */
    @Override
    public boolean financeVisible() {
        return financeVisibleFlag;
    }

    /**
     * Sends the timestamp to the deposit endpoint; a successful response notifies the listener,
     * and any other outcome shows the no-network toast without notifying it.
     */
    @Override
    public void updateDeposit(long timeStamp, final Contract.OnDepositChangedListener listener) {
        ApiMethods.updateDeposit(timeStamp,
            new HttpListener<BaseResponse>() {
                @Override
                public void finish(BaseResponse baseResponse) {
                    onDepositResponse(baseResponse);
                }

                public void onDepositResponse(BaseResponse response) {
                    if (response != null && response.success()) {
                        if (listener != null) {
                            listener.onDepositChanged();
                        }
                    } else {
                        // The same no-network message is shown for a null response and for any
                        // unsuccessful one.
                        ToastWjz.getInstance().showCenter(context.getResources().getString(R.string.have_no_network));
                    }
                }
            }, hashCode());
    }

    /**
     * Requires a Context and an available network; otherwise no request is sent, and without
     * network a toast is shown. The punch-in image URL reaches the listener on the main thread
     * through observeOn.
     */
    @SuppressLint("CheckResult")
    @Override
    public void punchIn(final Contract.OnPunchInListener listener) {
        if (context != null) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (listener != null) {
                    // Loading is shown before the request and hidden in the response handler,
                    // whether the response succeeds or fails.
                    listener.showLoading();
                }
                // Wraps the callback-based punchIn call in a Single subscribed on the io scheduler
                // so the result can be delivered on the main thread.
                Single.create((SingleOnSubscribe<String>) emitter -> {
                    ApiMethods.punchIn(new HttpListener<BaseResponse<String>>() {
                        @Override
                        public void finish(BaseResponse<String> baseResponse) {
                            onPunchInResponse(baseResponse);
                        }

                        public void onPunchInResponse(BaseResponse<String> response) {
                            if (listener != null) {
                                listener.hideLoading();
                            }
                            // Only non-empty data is emitted as the image URL; otherwise a
                            // system-error toast is shown and the Single emits nothing, so
                            // getPunchImageUrl is not called.
                            if (response != null && !TextUtils.isEmpty(response.getData())) {
                                emitter.onSuccess(response.getData());
                            } else {
                                if (listener != null) {
                                    listener.showToast(context.getResources().getString(R.string.basicres_toast_system_abnormal));
                                }
                            }
                        }
                    }, hashCode());
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((imgUrl, throwable) -> {
                        // The throwable argument is ignored; only a non-empty URL is passed on to
                        // the listener.
                        if (listener != null && !TextUtils.isEmpty(imgUrl)) {
                            listener.getPunchImageUrl(imgUrl);
                        }
                    });
            } else {
                // Without network the listener only gets the no-network toast; loading is never
                // shown.
                if (listener != null) {
                    listener.showToast(context.getResources().getString(R.string.have_no_network));
                }
            }
        }

    }

    /**
     * Forwards to the service only when both the Context and the service are present.
     */
    @Override
    public void banklist() {
        if (context != null && getUserCenterService() != null) {
            getUserCenterService().banklist(context);
        }
    }

    /**
     * Forwards to the service's login with the stored Context; skipped when no service is
     * registered.
     */
    @Override
    public void login() {
        if (getUserCenterService() != null) {
            getUserCenterService().login(context);
        }
    }

    /**
     * Forwards to the service with the stored Context; skipped when no service is registered.
     */
    @Override
    public void requestActiveNotice() {
        if (getUserCenterService() != null) {
            getUserCenterService().requestActiveNotice(context);
        }
    }

    /**
     * Looks the service up in WJZRouter by the simple class name and returns null when none is
     * registered; each call does a fresh lookup.
     */
    private UserCenterService getUserCenterService() {
        return WJZRouter.getInstance().getService(UserCenterService.class.getSimpleName()) != null ?
            (UserCenterService) WJZRouter.getInstance().getService(UserCenterService.class.getSimpleName()) : null;
    }

    /**
     * 根据接口数据组装列表，缺失部分使用本地缓存
     */
    private void applyNewMineResponse(long bookId, List<BaseItemVM> models, @NonNull NewMineResponse response) {
        // models is the shared list from DataRepository and is cleared and refilled in place. This
        // runs on pool threads while holding the list's lock, the same lock loadUserInfo and
        // updateFinanceOverview take.
        if (models != null) {
            synchronized (models) {
            // Clearing first means items from the previous rebuild never remain beside the new
            // ones.
            models.clear();
            // The cache and the asset file are read on every rebuild and used only for the
            // sections the response lacks.
            NewMineResponse cacheResponse = getCachedNewMine(bookId);
            NewMineResponse fallback = loadLocalDefaultNewMine();
            // The personal-info item is always added, from the response, the cache or the asset
            // file in that order, so it is the first row.
            if (response.getMinePersonalInfo() != null) {
                addPersonalInfoItem(models, response);
            } else {
                LogUtil.tag(TAG).i("用户信息本地获取");
                if (cacheResponse != null && cacheResponse.getMinePersonalInfo() != null) {
                    addPersonalInfoItem(models, cacheResponse);
                } else {
                    addPersonalInfoItem(models, fallback);
                }
            }
            // The section is added only when visible, but the flag is updated from the same source
            // even when it is hidden.
            if (response.getMineFinancialOverview() != null) {
                if (response.getMineFinancialOverview().isVisible()) {
                    addFinancialOverviewItem(context, models, response);
                }
                financeVisibleFlag = response.getMineFinancialOverview().isVisible();
            } else {
                LogUtil.tag(TAG).i("财务概况本地获取");
                if (cacheResponse != null && cacheResponse.getMineFinancialOverview() != null) {
                    if (cacheResponse.getMineFinancialOverview().isVisible()) {
                        addFinancialOverviewItem(context, models, cacheResponse);
                    }
                    financeVisibleFlag = cacheResponse.getMineFinancialOverview().isVisible();
                } else {
                    // If neither response, cache nor asset has the section, nothing is added and
                    // financeVisibleFlag keeps its previous value.
                    if (fallback.getMineFinancialOverview() != null) {
                        if (fallback.getMineFinancialOverview().isVisible()) {
                            addFinancialOverviewItem(context, models, fallback);
                        }
                        financeVisibleFlag = fallback.getMineFinancialOverview().isVisible();
                    }
                }
            }
            // Exactly one entry gives a single-ad item and exactly three give a three-ad item; any
            // other size, such as two, adds nothing and does not fall back to the cache.
            if (response.getMineHorizontalAdsList() != null) {
                if (response.getMineHorizontalAdsList().size() == 1) {
                    addHorizontalAdItem(models, response);
                } else if (response.getMineHorizontalAdsList().size() == 3) {
                    addHorizontalAdsItem(models, response);
                }
            } else {
                // Horizontal ads fall back only to the cache; the asset file is not used for this
                // section.
                LogUtil.tag(TAG).i("横版运营列表本地获取");
                if (cacheResponse != null && cacheResponse.getMineHorizontalAdsList() != null) {
                    if (cacheResponse.getMineHorizontalAdsList().size() == 1) {
                        addHorizontalAdItem(models, cacheResponse);
                    } else if (cacheResponse.getMineHorizontalAdsList().size() == 3) {
                        addHorizontalAdsItem(models, cacheResponse);
                    }
                }
            }
            // An empty vertical list counts as missing and is replaced by the cached one if
            // present; there is no asset fallback.
            if (response.getMineVerticalAdsLists() != null && !response.getMineVerticalAdsLists().isEmpty()) {
                addVerticalAdsItem(context, models, response);
            } else {
                LogUtil.tag(TAG).i("竖版运营列表本地获取");
                if (cacheResponse != null && cacheResponse.getMineVerticalAdsLists() != null && !cacheResponse.getMineVerticalAdsLists().isEmpty()) {
                    addVerticalAdsItem(context, models, cacheResponse);
                }
            }
            // System items fall back to the cache, then to the asset file, and are appended last
            // without a decoration.
            if (response.getMineSystemItemList() != null && !response.getMineSystemItemList().isEmpty()) {
                addSystemItems(context, models, response);
            } else {
                LogUtil.tag(TAG).i("系统功能列表本地获取");
                if (cacheResponse != null && cacheResponse.getMineSystemItemList() != null && !cacheResponse.getMineSystemItemList().isEmpty()) {
                    addSystemItems(context, models, cacheResponse);
                } else {
                    addSystemItems(context, models, fallback);
                }
            }
            // Publishes the rebuilt list while the lock is still held.
            DataRepository.getInstance().getItems().setList(models);
            // After 200 ms on the main looper the window listener reloads user info, and finance
            // only if financeVisible() is true when the runnable runs.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (windowListener != null) {
                    windowListener.loadUserInfo();
                    if (financeVisible()) {
                        windowListener.loadFinance();
                    }
                }
            }, 200);
            }
        }
    }

    /**
     * 获取本地缓存账本
     */
    private NewMineResponse getCachedNewMine(long bookId) {
        // Reads the entry stored under the book id; an absent or empty string gives null,
        // otherwise the JSON is parsed into a NewMineResponse.
        String json = CacheManager.getInstance(context).getString(String.valueOf(bookId));
        return TextUtils.isEmpty(json) ? null : JsonUtil.fromJson(json, NewMineResponse.class);
    }

    /**
     * 获取本地永久缓存信息
     */
    private NewMineResponse loadLocalDefaultNewMine() {
        // Parses the bundled usercenter_local_list.json asset; returns null when there is no
        // Context.
        return context != null ? JsonUtil.fromJson(FileUtil.getInstance().readAssetFile(context, "usercenter_local_list.json"),
            NewMineResponse.class) : null;
    }

    /**
     * Appends the vertical-ads item and a DecorationVM after it.
     */
    private void addVerticalAdsItem(Context context, List<BaseItemVM> models, NewMineResponse response) {
        MineVerticalAdsVM mineVerticalAdsVM = new MineVerticalAdsVM(context);
        mineVerticalAdsVM.attatchWindowListener(windowListener);
        mineVerticalAdsVM.applyModel(response.getMineVerticalAdsLists());
        models.add(mineVerticalAdsVM);
        models.add(new DecorationVM());
    }

    /**
     * Used when the horizontal list has exactly three entries; a DecorationVM follows the item.
     */
    private void addHorizontalAdsItem(List<BaseItemVM> models, NewMineResponse response) {
        MineHorizontalAdsVM mineHorizontalAdsVM = new MineHorizontalAdsVM();
        mineHorizontalAdsVM.attatchWindowListener(windowListener);
        mineHorizontalAdsVM.applyModel(response.getMineHorizontalAdsList());
        models.add(mineHorizontalAdsVM);
        models.add(new DecorationVM());
    }

    /**
     * Used when the horizontal list has exactly one entry; a DecorationVM follows the item.
     */
    private void addHorizontalAdItem(List<BaseItemVM> models, NewMineResponse response) {
        MineHorizontalAdVM mineHorizontalAdVM = new MineHorizontalAdVM();
        mineHorizontalAdVM.attatchWindowListener(windowListener);
        mineHorizontalAdVM.applyModel(response.getMineHorizontalAdsList());
        models.add(mineHorizontalAdVM);
        models.add(new DecorationVM());
    }

    /**
     * 添加系统功能
     */
    private void addSystemItems(Context context, @NonNull List<BaseItemVM> models, @NonNull NewMineResponse response) {
        // Wraps the whole system item list in one MineSystemVM; no DecorationVM is added after it.
        MineSystemVM mineSystemVM = new MineSystemVM(context);
        mineSystemVM.attatchWindowListener(windowListener);
        mineSystemVM.applyModel(response.getMineSystemItemList());
        models.add(mineSystemVM);
    }

    /**
     * 添加财务概述信息
     */
    private void addFinancialOverviewItem(@NonNull Context context, @NonNull List<BaseItemVM> models, @NonNull NewMineResponse response) {
        // The overview view model is built with the Context and receives the current window
        // listener.
        MineFinancialOverViewVM overViewVM = new MineFinancialOverViewVM(context);
        overViewVM.attatchWindowListener(windowListener);

        overViewVM.applyModel(response.getMineFinancialOverview());
        models.add(overViewVM);
        // The DecorationVM after the overview item separates it from the next section.
        models.add(new DecorationVM());
    }

    /**
     * 添加用户信息
     */
    private void addPersonalInfoItem(@NonNull List<BaseItemVM> models, @NonNull NewMineResponse response) {
        MinePersonalInfoVM minePersonalInfoVM = new MinePersonalInfoVM();
        minePersonalInfoVM.attatchWindowListener(windowListener);

        // A null response passes null to applyModel instead of a personal-info section.
        minePersonalInfoVM.applyModel(response == null ? null : response.getMinePersonalInfo());
        models.add(minePersonalInfoVM);
    }

}
