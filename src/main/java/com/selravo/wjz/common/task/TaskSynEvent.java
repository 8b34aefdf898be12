/*
 * Runs one data synchronisation between the local greenDAO database and the server as a TaskEvent.
 * execute picks the starting sheet by task type, runSyncForSheet builds a request map on a
 * background thread and posts it through ApiInterfaceMethods.syncAll, and saveSyncData writes a
 * successful reply to the database. After each reply, advanceSync moves syncIndex along sheetIds
 * and either syncs the next sheet or calls finishSync, which notifies PresenterController, the
 * router, EventBus and the finish callback. Failures are counted in failCount and do not stop the
 * walk. Deleted and updated sheets gathered across all replies are announced once at the end, and
 * each step is started from the previous AsyncTask or HTTP callback, so a task has one request in
 * flight at a time.
 */
package com.selravo.wjz.common.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.componentservice.router.WJZRouter;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.CatelogDbService;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.db.service.ExchangeRateService;
import com.selravo.wjz.db.service.SheetCatalogService;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.ThemeService;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.db.service.UserPayChannelService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.CatalogDb;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.home.event.data.SheetSyncRecord;
import com.selravo.wjz.home.service.CardListReqTaskEvent;
import com.selravo.wjz.home.util.EventNotifyManager;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.model.HpExchangeRate;
import com.selravo.wjz.model.api.HpCatelog;
import com.selravo.wjz.model.api.HpCountryExchange;
import com.selravo.wjz.model.api.HpSheetCatelog;
import com.selravo.wjz.model.api.HpSheetTemplete;
import com.selravo.wjz.model.api.HpTheme;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.HpUserBillBudget;
import com.selravo.wjz.model.api.HpUserPayChannel;
import com.selravo.wjz.model.api.HpUserSheet;
import com.selravo.wjz.model.api.HpUserSheetCatelog;
import com.selravo.wjz.model.api.HpUserSheetChild;
import com.selravo.wjz.model.api.HpUserSheetMember;
import com.selravo.wjz.model.api.HpUserSheetShare;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.picker.PhotoHelper;
import com.selravo.wjz.service.ExceptionBillService;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.MemoryData;
import com.selravo.wjz.utils.PathUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;

public class TaskSynEvent implements TaskEvent {
    private final String tag = "TaskSynEvent";
    /**
     * Set through setEventFinishCallback and called with this task at the very end of
     * notifySyncFinished; it may stay null.
     */
    private TaskFinish<TaskEvent> finishCallback;
    private long startTime;
    /**
     * Request map sent unchanged for TASK_TYPE_SYNC_BY_MAP; the other task types build their map
     * from the database instead.
     */
    private HashMap<String, Object> presetParams;
    private int taskType;
    /**
     * Sheets to sync in order. The caller fills it for TASK_TYPE_SYNC_DATA_BY_SELF and
     * loadSheetIdsThenSync fills it for a user-wide sync. For the other types it is null, which
     * makes getSheetIdAt end the walk after the first request.
     */
    private List<Long> sheetIds;
    /**
     * Caller's origin code, forwarded to the completion notices; a value of 8 together with
     * TASK_TYPE_SYNC_ABOUT_USER also enables the result toast.
     */
    private int source;
    /**
     * Sheets whose server status is -1, collected across every reply by saveUserSheets and read by
     * handleCurrentSheetDeleted and advanceSync.
     */
    private List<UserSheetDb> deletedSheets;
    /**
     * Server copies of sheets that replaced local rows, collected across all replies and announced
     * once when the walk ends.
     */
    private List<UserSheetDb> updatedSheets;
    private UserSheetDb newSheet;
    /**
     * Position in sheetIds of the sheet being synced. -1 means the first request has not been
     * built yet, and that first request is a full one rather than a per-sheet one.
     */
    private int syncIndex = -1;
    /**
     * When true, the exception bill service is started once the sheet list is exhausted; any
     * failed request clears it first.
     */
    private boolean serviceStartPending = false;
    /**
     * Failed requests across the whole walk; a count of zero at the end decides the router's
     * success flag, the daily marker and which toast is shown.
     */
    private AtomicInteger failCount = new AtomicInteger(0);

    //同步所有数据，包括一些基础的数据，例如流水账、目录等基础数据。
    public static final int TASK_TYPE_SYNC_ALL = 0;
    //同步用户所有账本的相关数据
    public static final int TASK_TYPE_SYNC_ABOUT_USER = 1;
    //同步指定数据，通常是账本，必须指定id
    public static final int TASK_TYPE_SYNC_DATA_BY_SELF = 2;
    //按给定的请求参数同步
    public static final int TASK_TYPE_SYNC_BY_MAP = 3;
    //强制同步币种数据
    public static final int TASK_TYPE_SYNC_CURRENY = 4;

    /**
     * Forces TASK_TYPE_SYNC_BY_MAP, so the given map is sent as it is and no sheet list is walked.
     */
    public TaskSynEvent(HashMap<String, Object> presetParams, int source) {
        this.presetParams = presetParams;
        this.taskType = TASK_TYPE_SYNC_BY_MAP;
        this.source = source;
        LogUtil.tag(tag).i("==> start sync task with type:" + taskType);
    }

    /**
     * Returns this so it can be chained after a constructor before the task is run.
     */
    public TaskSynEvent setServiceStartPending(boolean serviceStartPending) {
        this.serviceStartPending = serviceStartPending;
        return this;
    }

    /**
     * Uses no sheet list and source 0.
     */
    public TaskSynEvent(int taskType) {
        this(taskType, null);
    }

    public TaskSynEvent(int taskType, List<Long> sheetIds) {
        this(taskType, sheetIds, 0);
    }

    public TaskSynEvent(int taskType, int source) {
        this(taskType, null, source);
    }

    /**
     * Every other constructor ends here. sheetIds may be null except for
     * TASK_TYPE_SYNC_DATA_BY_SELF, where execute reads its first element.
     */
    public TaskSynEvent(int taskType, List<Long> sheetIds, int source) {
        this.taskType = taskType;
        this.sheetIds = sheetIds;
        this.source = source;
        LogUtil.tag(tag).i("==> start sync task with type:" + this.taskType);
    }

