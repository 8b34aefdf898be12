/*
 * Exercises two server-backed flows over a seeded database, against a JobServer started before
 * each test and stopped after it. The merge test stores a guest book with id 71 and sync status 9,
 * logs in and confirms the merge screen. It then expects the book to carry the logged-in uid and
 * status 1. The fuse test registers a USD to CNY rate on the server and makes two books there. It
 * gives the source book a 10-dollar bill, walks the fuse screens through their confirm dialog, and
 * waits until the source book is marked -1.
 */
package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserSheet;
import android.support.v7.app.AlertDialog;
import com.selravo.wjz.utils.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A guest's books merged into the account on login; one book fused into another, its bills moved. */
@RunWith(RobolectricTestRunner.class)
public class FuseJobTest {
    private JobServer server;

    @Before
    public void setUp() throws Exception {
        Books.seed();
        server = new JobServer();
    }

    @After
    public void tearDown() {
        // Stops the server even when a test fails, so the next test's server starts without this
        // one still running.
        server.stop();
    }

    /**
     * Stores one bill in the given book, with cash and amount both set to the value in the book's
     * currency and timed now; its id is the book id times ten, so a second call for the same book
     * replaces the first bill.
     */
    private UserBillDb bill(UserSheetDb sheet, double cash) {
        UserBillDb bill = new UserBillDb();
        bill.setId(sheet.getId() * 10);
        bill.setUid(sheet.getUid());
        bill.setUser_sheet_id(sheet.getId());
        bill.setCash(cash);
        bill.setAmmount(cash);
        bill.setCurrency(sheet.getCurrency());
        bill.setCash_time(System.currentTimeMillis());
        UserBillService.getInstance().insertOrReplaceBill(bill);
        return bill;
    }

    @Test
    public void mergesTheGuestsBooksIntoTheAccount() throws Exception {
        UserSheetDb guests = new UserSheetDb(71L, "guest", 0, 1L, null, null, 0L, 0L, 1, 1, 1, "CNY", 1L, 9);
        UserSheetService.getInstance().saveSheet(guests);
        Books.login(server, "merge@example.com");

        MergeUserSheetActivity merge = Robolectric.buildActivity(MergeUserSheetActivity.class).setup().get();
        merge.findViewById(R.id.tv_merge).performClick();
        // Runs the merge task queued by the click before the screen's state is checked.
        Books.runTasks();

        assertTrue(merge.isFinishing());
        UserSheetDb moved = UserSheetService.getInstance().getSheetById(71L);
        assertEquals(UserInfoUtil.getInstance().getUid(), moved.getUid());
        assertEquals(1, moved.getSyncstatus());
    }

    @Test
    public void fusesADollarBookIntoAYuanBook() throws Exception {
        // This rate makes the 10 USD bill worth 10 × 7.1 = 71 CNY, the value asserted on the moved
        // bill below.
        server.post("/admin/table?name=exchange_rate", "[{\"currency_from\":\"USD\",\"currency_to\":\"CNY\",\"exchange\":7.1}]");
        String token = Books.login(server, "fuse@example.com");
        UserSheetDb source = Books.serverBook(server, token, "trip");
        // The currency is changed only in local storage, after the server has made the book.
        source.setCurrency("USD");
        UserSheetService.getInstance().updateSheet(source);
        bill(source, 10);
        UserSheetDb target = Books.serverBook(server, token, "daily");

        Intent intent = new Intent().putExtra("user_sheet", new VUserSheet().assignment(target));
        FuseUserSheetActivity fuse = Robolectric.buildActivity(FuseUserSheetActivity.class, intent).setup().get();
        Books.runTasks();
        // The fourth row is clicked as the book to fuse; the checks below hold only while that row
        // is the trip book.
        Books.row((RecyclerView) fuse.findViewById(R.id.rlv_datalist), 3).performClick();
        fuse.findViewById(R.id.tv_merge).performClick();
        Books.runTasks();

        ConfirmFuseActivity confirm = Books.open(ConfirmFuseActivity.class);
        Books.runTasks();
        confirm.findViewById(R.id.tv_merge).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Books.runTasks();
        // Polls the stored status, because the fuse may still be in progress when runTasks
        // returns.
        JobServer.await(() -> UserSheetService.getInstance().getSheetById(source.getId()).getStatus() == -1);

        UserBillDb moved = UserBillService.getInstance().getSheetBills(target.getId()).get(0);
        // 71.0 within 0.01 is the 10-dollar bill converted at 7.1.
        assertEquals(71.0, moved.getCash(), 0.01);
        assertEquals(-1, UserSheetService.getInstance().getSheetById(source.getId()).getStatus());
    }
}
