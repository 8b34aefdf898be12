package com.selravo.wjz.activity.bill;

import static com.selravo.wjz.activity.sheet.Books.runTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.iflytek.cloud.SpeechUnderstander;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.databinding.ActivityBillDetailsBinding;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBillDbDao;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.newbillpage.view.NewBillPageMVPActivity;
import com.selravo.wjz.service.ExceptionBillService;
import com.selravo.wjz.ui.view.ItemDragViewLayout;
import com.selravo.wjz.ui.view.WaveView;
import com.selravo.wjz.utils.MemoryData;
import com.selravo.wjz.utils.UserInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Bills recorded, shown, edited, searched and deleted through the record page. */
@RunWith(RobolectricTestRunner.class)
public class BillJobTest {

    private MonthBills book;

    @Before
    public void makeBook() throws InterruptedException {
        // the bill list's long-press guide already seen: its bounce repeats until tapped away
        GuideManager.addGuideFlag(RuntimeEnvironment.getApplication(), 268435456);
        book = firstStartBook();
    }

    /** The book the splash screen makes on a first start: the daily template with its categories. */
    static MonthBills firstStartBook() throws InterruptedException {
        ReflectionHelpers.setStaticField(UserInfoUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(UserInfoUtil.class, "spUtils", null);
        MonthBills book = new MonthBills();
        runTasks();
        return book;
    }

    /** the next page started by name (implicit intents, such as a system page's, are passed over) */
    static <T extends Activity> T next(Class<T> page) throws InterruptedException {
        Intent[] started = new Intent[1];
        JobServer.await(() -> {
            for (Intent i; started[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started[0] = i.getComponent() != null ? i : null;
            }
            return started[0] != null;
        });
        Intent intent = started[0];
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    public static void keys(Activity page, String keys) {
        List<KeyboardView> views = new ArrayList<>();
        find(page.getWindow().getDecorView(), KeyboardView.class, views);
        KeyboardView.OnKeyboardActionListener keyboard = ReflectionHelpers.callInstanceMethod(views.get(0), "getOnKeyboardActionListener");
        for (char c : keys.toCharArray()) {
            int code = c == '+' ? -11111111 : c == '=' ? -111111 : c;
            keyboard.onPress(code);
            keyboard.onKey(code, new int[]{code});
        }
    }

    /** Taps the n-th category of a page (0 expense, 1 income) of the category pager. */
    static void category(Activity page, int pageIndex, int n) {
        layout(page);
        List<ItemDragViewLayout> grids = new ArrayList<>();
        find(page.getWindow().getDecorView(), ItemDragViewLayout.class, grids);
        ItemDragViewLayout grid = grids.get(pageIndex);
        View item = grid.getChildAt(n);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> void find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    static List<UserBillDb> bills() {
        MyApplication.getInstance().getDaoSession().clear();
        return UserBillService.getInstance().getSheetBillsNotDeleted(PresenterController.getInstance().getSheetId());
    }

    /** Clicks the row of a list that shows the text. */
    static void tapRow(View root, String text) {
        for (View v = findText(root, text); v != null; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void layout(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void recordsAnExpenseAndAnIncomeOnTheRecordPage() throws Exception {
        NewBillPageMVPActivity page = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
        runTasks();
        page.findViewById(R.id.iv_handwork).performClick();
        BillDetailsActivity bill = next(BillDetailsActivity.class);
        ActivityBillDetailsBinding form = DataBindingUtil.findBinding(bill.findViewById(R.id.rl_content));
        form.saveText.performClick();
        assertFalse(bill.isFinishing());
        String screen = MonthBills.screen(bill);
        assertTrue(screen, screen.contains("支出|收入|"));
        // amount, category grid and date one below the other
        int[] amount = new int[2], grid = new int[2], date = new int[2];
        form.amountLayout.getLocationInWindow(amount);
        form.catelogPager.getLocationInWindow(grid);
        form.dateText.getLocationInWindow(date);
        assertTrue(amount[1] + form.amountLayout.getHeight() <= grid[1] && grid[1] + form.catelogPager.getHeight() <= date[1]);
        form.amountLayout.getEditText().performClick();
        keys(bill, "123456789");
        assertEquals("最大支持9999999.99", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("1234567", form.amountLayout.getText().toString());
        keys(bill, "=");
        form.amountLayout.getEditText().performClick();
        keys(bill, "12+3=");
        category(bill, 0, 1);
        form.remarkEdit.setText("午饭");
        form.dateText.performClick();
        Calendar first = Calendar.getInstance();
        next(CalanderActivity.class).onDayPicked(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1);
        form.saveText.performClick();
        assertTrue(bill.isFinishing());

        page.findViewById(R.id.iv_handwork).performClick();
        bill = next(BillDetailsActivity.class);
        form = DataBindingUtil.findBinding(bill.findViewById(R.id.rl_content));
        form.catelogPager.setCurrentItem(1);
        form.amountLayout.getEditText().performClick();
        keys(bill, "5000=");
        category(bill, 1, 0);
        form.saveText.performClick();
        assertTrue(bill.isFinishing());
        runTasks();

        layout(page);
        List<UserBillDb> stored = bills();
        assertEquals(2, stored.size());
        String stream = MonthBills.texts(page.findViewById(R.id.content_fragment_id));
        int month = first.get(Calendar.MONTH) + 1;
        assertTrue(stream, stream.contains("¥5,000|工资|¥5,000|") && stream.contains(month + "月1日") && stream.contains("¥15|交通|午饭|¥15|"));
        String head = MonthBills.texts(page.getWindow().getDecorView());
        assertTrue(head, head.contains(month + "月支出\n15.00") && head.contains(month + "月收入\n5,000.00") && head.contains("本月结余\n4,985.00"));
    }

    /** On a budget-template book the record page's header counts this month's spending and bills. */
    @Test
    public void aBudgetBooksHeaderCountsThisMonthsBills() throws Exception {
        PresenterController.getInstance().getCurrentSheet().setSheet_templete_id(5L);
        book.add(20, (short) 0, book.expense.get(0).getCatalog_id(), System.currentTimeMillis(), null);
        NewBillPageMVPActivity page = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
        runTasks();
        String head = MonthBills.texts(page.getWindow().getDecorView());
        assertTrue(head, head.contains("支出\n20.00") && head.contains("笔数\n1|"));
    }

    @Test
    public void editsAndDeletesABillFromTheStream() throws Exception {
        book.add(20, (short) 0, book.expense.get(0).getCatalog_id(), System.currentTimeMillis(), null);
        NewBillPageMVPActivity page = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
        runTasks();
        layout(page);
        tapRow(page.findViewById(R.id.content_fragment_id), "¥20");
        BillDetailsActivity bill = next(BillDetailsActivity.class);
        ActivityBillDetailsBinding form = DataBindingUtil.findBinding(bill.findViewById(R.id.rl_content));
        form.amountLayout.getEditText().performClick();
        keys(bill, "30=");
        form.saveText.performClick();
        runTasks();
        assertEquals(30, bills().get(0).getCash(), 0.001);
        assertEquals(Double.valueOf(30), bills().get(0).getAmmount());
        layout(page);
        assertTrue(MonthBills.texts(page.findViewById(R.id.content_fragment_id)).contains("¥30|餐饮|¥30|"));

        tapRow(page.findViewById(R.id.content_fragment_id), "¥30");
        bill = next(BillDetailsActivity.class);
        bill.onItemSelectListener(R.id.action_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(bill.isFinishing());
        runTasks();
        assertEquals(0, bills().size());
        assertTrue(MonthBills.texts(page.findViewById(R.id.content_fragment_id)).contains("暂无数据"));
    }

    @Test
    public void searchesBillsByText() throws Exception {
        UserBillDb lunch = book.add(25, (short) 0, book.expense.get(0).getCatalog_id(), System.currentTimeMillis(), null);
        lunch.setRemark("午饭");
        UserBillService.getInstance().insertOrReplaceBill(lunch);
        book.add(40, (short) 0, book.expense.get(1).getCatalog_id(), System.currentTimeMillis(), null);
        NewBillPageMVPActivity page = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
        page.onItemSelectListener(R.id.action_newbill_search);
        BillSearchActivity search = next(BillSearchActivity.class);
        ((TextView) search.findViewById(R.id.et_query_input)).setText("午饭");
        search.findViewById(R.id.tv_action).performClick();
        BillSearchResultActivity result = next(BillSearchResultActivity.class);
        runTasks();
        layout(result);
        String found = MonthBills.texts(result.getWindow().getDecorView());
        assertTrue(found, found.contains("午饭") && !found.contains("¥40"));
    }

    @Test
    public void syncsBillsWhoseUploadFailedOncePerDay() throws Exception {
        book.add(25, (short) 0, book.expense.get(0).getCatalog_id(), System.currentTimeMillis(), null);
        String failed = "update " + UserBillDbDao.TABLENAME + " set syncstatus = 9, cid = 0";
        MyApplication.getInstance().getDaoSession().getDatabase().execSQL(failed);
        ExceptionBillService service = Robolectric.buildService(ExceptionBillService.class).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, null));
        UserBillDb synced = bills().get(0);
        assertEquals(1, synced.getSyncstatus());
        assertTrue(synced.getCid() > 0);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getSerializableExtra("task_type") instanceof TaskSynEvent);

        MyApplication.getInstance().getDaoSession().getDatabase().execSQL(failed);
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, null));
        assertEquals(9, bills().get(0).getSyncstatus());
    }

    /** A sentence typed or said on the record page goes to the server, whose answer fills the bill pages, category included. */
    @Test
    public void textAndVoiceTurnIntoBills() throws Exception {
        JobServer server = new JobServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            NewBillPageMVPActivity page = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
            runTasks();
            ActivityBillDetailsBinding form = write(page, "昨天看电影娱乐花了128.5");
            assertEquals("128.50|娱乐", form.amountLayout.getText() + "|" + form.catelogLabel.getText());
            write(page, "工资8800").saveText.performClick();
            runTasks();
            assertEquals("工资|1", category(bills().get(0)) + "|" + bills().get(0).getDirection());

            page.findViewById(R.id.iv_textwork).performClick();
            JobServer.type(page, R.id.et_input, "餐饮25，交通30");
            page.findViewById(R.id.tv_send).performClick();
            JobServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            BillAddListActivity list = next(BillAddListActivity.class);
            layout(list);
            findText(list.findViewById(R.id.common_toolbar), "保存").performClick(); // the batch is saved from its toolbar
            runTasks();
            assertTrue(list.isFinishing());
            List<String> batch = new ArrayList<>();
            for (UserBillDb stored : bills()) {
                batch.add(category(stored) + stored.getCash());
            }
            assertTrue(batch.toString(), batch.contains("餐饮25.0") && batch.contains("交通30.0"));

            // the first hold asks for the microphone; once allowed, the session ends by itself
            speak(page, "交通打车30");
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
            page.onRequestPermissionsResult(8, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the permission page
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            form = said(page);
            assertEquals("30.00|交通", form.amountLayout.getText() + "|" + form.catelogLabel.getText());
            speak(page, "晚饭餐饮45");
            form = said(page);
            assertEquals("45.00|餐饮", form.amountLayout.getText() + "|" + form.catelogLabel.getText());
        } finally {
            SpeechUnderstander.setAudioInput(null);
            server.stop();
        }
    }

    /** Back pressed while a typed sentence is still with the server closes the panel, and no bill page follows. */
    @Test
    public void backWhileASentenceIsAnalysedDropsIt() throws Exception {
        JobServer server = new JobServer();
        try {
            NewBillPageMVPActivity page = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
            runTasks();
            page.findViewById(R.id.iv_textwork).performClick();
            JobServer.type(page, R.id.et_input, "餐饮25");
            page.findViewById(R.id.tv_send).performClick();
            assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            runTasks();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    /** The speak button's wave runs for its speed attribute, whatever its alpha attribute says. */
    @Test
    public void theWaveTakesItsDurationFromItsSpeed() {
        WaveView wave = new WaveView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wave_speed, "300").addAttribute(R.attr.wave_progress, "80").build());
        assertEquals(300, (int) ReflectionHelpers.getField(wave, "duration"));
    }

    /** The text bill page the sentence typed on the record bar opens. */
    private static ActivityBillDetailsBinding write(Activity page, String text) throws InterruptedException {
        page.findViewById(R.id.iv_textwork).performClick();
        JobServer.type(page, R.id.et_input, text);
        page.findViewById(R.id.tv_send).performClick();
        JobServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BillDetailsActivity bill = next(BillDetailsActivity.class);
        assertEquals(2, bill.getIntent().getIntExtra("bill_operate_type", 0));
        return DataBindingUtil.findBinding(bill.findViewById(R.id.rl_content));
    }

    /** Holds the record bar's speak button while the words are said. */
    static void speak(Activity page, String words) throws Exception {
        File spoken = File.createTempFile("spoken", ".txt");
        spoken.deleteOnExit();
        Files.write(spoken.toPath(), words.getBytes(StandardCharsets.UTF_8));
        SpeechUnderstander.setAudioInput(spoken);
        layout(page);
        View press = page.findViewById(R.id.tav_press_speech);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The voice bill page the words said open. */
    static ActivityBillDetailsBinding said(Activity page) throws InterruptedException {
        JobServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BillDetailsActivity bill = next(BillDetailsActivity.class);
        assertEquals(1, bill.getIntent().getIntExtra("bill_operate_type", 0));
        return DataBindingUtil.findBinding(bill.findViewById(R.id.rl_content));
    }

    private static String category(UserBillDb bill) {
        return MemoryData.getCatalogMap(bill.getUser_sheet_id()).get(bill.getCatelog1()).getName();
    }
}
