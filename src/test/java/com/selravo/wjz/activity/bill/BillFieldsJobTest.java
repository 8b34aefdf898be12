/*
 * Drives the record page end to end. From the first-start book it opens the bill form, sets
 * member, pay channel, currency, photo and place through their dialogs and pages, saves, signs in
 * to a JobServer, syncs, and reads the bill back from the database. A second test saves a USD
 * bill, feeds a location fix and checks that the next bill is in CNY at rate 1. A third test adds
 * bills directly and filters them through the search pages. tap, dialog and place are the local
 * helpers; find, keys, layout, next, firstStartBook and runTasks come from BillJobTest and Books.
 */
package com.selravo.wjz.activity.bill;

import static com.selravo.wjz.activity.bill.BillJobTest.find;
import static com.selravo.wjz.activity.bill.BillJobTest.firstStartBook;
import static com.selravo.wjz.activity.bill.BillJobTest.keys;
import static com.selravo.wjz.activity.bill.BillJobTest.layout;
import static com.selravo.wjz.activity.bill.BillJobTest.next;
import static com.selravo.wjz.activity.sheet.Books.runTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.databinding.ActivityBillDetailsBinding;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.db.service.UserPayChannelService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.newbillpage.view.NewBillPageMVPActivity;
import com.selravo.wjz.observable.BaiduLocHelper;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The record page's member, account, currency, photo and place choices land in the bill and sync; search by time and category. */
@RunWith(RobolectricTestRunner.class)
public class BillFieldsJobTest {
    /**
     * A fresh first-start book before every test; each test adds its own bills.
     */
    private MonthBills book;

    @Before
    public void makeBook() throws InterruptedException {
        book = firstStartBook();
    }