    public int getTaskType() {
        return taskType;
    }

    //按照sheetId依次进行数据的同步。
    @Override
    public void execute() {
        // notifySyncFinished reads the start time to log the duration. The syncing flag set next
        // stays on until finishSync clears it.
        startTime = System.currentTimeMillis();
        PresenterController.getInstance().setSyncing(true);
        // Only TASK_TYPE_SYNC_ABOUT_USER must first read the sheet list from the database. The map
        // and currency tasks start with sheet id 0. Any unknown type falls to the default and,
        // like TASK_TYPE_SYNC_ALL, starts from the current sheet.
        switch (taskType) {
            case TASK_TYPE_SYNC_ABOUT_USER:
                loadSheetIdsThenSync();
                break;
            case TASK_TYPE_SYNC_DATA_BY_SELF:
                runSyncForSheet(sheetIds.get(0));
                break;
            case TASK_TYPE_SYNC_BY_MAP:
                runSyncForSheet(0);
                break;
            case TASK_TYPE_SYNC_CURRENY://更新币种汇率信息
                runSyncForSheet(0);
                break;
            default://同步所有信息，从当前账本开始
                runSyncForSheet(PresenterController.getInstance().getSheetId());
                break;
        }
    }

    /**
     * Reads the user's sheets off the main thread, then starts the first request from
     * onPostExecute on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadSheetIdsThenSync() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                List<UserSheetDb> sheets = UserSheetService.getInstance().getAllSheets(UserInfoUtil.getInstance().getUid());
                TaskSynEvent.this.sheetIds = new ArrayList<>();
                // The current sheet is skipped here and appended last, so it is synced after all
                // the others. Example: sheets 1, 2 and 3 with sheet 2 current give sheetIds [1, 3,
                // 2].
                if (sheets.size() > 0) {
                    for (UserSheetDb sheet : sheets) {
                        if (sheet.getId() != PresenterController.getInstance().getSheetId())
                            TaskSynEvent.this.sheetIds.add(sheet.getId());
                    }
                }
                //将当前sheetId加入最后
                TaskSynEvent.this.sheetIds.add(PresenterController.getInstance().getSheetId());
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                // The list always holds at least the appended current sheet, so the first request
                // starts even for a user with no stored sheets.
                if (TaskSynEvent.this.sheetIds != null && TaskSynEvent.this.sheetIds.size() > 0) {
                    TaskSynEvent.this.runSyncForSheet(TaskSynEvent.this.sheetIds.get(0));
                }
            }
        }.execute();
    }

    /**
     * The request map is built off the main thread because it reads many tables; the HTTP call is
     * then issued from onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private void runSyncForSheet(long sheetId) {
        new AsyncTask<Long, Void, HashMap<String, Object>>() {
            @Override
            protected HashMap<String, Object> doInBackground(Long... params) {
                HashMap<String, Object> rqMap;
                // Choice of map: the preset map for TASK_TYPE_SYNC_BY_MAP, a full request for the
                // currency task, a full request for the first sheet of any other walk, and a
                // per-sheet request after that. Example with sheetIds [1, 3, 2]: sheet 1 gets the
                // full map, and sheets 3 and 2 get the per-sheet map.
                if (taskType == TASK_TYPE_SYNC_BY_MAP) {
                    rqMap = presetParams;
                } else if (TASK_TYPE_SYNC_CURRENY == taskType) {
                    rqMap = buildFullRequest(params[0]);
                } else if (syncIndex == -1) {//初次同步
                    // TASK_TYPE_SYNC_ALL leaves syncIndex at -1, so advanceSync raises it to 0,
                    // and with sheetIds null that ends the walk after this one request. Other
                    // types set 0 here, so advanceSync moves on to index 1.
                    if (taskType != TASK_TYPE_SYNC_ALL) syncIndex = 0;
                    rqMap = buildFullRequest(params[0]);
                } else {// 同步指定sheetId 的数据
                    rqMap = buildUserRequest(params[0]);
                }
                return rqMap;
            }


            @Override
            protected void onPostExecute(HashMap<String, Object> rqMap) {
                // Key under which the request time and sync record are saved. It is the requested
                // sheet id or, for a preset map, its user_sheet_id entry when that entry is a
                // Long.
                long saveParam = sheetId;
                if (null != rqMap && taskType == TASK_TYPE_SYNC_BY_MAP) {
                    Object sheetIdObject = rqMap.get("user_sheet_id");
                    if (null != sheetIdObject && sheetIdObject instanceof Long) {
                        saveParam = (Long) sheetIdObject;
                    }
                }
                // Copied into a final local so the anonymous listener can use it.
                final long longValue = saveParam;
                // The task's hashCode goes with the request and is the same value
                // notifySyncFinished posts on the EventBus.
                ApiInterfaceMethods.syncAll(rqMap, new HttpListener() {
                    @Override
                    public void finish(Object responseData) {
                        handleResponse((RespTBase<RespSyncData>) responseData);
                    }

                    public void handleResponse(RespTBase<RespSyncData> respTBase) {
                        // Only status "0000" counts as success. A null reply and any other status
                        // both go through onSyncError, which still continues the walk.
                        if (respTBase != null) {
                            if ("0000".equals(respTBase.getStatus())) {
                                // A success clears the fusing flag that buildFullRequest reads for
                                // TASK_TYPE_SYNC_ALL.
                                PresenterController.getInstance().setFusing(false);
                                TaskSynEvent.this.saveSyncData(respTBase, longValue);
                            } else {
                                TaskSynEvent.this.onSyncError(respTBase);
                            }
                        }else{
                            TaskSynEvent.this.onSyncError(respTBase);
                        }
                    }
                }, TaskSynEvent.this.hashCode());
            }
        }.execute(sheetId);
    }

    /**
     * A failure is counted and the walk goes on with the next sheet, so one failing sheet does not
     * stop the others. Clearing serviceStartPending keeps the exception bill service from starting
     * at the end.
     */
    private void onSyncError(RespTBase<RespSyncData> respTBase) {
        recordFailure();
        serviceStartPending = false;
        advanceSync(respTBase);
    }

