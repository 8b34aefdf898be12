/*
 * Shows a pageable preview of PhotoMedia items, with one page per item. Each page is inflated with
 * two image views. Only the SubsamplingScaleImageView is made visible and filled, either from a
 * local file or from a remote URL through Glide. Taps, long presses and scale changes on either
 * view are forwarded with the page's PhotoMedia to the single optional OnPhotoGestureDetector.
 * When that listener is null, gestures only log or do nothing.
 */
package com.selravo.wjz.picker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.selravo.wjz.R;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.op.tool.ToastUtil;
import com.selravo.wjz.picker.PhotoHelper;
import com.selravo.wjz.picker.PictureMimeType;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreviewAdapter extends PagerAdapter {

    private static final String logTag = PhotoPreviewAdapter.class.getSimpleName();

    private Context context;

    private List<PhotoMedia> photoList = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * Keeps the caller's list by reference, so getCount follows later changes to that list once
     * notifyDataSetChanged is called.
     */
    public PhotoPreviewAdapter(Context context, List<PhotoMedia> photoList) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.photoList = photoList;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Returning POSITION_NONE makes the pager destroy and re-instantiate every page on
     * notifyDataSetChanged, so removed or reordered items never keep a stale page.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    /**
     * instantiateItem returns the inflated page view itself, so identity comparison is the whole
     * key check, and destroyItem can cast the key back to a View.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container,
                            int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The page view is built fully, its image load is started and it is attached to the container
     * before it is returned as the page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.view_item_photo_preview, container, false);
        PhotoView imageView = view.findViewById(R.id.iv_photo);
        SubsamplingScaleImageView longImageView = view.findViewById(R.id.iv_longImg);

        final PhotoMedia media = photoList.get(position);
        // The PhotoView is hidden and every image goes through the subsampling view; the PhotoView
        // listeners below stay bound to it anyway.
        imageView.setVisibility(View.GONE);
        longImageView.setVisibility(View.VISIBLE);
        configureLongImageView(longImageView);

        loadImage(media, imageView, longImageView);
        container.addView(view, 0);

        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (photoGestureDetector != null) {
                    photoGestureDetector.onPhotoItemSingleTapUp(media);
                }
            }
        });
        // The long press is consumed only when a listener exists, so with none set the view's
        // default long-click handling continues.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean isLongClick = false;
                if (photoGestureDetector != null) {
                    photoGestureDetector.onPhotoItemLongClick(media);
                    isLongClick = true;
                }
                return isLongClick;
            }
        });

        imageView.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                if (photoGestureDetector != null) {
                    photoGestureDetector.onPhotoItemScaleChanged(media, scaleFactor);
                }
            }
        });

        bindLongImageGestures(longImageView, media);

        return view;
    }


    /**
     * Routes raw touches through a GestureDetector so that a single tap is reported only after the
     * double-tap window passes, leaving double tap free for the view's own zoom.
     */
    private void bindLongImageGestures(SubsamplingScaleImageView longImageView, final PhotoMedia media) {
        GestureDetector gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoGestureDetector != null) {
                    photoGestureDetector.onPhotoItemSingleTapUp(media);
                }
                LogUtil.tag(logTag).i("==> longImageView onSingleTapConfirmed:" + media.getImageUrl());
                return true;
            }
        });

        longImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        // Returns true even without a listener, so the long press is always consumed on this view.
        longImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (photoGestureDetector != null) {
                    photoGestureDetector.onPhotoItemLongClick(media);
                }
                LogUtil.tag(logTag).i("==> longImageView onLongClick:" + media.getImageUrl());
                return true;
            }
        });
    }

    public void loadImage(PhotoMedia media, ImageView imageView, SubsamplingScaleImageView longImageView) {
        if (media != null) {
            String url;
            if (!media.isLocalFile()) {
                url = ImageOptionUtil.getOssImageUrl(context, media.getImageUrl(), 1);
            } else {
                url = "file://" + media.getPath();
            }
            if (url.startsWith("file://")) {
                if (PhotoHelper.isFileExistsByPath(url.replace("file://", ""))) {
                    longImageView.setImage(ImageSource.uri(url));
                } else {
                    // A missing local file shows the default placeholder and a toast instead of
                    // leaving the page blank.
                    longImageView.setImage(ImageSource.resource(R.drawable.ic_placeholder_default));
                    ToastUtil.createToast(context, "图片损坏，或不存在");
                }
            } else {
                LogUtil.tag(logTag).i("==> preview image url:" + url);
                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.ic_placeholder_default)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // Glide decodes to a Bitmap so that setBitmapImage can inspect its size before
                // handing it to the subsampling view.
                Glide.with(context).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        setBitmapImage(bitmap, longImageView);
                    }
                });
            }

        }
    }

    /**
     * Images judged long by PictureMimeType get an initial state of scale 0 centred on the source
     * origin, so they open at the top edge instead of the middle. The cachedBitmap source tells
     * the view not to recycle a bitmap that Glide owns.
     */
    private void setBitmapImage(Bitmap bitmap, SubsamplingScaleImageView longImageView) {
        if (PictureMimeType.isLongImage(bitmap)) {
            longImageView.setDoubleTapZoomDpi(2);
            longImageView.setImage(ImageSource.cachedBitmap(bitmap), new ImageViewState(0, new PointF(0, 0), 0));
        } else {
            longImageView.setImage(ImageSource.cachedBitmap(bitmap));
        }
    }

    /**
     * Allows zoom up to 12x with a 100 ms double-tap animation, and resets any scale and centre
     * left over before the image is set.
     */
    private void configureLongImageView(SubsamplingScaleImageView longImageView) {
        longImageView.setQuickScaleEnabled(true);
        longImageView.setZoomEnabled(true);
        longImageView.setPanEnabled(true);
        longImageView.setMaxScale(12f);
        longImageView.setDoubleTapZoomDuration(100);
        longImageView.resetScaleAndCenter();
    }

    /**
     * Every callback receives the PhotoMedia of the page where the gesture happened.
     */
    public interface OnPhotoGestureDetector {

        void onPhotoItemSingleTapUp(PhotoMedia photo);

        void onPhotoItemLongClick(PhotoMedia photo);

        void onPhotoItemScaleChanged(PhotoMedia photo, float scaleFactor);
    }

    private OnPhotoGestureDetector photoGestureDetector;

    public void setOnPhotoGestureDetector(OnPhotoGestureDetector photoGestureDetector) {
        this.photoGestureDetector = photoGestureDetector;
    }
}
