package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.home.fragment.NewCardHomeFragment;
import com.selravo.wjz.logic.GuideManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home after the book list switches books and deletes one: the bar shows the current book's name
 * once, and the budget follows the book's home head (its own class: the main screen it leaves running
 * would hold the next test's requests).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTitleJobTest {

    @Rule
    public final JobServer server = JobServer.rule();

    @Test
    public void homeTitleFollowsASwitchAndADelete() throws Exception {
        GuideManager.addGuideFlag(RuntimeEnvironment.getApplication(), 16384 | 4194304 | 8388608);
        MainViewActivity home = Books.makeBook(server, "日常账本");
        View bar = home.findViewById(R.id.common_toolbar);
        assertEquals("统计|查询|日常账本|", MonthBills.texts(bar));

        // a borrowing book from the book list's add tile: the home switches to it
        Books.addBook("借贷账本");
        assertEquals("统计|查询|借贷账本|", MonthBills.texts(bar));

        // back to the daily book, which is then deleted: the borrowing book's home shows its name alone
        UserSheetActivity list = Robolectric.buildActivity(UserSheetActivity.class).setup().get();
        Books.runTasks();
        RecyclerView books = (RecyclerView) list.findViewById(R.id.sheet_rv);
        Books.row(books, 0).performClick();
        Books.runTasks();
        assertEquals("统计|查询|日常账本|", MonthBills.texts(bar));
        Books.row(books, 0).performLongClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        Books.row(menu.getRecyclerView(), menu.getItems().indexOf("删除账本")).performClick();
        Books.runTasks();
        assertEquals("统计|查询|借贷账本|", MonthBills.texts(bar));
    }

    /** A switch to a book whose home head has no budget cell: the home's advice card no longer offers the budget setting. */
    @Test
    public void aBookWithoutTheBudgetHeadTakesBudgetsOffTheHome() throws Exception {
        GuideManager.addGuideFlag(RuntimeEnvironment.getApplication(), 16384 | 4194304 | 8388608);
        MainViewActivity main = Books.makeBook(server, "日常账本");
        NewCardHomeFragment home = (NewCardHomeFragment) main.getSupportFragmentManager().findFragmentByTag("bill_add_card");
        assertTrue(ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(home, "cardHomeVM"), "supportBudget"));

        SheetTempleteDb business = SheetTempleteService.getInstance().findTemplete(2);
        business.setHome_head("1|1,21|1"); // the month's spending and income, no budget
        SheetTempleteService.getInstance().getDao().update(business);
        Books.addBook("生意账本");
        assertEquals("统计|查询|生意账本|", MonthBills.texts(main.findViewById(R.id.common_toolbar)));
        assertFalse(ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(home, "cardHomeVM"), "supportBudget"));
    }
}