    private void recordFailure() {
        failCount.incrementAndGet();
    }

    private int getFailCount() {
        return failCount.get();
    }

    /**
     * Only a user-wide sync from source 8 shows a toast: the success text when no request failed,
     * otherwise the retry text.
     */
    private void showSyncToast() {
        if (TaskSynEvent.this.taskType == TaskSynEvent.TASK_TYPE_SYNC_ABOUT_USER && source == 8) {
            if (getFailCount() == 0) {
                ToastWjz.getInstance().showBottomToast(MyApplication.getInstance().getAppContext().getString(R.string.synchronization_success));
            } else {
                ToastWjz.getInstance().showBottomToast(MyApplication.getInstance().getAppContext().getString(R.string.synchronization_fail_retry));
            }
        }
    }

    /**
     * The end steps run in this order: syncing flag off, presenter and router notified (the router
     * gets success only with no failures), EventBus event and finish callback, the daily marker,
     * and finally the toast.
     */
    private void finishSync(RespTBase<RespSyncData> respTBase) {
        PresenterController.getInstance().setSyncing(false);
        PresenterController.getInstance().notifySyncCompleted(respTBase, source, taskType);
        WJZRouter.getInstance().dispatchSynCompleted(source, taskType, getFailCount() == 0);
        notifySyncFinished();
        // The daily marker under sp_sync_daily is written only for a user-wide sync in which no
        // request failed.
        if (taskType == TASK_TYPE_SYNC_ABOUT_USER && getFailCount() == 0) {
            SPUtils.getInstance(MyApplication.getInstance().getAppContext()).put("sp_sync_daily", WjzUtil.getUserSheetKey());
        }
        showSyncToast();
    }

    /**
     * Per-sheet request. Max-updated watermarks tell the server which rows the phone already has,
     * and pending lists carry local changes up. Each list is added only when it holds at least one
     * row, so an empty list is never sent.
     */
    private HashMap<String, Object> buildUserRequest(long sheetId) {
        HashMap<String, Object> param = new HashMap<>();
        // Budget, bill, share and catalog watermarks and pending budgets are sent only for a
        // logged-in user (uid above 0); a guest sends guest = 1 instead. The remaining entries are
        // sent in both cases.
        if (UserInfoUtil.getInstance().getUid() > 0) {
            param.put("wjz_user_budget_max_updated", UserBudgetService.getInstance().getLatestUpdated(sheetId));
            param.put("user_bill_max_updated", UserBillService.getInstance().getLatestUpdated(sheetId));
            param.put("user_sheet_share_max_updated", UserSheetShareService.getInstance().getLatestUpdated(sheetId));
            param.put("user_sheet_catalog_max_updated", UserSheetCatalogService.getInstance().getLatestUpdated(sheetId));
            List<UserBudgetDb> bs = UserBudgetService.getInstance().findPendingSync(sheetId);
            if (null != bs && bs.size() > 0) {
                param.put("wjz_user_budget_list", bs);
            }
        } else {
            param.put("guest", 1);
        }
        param.put("user_pay_channel_max_updated", UserPayChannelService.getInstance().getMaxUpdated());
        param.put("user_member_max_updated", UserMemberService.getInstance().getLatestUpdated(sheetId));
        param.put("user_sheet_id", sheetId);
        UserSheetDb currentSheet = UserSheetService.getInstance().getSheetById(sheetId);
        // When no sheet is stored under the id, CNY is sent as the currency.
        param.put("current_currency", currentSheet != null ? currentSheet.getCurrency() : "CNY");
        List<UserSheetCatalogDb> usc = UserSheetCatalogService.getInstance().listUnsyncedCatalogs(sheetId);
        if (usc != null && usc.size() > 0) {
            param.put("user_sheet_catalog_list", usc);
        }
        List<UserMemberDb> m = UserMemberService.getInstance().findPendingSync(sheetId);
        if (m != null && m.size() > 0) {
            param.put("user_member_list", m);
        }
        List<UserBillDb> bill = UserBillService.getInstance().getPendingSyncBills(sheetId);
        if (bill != null && bill.size() > 0) {
            // Bills go up as models with their sound and picture files attached; see toBillModels.
            param.put("user_bill_list", toBillModels(bill));
        }

        param.put("user_sheet_child_max_updated", UserSheetChildService.getInstance().getLatestUpdated(sheetId));

        // Children go up as models with their background image files attached; see toChildModels.
        List<UserSheetChildDb> childDbs = UserSheetChildService.getInstance().getUnsyncedChildren(sheetId);
        if (childDbs != null && childDbs.size() > 0) {
            param.put("user_sheet_child_list", toChildModels(childDbs));
        }

        return param;
    }

    /**
     * Full request: the per-sheet map plus data shared by all sheets. TASK_TYPE_SYNC_ALL adds
     * watermarks for every base table, the currency task adds only the country exchange and
     * exchange rate watermarks, and other types add none.
     */
    private HashMap<String, Object> buildFullRequest(long sheetId) {
        HashMap<String, Object> param = buildUserRequest(sheetId);
        if (taskType == TASK_TYPE_SYNC_ALL) {
            param.put("catelog_max_updated", CatelogDbService.getInstance().getLastUpdated());
            param.put("sheet_templete_max_updated", SheetTempleteService.getInstance().getLastUpdated());
            param.put("sheet_catalog_max_updated", SheetCatalogService.getInstance().getLastUpdated());
            param.put("theme_max_updated", ThemeService.getInstance().getLastUpdated());
            param.put("country_exchange_max_updated", CountryExchangeService.getInstance().getLastUpdated());
            param.put("exchange_rate_max_updated", ExchangeRateService.getInstance().getLastUpdated());
        } else if (TASK_TYPE_SYNC_CURRENY == taskType) {
            param.put("country_exchange_max_updated", CountryExchangeService.getInstance().getLastUpdated());
            param.put("exchange_rate_max_updated", ExchangeRateService.getInstance().getLastUpdated());
        }
        List<UserPayChannelDb> pcs = UserPayChannelService.getInstance().listPendingSync();
        if (pcs != null && pcs.size() > 0) {
            param.put("user_pay_channel_list", pcs);
        }
        // For a logged-in user the sheet watermark is normally the newest local updated value.
        // Only a TASK_TYPE_SYNC_ALL run while the fusing flag is set, for a user with at least one
        // share row, sends 0 and so asks for all sheets again.
        if (UserInfoUtil.getInstance().getUid() > 0) {
            if (TASK_TYPE_SYNC_ALL != taskType || !PresenterController.getInstance().isFusing()) {
                param.put("user_sheet_max_updated", UserSheetService.getInstance().getLatestUpdated());
            } else {
                //这里做一次权限判断，看是否有共享账本
                if (UserSheetShareService.getInstance().countByUid(UserInfoUtil.getInstance().getUid()) > 0) {
                    //有共享账本，直接同步全部账本
                    param.put("user_sheet_max_updated", 0);
                } else {
                    param.put("user_sheet_max_updated", UserSheetService.getInstance().getLatestUpdated());
                }
            }
        }
        List<UserSheetDb> uss = UserSheetService.getInstance().getUnsyncedSheets();
        if (uss != null && uss.size() > 0) {
            param.put("user_sheet_list", uss);
        }
        return param;
    }

