/*
 * Builds the first-start book from template 1 in the test database and adds bills to it directly
 * through UserBillService, without going through the record page. The constructor has to run
 * first, since add stamps every bill with the sheetId it reads and the current uid. The static
 * helpers turn a laid-out view tree into one string of its visible texts, or a RecyclerView into
 * its row views, so tests can assert on what a page shows.
 */
package com.selravo.wjz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.task.TaskAddUserSheetEvent;
import com.selravo.wjz.db.service.BaseService;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserInfoUtil;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/** The book a first start makes (the daily template) with bills of this month; what the budget and statistics tests share. */
public class MonthBills {
    /**
     * Read only after the book task's results have been idled onto the main looper.
     */
    public final long sheetId;
    /** the book's expense categories as the add-bill page lists them (餐饮 first, then 交通) */
    public final List<UserSheetCatalogDb> expense;
    /**
     * Ids start at 100 and rise by one per add, so bills of one instance never replace each other
     * through insertOrReplaceBill.
     */
    private long nextId = 100;

    public MonthBills() {
        // Replaces the static BaseService.Builder instance before any service is used below.
        BaseService.Builder.instance = new BaseService.Builder();
        // AsyncTasks now run inline on the calling thread, so execute() below does the task's
        // background work before it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PresenterController.getInstance().initDatabase(MyApplication.getInstance().getDaoSession().getDatabase());
        TaskAddUserSheetEvent task = new TaskAddUserSheetEvent(SheetTempleteService.getInstance().findTemplete(1L));
        task.setEventFinishCallback(t -> { });
        task.execute();
        // Runs what the task posted to the main looper; only after this does the presenter hold
        // the new book's id.
        shadowOf(Looper.getMainLooper()).idle();
        sheetId = PresenterController.getInstance().getSheetId();
        expense = UserSheetCatalogService.getInstance().listSortedCatalogs(sheetId, true);
    }

    /** a bill as the record page stores it; direction 0 expense, 1 income */
    public UserBillDb add(double cash, short direction, long catalogId, long time, Long memberId) {
        UserBillDb bill = new UserBillDb();
        bill.setId(nextId++);
        bill.setUid(UserInfoUtil.getInstance().getUid());
        bill.setUser_sheet_id(sheetId);
        bill.setCash(cash);
        bill.setDirection(direction);
        bill.setCatelog1(catalogId);
        bill.setCash_time(time);
        bill.setBaoxiao_had((short) 0);
        bill.setUser_member_id(memberId);
        // Every bill from this helper has status 1 and baoxiao_had 0, and its created and updated
        // times equal its cash time.
        bill.setStatus(1);
        bill.setCreated(time);
        bill.setUpdated(time);
        UserBillService.getInstance().insertOrReplaceBill(bill);
        return bill;
    }

    /** the visible texts under a view, in order */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Pre-order walk: a view's own text comes before its children's, and a view that isn't
        // VISIBLE hides its whole subtree. E.g. a row holding TextViews 交通 and 40 gives "交通|40|";
        // empty texts add nothing.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** the visible texts of a page laid out on a phone-sized screen */
    public static String screen(android.app.Activity page) {
        View decor = page.getWindow().getDecorView();
        // Measures at exactly 1080×1920 px and lays out, so lists bind their rows before the texts
        // are read.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return texts(decor);
    }

    /** the rows of a list, laid out on a phone-sized screen */
    public static List<View> rows(RecyclerView list) {
        // measure(0, 0) passes an UNSPECIFIED spec; the 4000 px height lays out more rows than one
        // screen would hold, and only rows that were laid out are children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
