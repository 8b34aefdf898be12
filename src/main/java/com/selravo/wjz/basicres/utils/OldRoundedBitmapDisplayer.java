/*
 * Universal Image Loader displayer that draws a loaded bitmap with rounded corners into a new
 * bitmap, sized from the target ImageView and its scale type. display() checks that the target
 * wraps an ImageView. roundCorners then works out which part of the source goes to which part of
 * the output, and drawRoundedBitmap masks that drawing with a rounded rectangle. When the view has
 * been collected, the scale type is null or memory runs out, the original bitmap is shown without
 * rounding.
 */
package com.selravo.wjz.basicres.utils;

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
 * 老版本的圆角处理
 */
public class OldRoundedBitmapDisplayer implements BitmapDisplayer {
    /**
     * Radius in pixels of the output bitmap, not of the screen; for CENTER_CROP the output keeps
     * the source's resolution.
     */
    private int cornerRadius;

    public OldRoundedBitmapDisplayer(int cornerRadiusPixels) {
        this.cornerRadius = cornerRadiusPixels;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if (!(imageAware instanceof ImageViewAware)) {
            // Only ImageViewAware targets work, because rounding needs the view's size and scale
            // type.
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        } else {
            imageAware.setImageBitmap(roundCorners(bitmap, (ImageViewAware) imageAware, cornerRadius));
        }
    }

    public static Bitmap roundCorners(Bitmap bitmap, ImageViewAware imageViewAware, int cornerRadius) {
        Bitmap roundedBitmap;

        ImageView imageView = imageViewAware.getWrappedView();
        if (imageView == null) {
            L.w("View is collected probably. Can't round bitmap corners without view properties.");
            roundedBitmap = bitmap;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int viewWidth = imageViewAware.getWidth();
            int viewHeight = imageViewAware.getHeight();
            // A size of zero or less, as for a view not yet laid out, falls back to the bitmap's
            // own size.
            viewWidth = viewWidth > 0 ? viewWidth : width;
            viewHeight = viewHeight > 0 ? viewHeight : height;
            ImageView.ScaleType scaleType = imageView.getScaleType();
            if (scaleType == null) {
                roundedBitmap = bitmap;
            } else {
                Rect srcRect;
                Rect destRect;
                switch (scaleType) {
                    case CENTER_INSIDE:
                        float scaleW = (float) viewWidth / (float) viewHeight;
                        float scaleB = (float) width / (float) height;
                        int destH;
                        int destW;
                        // With a 200x100 view and a 400x400 bitmap the view is the wider shape, so
                        // destH = min(100, 400) = 100 and destW = 400 / (400 / 100) = 100; dx = 50
                        // and dy = 0, and the whole image sits centred in a 200x100 output. The
                        // min never lets a smaller bitmap grow.
                        if (scaleW > scaleB) {
                            destH = Math.min(viewHeight, height);
                            destW = (int) ((float) width / (((float) height) / (float) destH));
                        } else {
                            destW = Math.min(viewWidth, width);
                            destH = (int) ((float) height / (((float) width) / (float) destW));
                        }

                        int dx = (viewWidth - destW) / 2;
                        int dy = (viewHeight - destH) / 2;
                        srcRect = new Rect(0, 0, width, height);
                        destRect = new Rect(dx, dy, destW + dx, destH + dy);
                        break;
                    case CENTER_CROP:
                        scaleW = (float) viewWidth / (float) viewHeight;
                        scaleB = (float) width / (float) height;
                        int srcTop;
                        int srcWidth;
                        int srcLeft;
                        int srcHeight;
                        // With a 200x100 view over a 400x400 bitmap, srcHeight = 100 * (400 / 200)
                        // = 200 and srcTop = 100, so rows 100 to 300 are copied at full width.
                        if (scaleW > scaleB) {
                            srcHeight = (int) ((float) viewHeight * ((float) width / (float) viewWidth));
                            srcTop = (height - srcHeight) / 2;
                            srcLeft = 0;
                            srcWidth = width;
                        } else {
                            srcWidth = (int) ((float) viewWidth * ((float) height / (float) viewHeight));
                            srcLeft = (width - srcWidth) / 2;
                            srcTop = 0;
                            srcHeight = height;
                        }

                        srcRect = new Rect(srcLeft, srcTop, srcLeft + srcWidth, srcTop + srcHeight);
                        destRect = new Rect(0, 0, srcWidth, srcHeight);
                        // The output bitmap takes the size of the crop, 400x200 in that example,
                        // not the view's size.
                        viewWidth = srcWidth;
                        viewHeight = srcHeight;
                        break;
                    case FIT_XY:
                        srcRect = new Rect(0, 0, width, height);
                        // FIT_XY stretches the whole bitmap to the view size and ignores the
                        // aspect ratio.
                        destRect = new Rect(0, 0, viewWidth, viewHeight);
                        break;
                    case CENTER:
                    case MATRIX:
                    default:
                        // CENTER, MATRIX and other types cut an unscaled middle piece no bigger
                        // than the view: a 200x100 view over a 400x400 bitmap copies the 200x100
                        // block starting at (100, 150).
                        viewWidth = Math.min(viewWidth, width);
                        viewHeight = Math.min(viewHeight, height);
                        int left = (width - viewWidth) / 2;
                        int top = (height - viewHeight) / 2;
                        srcRect = new Rect(left, top, left + viewWidth, top + viewHeight);
                        destRect = new Rect(0, 0, viewWidth, viewHeight);
                        break;
                    case FIT_START:
                    case FIT_END:
                    case FIT_CENTER:
                        scaleW = (float) viewWidth / (float) viewHeight;
                        scaleB = (float) width / (float) height;
                        // The three FIT types all shrink the output to the bitmap's aspect ratio
                        // along the view's limiting side, with no offset: a 200x100 view and a
                        // 400x400 bitmap give viewWidth = 400 / (400 / 100) = 100, so the output
                        // is 100x100.
                        if (scaleW > scaleB) {
                            viewWidth = (int) ((float) width / ((float) height / (float) viewHeight));
                            dx = 0;
                        } else {
                            viewHeight = (int) ((float) height / ((float) width / (float) viewWidth));
                            dx = 0;
                        }

                        srcRect = new Rect(dx, 0, width, height);
                        destRect = new Rect(0, 0, viewWidth, viewHeight);
                }

                // Starting from null lets a failed allocation fall through to the original bitmap.
                roundedBitmap = null;

                try {
                    roundedBitmap = drawRoundedBitmap(bitmap, cornerRadius, srcRect, destRect, viewWidth, viewHeight);
                } catch (OutOfMemoryError e) {
                    L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
                }

                if (roundedBitmap == null) {
                    roundedBitmap = bitmap;
                }
            }
        }

        return roundedBitmap;
    }

    private static Bitmap drawRoundedBitmap(Bitmap image, int cornerRadius, Rect srcRect, Rect destRect, int width, int height) {
        // ARGB_8888 gives the transparent corners an alpha channel.
        Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        RectF rectF = new RectF(destRect);
        paint.setAntiAlias(true);

        // Clears to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        // The black rounded rectangle is only a mask: with SRC_IN the next draw keeps image pixels
        // only where the mask is, taking the mask's alpha, so the black never shows.
        canvas.drawRoundRect(rectF, (float) cornerRadius, (float) cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Scales srcRect of the image into destRect; output pixels outside destRect stay
        // transparent.
        canvas.drawBitmap(image, srcRect, rectF, paint);
        return roundedBitmap;
    }
}
