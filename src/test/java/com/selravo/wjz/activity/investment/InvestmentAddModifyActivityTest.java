/*
 * A Robolectric test makes an investment book, opens the add page from its home, and checks that
 * saving with an empty name keeps the page open while saving with a name closes it. It then checks
 * that the entry is the first active child of the current sheet and appears on the home.
 */
package com.selravo.wjz.activity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selravo.wjz.JobServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.mvp.PresenterController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An investment book made from its template gets an entry from its home, which lists it; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentAddModifyActivityTest {

    @Rule
    public final JobServer server = JobServer.rule();

    @Test
    public void addsAnInvestmentEntry() throws Exception {
        MainViewActivity home = Books.makeBook(server, "投资账本");
        home.findViewById(R.id.fabbutton_id).performClick();
        InvestmentAddModifyActivity add = Books.open(InvestmentAddModifyActivity.class);
        // With the name field still empty, saving must leave the page open.
        add.onItemSelectListener(R.id.action_sure);
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_name)).setText("Index fund");
        add.onItemSelectListener(R.id.action_sure);
        assertTrue(add.isFinishing());
        Books.runTasks();
        // The entry is read as the first active child of the sheet that PresenterController holds
        // as current.
        assertEquals("Index fund", UserSheetChildService.getInstance().getActiveChildren(PresenterController.getInstance().getSheetId()).get(0).getName());
        String shown = MonthBills.screen(home);
        assertTrue(shown, shown.contains("Index fund|"));
    }
}
