/*
 * Drives the bank-card pages under Robolectric against a JobServer started for the test. Three
 * cards that differ only by bank name are filled in on the add page and sent with the toolbar's
 * sure action. The bank list page is then opened, laid out at phone size and checked for fit. One
 * card is renamed through its edit page and then long-pressed and deleted. The helpers card and
 * tap reach rows and toolbar items through the same views a user touches, and the finally block
 * stops the server even when an assertion fails.
 */
package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.ui.view.LeftTextRightEditLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bank cards added from the toolbar, all three listed from the server, one edited (编辑, then 完成) and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobTest {

    /** The row of the card with this bank name, or null. */
    private View card(RecyclerView rows, String bank) {
        // Walks every adapter position through Books.row rather than only the laid-out children,
        // matching on the tv_bank_name text; the rl_content inside the matching row is returned
        // because that is the view the test clicks and long-clicks.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = Books.row(rows, i);
            if (bank.equals(((TextView) row.findViewById(R.id.tv_bank_name)).getText().toString())) {
                return row.findViewById(R.id.rl_content);
            }
        }
        // Null means no row carries that bank name, which is how the deletion at the end is
        // detected.
        return null;
    }

    /** A toolbar action tapped as on the screen: the page's toolbar must hold it. */
    private static void tap(android.app.Activity page, int action) {
        ((Toolbar) page.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(action, 0);
    }

    @Test
    public void addsListsEditsAndDeletesACard() throws Exception {
        Books.seed();
        JobServer server = new JobServer();
        try {
            Books.login(server, "cards@example.com");
            // Each pass builds a fresh add page because the previous one is finishing; the card
            // number is the same every time, so the rows can only be told apart by bank name.
            for (String bank : new String[]{"ICBC", "BOC", "ABC"}) {
                AssetsAddActivity add = Robolectric.buildActivity(AssetsAddActivity.class).setup().get();
                JobServer.type(add, R.id.et_card_number, "6222 0000 1111 2222");
                JobServer.type(add, R.id.et_card_name, bank);
                JobServer.type(add, R.id.et_card_owner, "Li");
                tap(add, R.id.action_sure);
                // Waits until the page is finishing before the next card is started; the assert
                // makes a wait that ended without it fail here rather than at the list count.
                JobServer.await(add::isFinishing);
                assertTrue(add.isFinishing());
            }

            // The fragment_type extra selects the bank fragment of the shared CommonActivity host.
            Intent intent = new Intent().putExtra("fragment_type", CommonActivity.FRAGMENT_TYPE_BANK);
            CommonActivity list = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_list);
            // The list fills from the server, so it is waited on until the adapter reports exactly
            // the three cards just added.
            JobServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
            // the three cards are shown whole on a phone-sized page
            View page = list.getWindow().getDecorView();
            // Measuring and laying out the decor view at exactly 1080 by 1920 gives the rows real
            // positions. The check then needs three laid-out children, with the third row's bottom
            // within the list's height, so no card is cut off.
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 1920);
            assertTrue(rows.getChildCount() == 3 && rows.getChildAt(2).getBottom() <= rows.getHeight());
            // the debit/credit tabs sit under the toolbar row, so the title 我的银行卡 is not covered
            View bar = list.findViewById(R.id.common_toolbar), tabs = (View) list.findViewById(R.id.btn_left).getParent();
            int[] barAt = new int[2], tabsAt = new int[2];
            bar.getLocationInWindow(barAt);
            tabs.getLocationInWindow(tabsAt);
            assertTrue(tabsAt[1] >= barAt[1] + bar.getHeight());
            card(rows, "ICBC").performClick();

            EditBankCardActivity edit = Books.open(EditBankCardActivity.class);
            tap(edit, R.id.action_edit);
            // The second child of ll_parent is the bank-name row; its right edit gets the new name
            // before 完成 sends it.
            LinearLayout rowsOfCard = (LinearLayout) edit.findViewById(R.id.ll_parent);
            ((LeftTextRightEditLayout) rowsOfCard.getChildAt(1)).getRightEdit().setText("CMB");
            tap(edit, R.id.action_finish);
            JobServer.await(edit::isFinishing);
            // The same rows view is searched again after the edit page finishes, so the list must
            // already show the new name.
            assertNotNull(card(rows, "CMB"));

            card(rows, "CMB").performLongClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the work the positive button posted before the wait for
            // the row to vanish begins.
            shadowOf(Looper.getMainLooper()).idle();
            JobServer.await(() -> card(rows, "CMB") == null);
            assertNull(card(rows, "CMB"));
        } finally {
            server.stop();
        }
    }
}
