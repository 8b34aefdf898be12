/*
 * Universal Image Loader displayer that gives a loaded bitmap rounded corners before setting it on
 * the ImageView. display hands off to roundBitmapCorners, which reads the view's size and scale
 * type to choose a source rectangle in the bitmap, a destination rectangle and an output size.
 * drawRoundedBitmap then paints a rounded mask and the bitmap into a new ARGB bitmap. When the
 * view is gone, its scale type is null or memory runs out, the original bitmap is shown unrounded.
 */
package com.selravo.wjz.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.L;

/**
 * Displays bitmap with rounded corners.
 */
public class OldRoundedBitmapDisplayer implements BitmapDisplayer {

    /**
     * Radius in output-bitmap pixels, used for both the x and y corner radii.
     */
    private final int cornerRadius;

    /**
     * @param cornerRadiusPixels Rounded corner radius (in pixels)
     */
    public OldRoundedBitmapDisplayer(int cornerRadiusPixels) {
        this.cornerRadius = cornerRadiusPixels;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The wrapped ImageView is needed for its scale type, so other ImageAware kinds are
        // rejected.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageBitmap(roundBitmapCorners(bitmap, (ImageViewAware) imageAware, cornerRadius));
    }

    /**
     * The output size often follows bitmap pixels rather than view pixels, and the ImageView
     * scales it afterwards.
     */
    public static Bitmap roundBitmapCorners(Bitmap bitmap, ImageViewAware imageViewAware, int cornerRadius) {
        ImageView imageView = imageViewAware.getWrappedView();
        if (imageView == null) {
            L.w("View is collected probably. Can't round bitmap corners without view properties.");
            return bitmap;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int viewWidth = imageViewAware.getWidth();
        int viewHeight = imageViewAware.getHeight();
        // A view not yet measured reports 0, so the bitmap's own size is used instead.
        if (viewWidth <= 0) viewWidth = bitmapWidth;
        if (viewHeight <= 0) viewHeight = bitmapHeight;
        ImageView.ScaleType scaleType = imageView.getScaleType();
        // With no scale type nothing is drawn and the input bitmap is returned.
        if (scaleType != null) {
            try {
                Rect srcRect;
                Rect dstRect;
                switch (scaleType) {
                    // Takes the centre piece no larger than the view. For a 400x300 bitmap in a
                    // 200x200 view, left is 100 and top is 50, giving source (100,50,300,250)
                    // drawn into a 200x200 output.
                    case CENTER:
                    case MATRIX:
                        viewWidth = Math.min(viewWidth, bitmapWidth);
                        viewHeight = Math.min(viewHeight, bitmapHeight);
                        int left = (bitmapWidth - viewWidth) / 2;
                        int top = (bitmapHeight - viewHeight) / 2;
                        srcRect = new Rect(left, top, left + viewWidth, top + viewHeight);
                        dstRect = new Rect(0, 0, viewWidth, viewHeight);
                        break;
                    // Stretches the whole bitmap to the view's size.
                    case FIT_XY:
                        srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                        dstRect = new Rect(0, 0, viewWidth, viewHeight);
                        break;
                    // Crops the bitmap to the view's aspect at bitmap resolution. For a 400x400
                    // bitmap in a 200x100 view, offset is 200 and top is 100, so source
                    // (0,100,400,300) is drawn into a 400x200 output. bitmapHeight and viewWidth
                    // are overwritten to carry the crop size.
                    case CENTER_CROP:
                        float bitmapProportion = (float) bitmapWidth / bitmapHeight;
                        float viewProportion = (float) viewWidth / viewHeight;
                        int offset;
                        if (viewProportion > bitmapProportion) {
                            offset = (int) (viewHeight * ((float) bitmapWidth / viewWidth));
                            top = (bitmapHeight - offset) / 2;
                            left = 0;
                            bitmapHeight = offset;
                            viewWidth = bitmapWidth;
                        } else {
                            // For a 400x200 bitmap in a 100x100 view, viewWidth becomes 200 and
                            // left becomes 100, giving source (100,0,300,200) and a 200x200
                            // output.
                            viewWidth = (int) ((float) bitmapHeight / viewHeight * viewWidth);
                            left = (bitmapWidth - viewWidth) / 2;
                            top = 0;
                        }
                        srcRect = new Rect(left, top, left + viewWidth, top + bitmapHeight);
                        dstRect = new Rect(0, 0, viewWidth, bitmapHeight);
                        // Makes the output height equal the cropped height that was kept in
                        // bitmapHeight.
                        viewHeight = bitmapHeight;
                        break;
                    // Fits the whole bitmap inside a view-sized output without enlarging it, and
                    // rounds the image's own rectangle rather than the output edges. For a 400x200
                    // bitmap in a 100x100 view, the target is 100x50 at top 25.
                    case CENTER_INSIDE:
                        float imageProportion = (float) bitmapWidth / bitmapHeight;
                        float viewportProportion = (float) viewWidth / viewHeight;

                        int targetWidth, targetHeight;
                        if (viewportProportion > imageProportion) {
                            targetHeight = Math.min(viewHeight, bitmapHeight);
                            targetWidth = (int) (bitmapWidth / (bitmapHeight / (float) targetHeight));
                        } else {
                            targetWidth = Math.min(viewWidth, bitmapWidth);
                            targetHeight = (int) (bitmapHeight / (bitmapWidth / (float) targetWidth));
                        }
                        left = (viewWidth - targetWidth) / 2;
                        top = (viewHeight - targetHeight) / 2;
                        srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                        dstRect = new Rect(left, top, left + targetWidth, top + targetHeight);
                        break;
                    // Remaining fit types shrink one view side to the bitmap's aspect. For a
                    // 400x200 bitmap in a 300x300 view, viewHeight becomes 150 and the output is
                    // 300x150.
                    default:
                        if (((float) viewWidth / viewHeight) > ((float) bitmapWidth / bitmapHeight)) {
                            viewWidth = (int) (bitmapWidth / ((float) bitmapHeight / viewHeight));
                        } else {
                            viewHeight = (int) (bitmapHeight / ((float) bitmapWidth / viewWidth));
                        }
                        srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                        dstRect = new Rect(0, 0, viewWidth, viewHeight);
                        break;
                }
                bitmap = drawRoundedBitmap(bitmap, cornerRadius, srcRect, dstRect, viewWidth, viewHeight);
            } catch (OutOfMemoryError e) {
                L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
            }
        }

        return bitmap;
    }

    /**
     * The output starts transparent. Only the area under the rounded rectangle at dstRect ends up
     * opaque, and everything outside it stays transparent.
     */
    private static Bitmap drawRoundedBitmap(Bitmap bitmap, int cornerRadius, Rect srcRect, Rect dstRect, int viewWidth, int viewHeight) {
        Bitmap output = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        RectF rectF = new RectF(dstRect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // SRC_IN keeps the bitmap's pixels only where the mask already has alpha, so the black
        // colour matters only for its opacity.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, srcRect, rectF, paint);

        return output;
    }
}
