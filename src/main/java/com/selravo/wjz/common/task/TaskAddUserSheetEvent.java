/*
 * Creates a user sheet from a sheet template on a background AsyncTask, turning the template's
 * active catalogs into user catalogs and saving both. execute first marks the presenter as pending
 * reload. onPostExecute runs on the main thread, clears that flag, switches the presenter to the
 * new sheet and starts a sync task, then reports to the finish callback. The catalog list is also
 * put into MemoryData before the database writes.
 */
package com.selravo.wjz.common.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.CatelogDbService;
import com.selravo.wjz.db.service.SheetCatalogService;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.CatalogDb;
import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.MemoryData;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行批量添加分类数据库操作
 */
public class TaskAddUserSheetEvent implements TaskEvent {

    /**
     * Must be set before execute, because onSheetCreated calls it without a null check.
     */
    private TaskFinish<TaskEvent> eventFinishCallback;
    /**
     * Only its id is used; the full template and its catalogs are reloaded from the services in
     * the background.
     */
    private SheetTempleteDb sheetTemplete;

    public TaskAddUserSheetEvent(SheetTempleteDb sheetTemplete) {
        this.sheetTemplete = sheetTemplete;
    }

    @Override
    public void execute() {

        // Stays true until onSheetCreated clears it on the main thread after the sheet is saved.
        PresenterController.getInstance().setPendingReload(true);
        createUserSheet();
    }

    @SuppressLint("StaticFieldLeak")
    private void createUserSheet() {

        // Executed with no arguments, so buildUserSheet receives an empty params array and ignores
        // it.
        new AsyncTask<UserSheetDb, Void, UserSheetDb>() {

            @Override
            protected UserSheetDb doInBackground(UserSheetDb... params) {

                return buildUserSheet(params);
            }

            @Override
            protected void onPostExecute(UserSheetDb userSheetDb) {
                onSheetCreated(userSheetDb);
            }

            protected UserSheetDb buildUserSheet(UserSheetDb... params) {
                // One timestamp is shared by the sheet and all its catalogs, so their created and
                // updated values match.
                long now = DateHelper.getAdjustedTimeMillis(true);

                UserSheetDb sheet;

                SheetTempleteDb sdb = SheetTempleteService.getInstance().findTemplete(sheetTemplete.getId());

                // Starts from a copy of the template row's fields; begin of month, currency and
                // name are then overwritten.
                sheet = new UserSheetDb().assignment(sdb);

                sheet.setCreated(now);
                sheet.setUpdated(now);
                sheet.setBegin_of_month(1);
                sheet.setCurrency("CNY");
                sheet.setName(WjzUtil.generateUniqueSheetName(sheet.getName(), 0));

                List<SheetCatalogDb> catalogs = SheetCatalogService.getInstance().getCatalogsByTemplete(sheetTemplete.getId());

                final List<UserSheetCatalogDb> cs = new ArrayList<UserSheetCatalogDb>();

                for (SheetCatalogDb dbs : catalogs) {
                    UserSheetCatalogDb u = new UserSheetCatalogDb();

                    // Catalogs with status -1 are skipped, as are those whose CatalogDb lookup
                    // returns null.
                    if (dbs.getStatus()==-1){
                        continue;
                    }

                    // Changes the in-memory template catalog row to point at the new sheet's id
                    // before it is copied.
                    dbs.setSheet_templete_id(sheet.getId());

                    CatalogDb d = CatelogDbService.getInstance().getCatalog(dbs.getCatalog_id());
                    if (d != null) {
                        u = u.assignment(dbs, d);
                        u.setCreated(now);
                        u.setUpdated(now);
                        cs.add(u);
                    }
                }
                MemoryData.setUserSheetCatalogs(cs);

                // The sort order is the user's current sheet count, so with 3 existing sheets the
                // new one gets 3.
                sheet.setSort_order((int) UserSheetService.getInstance().countSheets(UserInfoUtil.getInstance().getUid()));
                // The id is read before saveSheet and written back after it, so the returned sheet
                // keeps the id it had before saving.
                long id = sheet.getId();
                UserSheetService.getInstance().saveSheet(sheet);
                sheet.setId(id);

                // Catalogs are written after the sheet, replacing any existing set with this list.
                UserSheetCatalogService.getInstance().replaceAllCatalogs(cs);

                return sheet;
            }

            protected void onSheetCreated(UserSheetDb sheet) {

                PresenterController.getInstance().setPendingReload(false);

                PresenterController.getInstance().changeUserSheet(sheet, 1);

                List<Long> ids = new ArrayList<>();
                // Holds the presenter's sheet id, read after changeUserSheet, followed by the new
                // sheet's id; both go to TaskSynEvent with 0.
                ids.add(PresenterController.getInstance().getSheetId());
                ids.add(sheet.getId());
                IntentUtil.startTask(MyApplication.getInstance().getAppContext(), new TaskSynEvent(0, ids));
                eventFinishCallback.finish(TaskAddUserSheetEvent.this);
            }
        }.execute();
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> eventFinishCallback) {
        this.eventFinishCallback = eventFinishCallback;
    }
}
