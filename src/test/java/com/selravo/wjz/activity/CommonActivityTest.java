package com.selravo.wjz.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
