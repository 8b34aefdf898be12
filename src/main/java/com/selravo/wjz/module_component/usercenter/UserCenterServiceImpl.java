/*
 * Implements the user-center component service using locally stored bills, sheets and exchange
 * rates. collectMonthlyFinance groups bills by month, converted to CNY. queryMonthlyAverage
 * averages the qualifying months on a new thread and reports the result on the main thread.
 * getFinancePerMonth either runs that query or, when online and not yet synced for the current
 * key, starts a sync task instead; synCompleted later asks the routed reverse service to restart
 * the statistics. getDeposit sums each sheet's net balance since a given time, and the remaining
 * methods hand off to navigation, sharing, EventBus and TaskService helpers.
 */
package com.selravo.wjz.module_component.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskAdEvent;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.componentservice.usercenter.UserCenterReverseService;
import com.selravo.wjz.componentservice.usercenter.UserCenterService;
import com.selravo.wjz.componentservice.usercenter.callback.DepositCallback;
import com.selravo.wjz.componentservice.usercenter.callback.FinanceCallback;
import com.selravo.wjz.componentservice.usercenter.callback.UserInfoCallback;
import com.selravo.wjz.componentservice.usercenter.data.FinanceBack;
import com.selravo.wjz.componentservice.usercenter.data.UserInfoBack;
import com.selravo.wjz.cons.Cons;
import com.selravo.wjz.db.service.ExchangeRateService;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.ShareManager;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.database.Finance;
import com.selravo.wjz.op.base.NavUrlEventHandler;
import com.selravo.wjz.utils.BankListUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.luojilab.component.componentlib.router.Router;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;
import com.lanrovan.wjz.event.event.EventCenter;
import com.lanrovan.wjz.tool.DateTimeUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class UserCenterServiceImpl implements UserCenterService {

    public static final String TAG = UserCenterServiceImpl.class.getSimpleName();

    /**
     * 按月(yyyyMM)汇总账单的收支和笔数，月份倒序
     */
    public TreeMap<String, Finance> collectMonthlyFinance() {
        // Keys compare in reverse, so months run newest first, because yyyyMM strings sort
        // lexically in date order; for example "202403" comes before "202402".
        TreeMap<String, Finance> monthPoint = new TreeMap<String, Finance>((o1, o2) -> o2.compareTo(o1));
        List<UserBillDb> userBillDbList = UserBillService.getInstance().getReimbursedBills();
        if (userBillDbList != null && !userBillDbList.isEmpty()) {
            Iterator<UserBillDb> iterator = userBillDbList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    UserBillDb userBillDb = iterator.next();

                    if (userBillDb != null) {
                        //所有转为人民币的财务数据
                        double rate = getCnyExchangeRate(userBillDb);
                        // A bill's month comes from its cash time, not from when it was stored.
                        String dateKey = DateHelper.formatTime(userBillDb.getCash_time(), "yyyyMM");

                        // An existing month gains one bill plus its converted cash in the matching
                        // total: direction 0 adds to expenditure and 1 to income. Any other
                        // direction raises only the count.
                        if (monthPoint.containsKey(dateKey)) {
                            Finance fd = monthPoint.get(dateKey);
                            fd.setBillCount(fd.getBillCount() + 1);
                            if (userBillDb.getDirection() == 0) {
                                fd.setExpenditure(fd.getExpenditure() + rate * userBillDb.getCash());
                            } else if (userBillDb.getDirection() == 1) {
                                fd.setIncome(fd.getIncome() + rate * userBillDb.getCash());
                            }
                            monthPoint.put(dateKey, fd);
                        } else {
                            // A new month is created only for directions 0 and 1, starting at
                            // count 1. A bill with any other direction that would open a month
                            // leaves no entry.
                            if (userBillDb.getDirection() == 0) {
                                monthPoint.put(dateKey, new Finance(rate * userBillDb.getCash(), 0.0, 1));
                            } else if (userBillDb.getDirection() == 1) {
                                monthPoint.put(dateKey, new Finance(0.0, rate * userBillDb.getCash(), 1));
                            }

                        }
                    }

                }
            }
        }
        return monthPoint;
    }

    /**
     * Returns the factor that converts the bill's sheet currency to CNY, looked up through the
     * sheet's currency. It falls back to 1.0 for a null bill or a missing rate, so the cash is
     * then counted unchanged; with rate 0.5, cash 100 counts as 50.
     */
    private double getCnyExchangeRate(UserBillDb userBillDb) {
        double rate = 1.0;

        if (userBillDb != null) {
            ExchangeRateDb cuur = ExchangeRateService.getInstance().findRate(UserSheetService.getInstance().getCurrency(userBillDb.getUser_sheet_id()), "CNY");
            if (cuur != null) {
                rate = cuur.getExchange();
            }
        }
        return rate;
    }

    /**
     * 同步后更新记账汇总信息。
     */
    @Override
    public void synCompleted(int sync_src, int failCode, boolean autoSync) {
        // Only code 1 triggers recomputation; any other code returns with nothing done.
        if (failCode == 1) { //同步结束
            LogUtil.tag(TAG).i("同步结束，开始统计月均信息");
            //开启服务重新统计
            startReverseCashStatis();
        }
    }

    /**
     * //开启服务重新统计
     */
    private void startReverseCashStatis() {
        // The reverse service is looked up in the Router by its simple class name; if none is
        // registered, this does nothing.
        if (Router.getInstance().getService(UserCenterReverseService.class.getSimpleName()) != null) {
            ((UserCenterReverseService) Router.getInstance().getService(UserCenterReverseService.class.getSimpleName())).startSheetCashStatis();
        }
    }

    @Override
    public void startSheetCashStatis(Context mContext, FinanceCallback callback) {
        LogUtil.tag(TAG).i("startSheetCashStatis-->账本汇总查询，月均");
        // Skips the sync check made by getFinancePerMonth and computes straight from the locally
        // stored bills.
        queryMonthlyAverage(callback);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getFinancePerMonth(Context mContext, FinanceCallback callback) {
        // Returns without ever invoking the callback when there is no Context or no logged-in
        // user.
        if (mContext == null || !UserInfoUtil.getInstance().ifLogin()) {
            return;
        }

        if (NetworkUtil.isConnected(mContext)) {
            String lastSyncDate = SPUtils.getInstance(mContext).get("sp_sync_daily", "");

            // The stored daily-sync marker must equal the current user-sheet key to count as
            // synced. On a mismatch a sync task starts and this call never invokes the callback.
            if (!TextUtils.isEmpty(lastSyncDate) && TextUtils.equals(WjzUtil.getUserSheetKey(), lastSyncDate)) {
                LogUtil.tag(TAG).i("当天已同步，开始统计月均信息");
                queryMonthlyAverage(callback);
            } else {
                LogUtil.tag(TAG).i("当天未同步，开始同步");
                IntentUtil.startTask(mContext, new TaskSynEvent(1, null, 0));
            }
        } else {
            LogUtil.tag(TAG).i("无网络，开始统计月均信息");
            // Offline, the averages come from whatever bills are already stored locally.
            queryMonthlyAverage(callback);
        }
    }

    @SuppressLint("CheckResult")
    private void queryMonthlyAverage(FinanceCallback callback) {
        // The work runs on a new thread and the result is delivered on the Android main thread.
        Single
                .create((SingleOnSubscribe<FinanceBack>) emitter -> {
                    double income = 0.0;
                    double expenditure = 0.0;
                    int billCount = 0;

                    TreeMap<String, Finance> financeStats = collectMonthlyFinance();
                    LogUtil.tag(TAG).i("每月记账信息查询-->" + JsonUtil.toJson(financeStats, TreeMap.class));

                    // 取最近最多6个记账不少于15笔的月份求平均
                    if (financeStats.values() != null) {
                        // The map iterates newest first, so months with 20, 10 and 18 bills give
                        // billCount 2, averaging the first and third. Here billCount counts
                        // months, not bills.
                        for (Finance st : financeStats.values()) {
                            if (st != null && st.getBillCount() >= 15) {
                                billCount++;
                                expenditure += st.getExpenditure();
                                income += st.getIncome();
                                if (billCount == 6) break;
                            }
                        }
                    }
                    FinanceBack finance = new FinanceBack();
                    // With no qualifying month the result is disabled and amount and income are
                    // left unset, which avoids dividing by zero.
                    finance.setEnabled(billCount != 0);
                    if (billCount > 0) {
                        finance.setAmount(expenditure / billCount);
                        finance.setIncome(income / billCount);
                    }
                    LogUtil.tag(TAG).i("月均财务信息统计-->满足条件月数：" + billCount);
                    LogUtil.tag(TAG).i("月均财务信息统计-->" + JsonUtil.toJson(finance, FinanceBack.class));
                    emitter.onSuccess(finance);
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((finance, throwable) -> {
                    // This two-argument subscriber also runs on failure, when finance is null, so
                    // the callback then receives null.
                    if (callback != null) {
                        callback.onGetFinance(finance);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getUserInfo(UserInfoCallback userInfoCallback) {
        Single
                .create((SingleOnSubscribe<UserInfoBack>) emitter -> {
                    // Reads the stored user info off the main thread; if there is none, both
                    // strings stay empty.
                    UserInfo userInfo = UserInfoUtil.getInstance().getUserInfo();

                    String headUrl = "";
                    String nickName = "";
                    if (userInfo != null) {
                        nickName = userInfo.getNick();
                        // The head path is appended to a fixed files host and then passed through
                        // ApiInterface.debugHost.
                        headUrl = ApiInterface.debugHost("https://files.example/" + userInfo.getHead());
                    }
                    UserInfoBack userBack = new UserInfoBack();
                    userBack.setMobile(headUrl);
                    userBack.setNickName(nickName);
                    emitter.onSuccess(userBack);
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((userInfoBack, throwable) -> {
                    // Unlike queryMonthlyAverage, a null result (as on failure) skips the
                    // callback.
                    if (userInfoBack != null && userInfoCallback != null)
                        userInfoCallback.onGetUserInfo(userInfoBack);
                });
    }

    @Override
    public void bubbleVisible(int visible) {
        // The visibility value is boxed into an EventCenter under Cons.EB_NOTIFY_BUBBLE_VISIBLE
        // for EventBus subscribers.
        EventBus.getDefault().post(new EventCenter(Cons.EB_NOTIFY_BUBBLE_VISIBLE, Integer.valueOf(visible)));
    }

    @Override
    public void openView(Context mContext, String uri) {
        NavUrlEventHandler handler = new NavUrlEventHandler(mContext);
        handler.handleNavUrl(false, uri, null);
    }

    @Override
    public void shareWechat(Context mContext, int srcType, Bitmap bitmap) {
        ShareManager.getInstance(mContext).shareImage(srcType, null, bitmap);

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(UserInfoUtil.getInstance().getUid()));
        // srcType 0 logs DKshare_wx and any other value logs DKshare_pyq; both events carry the
        // current uid.
        PointSdkWrapper.logEventWithParams((srcType == 0 ? "DKshare_wx" : "DKshare_pyq"), map);
    }

    @Override
    public void banklist(Context mContext) {
        if (mContext == null) {
            return;
        }
        new BankListUtil(mContext).open();
    }

    @Override
    public void login(Context mContext) {
        if (mContext == null) {
            return;
        }
        NavUrlEventHandler handler = new NavUrlEventHandler(mContext);
        // Login goes through the same nav-url handler as openView, using a fixed internal uri.
        handler.handleNavUrl(false, "nt://app-wjz/loginForComponent?needLogin=true", null);
    }

    @Override
    public void requestActiveNotice(Context mContext) {
        if (mContext == null) {
            return;
        }
        // The TaskAdEvent travels to TaskService under the task_type extra.
        Intent intent = new Intent(mContext, TaskService.class);
        intent.putExtra("task_type", new TaskAdEvent());
        mContext.startService(intent);
    }


    @SuppressLint("CheckResult")
    @Override
    public void getDeposit(long time, DepositCallback callback) {
        // For each of the current user's sheets, sums the bills from time onward converted to CNY,
        // then emits income minus expenditure. For example, a sheet with income 1000 and
        // expenditure 400 at rate 1 plus one with income 100 and expenditure 50 at rate 7 gives
        // 600 + 350 = 950.
        Single.create((SingleOnSubscribe<Double>) emitter -> {
            double totalIncome = 0;
            double totalExpenditure = 0;
            BillQueryReq query = buildBillQuery(time);
            
            List<UserSheetDb> sheetList = UserSheetService.getInstance()
                    .getAllSheets(UserInfoUtil.getInstance().getUid());
            if (sheetList != null && sheetList.size() > 0) {

                Iterator<UserSheetDb> iterator = sheetList.iterator();

                while (iterator != null && iterator.hasNext()) {
                    UserSheetDb sheetDb = iterator.next();
                    if (sheetDb != null) {
                        Finance finance = UserBillService.getInstance().getFinanceForUser(query, sheetDb.getId());
                        // Rates here come from findFirstRate keyed by the sheet, unlike the
                        // per-bill findRate in getCnyExchangeRate; a missing rate counts as 1.0.
                        ExchangeRateDb cuur = ExchangeRateService.getInstance().findFirstRate(UserSheetService.getInstance().getCurrency(sheetDb.getId()), "CNY");
                        double rate = cuur == null ? 1.0 : cuur.getExchange();
                        totalExpenditure += rate * finance.getExpenditure();
                        totalIncome += rate * finance.getIncome();
                    }
                }
            }
            LogUtil.tag(TAG).i(DateTimeUtil.format(time, "yyyy-MM-dd HH:mm:ss SSS") + "之后总收入：" + totalIncome + "  总支出：" + totalExpenditure + "  总结余：" + (totalIncome - totalExpenditure));
            emitter.onSuccess(totalIncome - totalExpenditure);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((deposit, throwable) -> {
                    if(callback != null)
                    callback.onGetDeposit(deposit);
                });
    }

    @NonNull
    private BillQueryReq buildBillQuery(long time) {
        // Only begin depends on the argument, and uidlist holds only the current user's uid. The
        // other filters are fixed, including an amount range of 0.00 to 9999999.99.
        BillQueryReq billQuery = new BillQueryReq();
        billQuery.setBegin(time);
        billQuery.setDays(10);
        billQuery.setEnd(0L);
        billQuery.setMaxAmount(9999999.99);
        billQuery.setMinAmount(0.00);
        billQuery.setOnlyCost(false);
        billQuery.setSearch_word("");
        billQuery.setTa(0);
        billQuery.setType("所有");
        List<Long> idList = new ArrayList<>();
        idList.add(Long.valueOf(UserInfoUtil.getInstance().getUid()));
        billQuery.setUidlist(idList);
        billQuery.setUser_sheet_childId(0L);
        return billQuery;
    }
}