    /**
     * Children with status above -1 get their background image attached as a local file; the
     * others go up without one. The file is null when the path is empty or no file exists there.
     */
    private List<HpUserSheetChild> toChildModels(List<UserSheetChildDb> childDbs) {
        List<HpUserSheetChild> models = new ArrayList<>();
        for (UserSheetChildDb sheetChild : childDbs) {
            HpUserSheetChild model = new HpUserSheetChild().assignment(sheetChild);
            if (model.getStatus() > -1) {
                model.setbg_imagefile(toLocalFile(model.getBg_image()));
            }
            models.add(model);
        }
        return models;
    }

    /**
     * Only bills with syncstatus 0 or 1 get their sound and picture files attached; the others are
     * sent as plain models.
     */
    private List<HpUserBill> toBillModels(List<UserBillDb> bill) {
        List<HpUserBill> models = new ArrayList<>();
        for (UserBillDb userBillDb : bill) {
            HpUserBill model = new HpUserBill().assignment(userBillDb);
            if (model.getSyncstatus() == 0 || model.getSyncstatus() == 1) {
                model.setSoundfile(toLocalFile(model.getSound()));
                model.setPicfile(splitFilePaths(model.getPic()));
            }
            models.add(model);
        }
        return models;
    }

    private List<File> splitFilePaths(String pic) {
        List<File> picFiles = null;
        if (TextUtils.isEmpty(pic)) {
            return picFiles;
        }
        picFiles = new ArrayList<>();
        String[] strings = pic.split(",");
        for (String string : strings) {
            picFiles.add(toLocalFile(string));
        }
        return picFiles;
    }

    private File toLocalFile(String uri) {
        if (StringUtil.isNotEmpty(uri)) {
            String path = uri;
            if (path.startsWith("file://"))
                path = path.replace("file://", "");
            File result = new File(path);
            return result.exists() ? result : null;
        }
        return null;
    }

    /**
     * Writes one sync reply in two phases: database writes in doInBackground, then main-thread
     * state changes in onPostExecute, after which advanceSync continues the walk.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveSyncData(RespTBase<RespSyncData> respTBase, final long sheetId) {
        new AsyncTask<RespSyncData, Void, RespSyncData>() {
            @Override
            protected RespSyncData doInBackground(RespSyncData... respSyncData) {
                try {
                    // The request time for this endpoint and sheet is stored before any table is
                    // written.
                    MemoryData.saveRequestTime("/sync/sync_all", sheetId, DateHelper.getAdjustedTimeMillis(true));
                    // Each save method skips a null list. An exception in any save skips the saves
                    // after it, but it is caught, so the reply is still returned and the walk
                    // still continues.
                    saveCatalogs(respSyncData[0].getCatelog_list());
                    saveSheetTemplates(respSyncData[0].getSheet_templete_list());
                    saveSheetCatalogs(respSyncData[0].getSheet_catalog_list());
                    saveThemes(respSyncData[0].getTheme_list());
                    saveCountryExchanges(respSyncData[0].getCountry_exchange_list());
                    saveExchangeRates(respSyncData[0].getExchange_rate_list());

                    //与用户相关的数据同步入库，账本放到最后。
                    savePayChannels(respSyncData[0].getUser_pay_channel_list());
                    saveSheetChildren(respSyncData[0].getUser_sheet_child_list());
                    saveUserSheetShares(respSyncData[0].getUser_sheet_share_list());
                    saveBudgets(respSyncData[0].getWjz_user_budget_list());
                    saveUserSheetCatalogs(respSyncData[0].getUser_sheet_catalog_list());
                    saveMembers(respSyncData[0].getUser_member_list());
                    saveBills(respSyncData[0].getUser_bill_list());

                    saveUserSheets(respSyncData[0].getUser_sheet_list());
                    LogUtil.tag(tag).i("==> current compressFile count after sync success:" + PhotoHelper.getCacheFileCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing the DAO session drops greenDAO's cached entities, so later reads see
                // the rows just written rather than stale objects.
                MyApplication.getInstance().getDaoSession().clear();
                return respSyncData[0];
            }

            @Override
            protected void onPostExecute(RespSyncData respSyncData) {
                handleCurrentSheetDeleted();//在账本改变之前处理账本的删除问题
                // saveSheets reads the current sheet id from PresenterController, which
                // handleCurrentSheetDeleted may just have cleared; in that case the first server
                // sheet becomes current.
                if (respSyncData != null) {
                    saveSheets(respSyncData.getUser_sheet_list());
                    resetMemoryCache(respSyncData.getUser_sheet_catalog_list(), sheetId);
                    saveSheetShares(respSyncData.getUser_sheet_share_list(), sheetId);
                }
                List<HpUserBill> bills = respSyncData != null ? respSyncData.getUser_bill_list() : null;
                // Any bill in the reply marks this sheet's bill record status in the card parser
                // for the current uid.
                if (bills != null && bills.size() > 0) {
                    MyApplication.getComponent().getCardParser().setSheetBillRecordStatus(sheetId, UserInfoUtil.getInstance().getUid(), true);
                }
                //广播同步记录事件
                EventNotifyManager.getInstance().postInvalidateEvent(2000,
                        new SheetSyncRecord(sheetId));
                // advanceSync runs even when nothing was saved, so every reply moves the walk on
                // by one sheet.
                advanceSync(respTBase);
            }

        }.execute(respTBase.getData());
    }

    /**
     * Moves to the next sheet in sheetIds. A returned id of 0 means the list is exhausted or
     * absent, so a stored sheet id of 0 also ends the walk. At the end, deleted sheets are
     * announced with code 3 and the field is reset, and updated sheets are announced with code 5.
     * finishSync then gets the last reply, which is null when the last request got no reply.
     */
    private void advanceSync(RespTBase<RespSyncData> respTBase) {
        syncIndex++;
        long nextSheetId = getSheetIdAt(syncIndex);
        if (nextSheetId != 0) {
            runSyncForSheet(nextSheetId);
        } else {
            if (null != deletedSheets) {
                PresenterController.getInstance().notifySheetsChange(deletedSheets, 3);
                deletedSheets = null;
            }
            if (null != updatedSheets) {
                PresenterController.getInstance().notifySheetsChange(updatedSheets, 5);
            }
            finishSync(respTBase);
        }
    }

