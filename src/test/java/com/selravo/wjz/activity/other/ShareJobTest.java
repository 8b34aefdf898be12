package com.selravo.wjz.activity.other;

import static com.selravo.wjz.JobServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.selravo.wjz.utils.QRCodeUtil;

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
 * A15: the QR code a book is shared with is read back by the scanner, which answers the book's id.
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
}
