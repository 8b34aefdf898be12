/*
 * A transparent, untitled dialog whose show() can skip the focus grab that would bring back hidden
 * system bars. isImmersive() returns false here, so only a subclass that overrides it takes the
 * immersive path.
 */
package com.selravo.wjz.op.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A borderless, transparent dialog. When immersive, it is shown without taking focus first, so
 * opening it does not bring back the system bars the page has hidden.
 */
public class CustomImmersiveDialog extends Dialog {

    public CustomImmersiveDialog(Context context) {
        super(context);
        // requestFeature must run before any content is set, so it sits in the constructor.
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public boolean isImmersive() {
        return false;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (!isImmersive() || window == null) {
            super.show();
            return;
        }
        // The window stays non-focusable while it is shown, so it appears without taking focus.
        // The bar flags are then applied, and focus is allowed again by clearing the flag.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
