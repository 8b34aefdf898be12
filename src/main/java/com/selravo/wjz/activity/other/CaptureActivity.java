/*
 * Decodes a QR code from a picture and returns its text to the caller. The picture path comes from
 * one of two places. Either it is the launching intent's data, decoded at once in onCreate, or it
 * is a gallery pick started by the pick button and delivered to onActivityResult. Both routes meet
 * in decode, which runs QRCodeUtil asynchronously and, on success, sets the "result" extra and
 * finishes.
 */
package com.selravo.wjz.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.Result;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.utils.QRCodeUtil;

/**
 * 扫一扫: decodes a QR code and returns its text as "result". The picture comes from the intent's
 * data (the camera's frame) or from the gallery.
 */
public class CaptureActivity extends BaseSwipeBackActivity {
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getView(R.id.tv_pick_image).setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE);
        });
        if (getIntent().getData() != null) {
            decode(ImageUtil.resolveImagePath(this, null, getIntent()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored, and the screen stays open.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            decode(ImageUtil.resolveImagePath(this, null, data));
        }
    }

    private void decode(String path) {
        // A path that could not be resolved ends here silently, with no toast.
        if (path == null) {
            return;
        }
        new QRCodeUtil().decodeQRCodeAsync(path, 400, new TaskFinish<Result>() {
            @Override
            public void finish(Result result) {
                // When no code is found, the activity stays open after the toast so another
                // picture can be picked.
                if (result == null) {
                    showToast("未发现二维码信息");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
                CaptureActivity.this.finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_capture;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int style) {
        navigationBar.setTitle(R.string.account_scan);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }
}
