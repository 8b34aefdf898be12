/*
 * One Robolectric test adds a member to a book and removes it again, going through the record
 * page's member dialog and checking the member's status in UserMemberService after each step. It
 * logs in, makes a server book, opens the manual record page from the new-bill page, and adds a
 * member through EditCommonActivity, which gives status 1. A long press on the last row, confirmed
 * in the dialog, sets the status to −1, and the member can still be found by its id.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.setting.EditCommonActivity;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.databinding.ActivityBillDetailsBinding;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.newbillpage.view.NewBillPageMVPActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A book's owner adds a member from the record page's member list and removes it there again. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobTest {
    @Rule
    public final JobServer server = JobServer.rule();

    @Test
    public void addsAndRemovesAMemberOnTheRecordPage() throws Exception {
        Books.seed();
        // The book is kept so that its id can scope the lookup by name.
        UserSheetDb sheet = Books.serverBook(server, Books.login(server, "members@example.com"), "family");
        // The manual-entry button starts the record page, which BillJobTest.next then picks up.
        Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get().findViewById(R.id.iv_handwork).performClick();
        BillDetailsActivity bill = BillJobTest.next(BillDetailsActivity.class);
        ActivityBillDetailsBinding form = DataBindingUtil.findBinding(bill.findViewById(R.id.rl_content));
        ((View) ReflectionHelpers.getField(form, "memberLayout")).performClick();
        // The main looper is idled so the member dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog members = ShadowDialog.getLatestDialog();
        members.findViewById(R.id.tv_action).performClick();

        EditCommonActivity add = Books.open(EditCommonActivity.class);
        add.getEditText().setText("Grandma");
        add.onItemSelectListener(R.id.action_sure);
        Books.runTasks();
        UserMemberDb added = UserMemberService.getInstance().findByName(sheet.getId(), "Grandma");
        assertEquals(1, added.getStatus());

        RecyclerView rows = (RecyclerView) members.findViewById(R.id.rlv_datalist);
        // New members come last in the list, so the final row is the one just added.
        Books.row(rows, rows.getAdapter().getItemCount() - 1).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Books.runTasks();
        assertEquals(-1, UserMemberService.getInstance().findById(added.getId()).getStatus());
    }
}
