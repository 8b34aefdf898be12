/*
 * Exercises the greenDAO-backed services on the application's own DaoSession, after setUp resets
 * process-wide singletons and lets startup work finish. Two helpers insert books and bills with
 * chosen ids, times, amounts and directions. Each test then reads the data back through the
 * service queries: seeded reference data, month sums and counts, soft deletion, a book's
 * categories and members, budgets of the current book, and pay channels. Deleted rows are not
 * removed; they stay with status or syncstatus changed, and the pending-sync lists decide what is
 * sent next.
 */
package com.selravo.wjz.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.CatalogDb;
import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The data layer on the app's own DaoSession: seed data, bills per book and month, a book with its
 * categories and members, budgets and pay channels.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private static final long JAN = 1514736000000L; // 2018-01-01
    private static final long FEB = 1517414400000L; // 2018-02-01

    private DaoSession session;

    @Before
    public void setUp() {
        // a new process: no user kept in memory by an earlier test's Application
        ReflectionHelpers.setStaticField(UserInfoUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(UserInfoUtil.class, "spUtils", null);
        session = MyApplication.getInstance().getDaoSession();
        // A new Builder replaces the static one, so services are built on this test's session
        // rather than on a Builder left by an earlier test.
        BaseService.Builder.instance = new BaseService.Builder();
        // AsyncTasks run inline on the calling thread, so database work started during
        // initDatabase completes synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PresenterController.getInstance().initDatabase(session.getDatabase());
        // Idling the main looper delivers posted results, so seed data is in place before a test
        // body runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UserSheetDb book(long id, long template) {
        // Every book uses the same constructor values except id, name and template, with JAN as
        // both creation and update time.
        UserSheetDb sheet = new UserSheetDb(id, "book" + id, 0, template, null, null, JAN, JAN, 1, 1, 1, "CNY", 1L, 0);
        UserSheetService.getInstance().saveSheet(sheet);
        // greenDAO writes the SQLite rowid back into the entity; the app restores its own id
        sheet.setId(id);
        return sheet;
    }

    private UserBillDb bill(long id, long sheetId, long time, double cash, short direction) {
        UserBillDb bill = new UserBillDb();
        bill.setId(id);
        bill.setUser_sheet_id(sheetId);
        bill.setCash_time(time);
        bill.setCash(cash);
        bill.setDirection(direction);
        bill.setCatelog1(1);
        bill.setStatus(1);
        // syncstatus 9 marks these bills as already synced, so only bills changed afterwards count
        // as pending.
        bill.setSyncstatus(9);
        bill.setCreated(time);
        bill.setUpdated(time);
        UserBillService.getInstance().insertOrReplaceBill(bill);
        return bill;
    }

    @Test
    public void freshInstallIsSeeded() {
        assertEquals("日常账本", SheetTempleteService.getInstance().getTempleteById(1).getName());
        assertTrue(CatelogDbService.getInstance().getCatalogCodes().contains("canyin"));
        assertEquals("¥", CountryExchangeService.getInstance().getCurrencySymbol("CNY"));
        assertEquals(7.1, ExchangeRateService.getInstance().findRate("USD", "CNY").getExchange(), 1e-9);
        assertEquals(5, ThemeService.getInstance().getAllThemes().size());
        assertEquals(6, SheetCatalogService.getInstance().getCatalogsByTemplete(6).size());
    }

    @Test
    public void billsAreReadBackPerBookAndMonth() {
        book(10, 1);
        book(20, 1);
        bill(1, 10, JAN + 1000, 12.5, (short) 0);
        bill(2, 10, JAN + 2000, 7.5, (short) 0);
        bill(3, 10, JAN + 3000, 100, (short) 1);
        bill(4, 10, FEB + 1000, 30, (short) 0);
        bill(5, 20, JAN + 1000, 99, (short) 0);
        UserBillService bills = UserBillService.getInstance();

        // Book 10 in January: direction 0 gives 12.5 + 7.5 = 20 and direction 1 gives 100; bill 4
        // (February) and bill 5 (book 20) fall outside, leaving a count of 3.
        assertEquals(20.0, bills.getSumBetween(10, JAN, FEB - 1, true), 1e-9);
        assertEquals(100.0, bills.getSumBetween(10, JAN, FEB - 1, false), 1e-9);
        assertEquals(3, bills.getBillCount(JAN, FEB - 1, 10));
        // The latest bill time ignores any month and returns bill 4's FEB + 1000.
        assertEquals(FEB + 1000, (long) bills.getLatestBillTime(10L));

        // Soft delete sets both status and syncstatus to -1. The January expense sum drops to
        // 12.5, three of book 10's four bills remain undeleted, and only the deleted bill is
        // pending sync.
        bills.markBillDeleted(2);
        assertEquals(-1, bills.getBillById(2).getStatus());
        assertEquals(-1, bills.getBillById(2).getSyncstatus());
        assertEquals(12.5, bills.getSumBetween(10, JAN, FEB - 1, true), 1e-9);
        assertEquals(3, bills.getSheetBillsNotDeleted(10).size());
        assertEquals(1, bills.getPendingSyncBills(10).size());
    }

    @Test
    public void bookHasItsCategoriesAndMembers() {
        UserSheetDb sheet = book(30, 1);
        List<UserSheetCatalogDb> catalogs = new ArrayList<>();
        // Each template-1 category link gets the book's id as its sheet_templete_id and is merged
        // with its catalog into one book category row.
        for (SheetCatalogDb link : SheetCatalogService.getInstance().getCatalogsByTemplete(1)) {
            CatalogDb catalog = CatelogDbService.getInstance().getCatalog(link.getCatalog_id());
            link.setSheet_templete_id(sheet.getId());
            catalogs.add(new UserSheetCatalogDb().assignment(link, catalog));
        }
        UserSheetCatalogService.getInstance().replaceAllCatalogs(catalogs);
        UserMemberService members = UserMemberService.getInstance();
        members.saveMember(UserMemberDb.createMember("我", 30));
        UserMemberDb kid = UserMemberDb.createMember("孩子", 30);
        // createMember already gives the member an id, which is read before the save.
        long kidId = kid.getId();
        members.saveMember(kid);

        // The fifteen categories copied from template 1 come back through listDeletedCatalogs, and
        // one of them is found by name with income flag 0.
        assertEquals(15, UserSheetCatalogService.getInstance().listDeletedCatalogs(30).size());
        assertNotNull(UserSheetCatalogService.getInstance().findDeletedByName(30, (short) 0, "餐饮"));
        // the sorted lists: true gives the expense categories, false the income ones
        assertEquals(0, (short) UserSheetCatalogService.getInstance().listSortedCatalogs(30, true).get(0).getIsincome());
        assertEquals(1, (short) UserSheetCatalogService.getInstance().listSortedCatalogs(30, false).get(0).getIsincome());
        assertEquals(2, members.findActiveBySheet(30).size());
        // After the soft delete one active member remains, and the removed member's syncstatus is
        // 0, unlike the -1 that markBillDeleted leaves on a bill.
        members.markDeleted(kidId);
        assertEquals(1, members.findActiveBySheet(30).size());
        assertEquals(0, members.findById(kidId).getSyncstatus());

        // purgeSheet sets status -1 on the book and on its categories, and both rows stay
        // readable.
        UserSheetService.getInstance().purgeSheet(30);
        assertEquals(-1, UserSheetService.getInstance().getSheetById(30).getStatus());
        assertEquals(-1, UserSheetCatalogService.getInstance().listByCatalogId(30, 1).get(0).getStatus());
    }

    @Test
    public void budgetsOfTheCurrentBook() {
        book(40, 1);
        PresenterController.getInstance().saveSheetId(40);
        UserBudgetService budgets = UserBudgetService.getInstance();
        assertNull(budgets.getBySheetId(40));

        // With current book 40 saved, a negative amount is stored as 0, e.g. -50 gives 0, and
        // child id 0 creates a budget row with no child id.
        assertEquals(0.0, budgets.upsertBudget(0, 1, -50), 1e-9);
        UserBudgetDb budget = budgets.getBySheetId(40);
        assertEquals(0.0, budget.getBudget(), 1e-9);
        assertNull(budget.getUser_sheet_child_id());

        // A second upsert with child 0 changes that same row to 800. updateStatusAndGetBudget sets
        // status 0 and returns the 800, and findActiveBudgets still returns the row.
        budgets.upsertBudget(0, 1, 800);
        assertEquals(800.0, budgets.findByChildId(0).getBudget(), 1e-9);
        assertEquals(800.0, budgets.updateStatusAndGetBudget(0, 0), 1e-9);
        assertEquals(0, (int) budgets.getBySheetId(40).getStatus());
        assertEquals(1, budgets.findActiveBudgets(40, 0, 0).size());

        // After the book's budgets are marked deleted, getBySheetId returns null again.
        budgets.markDeletedBySheetId(40);
        assertNull(budgets.getBySheetId(40));
    }

    @Test
    public void payChannelsAreChosenAndSoftDeletedWithTheirSyncFlags() {
        UserPayChannelService channels = UserPayChannelService.getInstance();
        UserPayChannelDb cash = UserPayChannelDb.createPayChannel("现金");
        long cashId = cash.getId();
        channels.save(cash);
        // downloaded by the sync: already on the server
        channels.saveAll(Arrays.asList(new UserPayChannelDb(7, "信用卡", 0, JAN, FEB, 1, 0, 9)));

        // findByUidAndName with uid 0 finds the locally made channel under the id it was created
        // with.
        assertEquals(cashId, (long) channels.findByUidAndName(0, "现金").getId());
        // Neither channel is deleted yet, both appear in listDeleted, and only one is pending; the
        // downloaded one carries syncstatus 9.
        assertEquals(2, channels.listDeleted().size());
        assertEquals(1, channels.listPendingSync().size());
        // The maximum updated value exceeds FEB, which is larger than both times given to the
        // downloaded channel.
        assertTrue(channels.getMaxUpdated() > FEB);

        // Both channels are soft deleted: the local one's syncstatus becomes 0 and the downloaded
        // one's -1, and both are then pending sync.
        channels.markDeletedById(cashId);
        channels.markDeletedById(7);
        assertEquals(0, channels.listDeleted().size());
        assertEquals(0, channels.getById(cashId).getSyncstatus());
        assertEquals(-1, channels.getById(7).getSyncstatus());
        assertEquals(2, channels.listPendingSync().size());
    }
}
