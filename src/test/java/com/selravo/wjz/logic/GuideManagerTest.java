package com.selravo.wjz.logic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One-time guide tips: each shows once, and showing one marks no other as seen. */
@RunWith(RobolectricTestRunner.class)
public class GuideManagerTest {

    @Test
    public void theChangeSheetGuideLeavesTheLongClickGuideToShow() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(page);
        GuideHelper.showChangeSheetGuide(page, anchor);
        String shown = MonthBills.screen(page);
        assertTrue(shown, shown.contains(page.getString(R.string.guide_tips_change_sheet)));
        // tapped away, the tip does not come back; the long-click tip, whose bit the first code holds, still shows
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        GuideHelper.showChangeSheetGuide(page, anchor);
        GuideHelper.showTryLongClickGuide(page, anchor);
        shown = MonthBills.screen(page);
        assertFalse(shown, shown.contains(page.getString(R.string.guide_tips_change_sheet)));
        assertTrue(shown, shown.contains(page.getString(R.string.try_to_long_click)));
    }
}