    /** Taps the row of a list whose text starts with the given text. */
    static void tap(View root, String start) {
        // Prefix match: "星巴克" finds a row showing "星巴克咖啡". For the first matching text inside a
        // RecyclerView, the ancestor whose parent is that RecyclerView is the row that gets
        // clicked. Matching texts outside any list are passed over, and no match at all fails the
        // test.
        List<TextView> texts = new ArrayList<>();
        find(root, TextView.class, texts);
        for (TextView text : texts) {
            if (text.getText().toString().startsWith(start)) {
                for (View v = text; v.getParent() instanceof View; v = (View) v.getParent()) {
                    if (v.getParent() instanceof RecyclerView) {
                        v.performClick();
                        // Idles so the click's effects, such as a dialog closing or a page
                        // opening, happen before the caller goes on.
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no row shows " + start);
    }

    /** the book's bill as the database holds it now */
    private static UserBillDb synced(long sheetId) {
        // Clearing the session drops its cached entities, so the query reads the row as the
        // database now holds it, sync writes included.
        MyApplication.getInstance().getDaoSession().clear();
        // The first not-deleted bill of the book; the test that calls this saves only one bill.
        return UserBillService.getInstance().getSheetBillsNotDeleted(sheetId).get(0);
    }

    /** the latest dialog, laid out on a phone-sized screen */
    static View dialog() {
        // Idles first so the dialog the last click asked for exists.
        shadowOf(Looper.getMainLooper()).idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Exact width but AT_MOST height, so the dialog wraps its content; the layout makes its
        // lists bind rows for tap().
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    private static void place(String name, String address, double lat, double lng) {
        PoiInfo poi = new PoiInfo();
        poi.name = name;
        poi.address = address;
        poi.location = new LatLng(lat, lng);
        // Adds the place for PoiSearch to return, at the given lat and lng.
        PoiSearch.addPoi(poi);
    }

    @Test
    public void recordsABillWithMemberAccountCurrencyPhotoAndPlace() throws Exception {
        long uid = UserInfoUtil.getInstance().getUid();
        // Member 501 in this book and pay channel 601 for this user: the ids the stored bill is
        // checked against at the end.
        UserMemberService.getInstance().getDao().insertOrReplace(new UserMemberDb(501, "小明", uid, book.sheetId, 1, 1, 1, 1, 1));
        UserPayChannelService.getInstance().save(new UserPayChannelDb(601, "支付宝", uid, 1, 1, 1, 1, 1));
        // The first place sits exactly at the location fix set below; the second is the one the
        // search later picks.
        place("人民广场", "黄浦区人民大道", 31.2304, 121.4737);
        place("星巴克咖啡", "黄浦区南京东路", 31.2330, 121.4760);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        Context app = RuntimeEnvironment.getApplication();
        // The last-known network location has 人民广场's coordinates, which is why the form's place is
        // awaited to show that name.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationClient.setAddress("中国", "上海市", "上海市", "黄浦区", "人民大道", "200号");
        // Started here and stopped in the finally because this class uses no rule; the login near
        // the end needs it.
        JobServer server = new JobServer();
        try {
            NewBillPageMVPActivity page = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
            runTasks();
            page.findViewById(R.id.iv_handwork).performClick();
            BillDetailsActivity bill = next(BillDetailsActivity.class);
            ActivityBillDetailsBinding form = DataBindingUtil.findBinding(bill.findViewById(R.id.rl_content));
            // Waits until the form has filled its place from the fix before anything else is
            // entered.
            JobServer.await(() -> "人民广场".equals(form.poiText.getText().toString()));
            form.amountLayout.getEditText().performClick();
            keys(bill, "70=");

            ((View) ReflectionHelpers.getField(form, "memberLayout")).performClick();
            tap(dialog(), "小明");
            form.payChannelLayout.performClick();
            tap(dialog(), "支付宝");

            form.currencyRowLayout.performClick();
            ChooseCurrencyActivity currency = next(ChooseCurrencyActivity.class);
            layout(currency);
            // Picks the USD row; tv_set_exchange in the form's dialog then confirms the rate.
            tap(currency.getWindow().getDecorView(), "USD");
            bill.getDialogView().findViewById(R.id.tv_set_exchange).performClick();

            // A three-byte temp file whose path goes into the result handed back below.
            File photo = File.createTempFile("receipt", ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            // Laid out first, so the photo list has a child to click.
            layout(bill);
            form.photoList.getChildAt(0).performClick();
            tap(dialog(), bill.getString(R.string.choose_from_album));
            PhotoMedia media = new PhotoMedia();
            media.setPath(photo.getAbsolutePath());
            ArrayList<PhotoMedia> picked = new ArrayList<>();
            picked.add(media);
            // Answers the request the page started for a result with RESULT_OK and a list holding
            // the one PhotoMedia.
            shadowOf(bill).receiveResult(shadowOf(bill).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("extra_result_media", picked));

            form.poiLayout.performClick();
            PoiActivity poi = next(PoiActivity.class);
            JobServer.type(poi, R.id.et_search, "咖啡");
            // The second place's address showing up means the search for 咖啡 has answered.
            JobServer.await(() -> MonthBills.screen(poi).contains("南京东路"));
            tap(poi.getWindow().getDecorView(), "星巴克");

            form.saveText.performClick();
            JobServer.await(bill::isFinishing);
            runTasks();
            // signed in, the book syncs with the server
            server.login("photo@example.com", "secret1");
            // Syncs only this book's id; the wait below ends when the re-read bill's sync status
            // becomes 9.
            IntentUtil.startTask(app, new TaskSynEvent(TaskSynEvent.TASK_TYPE_SYNC_DATA_BY_SELF, Collections.singletonList(book.sheetId)));
            runTasks();
            JobServer.await(() -> synced(book.sheetId).getSyncstatus() == 9);
        } finally {
            // Cleared in the finally so the address, CurrencyTacticsUtil's state and the server
            // don't reach later tests, even when this one fails.
            LocationClient.setAddress((String[]) null);
            CurrencyTacticsUtil.getInstance().clearAll();
            server.stop();
        }
        // Read after the server has stopped, from the database alone.
        UserBillDb stored = synced(book.sheetId);
        assertEquals(501L, (long) stored.getUser_member_id());
        assertEquals(601L, (long) stored.getUser_pay_channel_id());
        assertEquals("USD", stored.getCurrency());
        assertEquals(70, stored.getAmmount(), 0.001);
        // Cash is checked to within 0.5 of 70 × 7.1 = 497, while getAmmount keeps the 70 as typed.
        assertEquals(70 * 7.1, stored.getCash(), 0.5);
        assertEquals("星巴克咖啡", stored.getPoi());
        // 31.2330 is the chosen place's latitude, not the fix's 31.2304.
        assertEquals(31.2330, stored.getLat(), 1e-6);
        // synced: the server's copy of the photo and the bill's own id as its client id
        assertTrue(stored.getPic(), stored.getPic().startsWith("files/"));
        assertEquals(9, stored.getSyncstatus());
        assertEquals((long) stored.getId(), stored.getCid());
    }

    /** After a bill in USD, a location fix puts the daily book back on CNY at rate 1: the next bill is in CNY at rate 1. */
    @Test
    public void aLocationFixAfterAUsdBillRecordsCnyAtRateOne() throws Exception {
        // the bill list's long-press guide already seen: its bounce repeats until tapped away
        GuideManager.addGuideFlag(RuntimeEnvironment.getApplication(), 268435456);
        NewBillPageMVPActivity page = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
        runTasks();
        // Two bills in turn: 70 in USD, then 10 on whatever currency the page offers by then.
        for (String amount : new String[]{"70=", "10="}) {
            page.findViewById(R.id.iv_handwork).performClick();
            BillDetailsActivity bill = next(BillDetailsActivity.class);
            ActivityBillDetailsBinding form = DataBindingUtil.findBinding(bill.findViewById(R.id.rl_content));
            form.amountLayout.getEditText().performClick();
            keys(bill, amount);
            if (amount.equals("70=")) {
                form.currencyRowLayout.performClick();
                ChooseCurrencyActivity currency = next(ChooseCurrencyActivity.class);
                layout(currency);
                tap(currency.getWindow().getDecorView(), "USD");
                bill.getDialogView().findViewById(R.id.tv_set_exchange).performClick();
            }
            form.saveText.performClick();
            JobServer.await(bill::isFinishing);
            runTasks();
            if (amount.equals("70=")) { // the phone's location service then gives a fix in China
                Context app = RuntimeEnvironment.getApplication();
                // The fix and the address are set only around startLocation and runTasks; the
                // address is cleared again before the second bill.
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
                LocationClient.setAddress("中国", "上海市", "上海市", "黄浦区", "人民大道", "200号");
                BaiduLocHelper.getInstance().startLocation();
                runTasks();
                LocationClient.setAddress((String[]) null);
            }
        }
        // Clears the currency state and the session cache so the bills are read fresh from the
        // database.
        CurrencyTacticsUtil.getInstance().clearAll();
        MyApplication.getInstance().getDaoSession().clear();
        UserBillDb last = null;
        // Keeps the last bill whose amount is 10, which is the second one saved.
        for (UserBillDb stored : UserBillService.getInstance().getSheetBillsNotDeleted(book.sheetId)) {
            last = stored.getAmmount() == 10 ? stored : last;
        }
        assertEquals("CNY", last.getCurrency());
        assertEquals(1, last.getExchange(), 0.001);
    }

    /** The search page's time and category choices pick this month's 餐饮 bills only. */
    @Test
    public void searchesBillsByTimeAndCategory() throws Exception {
        long now = System.currentTimeMillis();
        // Calendar clamps the day: from 31 March, adding -1 month gives 28 or 29 February, still
        // last month.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        long food = book.expense.get(0).getCatalog_id();
        // Of the four bills, only the 25 is both this month and in the first expense category: 40
        // is in another category, 60 is last month, 5000 is income.
        book.add(25, (short) 0, food, now, null);
        book.add(40, (short) 0, book.expense.get(1).getCatalog_id(), now, null);
        book.add(60, (short) 0, food, lastMonth.getTimeInMillis(), null);
        book.add(5000, (short) 1, UserSheetCatalogService.getInstance().listSortedCatalogs(book.sheetId, false).get(0).getCatalog_id(), now, null);
        NewBillPageMVPActivity page = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
        // Opens search through the page's menu handler, as a menu tap would.
        page.onItemSelectListener(R.id.action_newbill_search);
        BillSearchActivity search = next(BillSearchActivity.class);
        layout(search);
        // 本月 sets the time range; 类别 opens the category chooser page.
        tap(search.findViewById(R.id.recyclerview_sheet_time), "本月");
        tap(search.findViewById(R.id.recyclerview_sheet_type), "类别");
        BillSearchChooseTypeActivity types = next(BillSearchChooseTypeActivity.class);
        runTasks();
        layout(types);
        // findViewById clicks the first checkbox_choose_type in the page's tree; the page is laid
        // out again so the rows show the change.
        types.findViewById(R.id.checkbox_choose_type).performClick();
        layout(types);
        List<TextView> rows = new ArrayList<>();
        find(types.findViewById(R.id.recyclerview_chose_type), TextView.class, rows);
        for (TextView row : rows) {
            // Then clicks the checkbox in the row whose text starts with the first expense
            // category's name, found through the text's parent.
            if (row.getText().toString().startsWith(book.expense.get(0).getName())) {
                ((View) row.getParent()).findViewById(R.id.checkbox_choose_type).performClick();
            }
        }
        // Confirms through the menu handler; idling lets the choice reach the search page before
        // its action is tapped.
        types.onItemSelectListener(R.id.action_sure);
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.tv_action).performClick();
        BillSearchResultActivity result = next(BillSearchResultActivity.class);
        runTasks();
        String found = MonthBills.screen(result);
        // Amounts show with ¥ and a thousands separator, so the income bill would read ¥5,000.
        assertTrue(found, found.contains("¥25") && !found.contains("¥40") && !found.contains("¥60") && !found.contains("¥5,000"));
    }
}
