/*
 * Runs one book sync end to end against the in-process JobServer. The server is first given a
 * book, a bill and a month budget as if another phone had made them. A local bill is then
 * inserted, and the sync task is started through TaskService. The test waits until the downloaded
 * bill is stored and the local bill's syncstatus reaches 9. It then checks the downloaded amount
 * and budget on this phone, and reads the server's bill list to confirm the upload and the version
 * both sides now share.
 */
package com.selravo.wjz.common.task;

import static com.selravo.wjz.JobServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Syncing a book uploads this phone's unsynced bill and saves the bill and the month's budget
 * another phone made; the flags and versions move as the code moves them.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {
    @Rule
    public final JobServer server = JobServer.rule();

    @Test
    public void localBillGoesUpAndAnotherPhonesBillComesDown() throws Exception {
        String token = server.login("sync@example.com", "secret1");
        String month = DateHelper.getMonthKey(System.currentTimeMillis());

        // The book is sent with id 0, and the id in the server's answer is the one every later
        // request uses.
        JsonObject sheets = server.post("/sync/sync_all", "{\"token\":\"" + token + "\",\"user_sheet_max_updated\":0,"
                + "\"user_sheet_list\":[{\"id\":0,\"name\":\"家庭账本\"}]}");
        long sheetId = sheets.getAsJsonObject("data").getAsJsonArray("user_sheet_list").get(0).getAsJsonObject().get("id").getAsLong();
        // This request acts for the other phone: a bill of 12.5 and a total budget of 2000 for the
        // current month key, both sent with id 0 so the server gives them ids.
        JsonObject bills = server.post("/sync/sync_all", "{\"token\":\"" + token + "\",\"user_sheet_id\":" + sheetId
                + ",\"user_bill_max_updated\":0,\"user_bill_list\":[{\"id\":0,\"cid\":0,\"cash\":12.5,\"direction\":1,"
                + "\"baoxiao_allow\":0,\"baoxiao_had\":0,\"remark\":\"午饭\"}],"
                + "\"wjz_user_budget_list\":[{\"id\":0,\"type\":1,\"budget\":2000,\"status\":1,\"time\":\"" + month + "\"}]}");
        long billId = bills.getAsJsonObject("data").getAsJsonArray("user_bill_list").get(0).getAsJsonObject().get("id").getAsLong();

        // a bill made on this phone, not yet synced (syncstatus below 9)
        long mineId = WjzUtil.generateRandomId();
        UserBillDb mine = new UserBillDb();
        mine.setId(mineId);
        mine.setUid(UserInfoUtil.getInstance().getUid());
        mine.setUser_sheet_id(sheetId);
        mine.setCash(30);
        mine.setBaoxiao_had((short) 0);
        // A low placeholder version; after the sync the asserts expect it to be replaced by the
        // server's updated value.
        mine.setUpdated(1);
        UserBillService.getInstance().insertOrReplaceBill(mine);

        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.startTask(app, new TaskSynEvent(TaskSynEvent.TASK_TYPE_SYNC_DATA_BY_SELF, Collections.singletonList(sheetId)));
        Intent started = null;
        // the last one started is ours (earlier screens may have asked for other tasks)
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started = next;
        }
        // Robolectric does not run a started service by itself, so the captured intent is handed
        // to a built TaskService and a start command is delivered once.
        Robolectric.buildService(TaskService.class, started).create().startCommand(0, 1);
        // Polls until both directions have finished: the other phone's bill is saved here and this
        // phone's bill is marked synced (9).
        await(() -> UserBillService.getInstance().getBillById(billId) != null
                && UserBillService.getInstance().getBillById(mineId).getSyncstatus() == 9);

        assertEquals(12.5, UserBillService.getInstance().getBillById(billId).getCash(), 0.001);
        // the month's total budget from the server (no category) is the one the budget page reads
        assertEquals(2000, UserBillService.getInstance().getSheetTotalExpense(sheetId, 0, UserInfoUtil.getInstance().getUid(),
                DateHelper.getMonthBeginTime(month, "yyyyMM"), DateHelper.getMonthEndTime(month, "yyyyMM"), month).getAmount(), 0.001);
        // A fresh pull with user_bill_max_updated 0 asks for the book's whole bill list; the loop
        // keeps the row whose id is the local bill's, and stays null if it was never uploaded, so
        // the next assert then throws.
        JsonObject uploaded = null;
        for (JsonElement row : server.post("/sync/sync_all", "{\"token\":\"" + token + "\",\"user_sheet_id\":" + sheetId
                + ",\"user_bill_max_updated\":0}").getAsJsonObject("data").getAsJsonArray("user_bill_list")) {
            uploaded = row.getAsJsonObject().get("id").getAsLong() == mineId ? row.getAsJsonObject() : uploaded;
        }
        assertEquals(30, uploaded.get("cash").getAsDouble(), 0.001);
        // the local copy carries the server's version, which the next sync asks from
        assertEquals(uploaded.get("updated").getAsLong(), UserBillService.getInstance().getBillById(mineId).getUpdated());
        // The book's latest updated value must equal the uploaded bill's, so the next sync asks
        // only for rows after it.
        assertEquals(uploaded.get("updated").getAsLong(), UserBillService.getInstance().getLatestUpdated(sheetId));
    }
}