    /**
     * Writes nothing to the database. When the reply belongs to the current, non-zero sheet, its
     * share rows are converted and passed to PresenterController as the sheet's members.
     */
    private void saveSheetShares(List<HpUserSheetShare> server_sheet_list, long sheetId) {
        if (server_sheet_list != null && server_sheet_list.size() > 0) {
            //要更新当前账本
            if (PresenterController.getInstance().getSheetId() != 0
                    && sheetId == PresenterController.getInstance().getSheetId()) {
                List<UserSheetShareDb> dbs = new ArrayList<>();
                for (HpUserSheetShare sheet : server_sheet_list) {
                    dbs.add(new UserSheetShareDb().assignment(sheet));
                }
                PresenterController.getInstance().notifyUniteMemberChange(dbs);
            }
        }
    }

    /**
     * Clears the current sheet if it is among the sheets deleted so far. getDeletedSheets creates
     * the list on demand, so the loop never sees null.
     */
    private void handleCurrentSheetDeleted() {
        List<UserSheetDb> ds = getDeletedSheets();
        long currentSheetId;
        for (UserSheetDb sheetDb : ds) {
            currentSheetId = sheetDb.getId();
            if (currentSheetId == PresenterController.getInstance().getSheetId()) {
                PresenterController.getInstance().clearCurrentSheet();//当前账本删除，则将当前全局账本清空
                break;
            }
        }
    }

    /**
     * When a sheet is open, only a theme change triggers changeUserSheet (code 5); the cached
     * current sheet is then updated in place, unless the phone's row is newer than the server's copy
     * (saveUserSheets kept it). When no sheet is open (id 0), the first server sheet
     * becomes current: code 3 if its status is -1, otherwise 6. Its card layout is then requested
     * again.
     */
    private void saveSheets(List<HpUserSheet> server_sheet_list) {
        if (server_sheet_list != null && server_sheet_list.size() > 0) {
            long sheetId = PresenterController.getInstance().getSheetId();
            if (sheetId != 0) {
                for (HpUserSheet sheet : server_sheet_list) {
                    // The database already holds the result of saveUserSheets here. The server
                    // copy's updated value therefore equals the stored one when it was written,
                    // and is lower when the phone's newer row was kept.
                    if (sheet.getId() == sheetId && sheet.getUpdated() >= UserSheetService.getInstance().getSheetById(sheetId).getUpdated()) {
                        //当前账本的主题变了，刷新界面。
                        UserSheetDb old = PresenterController.getInstance().getCurrentSheet();
                        // The presenter is only told about a theme change; the other fields are
                        // copied into the cached sheet object in place.
                        if (old != null && sheet.getTheme_id() != old.getTheme_id()) {
                            PresenterController.getInstance().changeUserSheet(new UserSheetDb().assignment(sheet), 5);
                        }
                        if (old != null) old.assignment(sheet);
                        break;
                    }
                }
            } else {
                //当前sheet id 为0，此时要对当前sheet赋值
                this.newSheet = new UserSheetDb().assignment(server_sheet_list.get(0));
                if (newSheet.getStatus() == -1) {
                    PresenterController.getInstance().changeUserSheet(newSheet, 3);
                } else {
                    PresenterController.getInstance().changeUserSheet(newSheet, 6);
                }
                // Card layout is requested with the new sheet's template id and the current uid; a
                // null event means nothing is started.
                CardListReqTaskEvent event = EventNotifyManager.getInstance().buildCardListReqEvent(newSheet.getSheet_templete_id(), UserInfoUtil.getInstance().getUid(), 1005);
                if (event != null)//重新配置卡片
                    IntentUtil.startTaskEvent(MyApplication.getInstance().getAppContext(), event);
            }
        }
    }

    /**
     * Any non-empty catalog list in the reply clears the whole MemoryData cache.
     */
    private void resetMemoryCache(List<HpUserSheetCatelog> usc_list, long sheetId) {
        if (usc_list != null && usc_list.size() > 0)
            MemoryData.clear();
    }

    /**
     * Returns the id at position i, or 0 past the end. Reaching the end of an existing list with
     * serviceStartPending set starts the exception bill service and clears the flag, so a later
     * call does not start it again.
     */
    private long getSheetIdAt(int i) {
        if (sheetIds != null && sheetIds.size() > i)
            return sheetIds.get(i);
        if (sheetIds != null && serviceStartPending) {
            startExceptionBillService();
            serviceStartPending = false;
        }
        return 0;
    }

    /**
     * Any exception from startService is dropped, so the sync still finishes.
     */
    private void startExceptionBillService() {
        try {
            Intent billIntent = new Intent(MyApplication.getInstance().getAppContext(), ExceptionBillService.class);
            MyApplication.getInstance().getAppContext().startService(billIntent);
        } catch (Exception e) {

        }
    }

