/*
 * Picks an existing video from the shared video store. The chosen item's uri comes back as the
 * result intent's data; the answer is null when no intent returns.
 */
package com.android.wacai.webview.middleware.internal.selector;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class GalleryVideoSelector implements IRepoSelector {
    @Override
    public Intent createIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setType("video/*");
    }

    @Override
    public Uri parseResult(Intent data) {
        return data == null ? null : data.getData();
    }
}
