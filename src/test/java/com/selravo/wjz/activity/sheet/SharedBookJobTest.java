package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.other.ShareQRCodeActivity;
import com.selravo.wjz.databinding.ActivityQrcordLayoutBinding;
import com.selravo.wjz.databinding.ActivityUniteManageBinding;
import com.selravo.wjz.greendao.UserSheetDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A5: the owner of a book invites an account from the family page's share screen; that account may then join. */
@RunWith(RobolectricTestRunner.class)
public class SharedBookJobTest {

    @Test
    public void invitesAnAccountFromTheFamilyPage() throws Exception {
        Books.seed();
        JobServer server = new JobServer();
        try {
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
        } finally {
            server.stop();
        }
    }
}
