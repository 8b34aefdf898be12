/*
 * Switches the app to a created or edited account sheet, then schedules a sync and a card list
 * request. execute() marks the presenter as pending reload. An AsyncTask then loads the template's
 * deleted catalogs into memory off the main thread. 300 ms after the result reaches the main
 * thread, the presenter clears the flag and switches sheets, a sync task starts for the affected
 * sheet ids, and completion is reported.
 */
package com.selravo.wjz.common.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.service.CardListReqTaskEvent;
import com.selravo.wjz.home.util.EventNotifyManager;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.MemoryData;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建|编辑 创建|更新一个账本接口 事件任务
 */
public class TaskUserSheetEvent implements TaskEvent {

    private UserSheetDb sheetDb;
    private TaskFinish<TaskEvent> finishCallback;
    private int mode;

    public TaskUserSheetEvent(VUserSheet vs, int mode) {
        // The database entity is built from the view model once, at construction; every later step
        // reads sheetDb.
        sheetDb = new UserSheetDb().assignment(vs);
        this.mode = mode;
    }

    @Override
    public void execute() {
        // Raised here and cleared only in the delayed runnable, just before changeUserSheet.
        PresenterController.getInstance().setPendingReload(true);
        updateSheetInBackground();
    }


    @SuppressLint("StaticFieldLeak")
    private void updateSheetInBackground() {
        AsyncTask<Object, Integer, Void> task = new AsyncTask<Object, Integer, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                loadSheetTemplate(params);
                return null;
            }

            protected Void loadSheetTemplate(Object... params) {
                // Runs on the AsyncTask worker thread. The result is stored in MemoryData rather
                // than returned, so onPostExecute receives null.
                MemoryData.setDeletedCatalogs(UserSheetCatalogService.getInstance().listDeletedCatalogs(sheetDb.getSheet_templete_id()));
                return null;
            }

            @Override
            protected void onPostExecute(Void o) {
                // new Handler() binds to the main looper because onPostExecute runs on the main
                // thread; the runnable then waits 300 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<Long> cardIds = new ArrayList<Long>();
                        // getSheetId() is read before changeUserSheet, so it gives the sheet that
                        // was active before. With mode 1, current sheet 5 and new sheet 9, the
                        // sync gets [5, 9]; with mode 3 it gets only [9].
                        if (TaskUserSheetEvent.this.mode != 3) {
                            cardIds.add(PresenterController.getInstance().getSheetId());
                        }
                        cardIds.add(sheetDb.getId());
                        PresenterController.getInstance().setPendingReload(false);
                        PresenterController.getInstance().changeUserSheet(sheetDb, 0);
                        TaskSynEvent synEvent = new TaskSynEvent(2, cardIds);
                        IntentUtil.startTaskService(MyApplication.getInstance().getAppContext(), synEvent);
                        // Called without a null check, so setEventFinishCallback must run before
                        // execute.
                        finishCallback.finish(TaskUserSheetEvent.this);
                        // A null result means no card list request is started.
                        CardListReqTaskEvent cardListReqTaskEvent=EventNotifyManager.getInstance().buildCardListReqEvent(sheetDb.getSheet_templete_id(), UserInfoUtil.getInstance().getUid(),1004);
                        if(cardListReqTaskEvent!=null) {
                            IntentUtil.startTaskService(MyApplication.getInstance().getAppContext(), cardListReqTaskEvent);
                        }
                    }
                }, 300);
            }
        };
        task.execute();
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> event) {
        finishCallback = event;
    }
}
