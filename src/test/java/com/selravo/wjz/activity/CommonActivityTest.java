package com.selravo.wjz.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A link or intent with a fragment type the screen has no page for closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    @Test
    public void closesOnAFragmentTypeItHasNoPageFor() {
        Intent intent = new Intent().putExtra("fragment_type", 1);
        // an activity finished in onCreate goes no further than create on a phone
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }

    /** The web page, recreated (a rotation), loads again. */
    @Test
    public void recreatedWebPageLoadsAgain() {
        Intent intent = new Intent().putExtra("fragment_type", 0).putExtra("URL", "https://m.lanrovan.example/notice");
        ActivityController<CommonActivity> page = Robolectric.buildActivity(CommonActivity.class, intent).setup().recreate();
        // the page loaded (its script calls may follow the address)
        assertNotNull(((X5WebView) page.get().findViewById(R.id.xwv_web)).getUrl());
    }
}
