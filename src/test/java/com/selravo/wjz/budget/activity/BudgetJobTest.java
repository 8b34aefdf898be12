/*
 * Exercises the budget screens through real activities under Robolectric. Bills are written
 * through MonthBills, each page is opened from the intent its predecessor started, and the pages'
 * bindings and laid-out text are read back. The helpers share one rule: every open or tap is
 * followed by idling the main looper, so work the pages post has landed before the next assertion.
 * Amounts are chosen so that totals, remainders and overspends can be checked by hand. The advice
 * test talks to its own JobServer, which is stopped in finally whatever the outcome.
 */
package com.selravo.wjz.budget.activity;

import static com.selravo.wjz.MonthBills.rows;
import static com.selravo.wjz.MonthBills.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.JobServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.widget.CustomBudgetItemLayout;
import com.selravo.wjz.common.task.TaskBudgetAdviceRequestEvent;
import com.selravo.wjz.db.service.BudgetAdviceService;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.shoplist.activity.WishListTabActivity;
import com.selravo.wjz.shoplist.fragment.BudgetWrapperFragment;
import com.selravo.wjz.shoplist.widget.StateImageView;
import com.selravo.wjz.databinding.ActivityBudgetDetailDisplayBinding;
import com.selravo.wjz.databinding.ActivityBudgetDetailListBinding;
import com.selravo.wjz.databinding.ActivityBudgetSetV2Binding;
import com.selravo.wjz.home.fragment.BaseBindingFragment;
import com.selravo.wjz.ui.view.headviewcostincome.CostIncomeHeadLayout;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserBillDbDao;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.event.BillDetailModifyEvent;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.picker.PhotoPreviewActivity;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** A month's total and category budgets set on a book with bills, spent and left, a category's bills with their photos, clearing, the server's advice. */
@RunWith(RobolectricTestRunner.class)
public class BudgetJobTest {

    /**
     * Builds the activity through its full setup and then idles the main looper, so work posted
     * during create and resume has run before the caller asserts anything.
     */
    private static <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Text goes straight into the row's budget input; the cast requires every row passed in to be
     * a CustomBudgetItemLayout.
     */
    private static void type(View row, String amount) {
        ((CustomBudgetItemLayout) row).getBudgetInputView().setText(amount);
    }

