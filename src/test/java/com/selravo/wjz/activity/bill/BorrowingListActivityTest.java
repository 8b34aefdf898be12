package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.common.task.TaskAddUserSheetEvent;
import com.selravo.wjz.common.task.TaskBillEvent;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.utils.WjzUtil;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A7: a loan of a debit-credit book is listed with its bills, repaid from its list and closed. */
@RunWith(RobolectricTestRunner.class)
public class BorrowingListActivityTest {

    @Test
    public void lendsListsRepaysAndCloses() throws Exception {
        Books.seed();
        // guides already seen: their bounce repeats until tapped away
        GuideManager.addGuideFlag(RuntimeEnvironment.getApplication(), 16384 | 4194304);
        TaskAddUserSheetEvent book = new TaskAddUserSheetEvent(SheetTempleteService.getInstance().findTemplete(6L));
        book.setEventFinishCallback(t -> { });
        book.execute();
        shadowOf(Looper.getMainLooper()).idle();

        // the save task the lend page hands to the task service
        UserBillDb loan = new UserBillDb();
        loan.setId(WjzUtil.generateRandomId());
        loan.setUser_sheet_id(PresenterController.getInstance().getSheetId());
        loan.setContent("Ming");
        loan.setCash(500);
        loan.setExchange(1.0);
        loan.setCash_time(System.currentTimeMillis());
        TaskBillEvent lend = new TaskBillEvent(loan, -4);
        lend.setEventFinishCallback(t -> { });
        lend.execute();
        Books.runTasks();

        List<BorrowingBillClass> loans = UserSheetChildService.getInstance().getBorrowingBillsByDate().values().iterator().next();
        assertEquals(1, loans.size());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BorrowingListActivity.class)
                .putExtra("User_sheet_child_borrowing", loans.get(0));
        BorrowingListActivity list = Robolectric.buildActivity(BorrowingListActivity.class, open).setup().get();
        Books.runTasks();
        list.findViewById(R.id.fabbutton_id).performClick();
        BillDetailsActivity repay = Books.open(BillDetailsActivity.class);
        assertEquals(loans.get(0).getId(), ((VUserBill) repay.getIntent().getSerializableExtra("RespText2Bill")).user_sheet_child_id.get());

        list.onItemSelectListener(R.id.action_delete);
        assertTrue(list.isFinishing());
        assertEquals(1, UserSheetChildService.getInstance().getChildById(loans.get(0).getId()).getFinished());
    }
}
