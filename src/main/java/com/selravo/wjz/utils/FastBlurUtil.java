/*
 * Blurs bitmaps with a stack blur. downscaleAndBlur first shrinks the image by an integer factor
 * and then hands the small copy to stackBlur. stackBlur runs a horizontal pass that stores each
 * channel in its own red, green and blue array. A vertical pass then reads those arrays and writes
 * packed pixels back, keeping each pixel's alpha. Both passes keep a ring buffer of the 2*radius+1
 * pixels in the window plus running sums, so each output pixel costs the same work whatever the
 * radius.
 */
package com.selravo.wjz.utils;

import android.graphics.Bitmap;

/**
 * 图片的快速模糊
 */
public class FastBlurUtil {
    /**
     * 图片最大边界
     */
    public static int maxSize = 2048;

    /**
     * 获取模糊后的bitmap
     *
     * @param bitmap   原图bitmap
     * @param inSample 缩放比例
     * @return Bitmap 模糊的Bitmap
     */
    public static Bitmap downscaleAndBlur(Bitmap bitmap, int inSample) {
        // Zero or negative factors fall back to 10, which also keeps the divisions below from
        // dividing by zero.
        if (inSample <= 0) {
            inSample = 10;
        }

        // 缩小图片大小使得更快的图片模糊化
        Bitmap smallerBitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / inSample),
                                                         Math.max(1, bitmap.getHeight() / inSample), false);
        // Radius 8 on the shrunk bitmap; the shrunk copy is reused only when it is a separate
        // object, so the caller's bitmap is never modified here.
        return stackBlur(smallerBitmap, 8, smallerBitmap != bitmap);
    }

    /**
     * 获取模糊后的bitmap
     *
     * @param originBitmap 原图Bitmap
     * @param radius       扩散半径
     * @param canReuse     是否启用重用图像或创建一个新的。如果更多的图像使用内存是一种浪费
     * @return Bitmap 模糊的Bitmap, 半径小于1时返回null
     */
    public static Bitmap stackBlur(Bitmap originBitmap, int radius, boolean canReuse) {
        // With canReuse false the pixels are written into a mutable copy and the input stays
        // intact. With true the input bitmap itself is overwritten, so it must be mutable for
        // setPixels.
        Bitmap bitmap = canReuse ? originBitmap : originBitmap.copy(originBitmap.getConfig(), true);

        if (radius < 1) {
            return (null);
        }

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        //模糊  因为每个数字仅仅由r,g,b组成，所以获取pixels可以简化为一维数组。
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        final int widthMinus1 = width - 1;
        final int heightMinus1 = height - 1;
        final int size = width * height;
        // Window length: radius 8 gives 17 pixels.
        final int divsum = (radius + radius + 1);

        final int[] red = new int[size];
        final int[] green = new int[size];
        final int[] blue = new int[size];

        final int[] viewCursStrides = new int[Math.max(width, height)];

        // (divsum+1)/2 squared equals (radius+1)^2, the total of the triangular weights
        // 1,2,...,r+1,...,2,1; radius 8 gives 9*9 = 81.
        int divsum2 = divsum + 1;
        divsum2 >>= 1;
        divsum2 *= divsum2;
        // Division lookup table: a weighted sum, at most 255*81 for radius 8, indexes it to get
        // the averaged channel, e.g. dv[8100] = 100.
        final int dv[] = new int[256 * divsum2];
        for (int i = 0; i < 256 * divsum2; i++) {
            dv[i] = (i / divsum2);
        }

        // Ring buffer of the r, g, b values of the pixels currently in the window, indexed modulo
        // divsum.
        final int[][] viewCursT = new int[divsum][3];
        int r1 = radius + 1;

        int rsum = 0;
        int gsum = 0;
        int bsum = 0;

        int rowOffset = 0;
        int gos = 0;
        for (int j = 0; j < height; j++) {
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rsum2 = 0;
            int gsum2 = 0;
            int bsum2 = 0;
            // Preloads the window for column 0 of this row: positions left of the image reuse
            // column 0, and positions past the right edge reuse the last column. Each position
            // gets weight r+1-|i|, so the centre counts r+1 times.
            for (int i = -radius; i <= radius; i++) {
                int stride = pixels[gos + Math.min(widthMinus1, Math.max(i, 0))];
                viewCursT[i + radius][0] = ((stride & 0x00ff0000) >> 16);
                viewCursT[i + radius][1] = ((stride & 0x0000ff00) >> 8);
                viewCursT[i + radius][2] = (stride & 0x000000ff);
                int rbs = r1 - Math.abs(i);
                rsum2 += viewCursT[i + radius][0] * rbs;
                gsum2 += viewCursT[i + radius][1] * rbs;
                bsum2 += viewCursT[i + radius][2] * rbs;
                // Pixels right of the centre go into the incoming sums, the centre and left ones
                // into the outgoing sums. Each step adds the incoming sum to the weighted total
                // and subtracts the outgoing sum.
                if (i > 0) {
                    rinsum += viewCursT[i + radius][0];
                    ginsum += viewCursT[i + radius][1];
                    binsum += viewCursT[i + radius][2];
                } else {
                    routsum += viewCursT[i + radius][0];
                    goutsum += viewCursT[i + radius][1];
                    boutsum += viewCursT[i + radius][2];
                }
            }
            int stackPointer = radius;

            for (int i = 0; i < width; i++) {
                // 模糊,除以 (r + 1)^2
                red[gos] = dv[rsum2];
                green[gos] = dv[gsum2];
                blue[gos] = dv[bsum2];
                // Shifting the window right by one lowers every outgoing-side weight by one.
                rsum2 -= routsum;
                gsum2 -= goutsum;
                bsum2 -= boutsum;

                // The slot radius positions behind the stack pointer holds the oldest pixel, which
                // now leaves the window; adding divsum keeps the modulo index non-negative.
                int te = stackPointer - radius + divsum;
                final int[] viewCursClas = viewCursT[te % divsum];

                routsum -= viewCursClas[0];
                goutsum -= viewCursClas[1];
                boutsum -= viewCursClas[2];

                // The column of the pixel entering on the right is the same in every row, so it is
                // computed once in row 0 and clamped to the last column.
                if (j == 0) {
                    viewCursStrides[i] = Math.min(i + r1, widthMinus1);
                }
                // The entering pixel overwrites the slot freed by the leaving one; rowOffset is
                // the start of the current row.
                int st = pixels[rowOffset + viewCursStrides[i]];
                viewCursClas[0] = ((st & 0x00ff0000) >> 16);
                viewCursClas[1] = ((st & 0x0000ff00) >> 8);
                viewCursClas[2] = (st & 0x000000ff);
                rinsum += viewCursClas[0];
                ginsum += viewCursClas[1];
                binsum += viewCursClas[2];

                rsum2 += rinsum;
                gsum2 += ginsum;
                bsum2 += binsum;

                // Advances to the new centre pixel, which moves from the incoming side to the
                // outgoing side.
                stackPointer = (stackPointer + 1) % divsum;
                final int[] viewCurrClas = viewCursT[stackPointer];

                routsum += viewCurrClas[0];
                goutsum += viewCurrClas[1];
                boutsum += viewCurrClas[2];

                rinsum -= viewCurrClas[0];
                ginsum -= viewCurrClas[1];
                binsum -= viewCurrClas[2];

                gos++;
            }
            rowOffset += width;
        }

        for (int col = 0; col < width; col++) {
            // Starts radius rows above the top; Math.max(0, gos3) clamps those positions to row 0.
            int gos3 = -radius * width;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            rsum = 0;
            gsum = 0;
            bsum = 0;
            for (int i = -radius; i <= radius; i++) {

                int te2 = i + radius;
                int z = Math.max(0, gos3) + col;

                viewCursT[te2][0] = red[z];
                viewCursT[te2][1] = green[z];
                viewCursT[te2][2] = blue[z];

                int minusA = r1 - Math.abs(i);
                rsum += red[z] * minusA;
                gsum += green[z] * minusA;
                bsum += blue[z] * minusA;

                if (i > 0) {
                    rinsum += viewCursT[te2][0];
                    ginsum += viewCursT[te2][1];
                    binsum += viewCursT[te2][2];
                } else {
                    routsum += viewCursT[te2][0];
                    goutsum += viewCursT[te2][1];
                    boutsum += viewCursT[te2][2];
                }
                // gos3 stops advancing at the last row, so window positions below the image repeat
                // that row; e.g. with height 3 and radius 8, positions 2..8 all read row 2.
                if (i < heightMinus1) {
                    gos3 += width;
                }
            }
            gos = col;
            int stackStart = radius;
            for (int i = 0; i < height; i++) {
                // 模糊,除以 (r + 1)^2, 保留原有的alpha
                pixels[gos] = pixels[gos] & 0xff000000 | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                int stackStart2 = stackStart - radius + divsum;
                final int sir[] = viewCursT[stackStart2 % divsum];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (col == 0) {
                    // Row offset of the pixel entering at the bottom, clamped to the last row. It
                    // is computed in column 0 and reused for later columns. The array is sized
                    // max(width, height) and shared with the horizontal pass, whose values are no
                    // longer needed here.
                    viewCursStrides[i] = Math.min(i + r1, heightMinus1) * width;
                }
                int p = viewCursStrides[i] + col;

                sir[0] = red[p];
                sir[1] = green[p];
                sir[2] = blue[p];

                int x = ginsum + sir[1];
                int y = binsum + sir[2];
                rinsum += sir[0];
                ginsum = x;
                binsum = y;

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackStart = (stackStart + 1) % divsum;
                final int sir2[] = viewCursT[stackStart];

                routsum += sir2[0];
                goutsum += sir2[1];
                boutsum += sir2[2];

                rinsum -= sir2[0];
                ginsum -= sir2[1];
                binsum -= sir2[2];

                gos += width;
            }
        }
        // The returned object is the same bitmap that was written: the input when canReuse is
        // true, otherwise the copy.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return (bitmap);
    }
}
