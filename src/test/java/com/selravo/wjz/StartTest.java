package com.selravo.wjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.igexin.sdk.message.GTTransmitMessage;
import com.jalvotra.point.PointSDK;
import com.lanrovan.android.logsdk.LogSDK;
import com.lanrovan.android.monitorsdk.MonitorSDK;
import com.lanrovan.android.rn.bridge.bundle.multi.TrinityConfigCache;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.selravo.usercenter.ui.activity.UserCenterIndexActivity;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.setting.FeedbackHistoryActivity;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.home.fragment.NewCardHomeFragment;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.mvp.presenter.webview.base.DeviceFingerIdManager;
import com.selravo.wjz.other.GetuiIntentService;
import com.selravo.wjz.ui.view.X5WebView;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The start: the Application, the SDKs it starts reaching the stand-in server its hosts point at,
 * the splash's hand-over, the main screen with its cards and entries.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends OnTheStartServer {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void publishBundleList() throws Exception {
        // the RN bundle list the start fetches
        server.post("/admin/config?path=/client/api/rn_bundles", "[{\"wax\":{\"name\":\"wjz\",\"version\":\"2.0\"},"
                + "\"rn\":{\"name\":\"home\",\"version\":\"1.1\"},\"url\":\"/files/home.zip\",\"shasum\":\"0\"}]");
    }

    @Test
    public void applicationStartsSdksDatabaseAndComponent() {
        assertNotNull(SDKManager.getInstance().getDeviceId());
        assertTrue(SDKManager.getInstance().getDebugUrl().containsKey("app.ledger.example"));
        assertNotNull(PointSDK.getDataBaseHelper());
        assertTrue(Tinker.isTinkerInstalled());
        assertEquals("日常账本", SheetTempleteService.getInstance().findTemplete(1L).getName());
        assertNotNull(MyApplication.getComponent().getCardParser());
    }

    /** A reported exception, a worker thread's crash and a log line reach the collector. */
    @Test
    public void monitorAndLogSdksReachTheCollector() throws Exception {
        MonitorSDK.report("bizError", new IllegalStateException("balance went negative"));
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker died");
        });
        worker.start();
        worker.join();
        LogSDK.saveLog(0, "book list opened");
        for (String sent : new String[]{"balance went negative", "worker died", "book list opened"}) {
            JobServer.await(() -> collected("/client/api/logs").contains(sent));
            assertTrue(sent, collected("/client/api/logs").contains(sent));
        }
    }

    /** The RN bundle list is fetched and kept. */
    @Test
    public void rnBundleListIsFetched() throws Exception {
        JobServer.await(() -> !TrinityConfigCache.getBundles().isEmpty());
        assertEquals("home", TrinityConfigCache.getBundles().get(0).rn.name);
    }

    /** The device fingerprint SDK registers the device with the server (the router's my-device route answers with it). */
    @Test
    public void deviceFingerprintIsRegistered() throws Exception {
        JobServer.await(() -> String.valueOf(DeviceFingerIdManager.getInstance().getDeviceFingerId()).startsWith("df-"));
        assertTrue(DeviceFingerIdManager.getInstance().getDeviceFingerId(), DeviceFingerIdManager.getInstance().getDeviceFingerId().startsWith("df-"));
    }

    /** An event the app tracks reaches the skyline collector. */
    @Test
    public void skylineEventArrives() throws Exception {
        // a phone on Wi-Fi, where the app may read the network's state
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        SkyLineManager.create().send("wjz_home_budget");
        for (int i = 0; i < 60 && !collected("/sensor/sa").contains("wjz_home_budget"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(collected("/sensor/sa").contains("wjz_home_budget"));
    }

    private static String collected(String path) {
        try {
            return server.post("/admin/collected", "{\"path\":\"" + path + "\"}").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void splashHandsOverToTheNextPage() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals("com.selravo.wjz.activity.launch.SplashActivity", launchers.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        Intent next = settle();
        assertNotNull("the splash opened no page", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().startsWith("com.selravo.wjz.activity."));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenShowsHomeCardsAndOpensItsPages() throws Exception {
        ShadowChoreographer.setPaused(true);
        MonthBills book = new MonthBills();
        long now = System.currentTimeMillis();
        book.add(25, (short) 0, book.expense.get(0).getCatalog_id(), now, null);
        book.add(40, (short) 0, book.expense.get(1).getCatalog_id(), now, null);
        book.add(100, (short) 1, UserSheetCatalogService.getInstance().listSortedCatalogs(book.sheetId, false).get(0).getCatalog_id(), now, null);
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        settle();
        String texts = MonthBills.screen(main);
        assertTrue(texts, texts.contains("账单流水|今天|收入 100|支出 65") && texts.contains("餐饮"));
        // the month's head and the cards of the book's bills
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertTrue(texts, texts.contains(month + "月支出\n65|") && texts.contains(month + "月收入\n100|"));
        assertTrue(texts, texts.contains("消费分类|") && texts.contains("交通|40|") && texts.contains("餐饮|25|"));
        assertTrue(texts, texts.contains("支出趋势|") && texts.contains("收入趋势|"));

        JobServer.tapNavigation(main);
        assertEquals(UserCenterIndexActivity.class.getName(), settle().getComponent().getClassName());
        View record = main.findViewById(R.id.iv_handwork);
        assertTrue(record.isShown());
        record.performClick();
        assertEquals(BillDetailsActivity.class.getName(), settle().getComponent().getClassName());
        // the record bar keeps its own height after the pen's bill and after a typed one
        assertEquals(56, barHeight(main));
        main.findViewById(R.id.iv_textwork).performClick();
        JobServer.type(main, R.id.et_input, "午饭餐饮25");
        main.findViewById(R.id.tv_send).performClick();
        assertEquals(BillDetailsActivity.class.getName(), settle().getComponent().getClassName());
        assertEquals(56, barHeight(main));
        assertTrue(record.isShown());
    }

    /** Closing the main screen ends its home's card-tracking thread. */
    @Test
    public void homeTrackingThreadEndsWithTheMainScreen() throws Exception {
        ShadowChoreographer.setPaused(true);
        new MonthBills();
        ActivityController<MainViewActivity> main = Robolectric.buildActivity(MainViewActivity.class).setup();
        settle();
        NewCardHomeFragment home = (NewCardHomeFragment) main.get().getSupportFragmentManager().findFragmentByTag("bill_add_card");
        Thread tracking = ReflectionHelpers.getField(home, "pointHandlerThread");
        main.pause().stop().destroy();
        tracking.join(2000);
        assertFalse(tracking.isAlive());
    }

    /** The main screen's record bar's height in dp, laid out on a phone-sized screen. */
    private static int barHeight(Activity main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return Math.round(main.findViewById(R.id.ll_bottom).getHeight() / main.getResources().getDisplayMetrics().density);
    }

    /** A feedback reply pushed while the app is closed: its notification starts the app, which opens the reply. */
    @Test
    public void pushMessageClickOpensItsPage() throws Exception {
        ShadowChoreographer.setPaused(true);
        new MonthBills();
        new GetuiIntentService().onReceiveMessageData(app, new GTTransmitMessage("m1", "t1",
                "{\"model\":\"user_feedback_reply\",\"content\":\"已回复\",\"sendtime\":1}".getBytes("UTF-8")));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildActivity(Class.forName(click.getComponent().getClassName()).asSubclass(Activity.class), click).setup();
        Intent main = settle();
        assertEquals(MainViewActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainViewActivity.class, main).setup();
        assertEquals(FeedbackHistoryActivity.class.getName(), settle().getComponent().getClassName());
    }

    /** A notice pushed while the app is in the background (another app on top): its click opens the page it links. */
    @Test
    public void backgroundPushClickOpensTheNoticesPage() throws Exception {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task("com.other.app"), task(app.getPackageName())));
        new GetuiIntentService().onReceiveMessageData(app, new GTTransmitMessage("m2", "t2", ("{\"model\":\"active\",\"sendtime\":2,"
                + "\"content\":\"{\\\"title\\\":\\\"记账新功能\\\",\\\"link\\\":\\\"https://m.lanrovan.example/notice\\\"}\"}").getBytes("UTF-8")));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("记账新功能", shown.extras.getString(Notification.EXTRA_TEXT));
        Activity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).create().start().postCreate(null).resume().get();
        assertEquals("https://m.lanrovan.example/notice", ((X5WebView) page.findViewById(R.id.xwv_web)).getUrl());
    }

    private static ActivityManager.RunningTaskInfo task(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        return task;
    }

    /** Runs the started services and the main looper until a page is opened (returned) or 5 s pass. */
    private Intent settle() throws Exception {
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        return next;
    }
}
