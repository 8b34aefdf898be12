package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;

import com.selravo.wjz.JobServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.databinding.ActivityDebitCreditDetailBinding;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskBillEvent;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.utils.WjzUtil;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A7: a loan in a borrowing book made from its template is listed on the book's home and with its bills, repaid from its list and closed. */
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
        assertTrue(DataBindingUtil.findBinding(lendPage.findViewById(R.id.rl_content)) instanceof ActivityDebitCreditDetailBinding);

        // the save task the lend page hands to the task service
        UserBillDb loan = new UserBillDb();
        loan.setId(WjzUtil.generateRandomId());
        loan.setUser_sheet_id(PresenterController.getInstance().getSheetId());
        loan.setContent("Ming");
        loan.setCatelog1(82L);
        loan.setCash(500);
        loan.setExchange(1.0);
        loan.setCash_time(System.currentTimeMillis());
        loan.setCreated(loan.getCash_time());
        lendPage.startService(new Intent(lendPage, TaskService.class).putExtra("task_type", new TaskBillEvent(loan, -4)));
        Books.runTasks();
        String shown = MonthBills.screen(home);
        assertTrue(shown, shown.contains("借给Ming|¥500|待收款 ¥500|"));

        MonthBills.rows((RecyclerView) home.findViewById(R.id.swipe_target)).get(1).performClick();
        BorrowingListActivity list = Books.open(BorrowingListActivity.class);
        Books.runTasks();
        List<BorrowingBillClass> loans = UserSheetChildService.getInstance().getBorrowingBillsByDate().values().iterator().next();
        list.findViewById(R.id.fabbutton_id).performClick();
        BillDetailsActivity repay = Books.open(BillDetailsActivity.class);
        assertEquals(loans.get(0).getId(), ((VUserBill) repay.getIntent().getSerializableExtra("RespText2Bill")).user_sheet_child_id.get());
        // the save task the repayment page hands to the task service
        UserBillDb repayment = new UserBillDb();
        repayment.setId(WjzUtil.generateRandomId());
        repayment.setUser_sheet_id(loan.getUser_sheet_id());
        repayment.setUser_sheet_child_id(loans.get(0).getId());
        repayment.setCatelog1(87L);
        repayment.setCash(200);
        repayment.setExchange(1.0);
        repayment.setCash_time(System.currentTimeMillis());
        repayment.setCreated(repayment.getCash_time());
        repay.startService(new Intent(repay, TaskService.class).putExtra("task_type", new TaskBillEvent(repayment, 3)));
        Books.runTasks();
        shown = MonthBills.screen(list);
        assertTrue(shown, shown.contains("收款|¥200|") && shown.contains("借出|Ming|¥500|"));
        shown = MonthBills.screen(home);
        assertTrue(shown, shown.contains("借给Ming|¥500|待收款 ¥300|") && shown.contains("已收款 ¥200|"));

        list.onItemSelectListener(R.id.action_delete);
        assertTrue(list.isFinishing());
        assertEquals(1, UserSheetChildService.getInstance().getChildById(loans.get(0).getId()).getFinished());
    }
}