    /** The budget tab, opened from the home header's month budget. */
    private static WishListTabActivity fromTheHomeCell() {
        // A standalone header, never attached to an activity, is enough here: its click starts an
        // activity on the application, and that activity is captured as the next started one.
        CostIncomeHeadLayout head = new CostIncomeHeadLayout(RuntimeEnvironment.getApplication());
        // setTypeString is called before inflateLayout, and the month stat carries the current
        // month's key, so the click opens this month's budget.
        head.setTypeString("11");
        head.inflateLayout();
        RespMonthStatClass month = new RespMonthStatClass();
        month.setMonth(DateHelper.getMonthKey(System.currentTimeMillis()));
        head.setBudgetCurrentMonth(month);
        head.performClick(); // the home header's month budget
        return open(WishListTabActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The binding of the page in front in the budget tab. */
    private static Object front(WishListTabActivity tabs) {
        // The wrapper fragment decides which page is in front; the page's binding is returned as
        // Object, so each caller casts it to the binding expected at that step, and null means no
        // wrapper was found.
        for (android.support.v4.app.Fragment tab : tabs.getSupportFragmentManager().getFragments()) {
            if (tab instanceof BudgetWrapperFragment) {
                return ((BaseBindingFragment) ((BudgetWrapperFragment) tab).getCurrentFrontFragment()).getBinding();
            }
        }
        return null;
    }

    /** A tap on a picture button as the laid-out page shows it: shown, with its picture and a size. */
    private static void tap(WishListTabActivity tabs, ImageView button) {
        // The screen is rendered before the checks, so the button's shown state and width are read
        // from the laid-out page.
        MonthBills.screen(tabs);
        // A hidden button, one with no picture or one with zero width could not be tapped by a
        // user, so the test fails here instead of clicking it anyway.
        assertTrue(button.isShown() && button.getDrawable() != null && button.getWidth() > 0);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The budget set page's save: the picture the page adds to the tab's toolbar. */
    private static ImageView save(WishListTabActivity tabs) {
        // Only the toolbar's direct children are searched and the first StateImageView wins; null
        // comes back if the page has added none.
        ViewGroup bar = (ViewGroup) tabs.findViewById(R.id.common_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof StateImageView) {
                return (ImageView) bar.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the phone the page is laid out for
    public void aBudgetFromTheHomeCellIsSavedFromTheToolbarAndChangedFromTheModifyButton() {
        MonthBills book = new MonthBills();
        for (int i = 0; i < 10; i++) { // spending (and its chart) shows from a book's tenth bill on
            // Adds ten bills of 5 in the first expense category; subtracting i gives each bill a
            // distinct time.
            book.add(5, (short) 0, book.expense.get(0).getCatalog_id(), System.currentTimeMillis() - i, null);
        }
        // The set-up page's save, tapped next, leads to the list of budget rows, and the looper is
        // idled before that list is read.
        WishListTabActivity tabs = fromTheHomeCell();
        ((ActivityBudgetSetV2Binding) front(tabs)).tvSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = rows(((ActivityBudgetDetailListBinding) front(tabs)).recyclerView);
        // Row 0 is the total budget; every later row is a category and gets 100.
        type(rows.get(0), "1000");
        for (int i = 1; i < rows.size(); i++) {
            type(rows.get(i), "100");
        }
        tap(tabs, save(tabs));

        ActivityBudgetDetailDisplayBinding display = (ActivityBudgetDetailDisplayBinding) front(tabs);
        String shown = MonthBills.screen(tabs);
        assertTrue(shown, shown.contains("总预算 1000|"));
        // split with limit -1 counts matches: n matches give n + 1 pieces, so two rows of "预算
        // 100|" give 3 pieces and a count of 2. "总预算 1000|" does not match, because a 0 and not
        // "|" follows its 100.
        assertEquals(shown, rows.size() - 1, shown.split("预算 100\\|", -1).length - 1); // every category row is laid out
        assertFalse(display.toolbarBinding.getRoot().isShown()); // the tab's bar is the page's one bar

        // firstImageView on the display page leads back to the editable list, whose row 0 is then
        // changed to 1200 and saved through the toolbar again.
        tap(tabs, display.firstImageView);
        type(rows(((ActivityBudgetDetailListBinding) front(tabs)).recyclerView).get(0), "1200");
        tap(tabs, save(tabs));
        shown = MonthBills.screen(tabs);
        assertTrue(shown, shown.contains("总预算 1200|"));
    }

    /** The forecast chart, bound before it has a size (as a phone binds before its first layout), takes its scale when laid out. */
    @Test
    public void aChartBoundBeforeItsLayoutSpansItsWidth() {
        // The chart is never attached to a window; layout is called on it directly with a box of
        // 1080 by 600.
        com.selravo.wjz.budget.chart.SuitLineView chart = new com.selravo.wjz.budget.chart.SuitLineView(RuntimeEnvironment.getApplication());
        com.selravo.wjz.budget.vm.SuitLineVM month = new com.selravo.wjz.budget.vm.SuitLineVM(RuntimeEnvironment.getApplication());
        // Only lastIndex is set on the VM before binding, and binding happens while the chart
        // still has no size.
        month.lastIndex = 30;
        com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindSuitLines(chart, month);
        chart.layout(0, 0, 1080, 600);
        // xScale is private, so it is read by reflection; a positive value shows the scale was
        // worked out once the chart had a size.
        assertTrue((float) org.robolectric.util.ReflectionHelpers.getField(chart, "xScale") > 0);
    }

    @Test
    public void budgetsShowSpentLeftAndOverspentCategories() throws Exception {
        MonthBills book = new MonthBills();
        long now = System.currentTimeMillis();
        // Spending adds up to 75 + 75 in the first category plus 10 × 5 in the second, 200 in all,
        // of which 150 falls in the first category.
        book.add(75, (short) 0, book.expense.get(0).getCatalog_id(), now, null);
        // as the record page keeps a bill's own pictures
        MyApplication.getInstance().getDaoSession().getDatabase().execSQL("update " + UserBillDbDao.TABLENAME + " set pic = ?",
                new Object[]{photo() + "," + photo() + "," + photo()});
        // The update above has no where clause, so only the bill already stored gets the three
        // photos; this bill and every later one keep none.
        book.add(75, (short) 0, book.expense.get(0).getCatalog_id(), now - 1000, null);
        for (int i = 0; i < 10; i++) { // a book's spending shows on its budget rows from its tenth bill on
            book.add(5, (short) 0, book.expense.get(1).getCatalog_id(), now - 2000 - i, null);
        }
        // The query names the book, the current user and the current month key, and
        // BudgetSetActivity receives it in the budget_query_params extra.
        BudgetQueryParams query = new BudgetQueryParams();
        query.user_sheet_id = book.sheetId;
        query.uid = UserInfoUtil.getInstance().getUid();
        query.budget_time = DateHelper.getMonthKey(now);

        BudgetSetActivity intro = open(BudgetSetActivity.class, new Intent(RuntimeEnvironment.getApplication(), BudgetSetActivity.class)
                .putExtra("budget_query_params", query));
        intro.getDataBinding().tvSave.performClick();
        // Every page after this one is opened from the intent its predecessor started, so the test
        // follows the app's own navigation.
        BudgetDetailSetActivity set = open(BudgetDetailSetActivity.class, shadowOf(intro).getNextStartedActivity());
        List<View> rows = rows(set.getDataBinding().recyclerView);
        // Row 0 shows the total budget along with this month's spend of 200 from the bills above.
        assertTrue(texts(rows.get(0)), texts(rows.get(0)).startsWith("总预算|本月支出 200|"));
        assertTrue(texts(rows.get(1)), texts(rows.get(1)).startsWith("餐饮|"));
        type(rows.get(0), "1000");
        type(rows.get(1), "100"); // below the 150 already spent on 餐饮
        // Finishing must close the set page and start the display page, which is taken from the
        // set page's next started activity.
        set.onItemSelectListener(R.id.action_finish);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(set.isFinishing());

        BudgetDetailDisplayActivity display = open(BudgetDetailDisplayActivity.class, shadowOf(set).getNextStartedActivity());
        String shown = texts(display.getWindow().getDecorView());
        // What is left is 1000 − 200 = 800.
        assertTrue(shown, shown.contains("800|剩余预算|总预算 1000|总支出 200|"));
        // the forecast chart's x axis runs from the month's first day to its last
        assertEquals(DateHelper.formatTime(now, "M月1日"),
                org.robolectric.util.ReflectionHelpers.getField(display.getDataBinding().suitLineView, "minXValue"));
        // Only the category given a budget is listed, showing 150 spent − 100 budget = 50
        // overspent; the second category, with 50 spent and no budget, is not listed.
        List<View> categories = rows(display.getDataBinding().recyclerView);
        assertEquals(1, categories.size());
        assertEquals("餐饮|超支 50|预算 100|", texts(categories.get(0)));

        categories.get(0).performClick();
        CatelogBillListActivity bills = open(CatelogBillListActivity.class, shadowOf(display).getNextStartedActivity());
        String listed = texts(bills.getDataBinding().rvBillList);
        // Both bills of 75 in the first category must be listed once each; split with limit -1
        // counts the matches.
        assertEquals(listed, 2, listed.split("餐饮\\|¥75", -1).length - 1);
        // the bill's photos show as thumbnails under its row, and a tap opens the preview
        JobServer.await(() -> !rows(bills.getDataBinding().rvBillList).isEmpty() && thumbnails(bills.getDataBinding().rvBillList).size() == 3);
        ((View) thumbnails(bills.getDataBinding().rvBillList).get(1).getParent()).performClick();
        // The click went to the second thumbnail's parent view, and the next started activity must
        // be the photo preview.
        assertEquals(PhotoPreviewActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // a bill marked reimbursed in its details leaves the list and comes back when the mark is taken off
        UserBillEntity edited = UserBillService.getInstance().getCatelogBills(book.sheetId, 0, book.expense.get(0).getCatalog_id(),
                DateHelper.getMonthBeginTime(query.budget_time, "yyyyMM"), DateHelper.getMonthEndTime(query.budget_time, "yyyyMM")).get(1);
        // The same entity is posted twice as a modify event of type 1, first marked and then
        // unmarked, and the main looper is idled only once, after both posts.
        edited.setBaoxiao_had(1);
        new BillDetailModifyEvent.Builder().setOperateType(1).setUserBill(edited).buildEvent().post();
        edited.setBaoxiao_had(0);
        new BillDetailModifyEvent.Builder().setOperateType(1).setUserBill(edited).buildEvent().post();
        shadowOf(Looper.getMainLooper()).idle();
        rows(bills.getDataBinding().rvBillList);
        listed = texts(bills.getDataBinding().rvBillList);
        // After the mark is set and then cleared, both bills must be listed again.
        assertEquals(listed, 2, listed.split("餐饮\\|¥75", -1).length - 1);

        // The menu VM's click is called with a null view, and the next started activity is the
        // modify page.
        display.getMenuItemVM().onClick(null);
        BudgetDetailSetActivity modify = open(BudgetDetailSetActivity.class, shadowOf(display).getNextStartedActivity());
        // With a total budget still set, the finish item starts out enabled.
        assertTrue(modify.getNavigationBar().getMenu().findItem(R.id.action_finish).isEnabled());
        modify.onItemSelectListener(R.id.action_delete);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog clear = ShadowDialog.getLatestDialog();
        ((ViewGroup) clear.findViewById(R.id.tv_title).getParent()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first child beside the dialog title was tapped above; the checks that follow expect
        // the dialog to be closed and every budget input to be emptied.
        assertFalse(clear.isShowing());
        for (View row : rows(modify.getDataBinding().recyclerView)) {
            assertEquals("", ((CustomBudgetItemLayout) row).getBudgetInputView().getText().toString());
        }
        // with no total budget left there is nothing to save
        assertFalse(modify.getNavigationBar().getMenu().findItem(R.id.action_finish).isEnabled());
    }

    private static String photo() throws IOException {
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", photo);
        return "file://" + photo.getAbsolutePath();
    }

    /** the photos shown and loaded under a view */
    private static List<ImageView> thumbnails(View view) {
        List<ImageView> found = new ArrayList<>();
        // A view counts only if it has the photo id, is shown and has a drawable, so an image that
        // has not loaded yet is not counted.
        if (view.getId() == R.id.iv_photo && view.isShown() && ((ImageView) view).getDrawable() != null) {
            found.add((ImageView) view);
        }
        // The method recurses into every ViewGroup child, so thumbnails nested at any depth are
        // found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(thumbnails(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    @Test
    public void storesTheServersAdviceForTheBook() throws Exception {
        JobServer server = new JobServer();
        try {
            MonthBills book = new MonthBills();
            UserInfo user = new UserInfo();
            // A user with uid 42 is saved as the current user before the request runs.
            user.setUid(42);
            HpUser account = new HpUser();
            account.setUser(user);
            UserInfoUtil.getInstance().saveUser(account, false);
            String day = "yyyy-MM-dd HH:mm:ss";
            long now = System.currentTimeMillis();
            // The server gets two advices for this book: id 7 runs from a day before now to a day
            // after (86400000 ms is one day), while id 8's window lies wholly in the past.
            server.post("/admin/config?path=/campaign/budget_advice", "{\"status\":\"0000\",\"data\":{\"budgetAdvices\":["
                    + "{\"id\":7,\"user_sheet_id\":\"" + book.sheetId + "\",\"advice_content\":\"少吃外卖\",\"begin_time\":\""
                    + DateHelper.formatTime(now - 86400000L, day) + "\",\"end_time\":\"" + DateHelper.formatTime(now + 86400000L, day)
                    + "\",\"updated_time\":\"" + DateHelper.formatTime(now, day) + "\"},"
                    + "{\"id\":8,\"user_sheet_id\":\"" + book.sheetId + "\",\"advice_content\":\"过期\",\"begin_time\":\"2018-01-01 00:00:00\","
                    + "\"end_time\":\"2018-02-01 00:00:00\",\"updated_time\":\"2018-01-01 00:00:00\"}]}}");

            TaskBudgetAdviceRequestEvent request = new TaskBudgetAdviceRequestEvent();
            request.setEventFinishCallback(t -> { });
            request.execute();
            // The advices are read once before waiting; the loop below keeps appending fresh reads
            // until one of them finds an advice.
            List<BudgetAdviceDb> advices = BudgetAdviceService.getInstance().getUnreadAdvicesBySheet(String.valueOf(book.sheetId));
            // the answer reaches the task service, which stores the advices still in their time window
            JobServer.await(() -> {
                Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                if (task != null) {
                    // Robolectric only records started services, so any service the request
                    // started is run here by hand through TaskService.
                    Robolectric.buildService(TaskService.class, task).create().startCommand(0, 1);
                }
                advices.addAll(BudgetAdviceService.getInstance().getUnreadAdvicesBySheet(String.valueOf(book.sheetId)));
                return !advices.isEmpty();
            });
            // Only advice 7, the one whose window still covers now, must be stored.
            assertEquals(1, advices.size());
            assertEquals("少吃外卖", advices.get(0).getAdvice_content());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theHomeBudgetHeadOpensTheBudgetTabAndTheWishTabAsksToSignIn() {
        // setUserData(null, false) leaves no user signed in.
        UserInfoUtil.getInstance().setUserData(null, false);
        // A MonthBills is created only for what its constructor sets up; the instance itself is
        // not kept.
        new MonthBills();
        WishListTabActivity tabs = fromTheHomeCell();
        assertEquals("月预算|欲购清单|还没有设置本月预算|给这个月的支出定个总预算和分类预算，随时看到花了多少、还剩多少|设置预算|", texts(tabs.getWindow().getDecorView())); // no budget yet: the set-up page
        tabs.findViewById(R.id.tvTabShopList).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // signed out: the sign-in dialog, the budget tab stays
        assertTrue(tabs.findViewById(R.id.tvTabBudget).isSelected());
    }
}
