/*
 * Shrinks a bitmap so it fits inside a maximum width and height, keeping its aspect ratio and
 * never enlarging it, then writes it to a file. compressToFile asks computeMatrixImage for a
 * uniform scale matrix, always with zero rotation from here. It applies that matrix with
 * transformBitmap and passes the result to saveBitmap, which encodes JPEG through
 * saveBitmapWithFormat. An OutOfMemoryError while scaling makes compressToFile call itself again,
 * with forNum counting the attempts.
 */
package com.selravo.wjz.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.selravo.wjz.common.Log;

import java.io.FileOutputStream;
import java.util.List;

public class CompressImage {

    public interface CompressImageCallBack {
        void compressFinish(List<String> paths);
    }

    /**
     * Orientation-adjusted source dimensions; computeMatrixImage swaps width and height here for
     * 90 or 270 degrees.
     */
    private static class ImageSize {
        int width;
        int height;
    }

    /**
     * Result of computeMatrixImage: the target size after scaling plus a matrix that scales by one
     * uniform factor and then rotates.
     */
    private static class MatrixImage extends ImageSize {
        Matrix matrix;
    }

    /**
     * forNum is incremented before each scaling attempt and shown in the log; quality goes
     * unchanged to Bitmap.compress. Returns what saveBitmap returns, so false also covers a failed
     * encode or write.
     */
    public static final boolean compressToFile(Bitmap m,
                                               String path,
                                               float width,
                                               float height,
                                               int forNum,
                                               int quality) {
        ImageSize size = new ImageSize();
        MatrixImage matrixImage = computeMatrixImage(size, m.getWidth(), m.getHeight(),
                width, height, 0);
        if (m != null) {
            // A target width of zero, which the int truncation gives for a very small factor,
            // skips scaling and saves the bitmap at its current size.
            if (matrixImage.width != 0) {
                forNum++;
                try {
                    Log.debug("CompressImage", "压缩图片第 " + forNum + " 次");
                    if (m != null) {
                        // Example: a 4000x3000 bitmap with limits 1000x1000 gets factor 0.25 and
                        // becomes 1000x750; with factor 1 the matrix is identity and the size is
                        // kept.
                        m = transformBitmap(m, 0, 0, m.getWidth(), m.getHeight(),
                                matrixImage.matrix, false);
                        Log.debug("CompressImage", "压缩图片第 " + forNum + " 次成功");
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // On OutOfMemoryError it retries with the same arguments while the attempt
                    // count is at most 3. The retry's result is returned by this call.
                    if (forNum <= 3) {
                        return compressToFile(m, path, width, height, forNum, quality);
                    }
                }
            }
            Log.debug("CompressImage", "压缩图片第 " + forNum + " 次成功");
        }
        // If every retry also fails, m was never reassigned, so the unscaled bitmap is written.
        return saveBitmap(m, path, quality);
    }

    public static final boolean saveBitmap(Bitmap bitmap, String targetPath, int quality) {
        Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
        return saveBitmapWithFormat(bitmap, targetPath, quality, outputFormat);
    }

    /**
     * Returns the result of Bitmap.compress, staying false when bitmap is null or when opening,
     * writing or flushing throws. After a flush without exception the bitmap is recycled, so the
     * caller must not draw it again.
     */
    public static final boolean saveBitmapWithFormat(Bitmap bitmap, String targetPath, int quality, Bitmap.CompressFormat outputFormat) {
        boolean isSuccess = false;
        FileOutputStream fileOutputStream = null;
        if (bitmap != null) {
            try {
                fileOutputStream = new FileOutputStream(targetPath);
                isSuccess = bitmap.compress(outputFormat, quality, fileOutputStream);
                fileOutputStream.flush();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    Log.debug("CompressImage", "关闭流错误");
                    e.printStackTrace();
                }
            }
        }


        return isSuccess;
    }


    public static final Bitmap transformBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {

        return Bitmap.createBitmap(source, x, y, width, height, m, filter);
    }


    //返回的是小图的 matrix  如果是宽高都大，取等比 较小的压缩比率。 如果相等，压缩比率取相等。
    private static final MatrixImage computeMatrixImage(ImageSize minMatrix,
                                                        int originWidth,
                                                        int originHeight,
                                                        float maxWidth,
                                                        float maxHeight,
                                                        int degress) {

        // The ratios compare the limits with the dimensions as they will be after rotation, so 90
        // and 270 degrees pair maxHeight with the original width.
        float ratioH = 0;
        float ratioW = 0;
        if (degress == 90 || degress == 270) {
            ratioH = maxHeight / originWidth;
            ratioW = maxWidth / originHeight;
            minMatrix.width = originHeight;
            minMatrix.height = originWidth;
        } else {
            ratioH = maxHeight / originHeight;
            ratioW = maxWidth / originWidth;
            minMatrix.width = originWidth;
            minMatrix.height = originHeight;
        }

        float diff = ratioW - ratioH;

        MatrixImage matrixImage = new MatrixImage();
        matrixImage.matrix = new Matrix();
        // Both ratios at least 1 means the image already fits, so the factor becomes 1; otherwise
        // the smaller ratio wins. For 3000x4000 into 1000x1000, ratioW 0.333 exceeds ratioH 0.25,
        // so 0.25 stays and the target is 750x1000.
        if ((ratioH < 1 || ratioW < 1 )) {
            if (!(diff > 0)) {
                ratioH = ratioW;
            }
        } else {
            ratioH = (float) 1.0;
        }
        matrixImage.width = (int) (minMatrix.width * ratioH);
        matrixImage.height = (int) (minMatrix.height * ratioH);
        matrixImage.matrix.setScale(ratioH, ratioH);
        matrixImage.matrix.postRotate(degress);

        return matrixImage;
    }
}
