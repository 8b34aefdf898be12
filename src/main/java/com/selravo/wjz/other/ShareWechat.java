/*
 * Draws views into one bitmap and hands it to ShareManager. shareWebView does the drawing; the
 * other three methods only choose which view and which header to pass.
 */
package com.selravo.wjz.other;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

import com.selravo.wjz.logic.ShareManager;

/**
 * Shares a statistics page to a WeChat chat as one picture: its header on top of the web view's
 * content.
 */
public class ShareWechat {

    public static void shareWebView(View webView, Activity activity, View header) {
        int width = webView.getWidth();
        int headerHeight = header == null ? 0 : header.getHeight();
        int height = headerHeight + webView.getHeight();
        // A view that has not been laid out has zero size, so nothing is shared.
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled white first, so transparent areas come out white in the picture.
        canvas.drawColor(Color.WHITE);
        if (header != null) {
            header.draw(canvas);
        }
        // Moves the origin down by the header height so the content is drawn below the header;
        // with no header the shift is 0.
        canvas.translate(0, headerHeight);
        webView.draw(canvas);
        ShareManager.getInstance(activity).shareImage(0, null, bitmap);
    }

    /** shares one view as a picture */
    public static void shareView(Activity activity, View view) {
        shareWebView(view, activity, null);
    }

    /** shares a scroll view's whole content under its header */
    public static void shareScrollView(Activity activity, ScrollView scrollView, View header) {
        // The scroll view's child has the full content height, not just the visible part. An empty
        // scroll view is drawn as itself.
        View content = scrollView.getChildCount() > 0 ? scrollView.getChildAt(0) : scrollView;
        shareWebView(content, activity, header);
    }

    /** shares a view under its header */
    public static void shareViews(Activity activity, View view, View header) {
        shareWebView(view, activity, header);
    }
}
