/*
 * Drives the book list, template picker, book editor and sync queue through Robolectric, over a
 * database seeded before each test. makeBook and delete reach screens as a user would. touch taps
 * a view only where layout puts it, so a hidden or zero-sized view gets no click;
 * EditSheetActivityTest reuses it. Tests that need a server start their own JobServer and stop it
 * in a finally block. The last test blocks the app's serial executor with latches, so a sync
 * answer arrives after a newer local name is saved, and it expects the local name to win.
 */
package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.databinding.DataBindingUtil;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.ChooseCurrencyActivity;
import com.selravo.wjz.activity.setting.ThemePreviewActivity;
import com.selravo.wjz.common.PilosityTask;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.databinding.ActivityEditSheetBinding;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.EditSheetPresenter;
import com.selravo.wjz.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Books made from templates, switched and deleted on the book list; a book's theme (tapped on 账本设置's theme row) and currency; a new book's name against an older sync answer. */
@RunWith(RobolectricTestRunner.class)
public class SheetJobTest {

    @Before
    public void seed() {
        Books.seed();
    }

    /**
     * Opens the template picker, idles the main looper so its list fills, and clicks the row at
     * the template index; the picker must finish, and the new book is read from the editor it
     * opens, as the serialized user_sheet extra.
     */
    private UserSheetDb makeBook(int template) throws InterruptedException {
        AddSheetActivity add = Robolectric.buildActivity(AddSheetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Books.row((RecyclerView) add.findViewById(R.id.rl_list), template).performClick();
        Books.runTasks();
        assertTrue(add.isFinishing());
        return (UserSheetDb) Books.open(EditSheetActivity.class).getIntent().getSerializableExtra("user_sheet");
    }

    /** A tap where the view is on the laid-out page: a view of no size, or under another, gets none. */
    static void touch(android.app.Activity page, View view) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        // Position in the window; with the decor view laid out at 0,0, this matches the
        // coordinates the root dispatch uses.
        view.getLocationInWindow(at);
        // Centre of the view: a 200 by 80 view at 40,100 is tapped at 140,140.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp, so the press lasts no time and cannot count as a long
        // press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Idles the main looper so handlers posted by the up run before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void makesBooksFromTemplatesSwitchesAndDeletes() throws Exception {
        UserSheetDb first = makeBook(0);
        UserSheetDb second = makeBook(1);
        // The latest book made becomes the current one.
        assertEquals(second.getId(), PresenterController.getInstance().getSheetId());

        UserSheetActivity list = Robolectric.buildActivity(UserSheetActivity.class).setup().get();
        Books.runTasks();
        RecyclerView books = (RecyclerView) list.findViewById(R.id.sheet_rv);
        // Clicking row 0 must make the first book current; row 1, the second book, is then deleted
        // through its menu.
        Books.row(books, 0).performClick();
        Books.runTasks();
        assertEquals(first.getId(), PresenterController.getInstance().getSheetId());

        Books.row(books, 1).performLongClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        Books.row(menu.getRecyclerView(), menu.getItems().indexOf("删除账本")).performClick();
        Books.runTasks();
        // The deleted book's row stays in storage, with status -1.
        assertEquals(-1, UserSheetService.getInstance().getSheetById(second.getId()).getStatus());
    }

    /**
     * deleting a book other than the shown one keeps the home's title on the shown book; deleting the
     * shown one moves the home to the other, and the deleted book's pending refresh runs without its view
     */
    @Test
    public void deletingTheShownBookLeavesTheHomeOnTheOther() throws Exception {
        JobServer server = new JobServer();
        try {
            MainViewActivity home = Books.makeBook(server, "日常账本");
            // more books from the book list's add tile, the last of which the home then shows
            Books.addBook("生意账本");
            Books.addBook("家庭账本");
            assertTrue(com.selravo.wjz.MonthBills.screen(home).contains("|家庭账本|"));

            delete(1);
            String shown = com.selravo.wjz.MonthBills.screen(home);
            assertTrue(shown, shown.contains("|家庭账本|") && !shown.contains("|生意账本|"));
            delete(1);
            shown = com.selravo.wjz.MonthBills.screen(home);
            assertTrue(shown, shown.contains("|日常账本|"));
        } finally {
            server.stop();
        }
    }

    /** 删除账本 on the book list's row at this place */
    private static void delete(int row) throws InterruptedException {
        // A new list is built on each call, so it reflects earlier deletes; the menu item is found
        // by its text.
        UserSheetActivity list = Robolectric.buildActivity(UserSheetActivity.class).setup().get();
        Books.runTasks();
        Books.row((RecyclerView) list.findViewById(R.id.sheet_rv), row).performLongClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        Books.row(menu.getRecyclerView(), menu.getItems().indexOf("删除账本")).performClick();
        Books.runTasks();
    }

