/*
 * Moves every sheet returned by getAllSheets(0L) onto the current uid, together with its active
 * members, active child sheets, deleted catalogs, deleted bills and active budgets, and then
 * switches the presenter to the first moved sheet. The work runs in an AsyncTask: doInBackground
 * rewrites and saves the records, and onPostExecute hands the sheet list to onMergeFinished on the
 * main thread. For each record type, a sync status of 9 becomes 1 and any other status is kept.
 * The finish callback must be set before execute, because onMergeFinished calls it without a null
 * check.
 */
package com.selravo.wjz.common.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.service.CardListReqTaskEvent;
import com.selravo.wjz.home.util.ComponentManager;
import com.selravo.wjz.home.util.EventNotifyManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.util.List;

public class TaskMergeUserSheetEvent implements TaskEvent {
    /**
     * Only this value of mergeCode makes onMergeFinished request the home card list. The
     * no-argument constructor leaves mergeCode at 0, which skips that request.
     */
    public static final int CODE_MERGE_GUEST_AUTO = 1;
    private TaskFinish<TaskEvent> finishCallback;
    private int mergeCode;

    public TaskMergeUserSheetEvent() {
    }

    public TaskMergeUserSheetEvent(int code) {
        this.mergeCode = code;
    }

    @Override
    public void execute() {
        mergeUserSheets();
    }

    @SuppressLint("StaticFieldLeak")
    private void mergeUserSheets() {
        // Nothing is passed to doInBackground. It reads the uid itself, so every moved record
        // receives the uid in effect when the background work starts.
        new AsyncTask<Void, Integer, List<UserSheetDb>>() {
            @Override
            protected List<UserSheetDb> doInBackground(Void... params) {
                long uid = UserInfoUtil.getInstance().getUid();
                long userSheetId;
                List<UserSheetDb> sheetDbList = UserSheetService.getInstance().getAllSheets(0L);
                // Moved sheets are numbered after the user's existing ones. For example, if 3
                // sheets are already counted, two moved sheets get sort orders 3 and 4.
                long sortOrder = UserSheetService.getInstance().countSheets(uid);
                for(UserSheetDb item : sheetDbList) {
                    //处理账户重命名冲突
                    String uniqueName = WjzUtil.generateUniqueSheetName(item.getName(), 0);
                    if(!uniqueName.equals(item.getName())) {
                        item.setName(uniqueName);
                    }

                    item.setSort_order((int)sortOrder);
                    item.setUid(uid);
                    if(item.getSyncstatus() == 9){
                        item.setSyncstatus(1);
                    }
                    // The id is read before saveSheet and written back afterwards. This way the
                    // lookups below and the list returned to onMergeFinished both use the id the
                    // sheet had before saving.
                    userSheetId = item.getId();
                    UserSheetService.getInstance().saveSheet(item);
                    item.setId(userSheetId);

                    //转移成员
                    List<UserMemberDb> memberDbList = UserMemberService.getInstance().findActiveBySheet(userSheetId);
                    for(UserMemberDb mem : memberDbList) {
                        mem.setUid(uid);
                        if(mem.getSyncstatus() == 9) {
                            mem.setSyncstatus(1);
                        }
                    }
                    // Each list is changed in memory first and then written with one batch call
                    // per record type.
                    UserMemberService.getInstance().updateMembers(memberDbList);

                    //转移子帐本
                    List<UserSheetChildDb> childDbList = UserSheetChildService.getInstance().getActiveChildren(userSheetId);
                    for(UserSheetChildDb child : childDbList) {
                        child.setUid(uid);
                        if(child.getSyncstatus() == 9) {
                            child.setSyncstatus(1);
                        }
                    }
                    UserSheetChildService.getInstance().updateChildren(childDbList);

                    //转移帐本删除的类目
                    List<UserSheetCatalogDb> catalogDbList = UserSheetCatalogService.getInstance().listDeletedCatalogs(userSheetId);
                    for(UserSheetCatalogDb catalog : catalogDbList) {
                        catalog.setUid(uid);
                        if(catalog.getSyncstatus() == 9) {
                            catalog.setSyncstatus(1);
                        }
                    }
                    UserSheetCatalogService.getInstance().saveCatalogs(catalogDbList);

                    //转移帐本下已删除的账单
                    List<UserBillDb> deletedBillDbList = UserBillService.getInstance().getDeletedBills(userSheetId);
                    for(UserBillDb deleteBill : deletedBillDbList) {
                        deleteBill.setUid(uid);
                        if(deleteBill.getSyncstatus() == 9) {
                            deleteBill.setSyncstatus(1);
                        }
                    }
                    UserBillService.getInstance().updateBills(deletedBillDbList);

                    // With no child sheets, budgets are looked up by the sheet id and child id 0.
                    // Otherwise they are looked up once per child, using the sheet id stored on
                    // the child and the child's own id, so budgets stored under child id 0 are not
                    // looked up in that case.
                    if(childDbList == null || childDbList.size() == 0) {
                        mergeBudgets(userSheetId,0L, uid);
                    } else {
                        for (UserSheetChildDb child : childDbList) {
                            long childId = child.getId();
                            mergeBudgets(child.getUser_sheet_id(),childId, uid);
                        }
                    }

                    sortOrder++;
                }

                return sheetDbList;
            }

            // A null or empty lookup result is skipped, so saveBudgets is called only when there
            // is something to write.
            private void mergeBudgets(long userSheetId, long userChildId, long uid) {
                List<UserBudgetDb> userBudgetDbList = UserBudgetService.getInstance().findActiveBudgets(userSheetId, userChildId, 0L);
                if(userBudgetDbList != null && userBudgetDbList.size() > 0) {
                    for(UserBudgetDb budget: userBudgetDbList) {
                        budget.setUid(uid);
                        if(budget.getSyncstatus() == 9) {
                            budget.setSyncstatus(1);
                        }
                    }
                    UserBudgetService.getInstance().saveBudgets(userBudgetDbList);
                }
            }

            @Override
            protected void onPostExecute(List<UserSheetDb> sheetDbList) {
                onMergeFinished(sheetDbList);
            }

            // Runs on the main thread. The first sheet, in the order getAllSheets returned it,
            // becomes the current sheet. An empty list skips the switch and the card list request
            // but still clears the sheet-ready flag and calls the finish callback.
            protected void onMergeFinished(List<UserSheetDb> sheetDbList) {
                if(sheetDbList != null && sheetDbList.size() > 0) {
                    PresenterController.getInstance().changeUserSheet(sheetDbList.get(0),2);

                    if(mergeCode == CODE_MERGE_GUEST_AUTO) { //游客转正后，请求首页
                        // The template id is read after changeUserSheet has run, and the uid is
                        // read at this point. If the builder returns null, no event is started.
                        CardListReqTaskEvent reqTaskEvent = EventNotifyManager.getInstance().buildCardListReqEvent(PresenterController.getInstance().getSheetTempleteId(), UserInfoUtil.getInstance().getUid(), 1000);
                        if(reqTaskEvent != null) {
                            IntentUtil.startTaskEvent(ComponentManager.getInstance().getContext(), reqTaskEvent);
                        }
                    }
                }
                PresenterController.getInstance().setSheetReady(false);
                finishCallback.finish(TaskMergeUserSheetEvent.this);
            }
        }.execute();
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> callback) {
        this.finishCallback = callback;
    }
}
