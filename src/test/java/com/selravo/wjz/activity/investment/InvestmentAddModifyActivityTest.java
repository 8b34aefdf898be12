package com.selravo.wjz.activity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A7: an investment entry is added to an investment book; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentAddModifyActivityTest {

    @Test
    public void addsAnInvestmentEntry() {
        Books.seed();
        UserSheetDb sheet = new UserSheetDb(35L, "funds", 0, 7L, null, null, 0L, 0L, 1, 1, 1, "CNY", 1L, 0);
        UserSheetService.getInstance().saveSheet(sheet);
        sheet.setId(35L);
        PresenterController.getInstance().changeUserSheet(sheet, 1);

        InvestmentAddModifyActivity add = Robolectric.buildActivity(InvestmentAddModifyActivity.class).setup().get();
        add.onItemSelectListener(R.id.action_sure);
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_name)).setText("Index fund");
        add.onItemSelectListener(R.id.action_sure);
        assertTrue(add.isFinishing());
        assertEquals("Index fund", UserSheetChildService.getInstance().getActiveChildren(35L).get(0).getName());
    }
}
