/*
 * Builds a dialog from a subclass-supplied layout and wires five action views in it to one click
 * handler that hides the dialog, exposing show, hide, view lookup and a dismiss listener to
 * subclasses.
 */
package com.selravo.wjz.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.selravo.wjz.R;
import com.selravo.wjz.custom_interface.ViewEvent;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;

public abstract class ShareBaseManager implements View.OnClickListener, ViewEvent {
    //共享属性
    private Context context;
    private CustomPositionDialog dialog;
    public View mParentView;

    public abstract int getLayoutId();

    public ShareBaseManager(Context context) {
        this.context = context;
        // getLayoutId is called here before subclass fields are initialised, so an implementation
        // must not depend on its own fields; the layout must contain all five ids below, or
        // findView returns null.
        mParentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        dialog = new CustomPositionDialog(context, mParentView, 1);
        dialog.setCanceledOnTouchOutside(true);
        findView(R.id.tv_action1).setOnClickListener(this);
        findView(R.id.tv_action2).setOnClickListener(this);
        findView(R.id.tv_wx_chat).setOnClickListener(this);
        findView(R.id.tv_qq).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public Context getContext() {
        return context;
    }

    public <T extends View> T findView(int id) {
        return mParentView.findViewById(id);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
      dialog.setOnDismissListener(listener);
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void hide() {
        // hide keeps the dialog so show can bring it back; the dismiss listener fires only on a
        // real dismiss, such as a touch outside.
        dialog.hide();
    }
}
