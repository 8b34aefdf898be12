/*
 * Applies one local change to a bill, chosen by the action code, then may queue a sync with the
 * server. execute() branches on the action: -2 soft-deletes, -1 updates, -4 saves a child member
 * with its bill, -3 treats the bill as already stored, and any other value inserts or replaces it.
 * Each branch writes through the database services and posts EventBus or EventNotifyManager events
 * so listeners refresh. When a user is signed in and the screen is not locked, fillSyncMap then
 * gathers the sheet's pending bills and unsynced catalogs and starts a TaskSynEvent.
 * setEventFinishCallback must be called before execute, which reports back through that callback.
 */
package com.selravo.wjz.common.task;

import android.content.Context;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.home.event.data.UserBillRecord;
import com.selravo.wjz.home.util.EventNotifyManager;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.PathUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskBillEvent implements TaskEvent {

    private TaskFinish<TaskEvent> finishCallback;
    private UserBillDb bill;
    /**
     * Selects the branch in execute: -2, -1, -4 and -3 have their own handling, and any other
     * value inserts or replaces the bill.
     */
    private int action;
    private final String tag = "TaskBillEvent";

    public TaskBillEvent(UserBillDb bill, int action) {
        this.bill = bill;
        this.action = action;
    }

    @Override
    public void execute() {
        // -2: delete the bill
        if (action == -2) {
            deleteBill();
        } else if (bill != null) {
            // The id is captured before any database call and written back afterwards, so the bill
            // and the events posted later keep this local id even if a service call changes it.
            final long localId = bill.getId();

            // An infinite exchange rate is replaced with 1.0 before the bill is stored or
            // serialized.
            if (bill.getExchange().doubleValue() == Double.POSITIVE_INFINITY) {
                bill.setExchange(1.0d);
            }

            switch (action) {
                case -1:
                    // update an existing bill
                    UserBillService.getInstance().updateBill(bill);
                    // Restores the id read before updateBill, so event 6 and the refresh record
                    // carry the same id.
                    bill.setId(localId);
                    postBillEvent(6);
                    EventNotifyManager.getInstance().postInvalidateEvent(1001,
                            new UserBillRecord(bill.getUser_sheet_id(), bill.getId()));
                    break;
                case -4:
                    // save a child member together with its bill
                    final UserSheetChildDb childDb = new UserSheetChildDb().assignment(bill);
                    final long childId = childDb.getId();
                    bill.setUser_sheet_child_id(childDb.getId());
                    UserSheetChildService.getInstance().saveChild(childDb);
                    childDb.setId(childId);
                    UserBillService.getInstance().insertOrReplaceBill(bill);
                    // Posts code 5 with a BorrowingBillClass built from the saved child; this
                    // branch skips countRecord and the bill events.
                    EventBus.getDefault().post(
                            new EventCenter(5, buildBorrowingClass(childDb)));
                    saveLastBillTime();
                    break;
                case -3:
                    // bill already stored
                    markBillSaved(localId);
                    EventNotifyManager.getInstance().postInvalidateEvent(1002,
                            new UserBillRecord(bill.getUser_sheet_id(), bill.getId()));
                    break;
                default:
                    // Inserts or replaces first, then markBillSaved restores the local id, so the
                    // events describe the stored row.
                    UserBillService.getInstance().insertOrReplaceBill(bill);
                    markBillSaved(localId);
                    EventNotifyManager.getInstance().postInvalidateEvent(1002,
                            new UserBillRecord(bill.getUser_sheet_id(), bill.getId()));
                    break;
            }

        } else {
            return;
        }

        // Also reached after a delete (action -2), since that path falls through to here; action
        // -4 returns before any sync map is built.
        if (isSyncEnabled()) {
            if (action == -4) {
                return;
            }

            final HashMap<String, Object> map = new HashMap<>();
            // For a sheet with active shares the latest update time comes from the member service,
            // otherwise from the bill service; either way it becomes the map's first entry.
            if (UserSheetShareService.getInstance().countActiveBySheet(bill.getUser_sheet_id()) > 0) {
                map.put("user_bill_max_updated", UserMemberService.getInstance().getLatestUpdated(bill.getUser_sheet_id()));
            } else {
                map.put("user_bill_max_updated", UserBillService.getInstance().getLatestUpdated(bill.getUser_sheet_id()));
            }
            fillSyncMap(map);
        }

        finishCallback.finish(this);
    }

    private boolean isSyncEnabled() {
        return UserInfoUtil.getInstance().getUid() > 0 && !UserInfoUtil.getInstance().isLockScreen();
    }

    /**
     * Shared tail of the -3 and default branches: restore the id, record the time, bump the
     * counters, then post event 4 with the bill.
     */
    private void markBillSaved(long localId) {
        bill.setId(localId);
        saveLastBillTime();
        countRecord();
        postBillEvent(4);
    }

    private BorrowingBillClass buildBorrowingClass(UserSheetChildDb childDb) {
        final BorrowingBillClass classInfo = new BorrowingBillClass();
        classInfo.setId(childDb.getId());
        classInfo.setBg_image(childDb.getBg_image());
        classInfo.setCreated(childDb.getCreated());
        classInfo.setMemberName(childDb.getName());
        return classInfo;
    }

    private void postBillEvent(int messageCode) {
        EventBus.getDefault().post(new EventCenter(messageCode, buildBillResponse()));
    }

    private RespBillAdd buildBillResponse() {
        final RespBillAdd response = new RespBillAdd();
        response.setData(new UserBill().assignment(bill));
        return response;
    }

    /**
     * The map arrives holding only "user_bill_max_updated", so size() > 1 means pending bills or
     * unsynced catalogs were added. With neither, the size stays 1 and no sync starts; pending
     * bills alone give size 3.
     */
    private void fillSyncMap(HashMap<String, Object> map) {
        final List<UserBillDb> pendingBills = UserBillService.getInstance().getPendingSyncBills(bill.getUser_sheet_id());
        if (pendingBills != null && pendingBills.size() > 0) {
            map.put("user_bill_list", toHpUserBills(pendingBills));
            map.put("user_sheet_id", bill.getUser_sheet_id());
        }

        List<UserSheetCatalogDb> unsyncedCatalogDbs = UserSheetCatalogService.getInstance()
                .listUnsyncedCatalogs(bill.getUser_sheet_id());
        if (unsyncedCatalogDbs != null && unsyncedCatalogDbs.size() > 0) {
            map.put("user_sheet_catalog_list", unsyncedCatalogDbs);
        }

        if (map.size() > 1) {
            // finishCallback is cast to Context here, so whenever sync is enabled the callback
            // must be a Context.
            IntentUtil.startTaskService((Context) finishCallback, new TaskSynEvent(map, 0));
        }
    }

    /**
     * Every pending bill is converted, but only those with syncstatus 0 or 1 get their sound and
     * picture files attached.
     */
    private List<HpUserBill> toHpUserBills(List<UserBillDb> pendingBills) {
        List<HpUserBill> output = new ArrayList<>();
        for (UserBillDb billDb : pendingBills) {
            HpUserBill hpUserBill = new HpUserBill().assignment(billDb);
            if (hpUserBill.getSyncstatus() == 0 || hpUserBill.getSyncstatus() == 1) {
                hpUserBill.setSoundfile(toSoundFile(hpUserBill.getSound()));
                hpUserBill.setPicfile(toPicFiles(hpUserBill.getPic()));
            }
            output.add(hpUserBill);
        }
        return output;
    }

    private File toSoundFile(String fileName) {
        if (StringUtil.isNotEmpty(fileName)) {
            if (fileName.startsWith("file://")) {
                fileName = fileName.replace("file://", "");
            }
            final File soundFile = new File(fileName);
            if (soundFile.exists()) {
                return soundFile;
            }
        }
        return null;
    }

    /**
     * Empty input gives null. Otherwise only existing files are kept, so "a.jpg,b.jpg" with only
     * a.jpg present gives [a.jpg], and all missing gives an empty list.
     */
    private List<File> toPicFiles(String pic) {
        List<File> output = null;
        if (StringUtil.isNotEmpty(pic)) {
            output = new ArrayList<>();
            final String[] array = pic.split(",");
            for (String path : array) {
                File picFile = toSoundFile(path);
                if (picFile != null) {
                    output.add(picFile);
                }
            }
        }
        return output;
    }

    private void deleteBill() {
        // The sound file is removed from disk first, at the path PathUtil derives from the stored
        // URL.
        if (StringUtil.isNotEmpty(bill.getSound())) {
            String path = PathUtil.getInstance().getPathFromUrl(bill.getSound());
            FileUtil.getInstance().deleteFile(path);
        }

        // delete bill
        UserBillService.getInstance().markBillDeleted(bill.getId());
        EventBus.getDefault().post(new EventCenter(17, bill.getId()));
        EventNotifyManager.getInstance().postInvalidateEvent(1000,
                new UserBillRecord(bill.getUser_sheet_id(), bill.getId()));
    }

    // Count saved bills and post an event at certain counts
    synchronized private void countRecord() {
        // The counter lives in shared preferences, so it persists across runs. synchronized locks
        // only this instance. Event 20 is posted when the count reaches exactly 1, 3, 6 or 8.
        SPUtils sp = new SPUtils(MyApplication.getInstance().getAppContext());
        int count = sp.get("record_count", 0);
        count += 1;
        sp.put("record_count", count);

        switch (count) {
            case 1:
                EventBus.getDefault().post(new EventCenter(20, count));
                break;
            case 3:
                EventBus.getDefault().post(new EventCenter(20, count));
                break;
            case 6:
                EventBus.getDefault().post(new EventCenter(20, count));
                break;
            case 8:
                EventBus.getDefault().post(new EventCenter(20, count));
                break;
        }

        // "record_count_hand" counts consecutive bills with way 0; any other way resets it, so
        // ways 0, 0, 1, 0 leave it at 1, 2, 0, 1.
        if (bill.getWay() == 0) {
            int count_hand = sp.get("record_count_hand", 0);
            count_hand += 1;
            sp.put("record_count_hand", count_hand);
        } else {
            sp.put("record_count_hand", 0);
        }
    }

    private void saveLastBillTime() {
        new SPUtils(MyApplication.getInstance().getAppContext()).put("last_bill_time",
                System.currentTimeMillis());
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> callback) {
        this.finishCallback = callback;
    }

}
