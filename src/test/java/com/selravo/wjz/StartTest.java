package com.selravo.wjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.igexin.sdk.message.GTTransmitMessage;
import com.jalvotra.point.PointSDK;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.selravo.usercenter.ui.activity.UserCenterIndexActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.setting.FeedbackHistoryActivity;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.other.GetuiIntentService;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The start (PLAN A1): the Application, the splash's hand-over, the main screen with its cards and entries. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applicationStartsSdksDatabaseAndComponent() {
        assertNotNull(SDKManager.getInstance().getDeviceId());
        assertTrue(SDKManager.getInstance().getDebugUrl().containsKey("app.ledger.example"));
        assertNotNull(PointSDK.getDataBaseHelper());
        assertTrue(Tinker.isTinkerInstalled());
        assertEquals("日常账本", SheetTempleteService.getInstance().findTemplete(1L).getName());
        assertNotNull(MyApplication.getComponent().getCardParser());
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

        Toolbar bar = main.findViewById(R.id.common_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertEquals(UserCenterIndexActivity.class.getName(), settle().getComponent().getClassName());
        View record = main.findViewById(R.id.iv_handwork);
        assertTrue(record.isShown());
        record.performClick();
        assertEquals(BillDetailsActivity.class.getName(), settle().getComponent().getClassName());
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
