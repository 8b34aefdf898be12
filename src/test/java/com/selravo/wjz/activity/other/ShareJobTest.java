package com.selravo.wjz.activity.other;

import static com.selravo.wjz.JobServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.setting.EditCommonActivity;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.utils.QRCodeUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * A15: the QR code a book is shared with is read back by the scanner, which answers the book's id;
 * exporting mails the bills to the address given, after a sync.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobTest {

    @Test
    public void scannerReadsTheBooksQrCode() throws Exception {
        HashMap<String, String> book = new HashMap<>();
        book.put("user_sheet_id", "42");
        Bitmap qr = QRCodeUtil.generateQRCode(400, book);
        File picture = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent frame = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).setData(Uri.fromFile(picture));
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, frame).setup().get();
        await(capture::isFinishing);

        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(42, new JSONObject(result.getStringExtra("result")).getLong("user_sheet_id"));
        picture.delete();
    }

    @Test
    public void exportMailsTheBillsAfterASync() throws Exception {
        JobServer server = new JobServer();
        try {
            UserInfoUtil.getInstance().setUserData(null, false);
            server.login("export@example.com", "secret1");
            Application app = RuntimeEnvironment.getApplication();
            EditCommonActivity export = Robolectric.buildActivity(EditCommonActivity.class,
                    new Intent(app, EditCommonActivity.class).putExtra("presenter_type", 1)).setup().get();
            export.getEditText().setText("me@example.com");
            export.onItemSelectListener(R.id.action_sure);
            Robolectric.buildService(TaskService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            await(export::isFinishing);

            JsonObject mail = server.post("/admin/collected", "{\"path\":\"/bill/export\"}").getAsJsonArray("data").get(0).getAsJsonObject();
            assertEquals("me@example.com", mail.get("email").getAsString());
        } finally {
            server.stop();
        }
    }
}
