// Stand-in for Android-PickerView (com.bigkoo.pickerview): a picker panel shown in a dialog or inside a given view group.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;

/**
 * Builds the picker panel in code from a FrameLayout and a vertical LinearLayout, with platform
 * widgets in place of the library's own wheel views and layouts; the wheels go into the custom
 * layout's view whose id is named by containerIdName, or into a centred row when there is none.
 */
public abstract class BasePickerView {

    protected final Context context;
    private final ViewGroup decorView;
    private final boolean isDialog;
    private final FrameLayout rootView;
    protected final LinearLayout contentContainer;
    private ViewGroup wheelContainer;
    private Dialog dialog;
    private OnDismissListener onDismissListener;
    private boolean showing;

    protected BasePickerView(Context context, ViewGroup decorView, boolean isDialog, int bgColor,
                             int layoutRes, CustomListener customListener, String containerIdName) {
        this.context = context;
        this.decorView = decorView;
        this.isDialog = isDialog;
        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        if (bgColor != 0) {
            contentContainer.setBackgroundColor(bgColor);
        }
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            int id = context.getResources().getIdentifier(containerIdName, "id", context.getPackageName());
            View found = id == 0 ? null : custom.findViewById(id);
            if (found instanceof ViewGroup) {
                wheelContainer = (ViewGroup) found;
            }
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        }
        if (wheelContainer == null) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            contentContainer.addView(row);
            wheelContainer = row;
        }
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(rootView);
            dialog.setOnDismissListener(d -> notifyDismiss());
        }
    }

    /** The view group the wheels go into. */
    protected ViewGroup wheels() {
        return wheelContainer;
    }

    /**
     * withAnimation is ignored here, so the panel appears at once, while the library animates it
     * in when the flag is true.
     */
    public void show(boolean withAnimation) {
        if (showing) {
            return;
        }
        showing = true;
        if (dialog != null) {
            dialog.show();
            return;
        }
        ViewGroup parent = decorView;
        if (parent == null && context instanceof Activity) {
            parent = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (parent != null && rootView.getParent() == null) {
            parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        notifyDismiss();
    }

    public void dismissImmediately() {
        dismiss();
    }

    public boolean isShowing() {
        return showing;
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /** Null unless built as a dialog. */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    /** Hands the current selection to the select listener. */
    public abstract void returnData();

    private void notifyDismiss() {
        showing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }
}
