/*
 * Makes and reads QR codes with ZXing. generateQRCode serialises a string map to JSON, encodes it
 * as a UTF-8 square QR matrix and paints it into a black-and-white bitmap. decodeQRCode
 * downsamples an image file and runs QRCodeReader over its pixels. Each has an AsyncTask wrapper
 * that does the work off the main thread and hands the result, or null on any failure, to a
 * TaskFinish callback.
 */
package com.selravo.wjz.utils;

import com.lanrovan.wjz.tool.StringUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selravo.wjz.custom_interface.TaskFinish;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeUtil {
    private final String tag = "QRCodeUtil";

    public QRCodeUtil() {
    }

    /**
     * The callback may be null, in which case the result is dropped.
     */
    public static void generateQRCodeAsync(final int widthHeight, HashMap<String, String> contactMap, final TaskFinish<Bitmap> callback) {
        new AsyncTask<HashMap<String, String>, Void, Bitmap>() {
            protected Bitmap doInBackground(HashMap<String, String>... contactMaps) {
                return generateBitmap(contactMaps);
            }

            protected Bitmap generateBitmap(HashMap<String, String>... contactMaps) {
                Bitmap res = null;

                try {
                    res = generateQRCode(widthHeight, contactMaps[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return res;
            }

            // AsyncTask runs this on the main thread, so the callback can touch views.
            protected void onPostExecute(Bitmap bitmap) {
                deliverResult(bitmap);
            }

            protected void deliverResult(Bitmap bitmap) {
                if (callback != null) {
                    callback.finish(bitmap);
                }
            }
        }.execute(contactMap);
    }

    /**
     * Keys follow HashMap iteration order, which is unspecified, so the same data can produce a
     * different JSON string and therefore a different code image.
     */
    public static Bitmap generateQRCode(int widthHeight, HashMap<String, String> contactMap) throws WriterException, IOException, JSONException {
        Bitmap bitmap;
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, String> entry : contactMap.entrySet()) {
            // Entries with empty keys are skipped. JSONObject.put with a null value removes the
            // key, so null values are left out as well.
            if (StringUtil.isNotEmpty(entry.getKey())) {
                obj.put(entry.getKey(), entry.getValue());
            }
        }

        String str = obj.toString();
        Map<EncodeHintType, Object> hint = new HashMap<>();
        hint.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, widthHeight, widthHeight, hint);
        int w = widthHeight;
        int h = widthHeight;
        int[] color = new int[w * h];
        // Pixels are stored row-major with stride w: dark modules become opaque black and all
        // others opaque white.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (matrix.get(x, y)) {
                    color[y * w + x] = 0xFF000000;
                } else {
                    color[y * w + x] = 0xFFFFFFFF;
                }
            }
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(color, 0, w, 0, 0, w, h);

        return bitmap;
    }

    /**
     * Runs decodeQRCode on a background thread; the callback gets null when decoding fails.
     */
    public void decodeQRCodeAsync(String filePath, final int length, final TaskFinish<com.google.zxing.Result> callback) {
        new AsyncTask<String, Void, com.google.zxing.Result>() {
            protected com.google.zxing.Result doInBackground(String... path) {
                return decodeInBackground(path);
            }

            protected com.google.zxing.Result decodeInBackground(String... path) {
                com.google.zxing.Result result = null;
                try {
                    result = decodeQRCode(path[0], length);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            protected void onPostExecute(com.google.zxing.Result result) {
                deliverResult(result);
            }

            protected void deliverResult(com.google.zxing.Result result) {
                if (callback != null) {
                    callback.finish(result);
                }
            }
        }.execute(filePath);
    }

    /**
     * length is the width the image is reduced towards before decoding, and it must be non-zero
     * because the division happens outside the try.
     */
    public com.google.zxing.Result decodeQRCode(String qrcodePath, int length) {
        com.google.zxing.Result result;
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        Bitmap bitmap;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels.
        opts.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(qrcodePath, opts);
        // For a 1200-pixel-wide file and a length of 400 this gives 3, which BitmapFactory rounds
        // down to a power of two, so the image is read at half size. A result of 0 is raised to 1.
        opts.inSampleSize = opts.outWidth / length;
        if (opts.inSampleSize <= 0) opts.inSampleSize = 1;
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(qrcodePath, opts);

        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            result = reader.decode(binaryBitmap, hints);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;

    }
}
