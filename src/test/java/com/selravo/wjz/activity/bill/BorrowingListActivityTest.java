/*
 * Two Robolectric tests drive a borrowing book through its screens and check the result both on
 * screen and in the database services. The first records a loan of 500 to a borrower added on the
 * spot, checks the home row's text and layout, opens the loan's list, records a repayment of 200
 * from there, and closes the loan from that list's toolbar. The second checks only what a fresh
 * book's home shows. Both set guide flags before making the book, and then reach the backend only
 * through the server rule passed to Books.makeBook.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selravo.wjz.JobServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.databinding.ActivityDebitCreditDetailBinding;
import com.selravo.wjz.activity.setting.EditCommonActivity;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.view.VUserBill;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A loan in a borrowing book made from its template is listed on the book's home and with its bills, repaid from its list and closed with its toolbar's 删除. */
@RunWith(RobolectricTestRunner.class)
public class BorrowingListActivityTest {

    @Rule
    public final JobServer server = JobServer.rule();

    @Test
    public void lendsListsRepaysAndCloses() throws Exception {
        // guides already seen: their bounce repeats until tapped away
        GuideManager.addGuideFlag(RuntimeEnvironment.getApplication(), 16384 | 4194304 | 8388608);
        MainViewActivity home = Books.makeBook(server, "借贷账本");
        home.findViewById(R.id.fabbutton_id).performClick();
        BillDetailsActivity lendPage = Books.open(BillDetailsActivity.class);
        // Checking the binding's type first means a different page fails here with a clear
        // assertion, not with a ClassCastException when the binding is assigned below.
        assertTrue(DataBindingUtil.findBinding(lendPage.findViewById(R.id.rl_content)) instanceof ActivityDebitCreditDetailBinding);

        // the amount on the page's keyboard, a new borrower from the member row's 添加, then 保存
        ActivityDebitCreditDetailBinding form = DataBindingUtil.findBinding(lendPage.findViewById(R.id.rl_content));
        // The amount field is clicked first so that the keys typed next go into it.
        form.amountLayout.getEditText().performClick();
        BillJobTest.keys(lendPage, "500=");
        ((View) ReflectionHelpers.getField(form, "mboundView10")).performClick();
        // The pending work is run so the borrower dialog exists before getLatestDialog reads it.
        Books.runTasks();
        // This dialog stays open across the add, and the new borrower is later picked from its
        // list.
        Dialog borrowers = ShadowDialog.getLatestDialog();
        borrowers.findViewById(R.id.tv_action).performClick();
        EditCommonActivity add = Books.open(EditCommonActivity.class);
        add.getEditText().setText("Ming");
        // Calling the menu handler with action_sure saves the typed name, just as the toolbar's
        // confirm item would.
        add.onItemSelectListener(R.id.action_sure);
        Books.runTasks();
        // The new borrower is the first row in the borrower list, so index 0 selects it before the
        // bill is saved.
        Books.row((RecyclerView) borrowers.findViewById(R.id.rlv_datalist), 0).performClick();
        form.confirmText.performClick();
        Books.runTasks();
        String shown = MonthBills.screen(home);
        // The row's texts are joined with '|', and 待收款 ¥500 shows that the whole loan is still
        // owed.
        assertTrue(shown, shown.contains("借给Ming|¥500|待收款 ¥500|"));
        // the loan's row on the home: the amount at the right of the name, on its line
        RecyclerView homeRows = (RecyclerView) home.findViewById(R.id.swipe_target);
        for (int i = 0; i < homeRows.getChildCount(); i++) {
            View row = homeRows.getChildAt(i);
            if (MonthBills.texts(row).startsWith("借给Ming|")) {
                View name = row.findViewById(R.id.item_account_fulei);
                View amount = row.findViewById(R.id.tv_account_jine);
                // The amount must start right of the name and begin above the name's bottom edge,
                // so the two sit side by side and the amount has not wrapped onto a line of its
                // own.
                assertTrue(amount.getLeft() > name.getRight() && amount.getTop() < name.getBottom());
            }
        }

        // The row at index 1 is expected to be the loan, and clicking it opens the loan's list.
        MonthBills.rows((RecyclerView) home.findViewById(R.id.swipe_target)).get(1).performClick();
        BorrowingListActivity list = Books.open(BorrowingListActivity.class);
        Books.runTasks();
        // The loans are read straight from the service, taking the first date group, so the
        // repayment page can be matched to the first loan's id.
        List<BorrowingBillClass> loans = UserSheetChildService.getInstance().getBorrowingBillsByDate().values().iterator().next();
        list.findViewById(R.id.fabbutton_id).performClick();
        BillDetailsActivity repay = Books.open(BillDetailsActivity.class);
        // The repayment page gets the loan as a serialized VUserBill under "RespText2Bill", and
        // its child id has to be the loan's id.
        assertEquals(loans.get(0).getId(), ((VUserBill) repay.getIntent().getSerializableExtra("RespText2Bill")).user_sheet_child_id.get());
        // the repayment: its amount, the 收款 category, 保存
        form = DataBindingUtil.findBinding(repay.findViewById(R.id.rl_content));
        form.amountLayout.getEditText().performClick();
        BillJobTest.keys(repay, "200=");
        RecyclerView cats = (RecyclerView) repay.findViewById(R.id.rl_catelog_list);
        // Clicking the category text shows the category list, and only the row whose text is
        // exactly "收款|" is clicked.
        form.categoryText.performClick();
        for (View r : MonthBills.rows(cats)) if (MonthBills.texts(r).equals("收款|")) r.performClick();
        form.confirmText.performClick();
        Books.runTasks();
        shown = MonthBills.screen(list);
        // The loan's list now holds the repayment alongside the original 借出 entry.
        assertTrue(shown, shown.contains("收款|¥200|") && shown.contains("借出|¥500|"));
        shown = MonthBills.screen(home);
        // The amount still owed is 500 − 200 = 300, and the 200 that came in shows as received.
        assertTrue(shown, shown.contains("借给Ming|¥500|待收款 ¥300|") && shown.contains("已收款 ¥200|"));

        // 删除 on the loan page's toolbar closes the loan
        ((Toolbar) list.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertTrue(list.isFinishing());
        // The loan remains in the database after 删除, looked up by the same id, and only its
        // finished flag changes to 1.
        assertEquals(1, UserSheetChildService.getInstance().getChildById(loans.get(0).getId()).getFinished());
    }

    /** a new borrowing book's home shows the sample loan until the first one is recorded */
    @Test
    public void anEmptyBookShowsTheSampleLoan() throws Exception {
        GuideManager.addGuideFlag(RuntimeEnvironment.getApplication(), 16384 | 4194304 | 8388608);
        MainViewActivity home = Books.makeBook(server, "借贷账本");
        MonthBills.rows((RecyclerView) home.findViewById(R.id.swipe_target));
        String shown = MonthBills.screen(home);
        // This sample row is what a new book shows: 1,000 lent with 800 still owed.
        assertTrue(shown, shown.contains("借给小明|示例|¥1,000|待收款 ¥800|"));
    }
}
