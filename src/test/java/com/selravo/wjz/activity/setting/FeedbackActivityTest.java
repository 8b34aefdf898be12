package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.common.task.TaskFeedBackEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void submitsWrittenFeedbackAndRefusesAnEmptyOne() {
        Application app = RuntimeEnvironment.getApplication();
        SettingAppActivity settings = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        settings.findViewById(R.id.feedback_app_layout).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();

        shadowOf(app).clearStartedServices();
        feedback.findViewById(R.id.tv_submit).performClick();
        assertFalse(feedback.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());

        ((EditText) feedback.findViewById(R.id.et_inputText)).setText("图表能按周看吗");
        assertEquals("193字以内", ((TextView) feedback.findViewById(R.id.tv_wordNumber)).getText().toString());
        feedback.findViewById(R.id.tv_submit).performClick();
        assertTrue(feedback.isFinishing());
        Intent task = shadowOf(app).getNextStartedService();
        assertTrue(task.getSerializableExtra("task_type") instanceof TaskFeedBackEvent);
    }
}
