/*
 * Shows a full-screen loading overlay by adding an inflated view straight onto the host Activity's
 * decor view, with no separate Dialog window. The view is built lazily on the first show or
 * setPromptText and then reused. show attaches it only if it has no parent, removeView detaches
 * it, and the showing flag tracks both. A tap on the overlay hides it only when it was shown
 * through showWithDismissOnClick(true).
 */
package com.selravo.wjz.ui.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.custom_interface.ViewEvent;
import com.selravo.wjz.basicres.view.MetaballView;
import com.lanrovan.wjz.tool.StringUtil;

public class CustomLoadingDialog implements View.OnClickListener, ViewEvent {
    private View rootView;
    private MetaballView metaballView;
    private boolean dismissOnClick;
    private FrameLayout decorView;
    private FrameLayout.LayoutParams layoutParams;
    private final int type;
    private boolean showing;
    private Context context;

    /**
     * The constructor is private, so instances come only from newInstance or create.
     */
    private CustomLoadingDialog(Context context)
    {
        type = 2;
        showing = false;
        this.context = context;
    }

    public static final CustomLoadingDialog newInstance(Context context)
    {
        return new CustomLoadingDialog(context);
    }

    private final void createView()
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.load_layout, null);
        metaballView = (MetaballView) rootView.findViewById(R.id.mv_loading);
        // Setting a click listener makes the overlay clickable, so taps land on it rather than on
        // the views beneath while it is attached.
        rootView.setOnClickListener(this);


        // The context must be an Activity; any other Context fails this cast.
        decorView = (FrameLayout) ((Activity) context).getWindow()
                .getDecorView();
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        rootView.setLayoutParams(layoutParams);
    }

    public void setPromptText(String prompText)
    {
        if(rootView == null)
            createView();
        TextView tv_prompt = (TextView) rootView.findViewById(R.id.tv_prompt);

        // Empty text hides the prompt line instead of showing a blank one.
        if(StringUtil.isNotEmpty(prompText)) {
            tv_prompt.setVisibility(View.VISIBLE);
            tv_prompt.setText(prompText);
        } else {
            tv_prompt.setVisibility(View.GONE);
        }
    }

    private final void dismissView()
    {
        if(rootView != null)
            removeView();
    }

    public final void removeView()
    {
        // The parent check makes removing an unattached overlay a no-op; showing is cleared either
        // way.
        if(rootView != null && rootView.getParent() != null)
            decorView.removeView(rootView);

        showing = false;
    }

    @Override
    public void hide() {
        // Clearing the flag here means a later plain show is not tap-dismissable. removeView and
        // dismissLoading leave the flag as it was.
        dismissOnClick = false;
        dismissView();
    }

    @Override
    public void show()
    {
        if(rootView == null)
            createView();
        // Adding a view that already has a parent would throw, so a repeated show changes nothing.
        if(rootView.getParent() == null)
            decorView.addView(rootView);
        showing = true;
    }

    public void showWithDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        show();
        showing = true;
    }

    @Override
    public void onClick(View v) {
        if(dismissOnClick) {
            hide();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public static CustomLoadingDialog create(Context context) {
        return newInstance(context);
    }

    public void dismissLoading() {
        removeView();
    }
}