    /**
     * A null list is skipped. Each server row is converted, and the whole batch, even an empty
     * one, goes to saveAll.
     */
    private void saveCatalogs(List<HpCatelog> catelog_list) {
        if (catelog_list != null) {
            List<CatalogDb> dbs = new ArrayList<>();
            for (HpCatelog catalog : catelog_list) {
                dbs.add(new CatalogDb().assignment(catalog));
            }
            CatelogDbService.getInstance().saveAll(dbs);
        }
    }

    /**
     * Same pattern as saveCatalogs, for sheet templates.
     */
    private void saveSheetTemplates(List<HpSheetTemplete> sheet_templete_list) {
        if (sheet_templete_list != null) {
            List<SheetTempleteDb> dbs = new ArrayList<>();
            for (HpSheetTemplete catalog : sheet_templete_list) {
                dbs.add(new SheetTempleteDb().assignment(catalog));
            }
            SheetTempleteService.getInstance().saveAll(dbs);
        }
    }

    /**
     * Same pattern as saveCatalogs, for sheet catalogs.
     */
    private void saveSheetCatalogs(List<HpSheetCatelog> sheet_catalog_list) {
        if (sheet_catalog_list != null) {
            List<SheetCatalogDb> dbs = new ArrayList<>();
            for (HpSheetCatelog catalog : sheet_catalog_list) {
                dbs.add(new SheetCatalogDb().assignment(catalog));
            }
            SheetCatalogService.getInstance().saveAll(dbs);
        }
    }

    /**
     * Same pattern as saveCatalogs, for themes.
     */
    private void saveThemes(List<HpTheme> theme_list) {
        if (theme_list != null) {
            List<ThemeDb> dbs = new ArrayList<>();
            for (HpTheme catalog : theme_list) {
                dbs.add(new ThemeDb().assignment(catalog));
            }
            ThemeService.getInstance().saveAll(dbs);
        }
    }

    /**
     * Same pattern as saveCatalogs, for country exchanges.
     */
    private void saveCountryExchanges(List<HpCountryExchange> country_exchange_list) {
        if (country_exchange_list != null) {
            List<CountryExchangeDb> dbs = new ArrayList<>();
            for (HpCountryExchange catalog : country_exchange_list) {
                dbs.add(new CountryExchangeDb().assignment(catalog));
            }
            CountryExchangeService.getInstance().saveAll(dbs);
        }
    }

