/*
 * Rights photos by their EXIF orientation and writes bitmaps as JPEG, lowering the quality to fit
 * a size limit. prepareImage rewrites its file through compressImage with no limit, so the rotated
 * photo is saved at quality 100.
 */
package com.jalvotra.multimediamanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：按 EXIF 方向摆正、压缩到指定大小以内
 */
public class ImageUtil {

    /**
     * 照片按其 EXIF 方向旋转后写回原文件
     */
    public static boolean prepareImage(String path) {
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are handled. Mirrored orientations, and a missing tag
            // read as normal, give 0 and leave the file as it is.
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return false;
        }
        if (degrees == 0) {
            return true;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The final true filters while rotating; for 90 or 270 the width and height swap.
        // Bitmap.compress writes no EXIF, so the rewritten file has no orientation tag to rotate
        // it a second time.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return compressImage(rotated, path, 0);
    }

    /**
     * 以 JPEG 写入 path，maxBytes 大于 0 时逐步降低质量直到不超过 maxBytes（质量最低 10）
     */
    public static boolean compressImage(Bitmap bitmap, String path, int maxBytes) {
        if (bitmap == null || path == null) {
            return false;
        }
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops in steps of 10 from 100. A 500 KB image with a 200 KB limit is tried at
        // 90, then 80 and so on. The loop stops at 10 even if the image is still too big, so the
        // file can exceed maxBytes.
        while (maxBytes > 0 && out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream file = new FileOutputStream(path)) {
            out.writeTo(file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
