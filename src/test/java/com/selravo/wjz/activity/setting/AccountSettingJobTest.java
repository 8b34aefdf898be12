/*
 * Drives the account settings against a JobServer rule that starts and stops it around each test.
 * The first test binds a phone with the code the server sent, binds and unbinds WeChat, and edits
 * the nick. The second uploads a head image from the gallery and then from the camera. Each change
 * is checked both in UserInfoUtil's user and on the server, read back by user(), which signs in
 * again and returns the data the server answers. The head test also points the image hosts at the
 * server and clears the image caches, to show that both settings pages load the head from it.
 */
package com.selravo.wjz.activity.setting;

import static com.selravo.wjz.JobServer.await;
import static com.selravo.wjz.JobServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.support.v7.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.selravo.travel.wxapi.WXEntryActivity;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.http.ImageOptionUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.selravo.wjz.utils.PathUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * An email account binds a phone with the code sent to it, binds WeChat with the code the
 * WeChat sign-in answers and unbinds it again, edits its nick and its head image, all from the
 * account settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingJobTest {
    /**
     * Both typed into the bind page and used to read the code the server holds for that number.
     */
    private static final String PHONE = "13800000002";
    @Rule
    public final JobServer server = JobServer.rule();

    @Test
    public void bindPhoneBindAndUnbindWechatEditNick() throws Exception {
        server.login("bind@example.com", "secret1");
        // The settings page is built after the login so it opens for the signed-in account.
        AccountSettingActivity setting = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();

        setting.findViewById(R.id.phone_text).performClick();
        // The phone row's click is recorded, so the bind page is built from that intent.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        type(bind, R.id.et_bind_phone, PHONE);
        bind.findViewById(R.id.btn_get_verification_code).performClick();
        // code() returns null until the server holds a code for the phone, so this waits for the
        // code to be sent.
        await(() -> code() != null);
        type(bind, R.id.et_regist_phone_verification_code, code());
        bind.findViewById(R.id.tv_sure).performClick();
        await(bind::isFinishing);
        assertEquals(PHONE, UserInfoUtil.getInstance().getUserPassport().getPhone());
        // The phone must be in the cached passport and in the server's answer, so both the local
        // and the remote side were updated.
        assertEquals(PHONE, user().getAsJsonObject("userPassport").get("phone").getAsString());

        // the WeChat app answers the sign-in with a code, which the server exchanges for the user's ids
        setting.findViewById(R.id.wechat_text).performClick();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "c1";
        // errCode is left at its default of 0, the SDK's ERR_OK, so the answer reads as a
        // successful sign-in.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
        await(() -> "unionid-c1".equals(UserInfoUtil.getInstance().getUnionid()));
        // One userOauth entry on the server shows the WeChat bind was stored.
        assertEquals(1, user().getAsJsonArray("userOauth").size());

        setting.findViewById(R.id.rl_wechat_text_name).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The name row asks before unbinding; confirming empties the cached unionid and removes
        // the server's entry.
        await(() -> UserInfoUtil.getInstance().getUnionid().isEmpty());
        assertEquals(0, user().getAsJsonArray("userOauth").size());

        setting.findViewById(R.id.relay_account_setting_nick).performClick();
        MaterialDialog nick = (MaterialDialog) ShadowDialog.getLatestDialog();
        nick.getInputEditText().setText("小明");
        nick.getActionButton(DialogAction.POSITIVE).performClick();
        // Waits for the cached nick before the server's copy is compared.
        await(() -> "小明".equals(UserInfoUtil.getInstance().getUserInfo().getNick()));
        assertEquals("小明", user().getAsJsonObject("user").get("nick").getAsString());
    }

    @Test
    public void headImageFromTheGalleryOrTheCameraIsUploadedAndShown() throws Exception {
        server.login("bind@example.com", "secret1");
        // the hosts 账号管理 and 设置 load the head from, as the start's debug-URL setting points them
        for (String host : new String[]{"files.example", "cdn.example"}) {
            SDKManager.getInstance().getDebugUrl().put(host, server.base);
        }
        // the files of this test's app, not of an earlier one in this JVM
        ReflectionHelpers.setStaticField(PathUtil.class, "context", null);
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted first so picking a picture is not stopped at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AccountSettingActivity setting = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        setting.findViewById(R.id.profile_image).performClick();
        MaterialDialog source = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The source dialog's item callback is called directly; position 0 is the gallery and,
        // below, position 1 is the camera.
        source.onItemSelected(source, new View(setting), 0, "", false);

        // the gallery answers with the picture's file, as a picker does
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("head", ".png");
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The result carries a file URI to a 120 by 120 PNG, written with desktop ImageIO because
        // the test runs on the JVM.
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A non-empty cached head means the upload was answered and the new head saved.
        await(() -> StringUtil.isNotEmpty(UserInfoUtil.getInstance().getUserInfo().getHead()));

        String head = user().getAsJsonObject("user").get("head").getAsString();
        assertEquals(head, UserInfoUtil.getInstance().getUserInfo().getHead());
        // the picture shown is the one loaded under the new head's URL
        String url = ImageOptionUtil.buildImageUrl("https://files.example/", head, 200, 200);
        await(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        assertSame(MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).get(0),
                ((BitmapDrawable) ((ImageView) setting.findViewById(R.id.profile_image)).getDrawable()).getBitmap());

        // the camera writes its shot where the app tells it to
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        setting.findViewById(R.id.profile_image).performClick();
        source = (MaterialDialog) ShadowDialog.getLatestDialog();
        source.onItemSelected(source, new View(setting), 1, "", false);
        Intent shoot = shadowOf(setting).getNextStartedActivityForResult().intent;
        // The shot is written to the EXTRA_OUTPUT location the app gave the camera, through the
        // content resolver, as a camera app would.
        try (OutputStream out = app.getContentResolver().openOutputStream(shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // No result data is passed, since the picture is already at the output location.
        shadowOf(setting).receiveResult(shoot, Activity.RESULT_OK, null);
        // Waits until the head differs from the gallery one, so the second upload is done before
        // its URL is built.
        await(() -> !head.equals(UserInfoUtil.getInstance().getUserInfo().getHead()));
        String shot = ImageOptionUtil.buildImageUrl("https://files.example/", UserInfoUtil.getInstance().getUserInfo().getHead(), 200, 200);
        assertNotEquals(url, shot);
        await(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(shot, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        assertSame(MemoryCacheUtils.findCachedBitmapsForImageUri(shot, ImageLoader.getInstance().getMemoryCache()).get(0),
                ((BitmapDrawable) ((ImageView) setting.findViewById(R.id.profile_image)).getDrawable()).getBitmap());

        // reopened without the picture in the caches, 账号管理 and 设置 load it from the server
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        ImageView account = (ImageView) Robolectric.buildActivity(AccountSettingActivity.class).setup().get().findViewById(R.id.profile_image);
        ImageView settings = (ImageView) Robolectric.buildActivity(SettingAppActivity.class).setup().get().findViewById(R.id.profile_image_account_setting);
        await(() -> account.getDrawable() != null && settings.getDrawable() != null);
        assertNotNull(account.getDrawable());
        assertNotNull(settings.getDrawable());
    }

    /** the user as the server has it (its answer to another sign-in) */
    private JsonObject user() throws Exception {
        // Signing in again returns the server's current user, with its user, userPassport and
        // userOauth parts.
        return server.post("/user/login", "{\"account\":\"bind@example.com\",\"passwd\":\"secret1\"}").getAsJsonObject("data");
    }

    private String code() {
        try {
            // Any failure is turned into null, so the wait can keep asking until the server holds
            // a code.
            return server.code(PHONE);
        } catch (Exception e) {
            return null;
        }
    }
}
