/*
 * Rewrites the presenter's pending avatar image on a background thread, then hands the upload back
 * to the presenter's handler thread. It shares avatarPath with AccountSettingPresenter, reading it
 * as the source and leaving it at the newly saved file.
 */
package com.selravo.wjz.mvp.presenter;

import android.graphics.Bitmap;

import com.selravo.wjz.utils.FileUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

class SaveAvatarThread extends Thread {

    final AccountSettingPresenter presenter;

    SaveAvatarThread(AccountSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (StringUtil.isNotEmpty(presenter.avatarPath)) {
            String imgUrlPath = presenter.avatarPath;
            if (!presenter.avatarPath.startsWith("file://")) {
                imgUrlPath = "file://" + presenter.avatarPath;
            }
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imgUrlPath);
            // The source file is deleted after loading and replaced by a timestamped name that
            // saveBitmap expands.
            FileUtil.getInstance().deleteFile(presenter.avatarPath);
            presenter.avatarPath = System.currentTimeMillis() + ".jpg";
            try {
                presenter.avatarPath = presenter.saveBitmap(bitmap, presenter.avatarPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            presenter.handler.post(() -> {
                presenter.uploadAvatar(presenter.avatarPath);
            });
        }
    }
}
