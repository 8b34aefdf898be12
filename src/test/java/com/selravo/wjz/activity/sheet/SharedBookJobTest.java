package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.other.ShareQRCodeActivity;
import com.selravo.wjz.databinding.ActivityQrcordLayoutBinding;
import com.selravo.wjz.databinding.ActivityUniteManageBinding;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.MessageGetui;
import com.selravo.wjz.other.GetuiIntentService;
import com.selravo.wjz.utils.UserInfoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The owner of a book invites an account from the family page's share screen; that account joins by its code and exits. */
@RunWith(RobolectricTestRunner.class)
public class SharedBookJobTest {
    @Rule
    public final JobServer server = JobServer.rule();

    @Test
    public void invitesAnAccountFromTheFamilyPage() throws Exception {
        Books.seed();
        UserSheetDb sheet = Books.serverBook(server, Books.login(server, "host@example.com"), "trip");
        Intent intent = new Intent().putExtra("fragment_type", CommonActivity.FRAGMENT_TYPE_FAMILY);
        CommonActivity family = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        Books.runTasks();
        ActivityUniteManageBinding page = DataBindingUtil.findBinding(family.findViewById(R.id.rlv_unite_list));
        page.actionText.performClick();
        ShareQRCodeActivity share = Books.open(ShareQRCodeActivity.class);
        ActivityQrcordLayoutBinding invite = DataBindingUtil.findBinding(share.findViewById(R.id.et_account));
        invite.tvScanTip.performClick();
        invite.etAccount.setText("guest@example.com");
        invite.tvSave.performClick();
        JobServer.await(share::isFinishing);
        assertTrue(share.isFinishing());

        String guest = server.register("guest@example.com", "secret1");
        JsonObject joined = server.post("/sheet/share_join", "{\"token\":\"" + guest + "\",\"user_sheet_id\":" + sheet.getId() + "}");
        assertEquals("0000", joined.get("status").getAsString());
    }

    @Test
    public void joinsByScannedCodeAndExitsFromTheBookList() throws Exception {
        Books.seed();
        String host = server.register("owner@example.com", "secret1");
        long id = server.post("/sync/sync_all", "{\"token\":\"" + host + "\",\"user_sheet_max_updated\":0,\"user_sheet_list\":[{\"id\":0,\"name\":\"trip\"}]}")
                .getAsJsonObject("data").getAsJsonArray("user_sheet_list").get(0).getAsJsonObject().get("id").getAsLong();
        server.post("/sheet/share_invite", "{\"token\":\"" + host + "\",\"user_sheet_id\":" + id + "}");
        Books.login(server, "guest@example.com");
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(MainViewActivity.class).setup();
        UserSheetActivity list = Robolectric.buildActivity(UserSheetActivity.class).setup().get();
        Books.runTasks();
        // with no book of its own, the guest is shown the template list once
        int templateLists = 0;
        for (Intent started; (started = shadowOf(list).getNextStartedActivity()) != null; ) {
            templateLists += AddSheetActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, templateLists);

        list.findViewById(R.id.scan_fl).performClick();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"user_sheet_id\":\"" + id + "\"}"));
        Books.runTasks();
        long uid = UserInfoUtil.getInstance().getUid();
        assertTrue(UserSheetService.getInstance().getAllSheets(uid).stream().anyMatch(s -> s.getId() == id));

        list = Robolectric.buildActivity(UserSheetActivity.class).setup().get();
        Books.runTasks();
        RecyclerView books = list.findViewById(R.id.sheet_rv);
        Books.row(books, books.getAdapter().getItemCount() - 2).performLongClick();
        Books.row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Books.runTasks();
        assertTrue(UserSheetService.getInstance().getAllSheets(uid).stream().noneMatch(s -> s.getId() == id));
    }

    /** A removal from a book this phone no longer has shows nothing, and the next removal, from a book it has, still asks. */
    @Test
    public void aRemovalFromAnUnknownBookLeavesTheNextOneShown() throws Exception {
        Books.seed();
        String token = Books.login(server, "member@example.com");
        long id = server.post("/sync/sync_all", "{\"token\":\"" + token + "\",\"user_sheet_max_updated\":0,\"user_sheet_list\":[{\"id\":0,\"name\":\"trip\","
                + "\"status\":1,\"sheet_templete_id\":1,\"currency\":\"CNY\"}]}")
                .getAsJsonObject("data").getAsJsonArray("user_sheet_list").get(0).getAsJsonObject().get("id").getAsLong();
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(MainViewActivity.class).setup();
        Books.runTasks();
        for (long removed : new long[]{id + 1000, id}) {
            GetuiIntentService.dispatchShareEvent(new MessageGetui("1", "2", MessageGetui.MODEL_BILL_SHARE_KICKOUT,
                    "{\"data\":{\"user_sheet_id\":" + removed + ",\"user_sheet_name\":\"trip\",\"user_name\":\"owner\"}}", false, null));
            Books.runTasks();
        }
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("owner 已将你移出共享账本“trip”", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Books.runTasks();
        assertTrue(UserSheetService.getInstance().getAllSheets(UserInfoUtil.getInstance().getUid()).stream().noneMatch(s -> s.getId() == id));
    }
}
