/*
 * Drives the wish list screens against a local `JobServer`. `signIn` registers and logs in, and
 * `openList` starts the tab activity on the list. The helpers read the list's RecyclerView rows as
 * "|"-joined texts. Tests wait with `JobServer.await` for server results and advance the main
 * looper for delayed work. They sleep a second between list taps because the list ignores faster
 * taps. Each test starts its own server and stops it in `finally`; the tab activity is destroyed
 * where the list keeps shared paging state.
 */
package com.selravo.wjz.shoplist.activity;

import static com.selravo.wjz.MonthBills.rows;
import static com.selravo.wjz.MonthBills.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.buyadvice.activity.BuyAdviceIndexActivity;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.databinding.ActivityShopListDetailBinding;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.shoplist.fragment.ShopListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A wish added with its price, listed, opened with the server's goods for it, bought and deleted; the header's link to buying advice; bought wishes a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class WishListJobTest {

    /** the account registered and signed in with the app's login call; the token */
    static String signIn(JobServer server, String account) throws Exception {
        // Every account uses the same password; the returned token is used for direct server
        // calls.
        return server.login(account, "secret1");
    }

    /** the wish list's tab page, open on the list */
    private static ActivityController<WishListTabActivity> openList() {
        // Tab index 1 puts the page on the list tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishListTabActivity.class).putExtra("bundle_key_tab_index", 1);
        return Robolectric.buildActivity(WishListTabActivity.class, intent).setup();
    }

    private static ShopListFragment list(WishListTabActivity tabs) {
        // The list fragment is found by the tag equal to its simple class name.
        return (ShopListFragment) tabs.getSupportFragmentManager().findFragmentByTag(ShopListFragment.class.getSimpleName());
    }

    /**
     * All rows joined in order, for example "最近要买|买前省一省|相机|2,999|" for the header and one wish.
     */
    private static String listed(ShopListFragment list) {
        StringBuilder out = new StringBuilder();
        for (View row : rows((RecyclerView) list.getView().findViewById(R.id.recycler_shoplist_all))) {
            out.append(texts(row));
        }
        return out.toString();
    }

    private static View row(ShopListFragment list, String text) {
        for (View row : rows((RecyclerView) list.getView().findViewById(R.id.recycler_shoplist_all))) {
            // The first row whose text starts with the given text wins, so "相机" also matches a
            // later "相机 A7".
            if (texts(row).startsWith(text)) {
                return row;
            }
        }
        throw new AssertionError(text + " not in " + listed(list));
    }

    /** Taps the view under root that shows the word. */
    private static void tap(View root, String word) {
        // Recurses through the whole tree and clicks every TextView whose text equals the word,
        // not only the first.
        if (root instanceof TextView && word.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), word);
            }
        }
    }

    @Test
    public void wishIsAddedListedOpenedBoughtAndDeleted() throws Exception {
        JobServer server = new JobServer();
        try {
            signIn(server, "wish@example.com");
            new MonthBills();
            // Configures the list response's subtitle and link, and seeds one goods row for the
            // wish's detail page.
            server.post("/admin/config?path=/api/wishlist/list", "{\"subTitle\":\"买前省一省\",\"subTitleUrl\":\"nt://app-wjz/shoppingGuide\"}");
            server.post("/admin/table?name=buyadvice_goods", "[{\"title\":\"微单相机 A7\",\"pricePropValue\":\"9999\",\"volumePropValue\":\"月销1.2万\",\"tagType\":\"0\"}]");

            WishListTabActivity tabs = openList().get();
            ShopListFragment list = list(tabs);
            JobServer.await(() -> list.getView().findViewById(R.id.ivAddShopList).isShown());

            list.getView().findViewById(R.id.ivAddShopList).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the dialog opens and focuses the name
            View input = ((DialogFragment) list.getChildFragmentManager().getFragments().get(0)).getDialog().getWindow().getDecorView();
            ((EditText) input.findViewById(R.id.editInput)).setText("相机");
            ((EditText) input.findViewById(R.id.editPrice)).setText("2999");
            input.findViewById(R.id.tvSaveShoplist).performClick();
            // The price shows with grouping: 2999 is listed as "2,999".
            JobServer.await(() -> listed(list).contains("相机|2,999|"));
            assertTrue(listed(list), listed(list).contains("最近要买|买前省一省|相机|2,999|"));
            row(list, "最近要买").performClick(); // the header's link opens buying advice
            assertEquals(BuyAdviceIndexActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
            Thread.sleep(1000); // the list ignores a tap within a second of the last one

            row(list, "相机").performClick();
            ShopListDetailActivity detail = Robolectric.buildActivity(ShopListDetailActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the page asks for the wish and its goods a moment after opening
            JobServer.await(() -> texts(detail.getWindow().getDecorView()).contains("微单相机 A7"));
            assertTrue(texts(detail.getWindow().getDecorView()), texts(detail.getWindow().getDecorView()).contains("商品详情|相机|2999|微单相机 A7|"));

            // Marking the wish bought moves it under 已买 with 记一笔 in place of its price; the
            // upcoming section then shows its empty text.
            row(list, "相机").findViewById(R.id.rlCBHave).performClick();
            JobServer.await(() -> listed(list).contains("已买|相机|记一笔|"));
            assertTrue(listed(list), listed(list).contains("最近没有要买的商品"));

            // 记一笔: the server reads the wish as a bill, the bill page opens, and its amount is recorded on the wish
            Thread.sleep(1000); // the list ignores a tap within a second of the last one (the detail tap above)
            // On a bought row with no amount, the price area shows 记一笔 and starts the bill page
            // for a result.
            row(list, "相机").findViewById(R.id.tvPrice).performClick();
            Intent[] started = new Intent[1]; // the bill page (the detail page opened above may come first)
            JobServer.await(() -> {
                // Drains results-for-activity until the bill page's intent appears; any earlier
                // ones are discarded.
                for (org.robolectric.shadows.ShadowActivity.IntentForResult r; started[0] == null && (r = shadowOf(tabs).getNextStartedActivityForResult()) != null; ) {
                    started[0] = BillDetailsActivity.class.getName().equals(r.intent.getComponent().getClassName()) ? r.intent : null;
                }
                return started[0] != null;
            });
            Intent bill = started[0];
            assertEquals(BillDetailsActivity.class.getName(), bill.getComponent().getClassName());
            // The bill built from the wish carries the wish's 2999 as its amount, compared within
            // 0.001.
            assertEquals(2999, ((VUserBill) bill.getSerializableExtra("RespText2Bill")).ammount.get(), 0.001);
            // The bill page is never run, so its result (price 2999.0) is handed to the list by
            // hand. The list then shows the price instead of 记一笔.
            list.onActivityResult(111, 1111, new Intent().putExtra("price", 2999.0));
            JobServer.await(() -> !listed(list).contains("记一笔"));
            assertTrue(listed(list), listed(list).contains("已买|相机|2,999|"));

            // the wish renamed on its page and saved from its toolbar's 完成
            Thread.sleep(1000); // the list ignores a tap within a second of the last one
            row(list, "相机").performClick();
            ShopListDetailActivity edit = Robolectric.buildActivity(ShopListDetailActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            JobServer.await(() -> edit.findViewById(R.id.slv_content).isShown());
            // The form's binding is found from its root view so the name field can be edited.
            ActivityShopListDetailBinding form = DataBindingUtil.findBinding(edit.findViewById(R.id.slv_content));
            form.etName.setText("相机 A7");
            tap(edit.findViewById(R.id.common_toolbar), "完成");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            JobServer.await(edit::isFinishing);
            // The finished detail page's result intent is passed to the list so it reloads the
            // renamed wish.
            list.onActivityResult(1112, 1112, shadowOf(edit).getResultIntent());
            JobServer.await(() -> listed(list).contains("相机 A7|"));
            assertTrue(listed(list), listed(list).contains("已买|相机 A7|2,999|"));

            // A long press opens a choice dialog. Its list is measured and laid out by hand so it
            // has children, and the first choice deletes the wish.
            row(list, "相机").performLongClick();
            MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
            choose.getRecyclerView().measure(0, 0);
            choose.getRecyclerView().layout(0, 0, 1080, 1920);
            choose.getRecyclerView().getChildAt(0).performClick();
            JobServer.await(() -> !listed(list).contains("相机"));
            assertFalse(listed(list), listed(list).contains("相机"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void boughtWishesPastTheFirstPageComeWhenTheListIsScrolledToItsEnd() throws Exception {
        JobServer server = new JobServer();
        ActivityController<WishListTabActivity> tabs = null;
        try {
            String token = signIn(server, "wishes@example.com");
            long book = new MonthBills().sheetId;
            // Bought times 1000 to 12000 put 愿望12 newest. The first page of ten holds 愿望12 down to
            // 愿望3, so 愿望2 is missing until the next page loads.
            for (int i = 1; i <= 12; i++) { // twelve wishes bought on another phone, more than the list's page of ten
                server.post("/api/wishlist/save", "{\"token\":\"" + token + "\",\"name\":\"愿望" + i + "\",\"price\":100,\"userSheetId\":"
                        + book + ",\"alreadyHave\":1,\"boughtTime\":" + i * 1000 + "}");
            }

            tabs = openList();
            ShopListFragment list = list(tabs.get());
            JobServer.await(() -> listed(list).contains("愿望3|"));
            assertFalse(listed(list), listed(list).contains("愿望2|"));

            // a drag up at the end of the list; it stops there
            RecyclerView recycler = list.getView().findViewById(R.id.recycler_shoplist_all);
            rows(recycler);
            long t = SystemClock.uptimeMillis();
            // A drag up by 500 px from y 1500, held still for 350 ms before release.
            recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
            recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 1000, 0));
            recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 500, 1000, 0));
            recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 500, 1000, 0));
            // A second of looper time lets the scroll settle and the next page be requested.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            JobServer.await(() -> listed(list).contains("愿望1|"));
            // The order shows the second page (愿望2, 愿望1) appended after the first, newest first.
            assertTrue(listed(list), listed(list).matches(".*已买\\|愿望12\\|.*愿望3\\|.*愿望2\\|.*愿望1\\|.*"));
        } finally {
            if (tabs != null) {
                tabs.destroy(); // the page closed, as the list's paging state is shared
            }
            server.stop();
        }
    }

    @Test
    public void aWishKeepsTheCentsTyped() throws Exception {
        JobServer server = new JobServer();
        ActivityController<WishListTabActivity> tabs = null;
        try {
            signIn(server, "cents@example.com");
            new MonthBills();
            tabs = openList();
            ShopListFragment list = list(tabs.get());
            JobServer.await(() -> list.getView().findViewById(R.id.ivAddShopList).isShown());

            list.getView().findViewById(R.id.ivAddShopList).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            View input = ((DialogFragment) list.getChildFragmentManager().getFragments().get(0)).getDialog().getWindow().getDecorView();
            ((EditText) input.findViewById(R.id.editInput)).setText("发卡");
            ((EditText) input.findViewById(R.id.editPrice)).setText("0.29");
            input.findViewById(R.id.tvSaveShoplist).performClick();
            JobServer.await(() -> listed(list).contains("发卡|"));
            // The typed "0.29" is kept with its cents and not rounded.
            assertTrue(listed(list), listed(list).contains("发卡|0.29|"));
        } finally {
            if (tabs != null) {
                tabs.destroy();
            }
            server.stop();
        }
    }

    @Test
    public void aWishSavedFromItsPageKeepsItsCents() throws Exception {
        JobServer server = new JobServer();
        try {
            String token = signIn(server, "lamp@example.com");
            // The server stores the price 1999 as whole cents, so the page shows it as 19.99.
            long id = server.post("/api/wishlist/save", "{\"token\":\"" + token + "\",\"name\":\"台灯\",\"price\":1999,\"alreadyHave\":0}")
                    .getAsJsonObject("data").get("id").getAsLong();

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopListDetailActivity.class)
                    .putExtra("wish_list_detail_id", id).putExtra("wish_list_already_have", true);
            ShopListDetailActivity detail = Robolectric.buildActivity(ShopListDetailActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the page asks for the wish a moment after opening
            JobServer.await(() -> detail.findViewById(R.id.slv_content).isShown());
            assertTrue(texts(detail.getWindow().getDecorView()), texts(detail.getWindow().getDecorView()).contains("台灯|19.99|"));
            tap(detail.findViewById(R.id.common_toolbar), "完成"); // saved unchanged
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            JobServer.await(detail::isFinishing);
            // Saving unchanged must write back 1999, not a value scaled from the shown 19.99.
            assertEquals(1999, server.post("/api/wishlist/detail", "{\"token\":\"" + token + "\",\"id\":" + id + "}")
                    .getAsJsonObject("data").get("price").getAsLong());
        } finally {
            server.stop();
        }
    }
}
