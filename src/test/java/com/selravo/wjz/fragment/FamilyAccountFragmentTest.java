/*
 * Runs member removal in a shared book through a real CommonActivity against a JobServer. The
 * owner creates a book on the server and invites a second account, which joins. The resulting
 * membership is saved on the owner's phone with syncstatus 9, as a sync would store it. The family
 * screen is opened, the member's row long-pressed and the dialog confirmed. The test then polls
 * the server's share table for a row with status -1 and checks the server's answer when the
 * removed member asks to exit.
 */
package com.selravo.wjz.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The owner of a shared book sees who joined by the invitation and removes that member. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAccountFragmentTest {

    /**
     * Depth-first search of a view tree for any TextView whose text contains the string; other
     * leaf views never match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Goes through the adapter's positions via Books.row, skips positions that give null, and
     * returns the first row showing the text, or null.
     */
    private static View rowOf(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = Books.row(rows, i);
            if (row != null && shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Reads the raw share table from the server's admin endpoint and reports whether any row
     * carries status -1; a failed request counts as not yet.
     */
    private static boolean kicked(JobServer server) {
        try (java.io.InputStream in = new java.net.URL(server.base + "/admin/table?name=user_sheet_share").openStream()) {
            return new String(in.readAllBytes(), "UTF-8").contains("\"status\":-1");
        } catch (java.io.IOException e) {
            return false;
        }
    }

    @Test
    public void removesAMemberWhoJoined() throws Exception {
        Books.seed();
        // The server is stopped in finally, so it stops even when an assert fails.
        JobServer server = new JobServer();
        try {
            String owner = Books.login(server, "owner@example.com");
            UserSheetDb sheet = Books.serverBook(server, owner, "home");
            String member = server.register("member@example.com", "secret1");
            server.post("/sheet/share_invite", "{\"token\":\"" + owner + "\",\"user_sheet_id\":" + sheet.getId() + ",\"account\":\"member@example.com\"}");
            JsonObject joined = server.post("/sheet/share_join", "{\"token\":\"" + member + "\",\"user_sheet_id\":" + sheet.getId() + "}")
                    .getAsJsonObject("data");
            // the membership as the next sync brings it to the owner's phone
            UserSheetShareService.getInstance().saveAll(Collections.singletonList(new UserSheetShareDb(joined.get("id").getAsLong(),
                    "member@example.com", "", joined.get("uid").getAsLong(), sheet.getId(), sheet.getUid(), 0L, 0L, 1, 0, 9)));

            Intent intent = new Intent().putExtra("fragment_type", CommonActivity.FRAGMENT_TYPE_FAMILY);
            CommonActivity family = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
            // Tasks started by the activity run here, before the member list is searched.
            Books.runTasks();
            RecyclerView rows = (RecyclerView) family.findViewById(R.id.rlv_unite_list);
            // The long press opens a confirmation dialog whose positive button starts the removal.
            rowOf(rows, "member@example.com").performLongClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling delivers the click's posted work; the removal request reaches the server on
            // its own, so the table is polled.
            shadowOf(Looper.getMainLooper()).idle();
            JobServer.await(() -> kicked(server));
            // Runs any tasks the removal queued before the server is stopped.
            Books.runTasks();

            JsonObject answer = server.post("/sheet/share_exit", "{\"token\":\"" + member + "\",\"user_sheet_id\":" + sheet.getId() + "}");
            assertEquals("0001", answer.get("status").getAsString());
        } finally {
            server.stop();
        }
    }
}
