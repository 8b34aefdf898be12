/*
 * No output file is given, so the recorder chooses where to store the clip. parseResult returns
 * null when no intent comes back.
 */
package com.android.wacai.webview.middleware.internal.selector;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Records a video with the camera app, which answers with the video's uri.
 */
public class VideoSelector implements IRepoSelector {
    @Override
    public Intent createIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    @Override
    public Uri parseResult(Intent data) {
        return data == null ? null : data.getData();
    }
}
