/*
 * Callers launch createIntent's intent and pass the activity's result intent, which may be null,
 * to parseResult for the file's uri.
 */
package com.android.wacai.webview.middleware.internal.selector;

import android.content.Intent;
import android.net.Uri;

/**
 * One source of a file for the page's file chooser: the intent that asks for it and how its answer
 * gives the file.
 */
public interface IRepoSelector {
    Intent createIntent();

    Uri parseResult(Intent data);
}
