/*
 * Drives the shared edit page through its confirm action in two modes, chosen by the
 * presenter_type extra, and checks that each entry reached the database. The test seeds a fresh
 * database and makes sheet 34 the current one first, because the member is then looked up under
 * that sheet's id. The open helper builds the page, types the text and confirms, and a finishing
 * page means the entry was accepted.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.db.service.UserPayChannelService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member is added to a book; a pay channel is added. */
@RunWith(RobolectricTestRunner.class)
public class EditCommonActivityTest {

    /**
     * Type 3 is used for a member and 2 for a pay channel; the text must be in the field before
     * the confirm action runs.
     */
    private EditCommonActivity open(int type, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCommonActivity.class).putExtra("presenter_type", type);
        EditCommonActivity page = Robolectric.buildActivity(EditCommonActivity.class, intent).setup().get();
        page.getEditText().setText(text);
        page.onItemSelectListener(R.id.action_sure);
        return page;
    }

    @Test
    public void addsAMemberAndAPayChannel() throws Exception {
        Books.seed();
        UserSheetDb sheet = new UserSheetDb(34L, "family", 0, 1L, null, null, 0L, 0L, 1, 1, 1, "CNY", 1L, 0);
        UserSheetService.getInstance().saveSheet(sheet);
        // The id is set again after saving, so the sheet handed to the controller surely carries
        // 34.
        sheet.setId(34L);
        PresenterController.getInstance().changeUserSheet(sheet, 1);

        assertTrue(open(3, "Grandma").isFinishing());
        // A status of 1 is what the member found under book 34 carries right after it is added.
        assertEquals(1, UserMemberService.getInstance().findByName(34L, "Grandma").getStatus());

        assertTrue(open(2, "Wallet").isFinishing());
        // The channel is looked up under uid 0, since this test logs no account in.
        assertNotNull(UserPayChannelService.getInstance().findByUidAndName(0, "Wallet"));
    }
}
