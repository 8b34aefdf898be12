/*
 * Runs the book editor against a local database: each test saves a book row, makes it the
 * controller's current book, and opens EditSheetActivity with that row under the user_sheet extra.
 * The first test checks that a blank name leaves the screen open. A real name, saved by a laid-out
 * touch on the save view, must finish the screen and reach the stored row. The second test posts
 * two theme picks on the event bus and leaves without saving, then checks that the current book
 * still carries its original theme id and colour.
 */
package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.db.service.BaseService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.EditSheetPresenter;
import com.selravo.wjz.other.EventCenter;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A book is renamed on its edit screen, saved with its 保存; a blank name is refused. */
@RunWith(RobolectricTestRunner.class)
public class EditSheetActivityTest {

    @Test
    public void renamesTheCurrentBook() {
        MyApplication.getInstance().getDaoSession();
        // Replaces the static builder instance before any service call.
        BaseService.Builder.instance = new BaseService.Builder();
        UserSheetDb sheet = new UserSheetDb(31L, "daily", 0, 1L, null, null, 0L, 0L, 1, 1, 1, "CNY", 1L, 0);
        UserSheetService.getInstance().saveSheet(sheet);
        // The id is set again after saving, so the row passed on below carries 31 whatever the
        // save did to it.
        sheet.setId(31L);
        PresenterController.getInstance().changeUserSheet(sheet, 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSheetActivity.class).putExtra("user_sheet", sheet);
        EditSheetActivity activity = Robolectric.buildActivity(EditSheetActivity.class, intent).setup().get();
        EditSheetPresenter presenter = (EditSheetPresenter) activity.getPresenter();
        EditText name = (EditText) activity.findViewById(R.id.et_sheet_name);

        // Two spaces rather than an empty string: the presenter must treat whitespace-only text as
        // blank for the activity to stay open.
        name.setText("  ");
        presenter.saveSheet();
        assertFalse(activity.isFinishing());

        // the editor's toolbar holds its title; 保存 is tapped where it shows
        assertEquals("编辑账本", ((Toolbar) activity.findViewById(R.id.common_toolbar)).getTitle().toString());
        name.setText("family");
        // Uses SheetJobTest.touch instead of performClick, so the save view must be laid out,
        // sized and on top to receive the tap.
        SheetJobTest.touch(activity, activity.findViewById(R.id.tv_save));
        assertTrue(activity.isFinishing());
        assertEquals("family", UserSheetService.getInstance().getSheetById(31L).getName());
    }

    /** two themes picked in turn, then the screen left without 保存: the book keeps its own theme */
    @Test
    public void leavingWithoutSavingKeepsTheBooksTheme() {
        MyApplication.getInstance().getDaoSession();
        BaseService.Builder.instance = new BaseService.Builder();
        UserSheetDb sheet = new UserSheetDb(32L, "daily", 0, 1L, "#111111", null, 0L, 0L, 1, 1, 1, "CNY", 1L, 0);
        UserSheetService.getInstance().saveSheet(sheet);
        sheet.setId(32L);
        PresenterController.getInstance().changeUserSheet(sheet, 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSheetActivity.class).putExtra("user_sheet", sheet);
        EditSheetActivity activity = Robolectric.buildActivity(EditSheetActivity.class, intent).setup().get();
        // Both events carry code 41 with different themes, the last one colour #333333; without a
        // save, neither may reach the stored or current book.
        EventBus.getDefault().post(new EventCenter(41, new ThemeDb(2L, "blue", "#222222", null, null, 0, 0L, 0L, 2, 1, null)));
        EventBus.getDefault().post(new EventCenter(41, new ThemeDb(3L, "green", "#333333", null, null, 0, 0L, 0L, 3, 1, null)));
        activity.finish();

        UserSheetDb current = PresenterController.getInstance().getCurrentSheet();
        // Theme id 1 and #111111 are the values the row was built with in this test.
        assertEquals(1L, current.getTheme_id().longValue());
        assertEquals("#111111", current.getBg_color());
    }
}
