/*
 * Tests the manager for the expense categories of a book made from template 1. Each test builds
 * that book through TaskAddUserSheetEvent and opens the manager with is_income 0. Deleting goes
 * through a row's long-press menu and a confirm dialog, and is checked in both the view model and
 * the catalog service. Adding and renaming go through toolbar actions and AddCatelogActivity. The
 * renamed row is then found by its joined texts on a laid-out page, to check that its count sits
 * to the right of its name.
 */
package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;
import com.selravo.wjz.common.task.TaskAddUserSheetEvent;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.model.view.VUserCatelogManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.UserCatelogManagerPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An expense category of a new book is added from the toolbar, renamed, listed and deleted on the category manager. */
@RunWith(RobolectricTestRunner.class)
public class UserCatelogManagerActivityTest {

    /** A new book's expense category manager, its list loaded. */
    private static UserCatelogManagerActivity openManager() throws InterruptedException {
        // Seeds before the book task so that the template 1 lookup finds its row.
        Books.seed();
        TaskAddUserSheetEvent book = new TaskAddUserSheetEvent(SheetTempleteService.getInstance().findTemplete(1L));
        book.setEventFinishCallback(t -> { });
        book.execute();
        // Idles the main looper so work the task posted there runs before the manager loads.
        shadowOf(Looper.getMainLooper()).idle();
        // Passed as a short, matching the short kind that listManagers takes below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCatelogManagerActivity.class).putExtra("is_income", (short) 0);
        UserCatelogManagerActivity manager = Robolectric.buildActivity(UserCatelogManagerActivity.class, intent).setup().get();
        Books.runTasks();
        return manager;
    }

    @Test
    public void deletesACategoryAfterConfirming() throws Exception {
        UserCatelogManagerActivity manager = openManager();
        UserCatelogManagerPresenter presenter = (UserCatelogManagerPresenter) manager.getPresenter();
        // Counted before the delete, so the check needs no fixed number of template categories.
        int before = presenter.getViewModel().getUserCatelogManagers().size();
        VUserCatelogManager first = presenter.getViewModel().getUserCatelogManagers().get(0);

        Books.row((RecyclerView) manager.findViewById(R.id.rlv_datalist), 0).performLongClick();
        // Row 1 of the long-press menu starts the delete here; row 0 opens the rename editor in
        // the other test.
        Books.row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before - 1, presenter.getViewModel().getUserCatelogManagers().size());
        // Also checks storage, so a category merely dropped from the view model would still fail.
        assertEquals(0, UserSheetCatalogService.getInstance().listManagers(PresenterController.getInstance().getSheetId(), (short) 0)
                .stream().filter(c -> c.getId() == first.getId()).count());
    }

    /** A toolbar action tapped as on the screen: the page's toolbar must hold it. */
    static void tap(android.app.Activity page, int action) {
        ((Toolbar) page.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(action, 0);
    }

    /** The row showing this category's name and count, laid out on a phone-sized page; null if none. */
    private static View listed(UserCatelogManagerActivity manager, String texts) {
        // Layout at phone size attaches the RecyclerView's children; only attached rows are
        // searched, so a row scrolled off screen returns null.
        View page = manager.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        RecyclerView rows = (RecyclerView) manager.findViewById(R.id.rlv_datalist);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Row texts are compared joined, name first and then count, as in tea|0笔|.
            if (MonthBills.texts(rows.getChildAt(i)).equals(texts)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void addsRenamesAndListsACategoryFromTheToolbar() throws Exception {
        UserCatelogManagerActivity manager = openManager();
        UserCatelogManagerPresenter presenter = (UserCatelogManagerPresenter) manager.getPresenter();
        int before = presenter.getViewModel().getUserCatelogManagers().size();

        // Taps through the toolbar's menu, so the action must be on that toolbar.
        tap(manager, R.id.action_add_catelog);
        AddCatelogActivity add = Books.open(AddCatelogActivity.class);
        Books.runTasks();
        // The first row of the add screen's list is picked before the name is set.
        Books.row((RecyclerView) add.findViewById(R.id.rlv_datalist), 0).performClick();
        ((EditText) add.findViewById(R.id.et_catelog_name)).setText("coffee");
        tap(add, R.id.action_sure);
        assertTrue(add.isFinishing());
        Books.runTasks();
        assertEquals(before + 1, presenter.getViewModel().getUserCatelogManagers().size());

        // Defaults to index before, which is the last index after one add; the loop keeps the last
        // row named coffee.
        int coffee = before;
        for (int i = 0; i < presenter.getViewModel().getUserCatelogManagers().size(); i++) {
            if ("coffee".equals(presenter.getViewModel().getUserCatelogManagers().get(i).name.get())) coffee = i;
        }
        Books.row((RecyclerView) manager.findViewById(R.id.rlv_datalist), coffee).performLongClick();
        // Row 0 of the menu opens the rename editor as another AddCatelogActivity.
        Books.row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 0).performClick();
        AddCatelogActivity rename = Books.open(AddCatelogActivity.class);
        Books.runTasks();
        ((EditText) rename.findViewById(R.id.et_catelog_name)).setText("tea");
        tap(rename, R.id.action_sure);
        Books.runTasks();
        assertTrue(rename.isFinishing());

        // the renamed category's row: its name, then its count to the right on the same line
        View row = listed(manager, "tea|0笔|");
        View name = ((android.view.ViewGroup) row).getChildAt(0);
        View count = ((android.view.ViewGroup) row).getChildAt(1);
        // The count's left edge at or past the name's right edge, and its top above the name's
        // bottom, means the two sit side by side on one line rather than stacked.
        assertTrue(count.getLeft() >= name.getRight() && count.getTop() < name.getBottom());
    }
}
