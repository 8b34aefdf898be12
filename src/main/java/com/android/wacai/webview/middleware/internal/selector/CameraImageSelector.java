/*
 * The capture intent points at a new jpg under WvFileUtils' folder, named by the current time. The
 * provider uri is kept, so the result is answered without reading the returned intent.
 */
package com.android.wacai.webview.middleware.internal.selector;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.wacai.webview.PlanckFileProvider;
import com.android.wacai.webview.utils.WvFileUtils;

import java.io.File;

/**
 * Takes a photo into a file of ours, shared through PlanckFileProvider; the answer is that file.
 */
public class CameraImageSelector implements IRepoSelector {
    /**
     * Set by createIntent, so parseResult must follow createIntent on the same instance. It is
     * null before that, or when the file could not be made.
     */
    private Uri output;

    @Override
    public Intent createIntent() {
        File file = WvFileUtils.createFile(System.currentTimeMillis() + ".jpg");
        output = file == null ? null : PlanckFileProvider.getUriForPath(file.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // These grants let the receiving camera app write to and read the provider uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    @Override
    public Uri parseResult(Intent data) {
        return output;
    }
}
