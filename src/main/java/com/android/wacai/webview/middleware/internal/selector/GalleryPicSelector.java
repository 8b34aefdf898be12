/*
 * Picks an existing image from the shared image store. The chosen item's uri comes back as the
 * result intent's data; the answer is null when no intent returns.
 */
package com.android.wacai.webview.middleware.internal.selector;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class GalleryPicSelector implements IRepoSelector {
    @Override
    public Intent createIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    @Override
    public Uri parseResult(Intent data) {
        return data == null ? null : data.getData();
    }
}
