package com.selravo.usercenter.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.selravo.usercenter.data.viewmodel.BaseItemVM;
import com.selravo.usercenter.data.viewmodel.MineFinancialOverViewVM;
import com.selravo.usercenter.data.viewmodel.MineHorizontalAdVM;
import com.selravo.usercenter.data.viewmodel.MinePersonalInfoVM;
import com.selravo.usercenter.data.viewmodel.MineSystemVM;
import com.selravo.usercenter.repository.DataRepository;
import com.selravo.usercenter.mvp.Contract;
import com.selravo.usercenter.ui.activity.UserCenterIndexActivity;
import com.selravo.usercenter.ui.fragment.UserCenterFragment;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.OnTheStartServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.activity.LanrovanFinanceActivity;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.db.service.UserSheetCatalogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The user centre's list: built from the server's new-mine answer (on the web API host the start points at the
 * server) and cached per book; when the server fails, the book's cached copy is used, else the bundled defaults.
 * The punch-in card; the overview's monthly averages; the finance ad, tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterModelTest extends OnTheStartServer {
    @Test
    public void listComesFromServerThenCacheThenDefaults() throws Exception {
        publish("{\"code\":\"0\",\"data\":{\"minePersonalInfo\":{\"daysOfStickingToAccounting\":\"记账第12天\",\"clickAble\":true},"
                + "\"mineFinancialOverview\":{\"visible\":true,\"editable\":true,\"deposit\":123450,\"depositText\":\"我的存款\"},"
                + "\"mineHorizontalAdsList\":[{\"configId\":7,\"text\":\"理财\",\"iconUrl\":\"http://127.0.0.1/a.png\",\"linkUrl\":\"nt://app-wjz/financeSDK\"}],"
                + "\"mineSystemItemList\":[{\"clientName\":\"设置\",\"link\":\"nt://app-wjz/appSetting\"}]}}");
        UserCenterModeImpl model = new UserCenterModeImpl(RuntimeEnvironment.getApplication());

        List<BaseItemVM> items = load(model, 42);
        assertEquals("记账第12天", ((MinePersonalInfoVM) items.get(0)).daysOfStickingToAccounting.get());
        assertEquals(1234.5, ((MineFinancialOverViewVM) items.get(1)).deposit.get(), 0.001);
        assertEquals("理财", ((MineHorizontalAdVM) items.get(3)).text.get());
        assertEquals(1, ((MineSystemVM) items.get(5)).items.size());

        publish("{\"code\":\"1001\",\"error\":\"busy\"}");
        items = load(model, 42);
        assertEquals("理财", ((MineHorizontalAdVM) items.get(3)).text.get());
        assertEquals("设置", ((MineSystemVM) items.get(5)).items.get(0).clientName.get());

        items = load(model, 43);
        assertEquals(4, items.size());
        assertEquals("我的结余", ((MineFinancialOverViewVM) items.get(1)).depositText.get());
        assertEquals(3, ((MineSystemVM) items.get(3)).items.size());
    }

    @Test
    public void punchInCardComesFromTheServer() throws Exception {
        server.login("punch@example.com", "secret1");
        String[] card = new String[1];
        new UserCenterModeImpl(RuntimeEnvironment.getApplication()).punchIn(new Contract.OnPunchInListener() {
            public void getPunchImageUrl(String url) {
                card[0] = url;
            }

            public void showToast(String text) {
                card[0] = text;
            }

            public void showLoading() {
            }

            public void hideLoading() {
            }
        });
        JobServer.await(() -> card[0] != null);
        assertTrue(card[0], card[0].endsWith("_punch.png"));
    }

    /** A month of 15 or more bills counts (the user centre's rule): its spending and income are the averages shown. */
    @Test
    public void overviewShowsTheMonthlyAveragesOfTheBills() throws Exception {
        server.login("average@example.com", "secret1");
        MonthBills book = new MonthBills();
        for (int i = 0; i < 15; i++) {
            book.add(30, (short) 0, book.expense.get(0).getCatalog_id(), System.currentTimeMillis() - i, null);
        }
        book.add(3000, (short) 1, UserSheetCatalogService.getInstance().listSortedCatalogs(book.sheetId, true).get(0).getCatalog_id(),
                System.currentTimeMillis(), null);
        Activity centre = Robolectric.buildActivity(UserCenterIndexActivity.class).setup().get();
        Books.runTasks();
        String shown = MonthBills.screen(centre);
        assertTrue(shown, shown.contains("￥450|月均支出|￥3,000|月均收入"));
    }

    /** The row of three ads: the finance one, tapped where its word shows, opens the finance page. */
    @Test
    public void financeAdOpensTheFinancePage() throws Exception {
        // a new start of the app: the list an earlier test posted (on a main looper since reset) is not left pending
        ReflectionHelpers.setStaticField(DataRepository.class, "instance", null);
        server.login("ads@example.com", "secret1");
        publish("{\"code\":\"0\",\"data\":{\"mineHorizontalAdsList\":[{\"configId\":7,\"text\":\"理财\",\"linkUrl\":\"nt://app-wjz/financeSDK\"},"
                + "{\"configId\":8,\"text\":\"帮助\",\"linkUrl\":\"nt://app-wjz/feedBack\"},{\"configId\":9,\"text\":\"关于\",\"linkUrl\":\"nt://app-wjz/aboutUs\"}]}}");
        Activity centre = Robolectric.buildActivity(UserCenterIndexActivity.class).setup().get();
        JobServer.await(() -> MonthBills.screen(centre).contains("理财"));
        ArrayList<View> words = new ArrayList<>();
        centre.getWindow().getDecorView().findViewsWithText(words, "理财", View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        words.get(0).getLocationInWindow(at);
        float x = at[0] + words.get(0).getWidth() / 2f, y = at[1] + words.get(0).getHeight() / 2f;
        centre.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        centre.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Books.open(LanrovanFinanceActivity.class);
    }

    /** The deposit dialog, open when the page is recreated (a rotation), closes rather than coming back empty. */
    @Test
    public void depositDialogClosesWhenThePageIsRecreated() throws Exception {
        server.login("deposit@example.com", "secret1");
        ActivityController<UserCenterIndexActivity> centre = Robolectric.buildActivity(UserCenterIndexActivity.class).setup();
        ((UserCenterFragment) centre.get().getSupportFragmentManager().findFragmentByTag("usercenterfragment")).onDepositClick(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        centre.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(centre.get().getSupportFragmentManager().findFragmentByTag("EditDialogFragment"));
    }

    private void publish(String doc) throws Exception {
        server.post("/admin/config?path=/api/newmine/info", doc);
    }

    /** loads a book's list and waits for the answer from the server (the cache answers first when it has the book) */
    private List<BaseItemVM> load(UserCenterModeImpl model, long bookId) throws Exception {
        Semaphore fetched = new Semaphore(0);
        boolean cached = !android.text.TextUtils.isEmpty(
                com.selravo.usercenter.cache.CacheManager.getInstance(RuntimeEnvironment.getApplication()).getString(String.valueOf(bookId)));
        model.loadNewmine(bookId, fetched::release);
        for (int i = 0; i < 200 && !fetched.tryAcquire(cached ? 2 : 1, 50, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new ArrayList<>(DataRepository.getInstance().getItems().getList());
    }
}
