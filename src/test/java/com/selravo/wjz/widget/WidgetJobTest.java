package com.selravo.wjz.widget;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.widget.WidgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A17: the home-screen widget's text button opens the quick record page with the record panel up
 * and the text input shown.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobTest {

    @Test
    public void textButtonOpensTheQuickRecordPageInTextMode() {
        // the intent WjzAppWidgetProvider's text button starts
        Intent click = new Intent(RuntimeEnvironment.getApplication(), WidgetActivity.class)
                .putExtra("needShowTitle", false)
                .putExtra("intent_operate_type", 2)
                .setAction("com.selravo.wjz.WIDGET_CLICK_TEXT_BILL_TYPE");
        WidgetActivity record = Robolectric.buildActivity(WidgetActivity.class, click).setup().get();

        assertEquals(View.VISIBLE, record.findViewById(R.id.rl_center).getVisibility());
        assertEquals(View.VISIBLE, record.findViewById(R.id.rl_input).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.rl_voice).getVisibility());
    }
}
