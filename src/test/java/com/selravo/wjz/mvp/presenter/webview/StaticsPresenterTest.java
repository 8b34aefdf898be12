package com.selravo.wjz.mvp.presenter.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.PathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** A10: each statistics web page opens its ApiInterface page for the period it shows. */
@RunWith(RobolectricTestRunner.class)
public class StaticsPresenterTest {

    private static String loaded(int presenterType, String url) {
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("URL", url).putExtra("presenter_type", presenterType)).create().start().postCreate(null).resume().get();
        X5WebView web = (X5WebView) page.findViewById(presenterType == 2 ? R.id.xwv_unite_content : R.id.xwv_content);
        return web.getUrl();
    }

    @Test
    public void pagesLoadTheirUrlForThisMonthOrYear() {
        new MonthBills();
        Calendar now = Calendar.getInstance();
        String month = "&begin=" + DateHelper.formatTime(DateHelper.getMonthStartDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1).getTime(), "yyyyMMdd");
        String end = "&end=" + DateHelper.formatTime(DateHelper.getMonthEndDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, true).getTime(), "yyyyMMdd");
        // the types as the pages open each other: 1 analysis, 2 unite, 3 label (Ta's), 4 reimbursement
        int[][] pages = {{1, 1}, {2, 1}, {3, 7}, {4, 3}};
        for (int[] p : pages) {
            String url = PathUtil.getInstance().getApiUrlByType(p[1], true);
            String shown = loaded(p[0], url);
            assertTrue(shown, shown.startsWith(url + "&") && shown.contains(month) && shown.contains(end) && shown.contains("&type=bymonth"));
        }
        // month compare asks for the year
        String url = PathUtil.getInstance().getApiUrlByType(4, true);
        assertEquals(url + "&year=" + now.get(Calendar.YEAR), loaded(5, url));
    }

    @Test
    public void taPageShowsItsGuideUnderTheTitleBarOnce() {
        new MonthBills();
        String url = PathUtil.getInstance().getApiUrlByType(5, true);
        ActivityController<CommonActivity> start = Robolectric.buildActivity(CommonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("URL", url).putExtra("presenter_type", 6));
        CommonActivity page = start.create().start().postCreate(null).resume().get();
        assertTrue(((X5WebView) page.findViewById(R.id.xwv_content)).getUrl().startsWith(url + "&"));
        // the tip bounces until it is tapped, so it is tapped before the page is drawn
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        View tip = decor.getChildAt(0);
        assertEquals(page.getString(R.string.see_his_report) + "|", MonthBills.texts(tip));
        tip.performClick();
        start.visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MonthBills.texts(decor).contains(page.getString(R.string.see_his_report)));
        assertTrue(GuideManager.hasGuide(page, 512));
    }
}
