/*
 * Tests the feedback flow against the test server the base class provides: logging in, opening the
 * feedback page from settings, sending text or a picture, and reading the answers back in the
 * history list. A submission goes out as a started service, so Books.runTasks runs it before the
 * server is asked anything. The history list fills in the background, so its items are awaited
 * with JobServer.await, then the list is laid out through Books.row before its rows are read.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selravo.wjz.R;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.OnTheStartServer;
import com.selravo.wjz.activity.bill.BillPhotoJobTest;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.picker.PhotoSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends OnTheStartServer {
    @Test
    public void submitsWrittenFeedbackSeenInTheHistoryAndRefusesAnEmptyOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned token is what the server's feedback list query needs further down.
        String token = Books.login(server, "feedback@example.com");
        SettingAppActivity settings = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        settings.findViewById(R.id.feedback_app_layout).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();

        // Clearing started services first lets the check below see only what an empty submit
        // starts.
        shadowOf(app).clearStartedServices();
        // With the input still empty, submit must neither close the page nor start a service.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertFalse(feedback.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());

        ((EditText) feedback.findViewById(R.id.et_inputText)).setText("图表能按周看吗");
        // The seven typed characters leave 193 on the counter.
        assertEquals("193字以内", ((TextView) feedback.findViewById(R.id.tv_wordNumber)).getText().toString());
        feedback.findViewById(R.id.tv_submit).performClick();
        assertTrue(feedback.isFinishing());
        // The submission is only queued as a service until this runs it.
        Books.runTasks();
        // the service answers it
        JsonObject sent = server.post("/user/feedback_list", "{\"token\":\"" + token + "\"}").getAsJsonArray("data").get(0).getAsJsonObject();
        server.post("/admin/feedback_reply", "{\"id\":" + sent.get("id") + ",\"reply\":\"下个版本就有\"}");

        // Building from the same intent gives a new feedback page, whose history action starts the
        // history screen.
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        again.onItemSelectListener(R.id.action_feedback_history);
        FeedbackHistoryActivity history = Robolectric.buildActivity(FeedbackHistoryActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        RecyclerView messages = (RecyclerView) history.findViewById(R.id.rlv_datalist);
        // The history adapter is filled in the background, so the test waits for its first item.
        JobServer.await(() -> messages.getAdapter().getItemCount() > 0);
        // Laying the list out creates the child views read below; the returned row itself is not
        // used.
        Books.row(messages, 0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < messages.getChildCount(); i++) {
            TextView text = (TextView) messages.getChildAt(i).findViewById(R.id.tv_msg);
            // A child without a message view adds an empty entry, so the joined text keeps one bar
            // per child.
            shown.append(text == null ? "" : text.getText()).append('|');
        }
        // The question and its answer must appear as neighbouring message rows, in that order.
        assertTrue(shown.toString(), shown.toString().contains("图表能按周看吗|下个版本就有|"));
    }

    /** A feedback's picture, kept by the server, is a picture row of 反馈记录, loaded from the file host. */
    @Test
    public void aSentFeedbacksPictureShowsInTheHistory() throws Exception {
        Books.login(server, "pictures@example.com");
        // Storage permissions are granted up front so picking a picture is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_inputText)).setText("导出的账单图片看不清");
        feedback.findViewById(R.id.bt_add).performClick();
        ArrayList<android.view.View> items = new ArrayList<>();
        // The dialog's album option is found by its label text rather than by an id.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(items, feedback.getString(R.string.select_from_map_depot), android.view.View.FIND_VIEWS_WITH_TEXT);
        items.get(0).performClick();
        // Delivers the album pick from BillPhotoJobTest to the page as the picker's OK result.
        shadowOf(feedback).receiveResult(new Intent(feedback, PhotoSelectActivity.class), Activity.RESULT_OK, BillPhotoJobTest.albumPick());
        feedback.findViewById(R.id.tv_submit).performClick();
        Books.runTasks();

        FeedbackHistoryActivity history = Robolectric.buildActivity(FeedbackHistoryActivity.class).setup().get();
        RecyclerView messages = (RecyclerView) history.findViewById(R.id.rlv_datalist);
        // More than two items are awaited because the picture is read from position 2.
        JobServer.await(() -> messages.getAdapter().getItemCount() > 2);
        ImageView picture = (ImageView) Books.row(messages, 2).findViewById(R.id.iv_image);
        JobServer.await(() -> {
            // Idling the main looper inside the wait lets main-thread work posted by the image
            // load run.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return picture.getDrawable() != null;
        });
        assertTrue("the picture row is blank", picture.getDrawable() != null);
    }
}
