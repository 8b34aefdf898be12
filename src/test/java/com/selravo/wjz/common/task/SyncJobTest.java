package com.selravo.wjz.common.task;

import static com.selravo.wjz.JobServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A14: a book and a bill made on another phone reach this one when the task service syncs the
 * book.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {
    private JobServer server;

    @Before
    public void setUp() throws Exception {
        server = new JobServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anotherPhonesBillArrivesAfterSync() throws Exception {
        String token = server.register("sync@example.com", "secret1");
        ReqLogin login = UserInfoUtil.getInstance().buildLoginRequest();
        login.setAccount("sync@example.com");
        login.setPasswd("secret1");
        ApiInterfaceMethods.login(login, new HttpListener() {
            @Override
            public void finish(Object answer) {
                UserInfoUtil.getInstance().setUserData(((RespTBase<HpUser>) answer).getData(), false);
            }
        }, 1);
        await(() -> UserInfoUtil.getInstance().ifLogin());

        JsonObject sheets = server.post("/sync/sync_all", "{\"token\":\"" + token + "\",\"user_sheet_max_updated\":0,"
                + "\"user_sheet_list\":[{\"id\":0,\"name\":\"家庭账本\"}]}");
        long sheetId = sheets.getAsJsonObject("data").getAsJsonArray("user_sheet_list").get(0).getAsJsonObject().get("id").getAsLong();
        JsonObject bills = server.post("/sync/sync_all", "{\"token\":\"" + token + "\",\"user_sheet_id\":" + sheetId
                + ",\"user_bill_max_updated\":0,\"user_bill_list\":[{\"id\":0,\"cid\":0,\"cash\":12.5,\"remark\":\"午饭\"}]}");
        long billId = bills.getAsJsonObject("data").getAsJsonArray("user_bill_list").get(0).getAsJsonObject().get("id").getAsLong();

        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.startTask(app, new TaskSynEvent(TaskSynEvent.TASK_TYPE_SYNC_DATA_BY_SELF, Collections.singletonList(sheetId)));
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(TaskService.class, started).create().startCommand(0, 1);
        await(() -> UserBillService.getInstance().getBillById(billId) != null);

        assertNotNull(UserBillService.getInstance().getBillById(billId));
        assertEquals(12.5, UserBillService.getInstance().getBillById(billId).getCash(), 0.001);
    }
}
