/*
 * Opens the statistics screen of CommonActivity on books built by MonthBills and checks what each
 * tab shows. The person analysis tab is read as joined view text, along with its pie data and the
 * detail screen a category bar opens, including sharing that screen to WeChat. Its date picker is
 * checked for its starting page, tab colour and custom range. Month compare is checked on screen
 * and through getMonthCompareItems with a custom month start. A shared book is synced through a
 * JobServer before the report grouped by member is read.
 */
package com.selravo.wjz.fragment;

import static com.selravo.wjz.MonthBills.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.other.ChartChildActivity;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.utils.IntentUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The statistics tab on a book with this month's bills; a book shared through the app's invite and sync. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {

    /**
     * Starts CommonActivity with the fragment type extra, idles the main looper so the fragment's
     * view exists, and returns the first fragment.
     */
    private static Fragment open(MonthBills book) {
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("fragment_type", 4)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void personAnalysisShowsCategoriesAsPieAndRankedList() throws Exception {
        MonthBills book = new MonthBills();
        long now = System.currentTimeMillis();
        // Two bills of 75 in the first expense category and one of 50 in the second make 200:
        // 150/200 = 75.00% and 50/200 = 25.00%, as the joined text below expects.
        book.add(75, (short) 0, book.expense.get(0).getCatalog_id(), now, null);
        book.add(75, (short) 0, book.expense.get(0).getCatalog_id(), now - 1000, null);
        book.add(50, (short) 0, book.expense.get(1).getCatalog_id(), now - 2000, null);
        Fragment stats = open(book);
        Fragment person = stats.getChildFragmentManager().getFragments().get(0);
        ViewGroup costs = person.getView().findViewById(R.id.ll_cost_hbwil_layout);
        // The category rows fill in asynchronously, so the test waits for both.
        JobServer.await(() -> costs.getChildCount() == 2);
        assertTrue(texts(person.getView()), texts(person.getView()).contains(
                "月收入|0|月支出|200|月结余|-200|按分类|按成员|餐饮|75.00%|2笔|150|交通|25.00%|1笔|50|按分类|按成员|暂无收入|"));
        PieData pie = ((PieChart) person.getView().findViewById(R.id.pc_out).findViewById(R.id.pieChart)).getData();
        // The first slice is the 150 category, and the slices sum to the month's 200.
        assertEquals(150f, pie.getDataSet().getValues().get(0).getY(), 0f);
        assertEquals(200f, pie.getYValueSum(), 0f);
        // Clicking the first category's bar starts ChartChildActivity; its intent is taken from
        // the shadow and the activity is built from it.
        costs.getChildAt(0).findViewById(R.id.gbwil_bar).performClick();
        Intent child = shadowOf(stats.getActivity()).getNextStartedActivity();
        ChartChildActivity detail = Robolectric.buildActivity(ChartChildActivity.class, child).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MonthBills.screen(detail).startsWith("分享|餐饮|餐饮|75.00%|2笔|150|")); // the bar: 分享 and the category's name
        // the day's header and the category's two bills (the 交通 bill is not among them)
        android.support.v7.widget.RecyclerView bills = (android.support.v7.widget.RecyclerView) find(detail.findViewById(R.id.fragment_content_id));
        // The first row is the header with today's date in M月d日 form.
        assertTrue(texts(MonthBills.rows(bills).get(0)).startsWith(new java.text.SimpleDateFormat("M月d日").format(new java.util.Date())));
        assertEquals(4, bills.getAdapter().getItemCount()); // with the list's footer

        // 分享 in the bar sends the detail, as a picture, to a WeChat chat
        JobServer.installWeChat();
        java.util.ArrayList<View> share = new java.util.ArrayList<>();
        detail.findViewById(R.id.common_toolbar).findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras; the scene must be a single chat and the
        // image data must not be empty.
        SendMessageToWX.Req picture = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, picture.scene);
        assertTrue(((WXImageObject) picture.message.mediaObject).imageData.length > 0);
    }

    /** the person analysis page of a book with one bill of 80 today, its date picker open */
    private static Fragment personWithPickerOpen() {
        MonthBills book = new MonthBills();
        book.add(80, (short) 0, book.expense.get(0).getCatalog_id(), System.currentTimeMillis(), null);
        Fragment person = open(book).getChildFragmentManager().getFragments().get(0);
        // Clicking the date area opens the sliding date picker inside the fragment's view.
        person.getView().findViewById(R.id.ll_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return person;
    }

    @Test
    public void theMonthPickerOpensOnThisYear() throws Exception {
        Fragment person = personWithPickerOpen();
        // this month's cell on the page the picker opens on
        java.util.ArrayList<View> cells = new java.util.ArrayList<>();
        // Several cells can carry this month's text; the loop keeps the last one whose text equals
        // it exactly and whose left edge lies between 0 and 360 on screen.
        String month = new java.text.SimpleDateFormat("M月").format(new java.util.Date());
        person.getView().findViewById(R.id.sdpv_date).findViewsWithText(cells, month, View.FIND_VIEWS_WITH_TEXT);
        View cell = cells.get(0);
        for (View c : cells) {
            int[] at = new int[2];
            c.getLocationOnScreen(at);
            cell = ((android.widget.TextView) c).getText().toString().equals(month) && at[0] >= 0 && at[0] < 360 ? c : cell;
        }
        // Climbs to the direct child of the RecyclerView, so the click goes to the list item
        // itself.
        while (!(cell.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(person.getView());
        // The header starts with the current year and month, and the expense of 80 appears once
        // the reload finishes.
        assertTrue(shown, shown.startsWith(new java.text.SimpleDateFormat("yyyy年M月").format(new java.util.Date()) + "|"));
        JobServer.await(() -> texts(person.getView()).contains("月支出|80|"));
    }

    /** the picker shows its month tab as chosen; paging back a year and then taking a custom range shows that range */
    @Test
    public void thePickersMonthTabIsChosenAndACustomRangeFollowsPaging() throws Exception {
        Fragment person = personWithPickerOpen();
        com.selravo.wjz.ui.view.SlidingDatePagerView picker = person.getView().findViewById(R.id.sdpv_date);
        java.util.ArrayList<View> tab = new java.util.ArrayList<>();
        picker.findViewsWithText(tab, "按月", View.FIND_VIEWS_WITH_TEXT);
        // The month tab's text colour equals the picker's selected colour.
        assertEquals(picker.getmSelectColor(), ((android.widget.TextView) tab.get(0)).getCurrentTextColor());
        com.selravo.wjz.ui.view.DatePageView months = picker.getmViews().get(1);
        // The pager at index 1 is moved back one page before the custom tab is chosen.
        months.setCurrentItem(months.getCurrentItem() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        tab.clear();
        picker.findViewsWithText(tab, "自定义", View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        // The dialog is submitted unchanged, and the header then starts with today's full date.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_dialog_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(person.getView());
        assertTrue(shown, shown.startsWith(new java.text.SimpleDateFormat("yyyy年M月d日").format(new java.util.Date()) + "|"));
    }

    /**
     * Depth-first search returning the first RecyclerView in the tree, or null.
     */
    private static View find(View v) {
        if (v instanceof android.support.v7.widget.RecyclerView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void monthCompareShowsTheYearMonthByMonth() throws Exception {
        MonthBills book = new MonthBills();
        book.add(80, (short) 0, book.expense.get(0).getCatalog_id(), System.currentTimeMillis(), null);
        Fragment stats = open(book);
        // A bare View tagged with the month compare string is passed to the fragment's onClick,
        // which picks the tab by the clicked view's tag.
        View tab = new View(stats.getActivity());
        tab.setTag(stats.getString(R.string.month_compare_fragment));
        ((View.OnClickListener) stats).onClick(tab);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment compare = stats.getChildFragmentManager().findFragmentByTag(stats.getString(R.string.month_compare_fragment));
        android.support.v7.widget.RecyclerView months = compare.getView().findViewById(R.id.rlv_datalist);
        // The list holds twelve rows, and a row's index equals Calendar.MONTH, so January is row
        // 0.
        JobServer.await(() -> months.getAdapter().getItemCount() == 12);
        java.util.List<View> rows = MonthBills.rows(months);
        int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH);
        // This month's row ends with income 0, expense 80 and balance -80; the next row, wrapping
        // to 0 after index 11 through % 12, is all zeros.
        assertTrue(texts(rows.get(month)), texts(rows.get(month)).endsWith("月|0|80|-80|"));
        assertTrue(texts(rows.get((month + 1) % 12)).endsWith("月|0|0|0|"));
        // the year's trend: income, expense and balance lines, one point a month
        LineData lines = ((LineChart) compare.getView().findViewById(R.id.lines_chart)).getData();
        // Data set 1 is the expense line, and its point at this month's index is 80.
        assertEquals(80f, ((LineDataSet) lines.getDataSetByIndex(1)).getValues().get(month).getY(), 0f);
    }

    /** a book whose month starts on the 5th: from November the months run on into the next year one by one */
    @Test
    public void monthCompareWithACustomMonthStartCountsMonthByMonth() {
        // Building MonthBills makes a current book, and its month start is then set to day 5.
        new MonthBills();
        com.selravo.wjz.mvp.PresenterController.getInstance().getCurrentSheet().setBegin_of_month(5);
        java.util.Calendar november = java.util.Calendar.getInstance();
        // Starting on the 5th of November, the items run one month at a time: index 1 is the next
        // month, index 3 the third after, and index 11 the eleventh, crossing into the next year.
        november.set(2025, java.util.Calendar.NOVEMBER, 5, 0, 0, 0);
        java.util.List<com.selravo.wjz.model.view.VMonthCompareItem> items =
                com.selravo.wjz.db.service.UserBillService.getInstance().getMonthCompareItems(november.getTimeInMillis(), 0);
        assertEquals("2025年12月", items.get(1).txt_month.get());
        assertEquals("2026年02月", items.get(3).txt_month.get());
        assertEquals("2026年10月", items.get(11).txt_month.get());
    }

    /** the owner's phone syncs the book: its bills go up, the members and their bills come down */
    private static void sync(MonthBills book) throws InterruptedException {
        IntentUtil.startTask(RuntimeEnvironment.getApplication(), new TaskSynEvent(TaskSynEvent.TASK_TYPE_SYNC_DATA_BY_SELF, Collections.singletonList(book.sheetId)));
        Books.runTasks();
    }

    @Test
    public void sharedBookReportGroupsByMember() throws Exception {
        JobServer server = new JobServer();
        try {
            Books.login(server, "mum@example.com");
            MonthBills book = new MonthBills();
            // The owner's phone records 100 in the first category and 50 in the second before the
            // first sync uploads them.
            long now = System.currentTimeMillis(), food = book.expense.get(0).getCatalog_id();
            book.add(100, (short) 0, food, now, null);
            book.add(50, (short) 0, book.expense.get(1).getCatalog_id(), now - 1000, null);
            sync(book);
            boolean[] invited = {false};
            // inviteBillShare reports through the listener, and the flag is polled because the
            // call completes asynchronously.
            ApiInterfaceMethods.inviteBillShare("dad@example.com", book.sheetId, new HttpListener() {
                @Override
                public void finish(Object answer) {
                    invited[0] = true;
                }
            }, 0);
            JobServer.await(() -> invited[0]);
            // the invited account joins on its phone and records a bill in the book
            String dad = server.register("dad@example.com", "secret1");
            server.post("/sheet/share_join", "{\"token\":\"" + dad + "\",\"user_sheet_id\":" + book.sheetId + "}");
            // The second account uploads a 50 bill in the first category straight to the server
            // with id 0, timed 2000 ms before the owner's first bill.
            server.post("/sync/sync_all", "{\"token\":\"" + dad + "\",\"user_sheet_id\":" + book.sheetId + ",\"user_bill_list\":[{\"id\":0,\"cash\":50,"
                    + "\"direction\":0,\"catelog1\":" + food + ",\"cash_time\":" + (now - 2000) + ",\"baoxiao_had\":0,\"status\":1}]}");
            // The second sync brings that bill down, so the book's month expense becomes 100 + 50
            // + 50 = 200.
            sync(book);
            Fragment stats = open(book);
            // the daily book's tabs in the title bar, the shared-book report among them
            View decor = stats.getActivity().getWindow().getDecorView();
            assertTrue(texts(decor), texts(decor).contains("个人分析|联手报表|逐月对比|"));
            decor.findViewWithTag(stats.getString(R.string.unite_bill_fragment)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ExpandableListView list = stats.getChildFragmentManager().findFragmentByTag(stats.getString(R.string.unite_bill_fragment))
                    .getView().findViewById(R.id.elUniteList);
            // Waits for the adapter to appear with seven groups; only the first five are read
            // below.
            JobServer.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 7);
            // the rows: totals, the expense tab by member, its pie, one row per member (the first opened on its categories)
            android.widget.ExpandableListAdapter rows = list.getExpandableListAdapter();
            StringBuilder shown = new StringBuilder();
            for (int g = 0; g < 5; g++) {
                // Group 3 is rendered expanded and its child rows are appended. The members split
                // 200 as 150 = 75.00% and 50 = 25.00%, and the first member's 150 splits into
                // 100/150 = 66.67% and 50/150 = 33.33%.
                shown.append(texts(rows.getGroupView(g, g == 3, null, list))).append('/');
                for (int c = 0; g == 3 && c < rows.getChildrenCount(g); c++) {
                    shown.append(texts(rows.getChildView(g, c, false, null, list)));
                }
            }
            assertEquals("月结余|-200|月收入|0|月支出|200|/按成员|按分类|//mum@example.com|75.00%|2笔|150|/餐饮|66.67%|1笔|100|交通|33.33%|1笔|50|"
                    + "dad@example.com|25.00%|1笔|50|/", shown.toString());
        } finally {
            server.stop();
        }
    }
}
