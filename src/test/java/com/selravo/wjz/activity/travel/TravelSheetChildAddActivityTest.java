/*
 * Builds a travel book through the test server, then drives the trip screens through their real
 * buttons and menus. The home's floating button opens the add page, a save is followed by
 * Books.runTasks, and the results are read back both from UserSheetChildService and from the
 * home's rendered text. The first test then reopens the add page with an existing trip in its
 * intent extra, which makes that page rename the trip. The second test opens the trip from the
 * home list and records a bill of 25 from the trip's page.
 */
package com.selravo.wjz.activity.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BillJobTest;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.databinding.ActivityBillDetailsBinding;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.PresenterController;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A travel book made from its template gets a trip (child sheet) from its home, which lists it; the trip is renamed; an empty name is refused; a bill is recorded into the trip from its page. */
@RunWith(RobolectricTestRunner.class)
public class TravelSheetChildAddActivityTest {

    /**
     * Each test gets its own JobServer through the rule, and passes it to Books.makeBook to create
     * the book.
     */
    @Rule
    public final JobServer server = JobServer.rule();

    @Test
    public void addsATripToTheTravelBookAndRenamesIt() throws Exception {
        MainViewActivity home = Books.makeBook(server, "旅行账本");
        home.findViewById(R.id.fabbutton_id).performClick();
        TravelSheetChildAddActivity add = Books.open(TravelSheetChildAddActivity.class);
        // Pressing sure while the name is still empty must leave the page open; the name is typed
        // only after this check.
        add.onItemSelectListener(R.id.action_sure);
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_name)).setText("Kyoto");
        ((Toolbar) add.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.action_sure, 0);
        // The second save went through the toolbar's menu and not the listener, so this also
        // checks that the menu item triggers the same action.
        assertTrue(add.isFinishing());
        // The queries below come after Books.runTasks, so any work the save started has already
        // run.
        Books.runTasks();
        List<UserSheetChildDb> trips = UserSheetChildService.getInstance().getActiveChildren(PresenterController.getInstance().getSheetId());
        assertEquals(1, trips.size());
        assertEquals("Kyoto", trips.get(0).getName());
        String shown = MonthBills.screen(home);
        // On failure, the whole screen text is printed as the assertion message.
        assertTrue(shown, shown.contains("Kyoto|"));

        TravelSheetChildModel trip = new TravelSheetChildModel();
        trip.setSheet_child_id(trips.get(0).getId());
        trip.setName("Kyoto");
        // Putting the existing trip under User_sheet_child_obj turns the add page into an edit
        // page, and its sheet_child_id picks the row to rename.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), TravelSheetChildAddActivity.class).putExtra("User_sheet_child_obj", trip);
        TravelSheetChildAddActivity modify = Robolectric.buildActivity(TravelSheetChildAddActivity.class, edit).setup().get();
        ((EditText) modify.findViewById(R.id.et_name)).setText("Osaka");
        modify.onItemSelectListener(R.id.action_sure);
        // The row is read back by id with no runTasks in between, so the rename must already be
        // stored when the listener returns.
        assertEquals("Osaka", UserSheetChildService.getInstance().getChildById(trips.get(0).getId()).getName());
    }

    @Test
    public void recordsABillIntoATripFromItsPage() throws Exception {
        MainViewActivity home = Books.makeBook(server, "旅行账本");
        home.findViewById(R.id.fabbutton_id).performClick();
        TravelSheetChildAddActivity add = Books.open(TravelSheetChildAddActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("Kyoto");
        add.onItemSelectListener(R.id.action_sure);
        Books.runTasks();
        // The first row of the home list is the trip just added, the only trip in this new book.
        MonthBills.rows((RecyclerView) home.findViewById(R.id.swipe_target)).get(0).performClick();
        TravelSheetChildListActivity page = Books.open(TravelSheetChildListActivity.class);
        Books.runTasks();
        // the record bar's pen, then the amount and 保存 on the bill page
        page.findViewById(R.id.iv_handwork).performClick();
        BillDetailsActivity bill = Books.open(BillDetailsActivity.class);
        ActivityBillDetailsBinding form = DataBindingUtil.findBinding(bill.findViewById(R.id.rl_content));
        // The amount field is clicked first so that the keys typed next go into it; "25=" enters
        // 25 and ends the entry with the equals key.
        form.amountLayout.getEditText().performClick();
        BillJobTest.keys(bill, "25=");
        form.saveText.performClick();
        Books.runTasks();
        long sheet = PresenterController.getInstance().getSheetId();
        // Both lists are taken for the current sheet, and the first bill must carry the first
        // active trip's id as its child sheet id.
        assertEquals(UserSheetChildService.getInstance().getActiveChildren(sheet).get(0).getId(),
                UserBillService.getInstance().getSheetBillsNotDeleted(sheet).get(0).getUser_sheet_child_id());
        String shown = MonthBills.screen(page);
        // The trip page must show a month expense of 25.00, and its bottom bar must have a
        // non-zero height, meaning it was laid out and not collapsed.
        assertTrue(shown, shown.contains("月支出\n25.00|") && page.findViewById(R.id.ll_bottom).getHeight() > 0);
    }
}
