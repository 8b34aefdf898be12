/*
 * Robolectric tests of the widget's quick record flow, built on the test helpers MonthBills and
 * JobServer. One test starts WidgetActivity with the text button's intent and checks the layout.
 * It then types a sentence, sends it, and opens the BillDetailsActivity that was started. After
 * saving, it reads the stored bill back for the book. The other test refreshes the widgets and
 * checks that a matching PendingIntent now exists. Each test creates its own JobServer and stops
 * it in a finally block, so no server outlives a test.
 */
package com.selravo.wjz.widget;

import static com.selravo.wjz.activity.sheet.Books.runTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.View;

import com.selravo.wjz.JobServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.widget.WidgetActivity;
import com.selravo.wjz.databinding.ActivityBillDetailsBinding;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.logic.WidgetHelper;
import com.selravo.wjz.utils.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The home-screen widget's text button opens the quick record page with the record panel and
 * the text input on screen; a sentence typed there becomes a bill.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobTest {

    @Test
    public void textButtonOpensTheQuickRecordPageInTextMode() throws Exception {
        // The book's sheetId is used at the end to read back the bills the flow saved.
        MonthBills book = new MonthBills();
        JobServer server = new JobServer();
        try {
            // the intent WjzAppWidgetProvider's text button starts
            Intent click = new Intent(RuntimeEnvironment.getApplication(), WidgetActivity.class)
                    .putExtra("needShowTitle", false)
                    .putExtra("intent_operate_type", 2)
                    .setAction("com.selravo.wjz.WIDGET_CLICK_TEXT_BILL_TYPE");
            // setup() takes the activity through create, start and resume, so its views exist
            // before they are checked.
            WidgetActivity record = Robolectric.buildActivity(WidgetActivity.class, click).setup().get();
            MonthBills.screen(record);
            // isShown only checks visibility up the view tree, so a height above zero is also
            // required to prove the record panel actually takes space on screen.
            assertTrue(record.findViewById(R.id.rl_center).isShown() && record.findViewById(R.id.rl_center).getHeight() > 0);
            assertTrue(record.findViewById(R.id.et_input).isShown());
            // With the voice panel gone and the text input shown, the page is in text mode rather
            // than voice mode.
            assertEquals(View.GONE, record.findViewById(R.id.rl_voice).getVisibility());

            JobServer.type(record, R.id.et_input, "午饭餐饮25");
            record.findViewById(R.id.tv_send).performClick();
            // Sending starts the bill details page asynchronously. peekNextStartedActivity leaves
            // the intent in place, so the following getNextStartedActivity can still take it.
            JobServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            BillDetailsActivity bill = Robolectric.buildActivity(BillDetailsActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            ((ActivityBillDetailsBinding) DataBindingUtil.findBinding(bill.findViewById(R.id.rl_content))).saveText.performClick();
            // The save is queued work; running the tasks first makes it finish before the bills
            // are queried.
            runTasks();
            List<UserBillDb> bills = UserBillService.getInstance().getSheetBillsNotDeleted(book.sheetId);
            assertEquals(1, bills.size());
            // The sentence typed above ends in 25, and exactly one bill with that amount is
            // expected; the 0.001 delta allows for floating-point comparison.
            assertEquals(25, bills.get(0).getCash(), 0.001);
        } finally {
            server.stop();
        }
    }

    /** On the update the app sends, the provider points the text button of a signed-in user's daily book at that page. */
    @Test
    public void textButtonOfTheDailyBookLeadsToTheQuickRecordPage() throws Exception {
        JobServer server = new JobServer();
        try {
            // The text button is expected only for a signed-in user's daily book, so the test logs
            // in before creating the book.
            server.login("widget@example.com", "secret1");
            new MonthBills();
            WidgetHelper.getInstance().refreshWidget();
            // The refresh posts its work to the main looper; idling the looper runs it, so the
            // provider has built its intents before the check.
            shadowOf(Looper.getMainLooper()).idle();
            Application app = RuntimeEnvironment.getApplication();
            Intent click = new Intent(app, WidgetActivity.class).setAction("com.selravo.wjz.WIDGET_CLICK_TEXT_BILL_TYPE");
            // FLAG_NO_CREATE returns null unless a matching PendingIntent already exists. Intents
            // match on action and component, not extras, so this bare intent finds the one the
            // provider registered.
            assertNotNull(PendingIntent.getActivity(app, 0, click, PendingIntent.FLAG_NO_CREATE));
        } finally {
            // Clearing the user data keeps the signed-in state from leaking into other tests.
            UserInfoUtil.getInstance().setUserData(null, false);
            server.stop();
        }
    }
}