    /**
     * Runs all rate writes in one transaction. Each row is inserted when no rate with its id
     * exists and updated otherwise. A failing statement is caught on its own, so the other rows
     * are still committed.
     */
    private void saveExchangeRates(List<HpExchangeRate> exchange_rate_list) {
        if (exchange_rate_list != null && exchange_rate_list.size() > 0) {
            Database database = ExchangeRateService.getInstance().getDao().getDatabase();
            database.beginTransaction();
            try {
                String sql;
                for (HpExchangeRate catalog : exchange_rate_list) {
                    if (ExchangeRateService.getInstance().getRateById(catalog.getId()) == null) {
                        sql = buildExchangeRateInsert(catalog);
                    } else {
                        sql = buildExchangeRateUpdate(catalog);
                    }
                    LogUtil.tag(tag).i("==> execute exchange_rate sql:" + sql);
                    if (!TextUtils.isEmpty(sql))
                        try {
                            database.execSQL(sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * A BigDecimal built from a double keeps its exact binary value, so 0.5 prints as 0.5 while
     * 0.1 prints as its long exact expansion.
     */
    private String formatDecimal(Double exchange) {
        return new BigDecimal(exchange).toString();
    }

    //转义单引号，用于拼接SQL字符串
    private String quoteSql(String value) {
        // Example: O'Neil becomes O''Neil; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Values go in by position as id, from_currency, to_currency, exchange, status, updated, so
     * they must match the column order of exchange_rate. Example: id 7, USD to CNY, rate 0.5,
     * status 1 and updated 123 give insert into "exchange_rate" values (7,'USD','CNY',0.5,1,123).
     */
    private String buildExchangeRateInsert(HpExchangeRate erd) {
        String sql = null;
        if (erd != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("insert into ").append("\"exchange_rate\" ").append("values ")
                    .append("(").append(erd.getId()).append(",").append("'").append(quoteSql(erd.getFrom_currency())).append("'").append(",")
                    .append("'").append(quoteSql(erd.getTo_currency())).append("'").append(",").append(formatDecimal(erd.getExchange())).append(",")
                    .append(erd.getStatus()).append(",").append(erd.getUpdated()).append(")");
            sql = sb.toString();
        }
        return sql;
    }

    /**
     * Sets every column but id by name and matches the row on id, so column order does not matter
     * here.
     */
    private String buildExchangeRateUpdate(HpExchangeRate erd) {
        String sql = null;
        if (erd != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("update ").append("\"exchange_rate\" ").append("set ").
                    append("from_currency =").append("'").append(quoteSql(erd.getFrom_currency())).append("'").append(",")
                    .append("to_currency =").append("'").append(quoteSql(erd.getTo_currency())).append("'").append(",")
                    .append("exchange =").append(formatDecimal(erd.getExchange())).append(",")
                    .append("updated =").append(erd.getUpdated()).append(",")
                    .append("status = ").append(erd.getStatus()).append(" ")
                    .append("where ").append("id = ").append(erd.getId());
            sql = sb.toString();
        }
        return sql;
    }

    /**
     * A status of -1 or lower deletes the local budget by id. Every other row is marked syncstatus
     * 9 and saved in one batch.
     */
    private void saveBudgets(List<HpUserBillBudget> wjz_user_budget_list) {
        if (wjz_user_budget_list != null) {
            List<UserBudgetDb> dbs = new ArrayList<>();
            for (HpUserBillBudget catalog : wjz_user_budget_list) {
                if (catalog.getStatus() <= -1) {
                    UserBudgetService.getInstance().deleteById(catalog.getId());
                } else {
                    catalog.setSyncstatus(9);
                    dbs.add(new UserBudgetDb().assignment(catalog));
                }
            }
            UserBudgetService.getInstance().saveBudgets(dbs);
        }
    }

    /**
     * Status -1 queues the stored bill's pictures for deletion and then deletes by id and cid. Any
     * other bill is marked syncstatus 9 and matched to a local row. That row keeps its uid and
     * status and has its old attachments tidied. The whole batch then goes to
     * insertOrReplaceBills.
     */
    private void saveBills(List<HpUserBill> user_bill_list) {
        if (user_bill_list != null) {
            List<UserBillDb> dbs = new ArrayList<>();
            for (HpUserBill catalog : user_bill_list) {
                if (catalog.getStatus() == -1) {
                    //删除账单时，登记其本地图片待删除
                    UserBillDb b = UserBillService.getInstance().getBillById(catalog.getId());
                    if (b != null) {
                        registerDeleteFiles(b.getPic());
                    }
                    UserBillService.getInstance().deleteBillsByIdAndCid(catalog.getId(), catalog.getCid());
                } else {
                    catalog.setSyncstatus(9);
                    // A row stored under the bill's cid is given the server id. If that swap
                    // throws, the bill is skipped. When no such row exists, the server id is
                    // looked up instead.
                    UserBillDb old = UserBillService.getInstance().getBillById(catalog.getCid());
                    if (old != null) {
                        try {
                            UserBillService.getInstance().replaceBillId(catalog.getId(), catalog.getCid());
                        } catch (Exception e) {
                            continue;
                        }
                    } else {
                        old = UserBillService.getInstance().getBillById(catalog.getId());
                    }
                    UserBillDb albDb = new UserBillDb().assignment(catalog);
                    if (old != null) {
                        // Uid and status come from the local row, not the server copy.
                        albDb.setUid(old.getUid());
                        albDb.setStatus(old.getStatus());
                        cleanBillAttachments(old, catalog);
                    }
                    dbs.add(albDb);
                }
            }
            UserBillService.getInstance().insertOrReplaceBills(dbs);
        }
    }

    /**
     * The old pictures are always queued; the sound file is moved only when the server bill has a
     * sound.
     */
    private void cleanBillAttachments(UserBillDb old, HpUserBill catalog) {
        //登记旧的压缩图片待删除，并移动音频文件
        registerDeleteFiles(old.getPic());
        if (StringUtil.isNotEmpty(catalog.getSound())) {
            moveSoundFile(old, catalog.getSound());
        }
    }

    private void registerDeleteFiles(String picStr) {
        if (!TextUtils.isEmpty(picStr)) {
            String[] files = picStr.split(",");
            if (files.length > 0) {
                for (String f : files) {
                    if (!TextUtils.isEmpty(f) && f.startsWith("file://")) {
                        String filePath = f.replace("file://", "");
                        if (PhotoHelper.isInLubanCacheDir(filePath)) {
                            MyApplication.getComponent().getFilePrefsManager().addFileToDelete(filePath);
                            LogUtil.tag(tag).i("==> add delete file to prefs after sync success:" + filePath);
                        }
                    }
                }
            }
        }
    }

    private void cacheServerImage(String localPath, String serverFilePath, int imageType) {
        if (StringUtil.isNotEmpty(localPath)) {
            if (!localPath.startsWith("file://")) localPath = "file://" + localPath;
            File localCacheFile = ImageLoader.getInstance().getDiskCache().get(localPath);
            if (localCacheFile != null) {
                try {
                    if (localCacheFile.exists()) {
                        FileUtil.getInstance().deleteFile(localPath.replace("file://", ""));
                        FileInputStream fis = new FileInputStream(localCacheFile);
                        String imgUrlNew = ImageOptionUtil.getOssImageUrl(ViewManager.getInstance().getTopActivity(), serverFilePath, imageType);
                        Log.d(tag, "\u670d\u52a1\u7aef\u8fd4\u56de\u7684\u56fe\u7247\u5730\u5740\u4e3a\uff1a" + imgUrlNew);
                        Log.d(tag, "\u5408\u6210\u7684\u56fe\u7247\u5730\u5740\u4e3a\uff1a" + localPath);
                        ImageLoader.getInstance().getDiskCache().save(imgUrlNew, fis, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The server sound URL is mapped to a local path. When the bill's old sound path differs and
     * that file exists, the file is renamed to the new path; a failed rename is only logged.
     */
    private void moveSoundFile(UserBillDb old, String sound) {
        String pathInConfig = PathUtil.getInstance().getPathFromUrl(sound);
        if (StringUtil.isNotEmpty(old.getSound()) && !old.getSound().equals(pathInConfig)) {
            File oldSound = new File(old.getSound());
            if (oldSound.exists()) {
                File fNew = new File(pathInConfig);
                boolean result = oldSound.renameTo(fNew);
                Log.d(tag, "\u97f3\u9891\u6587\u4ef6\u79fb\u52a8" + (result ? "\u6210\u529f" : "\u5931\u8d25") + "\uff1b\u8def\u5f84\u4e3a\uff1a" + pathInConfig);
            }
        }
    }

    /**
     * Pay channels have no delete branch: each row is marked syncstatus 9 and the batch is saved.
     */
    private void savePayChannels(List<HpUserPayChannel> user_pay_channel_list) {
        if (user_pay_channel_list != null) {
            List<UserPayChannelDb> dbs = new ArrayList<>();
            for (HpUserPayChannel catalog : user_pay_channel_list) {
                catalog.setSyncstatus(9);
                dbs.add(new UserPayChannelDb().assignment(catalog));
            }
            UserPayChannelService.getInstance().saveAll(dbs);
        }
    }

    /**
     * Same as savePayChannels, for sheet catalogs through saveCatalogs.
     */
    private void saveUserSheetCatalogs(List<HpUserSheetCatelog> user_sheet_catalog_list) {
        if (user_sheet_catalog_list != null) {
            List<UserSheetCatalogDb> dbs = new ArrayList<>();
            for (HpUserSheetCatelog catalog : user_sheet_catalog_list) {
                catalog.setSyncstatus(9);
                dbs.add(new UserSheetCatalogDb().assignment(catalog));
            }
            UserSheetCatalogService.getInstance().saveCatalogs(dbs);
        }
    }

    /**
     * Same as savePayChannels, for members through saveMembers.
     */
    private void saveMembers(List<HpUserSheetMember> user_member_list) {
        if (user_member_list != null) {
            List<UserMemberDb> dbs = new ArrayList<>();
            for (HpUserSheetMember catalog : user_member_list) {
                catalog.setSyncstatus(9);
                dbs.add(new UserMemberDb().assignment(catalog));
            }
            UserMemberService.getInstance().saveMembers(dbs);
        }
    }

    /**
     * Status -1 deletes the child. Other rows are marked syncstatus 9, and when a local row exists
     * its background image is re-keyed in the image cache under the server path. The batch is then
     * saved.
     */
    private void saveSheetChildren(List<HpUserSheetChild> user_sheet_child_list) {
        if (user_sheet_child_list != null) {
            List<UserSheetChildDb> dbs = new ArrayList<>();
            for (HpUserSheetChild catalog : user_sheet_child_list) {
                if (catalog.getStatus() == -1) {
                    UserSheetChildService.getInstance().deleteChild(catalog.getId());
                } else {
                    catalog.setSyncstatus(9);
                    UserSheetChildDb db = UserSheetChildService.getInstance().getChildById(catalog.getId());
                    if (db != null) {
                        cacheServerImage(db.getBg_image(), catalog.getBg_image(), 4);
                    }
                    dbs.add(new UserSheetChildDb().assignment(catalog));
                }
            }
            UserSheetChildService.getInstance().saveChildren(dbs);
        }
    }

    /**
     * Same as savePayChannels, for share rows.
     */
    private void saveUserSheetShares(List<HpUserSheetShare> user_sheet_share_list) {
        if (user_sheet_share_list != null) {
            List<UserSheetShareDb> dbs = new ArrayList<>();
            for (HpUserSheetShare catalog : user_sheet_share_list) {
                catalog.setSyncstatus(9);
                dbs.add(new UserSheetShareDb().assignment(catalog));
            }
            UserSheetShareService.getInstance().saveAll(dbs);
        }
    }

    /**
     * Deleted sheets are removed, recorded for the deletion notice and dropped from the currency
     * cache. New sheets are inserted and existing ones are updated, each in one batch; a row changed
     * on the phone after the server's copy (a later updated, not yet synced) is kept for the next
     * sync to upload.
     */
    private void saveUserSheets(List<HpUserSheet> user_sheet_list) {
        if (user_sheet_list != null) {
            List<UserSheetDb> dbs = new ArrayList<>();
            List<UserSheetDb> newDbs = new ArrayList<>();
            for (HpUserSheet catalog : user_sheet_list) {
                if (catalog.getStatus() == -1) {
                    UserSheetService.getInstance().deleteSheet(catalog.getId());
                    getDeletedSheets().add(new UserSheetDb().assignment(catalog));
                    CurrencyTacticsUtil.getInstance().removeRecord(catalog.getId());
                } else {
                    catalog.setSyncstatus(9);
                    UserSheetDb db = new UserSheetDb().assignment(catalog);
                    // A second copy goes to updatedSheets, so the object announced later is not
                    // the one handed to updateSheets.
                    UserSheetDb dbNew = new UserSheetDb().assignment(catalog);
                    UserSheetDb old = UserSheetService.getInstance().getSheetById(catalog.getId());
                    if (old == null) {
                        newDbs.add(db);
                    } else if (old.getUpdated() <= catalog.getUpdated()) {
                        dbs.add(db);
                        getUpdatedSheets().add(dbNew);
                        //判断币种是否发生变化要更改，且原有cache存在
                        if (!old.getCurrency().equals(db.getCurrency())
                                && CurrencyTacticsUtil.getInstance().getRecordCurrencyInfo(catalog.getId()) != null) {
                            SheetTempleteDb sheetTempleteDb = SheetTempleteService.getInstance().getTempleteById(catalog.getSheet_templete_id());
                            CurrencyTacticsUtil.getInstance().removeRecord(catalog.getId());
                            CurrencyTacticsUtil.getInstance().updateSheetCurrency(catalog.getId(), catalog.getCurrency(), sheetTempleteDb.getAllow_location_currentcy());
                        }
                    }
                }
            }
            // The currency cache is saved once after all rows, even when the list was empty.
            CurrencyTacticsUtil.getInstance().save();
            // Inserts and updates go in separate batches, each only when non-empty.
            if (newDbs.size() > 0)
                UserSheetService.getInstance().saveSheets(newDbs);
            if (dbs.size() > 0) {
                UserSheetService.getInstance().updateSheets(dbs);
            }
        }
    }

    /**
     * Created on first use; advanceSync sets the field back to null after announcing it.
     */
    private List<UserSheetDb> getDeletedSheets() {
        if (deletedSheets == null) {
            deletedSheets = new ArrayList<>();
        }
        return deletedSheets;
    }

    /**
     * Created on first use and kept for the life of the task.
     */
    private List<UserSheetDb> getUpdatedSheets() {
        if (null == updatedSheets) {
            updatedSheets = new ArrayList<>();
        }
        return updatedSheets;
    }

    /**
     * Receives the callback that notifySyncFinished calls with this task at the end of the walk.
     */
    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> taskFinish) {
        this.finishCallback = taskFinish;
    }

    /**
     * Posts code 36 with this task's hashCode, the same value passed to syncAll. It then logs the
     * seconds elapsed since execute and calls the finish callback if one was set.
     */
    private void notifySyncFinished() {
        EventBus.getDefault().post(new EventCenter(36, Integer.valueOf(this.hashCode())));
        Log.d(tag, "\u540c\u6b65\u5df2\u6267\u884c\u5b8c\u6bd5\uff01\uff01\uff01\u8017\u65f6\uff1a" + (System.currentTimeMillis() - startTime) / 1000.00 + " \u79d2");
        if (null != finishCallback)
            finishCallback.finish(this);
    }

}
