package com.selravo.buyadvice.activity;

import static com.selravo.wjz.MonthBills.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import com.lanrovan.lib.common.sdk.SDKManager;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The buying-advice page's sections from the server, more goods on scrolling, a search, the intro video and the back arrow. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the goods sit under the toolbar as text measures on a phone
public class BuyAdviceJobTest {

    private static String goods(int from, int to) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i <= to; i++) {
            rows.append(i > from ? "," : "").append("{\"catalogId\":\"1\",\"title\":\"好物").append(i).append(i == 3 ? " 相机" : "")
                    .append("\",\"pricePropValue\":\"").append(i * 10).append("\",\"volumePropValue\":\"月销").append(i).append("\"}");
        }
        return "[" + rows + "]";
    }

    @Test
    public void sectionsLoadMoreSearchAndVideo() throws Exception {
        JobServer server = new JobServer();
        try {
            new MonthBills();
            // the debug-URL setting points the buying-advice pages' test host at this machine
            SDKManager.getInstance().getDebugUrl().put("h5.test.example", server.base);
            server.post("/admin/config?path=/h5/buyadvice/top", "{\"title\":\"买前省\",\"searchHint\":\"搜好物\",\"videoUrl\":\"" + server.base + "/v.mp4\"}");
            server.post("/admin/config?path=/h5/buyadvice/jwy/index", "{\"title\":\"精挑细选\",\"items\":[{\"title\":\"微单相机 A7\",\"pricePropValue\":\"9999\"}]}");
            server.post("/admin/table?name=buyadvice_catalog", "[{\"id\":1,\"name\":\"数码\"}]");
            server.post("/admin/table?name=buyadvice_goods", goods(1, 15));

            BuyAdviceIndexActivity page = Robolectric.buildActivity(BuyAdviceIndexActivity.class).setup().get();
            JobServer.await(() -> texts(page.getWindow().getDecorView()).contains("好物10"));
            assertTrue(texts(page.getWindow().getDecorView()).contains("精挑细选|微单相机 A7|9999|数码|好物1|10|"));
            RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview);
            assertEquals(14, list.getAdapter().getItemCount()); // top, video, picks, catalog and its first 10 goods
            list.scrollBy(0, 100000); // the user drags the goods to their end
            JobServer.await(() -> list.getAdapter().getItemCount() == 19);
            List<View> rows = MonthBills.rows(list);
            assertTrue(texts(list), texts(list).endsWith("好物15|150|null 月销15|"));
            rows.get(1).performClick();
            Intent video = shadowOf(page).getNextStartedActivity();
            assertEquals(server.base + "/v.mp4", video.getStringExtra("bundle_video_url"));
            assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());

            rows.get(0).performClick();
            GoodsSearchActivity search = Robolectric.buildActivity(GoodsSearchActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
            ((EditText) search.findViewById(R.id.tv_search)).setText("相机");
            search.findViewById(R.id.tv_title).performClick();
            GoodsSearchResultActivity results = Robolectric.buildActivity(GoodsSearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
            JobServer.await(() -> texts(results.getWindow().getDecorView()).contains("好物3 相机"));
            assertTrue(texts(results.getWindow().getDecorView()).endsWith("相机|销量|价格低到高|价格高到低|好物3 相机|30|null 月销3|"));

            // the bar's back arrow leaves the page
            JobServer.tapNavigation(page);
            assertTrue(page.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** The page, recreated (a rotation), loads its sections again. */
    @Test
    public void recreatedPageLoadsItsSections() throws Exception {
        JobServer server = new JobServer();
        try {
            new MonthBills();
            SDKManager.getInstance().getDebugUrl().put("h5.test.example", server.base);
            server.post("/admin/config?path=/h5/buyadvice/jwy/index", "{\"title\":\"精挑细选\",\"items\":[{\"title\":\"微单相机 A7\"}]}");
            ActivityController<BuyAdviceIndexActivity> page = Robolectric.buildActivity(BuyAdviceIndexActivity.class).setup();
            page.recreate();
            JobServer.await(() -> texts(page.get().getWindow().getDecorView()).contains("精挑细选"));
            assertTrue(texts(page.get().getWindow().getDecorView()).contains("精挑细选|微单相机 A7|"));
        } finally {
            server.stop();
        }
    }
}