    @Test
    public void changesThemeAndCurrencyOfABook() throws Exception {
        JobServer server = new JobServer();
        try {
            UserSheetDb sheet = Books.serverBook(server, Books.login(server, "books@example.com"), "daily");
            Intent intent = new Intent().putExtra("user_sheet", sheet);
            EditSheetActivity edit = Robolectric.buildActivity(EditSheetActivity.class, intent).setup().get();
            EditSheetPresenter presenter = (EditSheetPresenter) edit.getPresenter();

            // Taps the theme row through touch rather than a click, so the row must be laid out
            // and visible on the editor.
            touch(edit, DataBindingUtil.<ActivityEditSheetBinding>findBinding(edit.findViewById(R.id.et_sheet_name)).themeLayout);
            ThemeActivity themes = Books.open(ThemeActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            // The third theme is picked and confirmed on the preview, which is why the saved theme
            // id is only checked to differ from 1.
            Books.row((RecyclerView) themes.findViewById(R.id.rlv_datalist), 2).performClick();
            ThemePreviewActivity preview = Books.open(ThemePreviewActivity.class);
            preview.findViewById(R.id.tv_sure).performClick();

            presenter.onCurrencyClick();
            ChooseCurrencyActivity currencies = Books.open(ChooseCurrencyActivity.class);
            Books.runTasks();
            Books.row((RecyclerView) currencies.findViewById(R.id.rlv_datalist), 1).performClick();
            // Waits until the chosen currency reaches storage; the assertion below relies on row 1
            // of the currency list being USD.
            JobServer.await(() -> "USD".equals(UserSheetService.getInstance().getCurrency(sheet.getId())));
            JobServer.type(edit, R.id.et_sheet_name, "family");
            presenter.saveSheet();
            // Queues a self sync for this book after the save, so the row read back below has been
            // through the server.
            IntentUtil.startTask(edit, new TaskSynEvent(TaskSynEvent.TASK_TYPE_SYNC_DATA_BY_SELF, Collections.singletonList(sheet.getId())));
            Books.runTasks();

            UserSheetDb saved = UserSheetService.getInstance().getSheetById(sheet.getId());
            assertEquals("USD", saved.getCurrency());
            assertEquals("family", saved.getName());
            assertTrue(saved.getTheme_id() != 1L);
        } finally {
            server.stop();
        }
    }

    /**
     * The name typed for a new book stays when a sync asked before the book was synced (as the home
     * asks one for it) answers after the name is saved, with the server's older copy.
     */
    @Test
    public void aNewBooksNameOutlivesAnOlderSyncAnswer() throws Exception {
        JobServer server = new JobServer();
        try {
            MainViewActivity home = Books.makeBook(server, "家庭账本");
            // the new book's own sync goes first; a sync the home asks for it, while it is not yet synced, waits
            CountDownLatch creation = hold();
            Books.addBook("生意账本");
            long id = PresenterController.getInstance().getSheetId();
            // Queue order is now: creation hold, creation sync, this hold, then the home's sync;
            // releasing the first latch runs the creation sync and stops at this one, so the
            // home's sync stays unsent.
            CountDownLatch older = hold();
            IntentUtil.startSyncTask(home, new TaskSynEvent(2, Collections.singletonList(id)));
            Books.runTasks();
            creation.countDown();
            Books.runTasks();
            // Only the creation sync has run at this point, and the book is expected at sync
            // status 9.
            assertEquals(9, UserSheetService.getInstance().getSheetById(id).getSyncstatus());

            // the name saved in the editor, then the waiting sync answers with the server's older copy
            EditSheetActivity edit = Books.open(EditSheetActivity.class);
            // Pending bindings run first so that a late binding pass does not replace the name
            // typed next.
            DataBindingUtil.findBinding(edit.findViewById(R.id.et_sheet_name)).executePendingBindings();
            JobServer.type(edit, R.id.et_sheet_name, "Corner shop");
            edit.findViewById(R.id.tv_save).performClick();
            // Releasing the second hold lets the home's queued sync answer with the server's older
            // copy, after the save.
            older.countDown();
            Books.runTasks();
            assertEquals("Corner shop", UserSheetService.getInstance().getSheetById(id).getName());
            // Storage and the controller's current book must both keep the name typed locally.
            assertEquals("Corner shop", PresenterController.getInstance().getCurrentSheet().getName());
        } finally {
            server.stop();
        }
    }

    /** The app's requests, which go one at a time, wait behind this until it is counted down (a minute at most). */
    private static CountDownLatch hold() {
        // Each call queues one task that blocks the serial executor until the returned latch is
        // counted down or 60 seconds pass; on interruption it restores the flag and frees the
        // executor.
        CountDownLatch latch = new CountDownLatch(1);
        PilosityTask.serialExecutor.execute(() -> {
            try {
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return latch;
    }
}
