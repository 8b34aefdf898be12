/*
 * Shows one network image full screen in a zoomable PhotoView and closes on a single tap. onCreate
 * makes the status and navigation bars translucent on KitKat and later, then calls loadPic.
 * loadPic reads the "urlPic" intent extra and needs photoviewImg to be bound by then.
 */
package com.selravo.wjz.activity.other;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Function:查看大图界面<br>
 * 功能说明:目前只支持查看从网络获取的图片<br>
 */
public class PhotoBigPicActivity extends BaseSwipeBackActivity {

    @Bind(R.id.photoview_img)
    PhotoView photoviewImg;

    private String urlPic;

    private final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    @Override
    protected int getContentView() {
        return R.layout.activity_big_photo;
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        // The page opens and closes with a fade instead of the base transition.
        return Base.TransitionMode.FADE;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        loadPic();

    }

    private void loadPic() {
        urlPic = getIntent().getStringExtra("urlPic");
        // A missing or empty URL loads nothing, but the tap-to-close listener is still attached.
        if (StringUtil.isNotEmpty(urlPic)) {
            ImageLoader.getInstance().displayImage(urlPic, photoviewImg, ImageUtil.getDefaultOptions());
        }

        photoviewImg.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View v, float x, float y) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the page resumes, it unregisters the application's sensor and sets the shake
        // state to false.
        MyApplication.getInstance().unregisterSensor();
        MyApplication.getInstance().setShakeState(false);
    }

    @Override
    protected boolean needCreateNavigationBar() {
        // No navigation bar is created, so the image fills the screen.
        return false;
    }
}
