/*
 * Thumbnail cell for a picked photo: it inflates view_selectpic, loads the PhotoEntity image into
 * a centre-cropped ImageView through Glide, and reports taps on the picture or its cancel icon to
 * an onImageClickListener. The cancel icon is measured once at construction so getCancleValue can
 * give its natural size before layout. Taps are reported only after setPhotoEntity has stored an
 * entity.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selravo.wjz.R;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.picker.bean.PhotoEntity;

public class ViewPicSelect extends RelativeLayout implements View.OnClickListener{

    private Context context;

    private ImageView cancelView, picView;

    private PhotoEntity photoEntity;
    private int measuredHeight;
    private int measuredWidth;
    /**
     * Side of the loaded image in pixels, from dp_80; used both for the requested remote URL size
     * and for Glide's override.
     */
    private int imageSize;

    public interface onImageClickListener {
        void onPictureClick(PhotoEntity entity);

        void onCancelClick(PhotoEntity entity);
    }

    public onImageClickListener imageClickListener;


    public ViewPicSelect(Context context) {
        this(context, null);
    }

    public ViewPicSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_selectpic, this);
        bindViews();
        // Must run after bindViews, since it measures cancelView.
        measureCancelView();
        imageSize = this.context.getResources().getDimensionPixelSize(R.dimen.dp_80);
    }

    private void measureCancelView(){
        // UNSPECIFIED with size 0 lets cancelView report the size it wants, free of any parent
        // constraint.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        cancelView.measure(w, h);
        measuredHeight =cancelView.getMeasuredHeight();
        measuredWidth = cancelView.getMeasuredWidth();
    }

    private void bindViews() {
        cancelView = (ImageView) findViewById(R.id.iv_cancel);
        picView = (ImageView) findViewById(R.id.iv_pic);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        picView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                // Taps are dropped while either the listener or the entity is null.
                if (imageClickListener != null && photoEntity != null) {
                    imageClickListener.onPictureClick(photoEntity);
                }
                break;
            case R.id.iv_cancel:
                if (imageClickListener != null && photoEntity != null) {
                    imageClickListener.onCancelClick(photoEntity);
                }
                break;
        }
    }

    public void setOnImageClickListener(onImageClickListener listener) {
        this.imageClickListener = listener;
    }

    /**
     * photoEntity must not be null, since getImageUrl is called on it; an empty URL loads nothing
     * and leaves picView as it was.
     */
    public void setPhotoEntity(PhotoEntity photoEntity) {
        this.photoEntity = photoEntity;

        String url = "";

        url = this.photoEntity.getImageUrl();

        if (!TextUtils.isEmpty(url)) {
            // 非本地文件时拼接远程地址并指定尺寸
            if (!url.startsWith("file://")) {
                url = ImageOptionUtil.buildSizedUrl("https://files.example/" + url, imageSize, imageSize);
            }

            // Decodes at imageSize by imageSize with centre crop and high priority, caching both
            // the source and the transformed image on disk.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(imageSize, imageSize)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(picView);

        }
    }

    /**
     * Height comes first, then width, as measured at construction.
     */
    public int[] getCancleValue(){
        return new int[]{measuredHeight,measuredWidth};
    }
}
