/*
 * Loading overlay that acts like a dialog without a window of its own. show() inflates a
 * full-window layout holding a MetaballView and adds it to the activity's decor view, and
 * dismiss() removes it again. The Context passed to create() must be an Activity, because
 * inflateView casts it. A cancelable overlay closes when it is tapped; otherwise the tap is
 * consumed and nothing happens.
 */
package com.selravo.wjz.basicres.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selravo.wjz.basicres.R;
import com.selravo.wjz.custom_interface.ViewEvent;
import com.lanrovan.wjz.tool.StringUtil;

public class CustomLoadingDialog implements View.OnClickListener, ViewEvent {

    private final int mode = 2;

    private Context context;
    private View rootView;
    private FrameLayout decorView;
    private FrameLayout.LayoutParams layoutParams;
    private boolean showing = false;
    /**
     * Set by showWithCancelable, cleared by hide(), and read on each tap of the overlay.
     */
    private boolean clickToDismiss;
    public static final CustomLoadingDialog create(Context context) {
        return new CustomLoadingDialog(context);
    }

    private CustomLoadingDialog(Context context) {
        this.context = context;
    }

    private MetaballView loadingView;

    private final void inflateView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.basicres_load_layout, null, false);
        loadingView = (MetaballView) rootView.findViewById(R.id.mv_loading);
        // Setting a click listener also makes the root clickable, so touches on the overlay don't
        // reach the views below.
        rootView.setOnClickListener(this);
        // Throws ClassCastException unless the context is an Activity.
        decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        // The overlay covers the whole window.
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        rootView.setLayoutParams(layoutParams);
    }


    public void setMessage(String message) {
        // rootView only exists after show(); a message that StringUtil counts as empty hides the
        // prompt.
        TextView messageView = (TextView) rootView.findViewById(R.id.tv_prompt);
        if (!StringUtil.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else messageView.setVisibility(View.GONE);
    }


    private final void dismissQuietly() {
        try {
            // Any exception during removal is ignored here.
            if (rootView != null) dismiss();
        } catch (Exception e) {

        }

    }

    public final void dismiss() {
        try {
            if (rootView != null && rootView.getParent() != null) {
                decorView.removeView(rootView);
            }
        } catch (Exception e) {
            showing = false;
        }

        // showing becomes false whether or not the removal worked.
        showing = false;

    }

    @Override
    public void hide() {
        // hide() clears cancelability but dismiss() doesn't, so a plain show() after dismiss()
        // keeps the earlier setting.
        clickToDismiss = false;
        dismissQuietly();
    }

    @Override
    public void show() {
        // While the overlay is attached a second show() keeps it, so dismiss() removes the only
        // one. Otherwise a new root view is inflated.
        if (rootView == null || rootView.getParent() == null) {
            // Each reattach inflates a fresh view, so setMessage has to be called again after
            // every new show.
            inflateView();
            decorView.addView(rootView);
        }
        showing = true;
    }

    public void showWithCancelable(boolean cancelable) {
        clickToDismiss = cancelable;
        show();
        showing = true;
    }


    @Override
    public void onClick(View v) {
        if (clickToDismiss) hide();
    }

    public static CustomLoadingDialog newInstance(Context context) {
        return create(context);
    }

    public void dismissDialog() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void showDialog(boolean cancelable) {
        showWithCancelable(cancelable);
    }
}
