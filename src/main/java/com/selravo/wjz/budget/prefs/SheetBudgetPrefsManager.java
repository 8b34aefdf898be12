/*
 * Keeps a per-user, per-sheet budget on/off flag in shared preferences as one JSON string under
 * "sheet_budget_status". The constructor loads and parses that string, then starts a background
 * pass that drops flags whose sheet is missing from the local sheet database or has status -1. The
 * pass saves only if it removed something. isBudgetOn and setBudgetOn work for the uid from
 * UserInfoUtil, and setBudgetOn writes back only when the stored list actually changed. The public
 * methods and the background pass lock the same manager instance, so the shared map is never
 * changed by two threads at once.
 */
package com.selravo.wjz.budget.prefs;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.selravo.wjz.budget.entity.SheetBudgetStatus;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.pref.base.SharedPrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SheetBudgetPrefsManager {

    private static final String TAG = SheetBudgetPrefsManager.class.getSimpleName();

    private SharedPrefsManager prefsManager;
    private UserInfoUtil userInfoUtil;
    /**
     * In-memory copy of everything stored under the key; reads go to it and saveStatuses writes it
     * back whole.
     */
    private SheetBudgetStatusList statusList;
    private UserSheetService userSheetService;
    private Gson                       gson;

    public SheetBudgetPrefsManager(Context context) {
        gson = new Gson();
        prefsManager = new SharedPrefsManager(context);
        userInfoUtil = UserInfoUtil.getInstance();
        // Gson returns null for an empty string, so with nothing stored statusList is null here
        // and is replaced by an empty list below.
        String budgetString = prefsManager.get("sheet_budget_status", "");
        statusList = gson.fromJson(budgetString, SheetBudgetStatusList.class);
        if (statusList == null) {
            statusList = new SheetBudgetStatusList();
        }
        userSheetService = UserSheetService.getInstance();
        // The prune runs on a background thread, so the constructor returns first and an early
        // isBudgetOn call can still see a flag that is about to be removed.
        cleanInvalidStatuses();
    }

    /**
     * 清除用户本地无效的账本预算设置
     */
    private synchronized void cleanInvalidStatuses() {
        //找无效的预算设置，本地数据库无该账本数据 或 账本已删除 的均为无效预算设置
        Map<Long, List<SheetBudgetStatus>> statusMap = statusList.getStatusMap();
        // Type arguments are: the uid-to-statuses map as input, each removed status as a progress
        // item, and whether anything was removed as the result.
        AsyncTask<Map<Long, List<SheetBudgetStatus>>, SheetBudgetStatus, Boolean> task = new AsyncTask<Map<Long, List<SheetBudgetStatus>>, SheetBudgetStatus, Boolean>() {
            @Override
            protected Boolean doInBackground(Map<Long, List<SheetBudgetStatus>>... params) {
                boolean wasClean = false;
                try {
                    // Holding the manager's monitor keeps setBudgetOn and isBudgetOn out while
                    // this loop edits the map.
                    synchronized (SheetBudgetPrefsManager.this) {
                    if (params != null && params.length > 0) {
                        Map<Long, List<SheetBudgetStatus>> sheetBudgetMap = params[0];
                        // getStatusMap returns the list's own map, so removing through these
                        // iterators edits statusList directly and the later save sees the result.
                        Iterator<Map.Entry<Long, List<SheetBudgetStatus>>> iter = sheetBudgetMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<Long, List<SheetBudgetStatus>> entry = iter.next();
                            List<SheetBudgetStatus> budgetStatusList = entry.getValue();
                            if (budgetStatusList != null && budgetStatusList.size() > 0) {
                                Iterator<SheetBudgetStatus> iterator = budgetStatusList.iterator();
                                while (iterator.hasNext()) {
                                    SheetBudgetStatus status = iterator.next();
                                    long sheetId = status.getUser_sheet_id();
                                    UserSheetDb userSheetDb = userSheetService.getSheetById(sheetId);
                                    // A status is invalid when its sheet is absent from the local
                                    // database or the sheet row has status -1.
                                    if (userSheetDb == null || userSheetDb.getStatus() == -1) {
                                        iterator.remove();
                                        //更新状态
                                        publishProgress(status);
                                        wasClean = true;
                                    }
                                }
                                // A uid whose list is emptied by this pass is removed, so the
                                // saved JSON has no empty entry for it; lists that were empty on
                                // load are skipped by the size check above and kept.
                                if (budgetStatusList == null || budgetStatusList.size() == 0) {
                                    iter.remove();
                                }
                            }
                        }
                    }
                    }
                } catch (Exception e) {
                    // Any failure is only printed. wasClean still reports removals made before the
                    // failure, so those are saved.
                    e.printStackTrace();
                }
                return wasClean;
            }

            @Override
            protected void onPostExecute(Boolean wasClean) {
                // Runs on the main thread after the prune; nothing is written when nothing was
                // removed.
                if (wasClean) {
                    LogUtil.tag(TAG).i("==> update local sp for sheet_budget_status");
                    saveStatuses();
                }
            }

            @Override
            protected void onProgressUpdate(SheetBudgetStatus... values) {
                SheetBudgetStatus deletedStatus = values[0];
                LogUtil.tag(TAG).i("==> delete sheet_budget_status from local sp :" + gson.toJson(deletedStatus));
            }
        };
        task.execute(statusMap);
    }

    /**
     * Returns true when the current user has no stored flag for this sheet, so a budget counts as
     * on until someone turns it off.
     */
    public synchronized boolean isBudgetOn(long sheetId) {
        long uid = userInfoUtil.getUid();
        SheetBudgetStatus status = statusList.findStatus(uid, sheetId);
        if (status != null) {
            return status.is_budget_on();
        }
        return true;
    }

    private synchronized void saveStatuses() {
        prefsManager.put("sheet_budget_status", gson.toJson(statusList));
    }

    public synchronized void setBudgetOn(long sheetId, boolean isOn) {
        long uid = userInfoUtil.getUid();
        // Example: uid 5 holds [sheet 10 on]. setBudgetOn(10, false) updates that entry,
        // addOrUpdate returns true, and the list is saved. Calling it again with false finds an
        // equal entry, returns false, and nothing is written.
        if (statusList.addOrUpdate(new SheetBudgetStatus(sheetId, uid, isOn))) {
            saveStatuses();
        }
    }

    /**
     * Gson-serialized holder mapping uid to that user's statuses; addOrUpdate keeps at most one
     * entry per sheet id in each list.
     */
    public static class SheetBudgetStatusList {

        private Map<Long, List<SheetBudgetStatus>> statusMap;

        public SheetBudgetStatusList() {
            statusMap = new HashMap<>();
        }

        public Map<Long, List<SheetBudgetStatus>> getStatusMap() {
            return statusMap;
        }

        public SheetBudgetStatus findStatus(long uid, long sheetId) {
            SheetBudgetStatus foundStatus = null;
            List<SheetBudgetStatus> budgetStatuses = getStatusesByUid(uid);
            if (budgetStatuses != null) {
                for (SheetBudgetStatus status : budgetStatuses) {
                    if (status.getUser_sheet_id() == sheetId) {
                        foundStatus = status;
                        break;
                    }
                }
            }
            return foundStatus;
        }

        public List<SheetBudgetStatus> getStatusesByUid(long uid) {
            List<SheetBudgetStatus> budgetStatuses = null;
            // Linear scan over the entries; the Long key is unboxed to compare with the long uid.
            for (Map.Entry<Long, List<SheetBudgetStatus>> item : statusMap.entrySet()) {
                if (item != null && item.getKey() == uid) {
                    budgetStatuses = item.getValue();
                    break;
                }
            }
            return budgetStatuses;
        }

        /**
         * 增加或更新 账本预算设置
         */
        public boolean addOrUpdate(SheetBudgetStatus budgetStatus) {
            // A null status is ignored and reports no change.
            if (budgetStatus != null) {
                long uid = budgetStatus.getUid();
                List<SheetBudgetStatus> budgetStatuses = getStatusesByUid(uid);
                if (budgetStatuses != null) {
                    for (SheetBudgetStatus status : budgetStatuses) {
                        if (status.getUser_sheet_id() == budgetStatus.getUser_sheet_id()) {
                            // A matching sheet id with different content is copied in through
                            // apply and reports a change; an equal entry reports none.
                            if (!status.equals(budgetStatus)) {
                                status.apply(budgetStatus);
                                return true;
                            }
                            return false;
                        }
                    }
                    // First flag for this sheet under an existing uid is appended to that uid's
                    // list.
                    budgetStatuses.add(budgetStatus);
                    return true;
                }
                // Unknown uid: a new single-entry list is created for it.
                List<SheetBudgetStatus> statuses = new ArrayList<>();
                statuses.add(budgetStatus);
                statusMap.put(uid, statuses);
                return true;
            }
            return false;
        }
    }

}
