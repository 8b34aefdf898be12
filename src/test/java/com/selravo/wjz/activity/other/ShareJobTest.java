/*
 * Checks the sharing paths. A QR code made for a book is saved as a PNG and given to
 * CaptureActivity as its data, and the capture must finish with the book id in its result. Sharing
 * the app from About, and a bill picture from its preview, must start WeChat with the right
 * request, which sentToWeChat reads back from the intents the application recorded. Exporting must
 * leave exactly one mail request on the server, also when the app goes to the background before it
 * is sent. Native graphics mode makes Bitmap compress and decode work on real pixels, which the QR
 * round trip and the decoded sizes rely on.
 */
package com.selravo.wjz.activity.other;

import static com.selravo.wjz.JobServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.setting.AboutUsActivity;
import com.selravo.wjz.activity.setting.EditCommonActivity;
import com.selravo.wjz.activity.setting.SettingAppActivity;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.picker.PhotoPreviewActivity;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.utils.QRCodeUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The QR code a book is shared with is read back by the scanner, which answers the book's id;
 * the app and a bill's picture go to WeChat; exporting mails the bills to the address given, after a sync.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobTest {

    @Test
    public void scannerReadsTheBooksQrCode() throws Exception {
        HashMap<String, String> book = new HashMap<>();
        book.put("user_sheet_id", "42");
        // The map is encoded into a 400-pixel code and written losslessly as PNG so the capture
        // page can decode it again.
        Bitmap qr = QRCodeUtil.generateQRCode(400, book);
        File picture = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent frame = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).setData(Uri.fromFile(picture));
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, frame).setup().get();
        await(capture::isFinishing);

        Intent result = shadowOf(capture).getResultIntent();
        // The result extra is JSON text; getLong accepts the id whether it was encoded as the
        // string 42 or as a number.
        assertEquals(42, new JSONObject(result.getStringExtra("result")).getLong("user_sheet_id"));
        picture.delete();
    }

    @Test
    public void appAndBillPictureAreSentToWeChat() throws Exception {
        JobServer.installWeChat();
        Application app = RuntimeEnvironment.getApplication();
        // the link the server's const list gave
        new SPUtils(app).put("share_app_link", "https://www.lanrovan.example/app");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.share_app_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wxchat).performClick();
        SendMessageToWX.Req page = sentToWeChat();
        // tv_wxchat must send to the chat scene, while tv_wxchat_circle below must send to the
        // timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, page.scene);
        assertEquals("https://www.lanrovan.example/app", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        assertEquals(app.getString(R.string.app_name), page.message.title);
        // the app's logo as its thumbnail
        byte[] thumb = page.message.thumbData;
        // The thumbnail bytes must decode as an image, not merely be present.
        assertNotNull(BitmapFactory.decodeByteArray(thumb, 0, thumb.length));

        // a bill's picture, from its preview, to the moments
        File picture = File.createTempFile("bill", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The 64 by 48 size makes the width check below show that the sent image is this
            // picture at full size.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoMedia photo = new PhotoMedia();
        photo.setPath(picture.getPath());
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, new Intent(app, PhotoPreviewActivity.class)
                .putExtra("photo_list", new ArrayList<>(Collections.singletonList(photo)))).setup().get();
        preview.onPhotoItemLongClick(photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        // The share choice opens a second dialog that appears later, so the wait holds until the
        // latest dialog carries the circle option.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_wxchat_circle) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wxchat_circle).performClick();
        SendMessageToWX.Req image = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, image.scene);
        byte[] sent = ((WXImageObject) image.message.mediaObject).imageData;
        assertEquals(64, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
        picture.delete();
    }

    /** the request the WeChat SDK hands to the WeChat app */
    private static SendMessageToWX.Req sentToWeChat() throws Exception {
        Intent[] sent = new Intent[1];
        // Each pass takes the next recorded start and stops at the first one aimed at the
        // com.tencent.mm package, so earlier starts are consumed and skipped.
        await(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && "com.tencent.mm".equals(sent[0].getComponent().getPackageName()));
        // The request is rebuilt from the extras the SDK put into the intent.
        return new SendMessageToWX.Req(sent[0].getExtras());
    }

    @Test
    public void exportMailsTheBillsAfterASync() throws Exception {
        JobServer server = new JobServer();
        try {
            // The user is cleared first so the login below starts from no user left by an earlier
            // test.
            UserInfoUtil.getInstance().setUserData(null, false);
            server.login("export@example.com", "secret1");
            Application app = RuntimeEnvironment.getApplication();
            EditCommonActivity export = Robolectric.buildActivity(EditCommonActivity.class,
                    new Intent(app, EditCommonActivity.class).putExtra("presenter_type", 1)).setup().get();
            export.getEditText().setText("me@example.com");
            // The menu handler is called directly with the sure id, as the toolbar action would.
            export.onItemSelectListener(R.id.action_sure);
            Books.runTasks();
            await(export::isFinishing);

            // The server's collected list for /bill/export holds the mail requests it received;
            // the first must carry the typed address.
            JsonObject mail = server.post("/admin/collected", "{\"path\":\"/bill/export\"}").getAsJsonArray("data").get(0).getAsJsonObject();
            assertEquals("me@example.com", mail.get("email").getAsString());
        } finally {
            server.stop();
        }
    }

    /** With the main screen under it, a tap mails once, also when the app goes to the background (which syncs) before the mail. */
    @Test
    public void exportFromTheMainScreenMailsOncePerTap() throws Exception {
        JobServer server = new JobServer();
        try {
            UserInfoUtil.getInstance().setUserData(null, false);
            server.login("export2@example.com", "secret1");
            // Pausing the shadow choreographer keeps frame callbacks from running on their own
            // while the pages are built and stopped.
            ShadowChoreographer.setPaused(true);
            Application app = RuntimeEnvironment.getApplication();
            ActivityController<MainViewActivity> main = Robolectric.buildActivity(MainViewActivity.class).setup();
            Books.runTasks();
            ActivityController<SettingAppActivity> settings = Robolectric.buildActivity(SettingAppActivity.class).setup();
            // Clearing the recorded starts makes the next one read after the click the export
            // page.
            shadowOf(app).clearNextStartedActivities();
            settings.get().findViewById(R.id.tv_export_bills).performClick();
            ActivityController<EditCommonActivity> export = Robolectric.buildActivity(EditCommonActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            export.get().getEditText().setText("me@example.com");
            export.get().onItemSelectListener(R.id.action_sure);
            // the home key before the mail went
            export.pause().stop();
            settings.pause().stop();
            main.pause().stop();
            Books.runTasks();
            // Exactly one export must reach the server, although going to the background also ran
            // a sync.
            assertEquals(1, server.post("/admin/collected", "{\"path\":\"/bill/export\"}").getAsJsonArray("data").size());
        } finally {
            server.stop();
        }
    }
}
