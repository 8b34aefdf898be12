/*
 * A DialogFragment whose content is inflated through data binding by its Builder before it is
 * shown. The builder creates the fragment through its public no-argument constructor and stores
 * the inflater, layout id, view model, bound root, cancel flag and gravity in fields.
 * onCreateDialog wraps that root in a styled, untitled, full-width Dialog, then calls bindVariable
 * and bindView. This state lives only in fields, not in fragment arguments.
 */
package com.selravo.wjz.basicres.view.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selravo.wjz.basicres.R;

/**
 * Dialog中可以使用MVVM模式，也可以使用MVP模式，这里是MVVM
 */
public abstract class DataBindingDialogFragment<D extends ViewDataBinding, VM extends ViewModel> extends DialogFragment {

    protected LayoutInflater mLayoutInflater;

    protected int mLayoutId;

    /**
     * Passed only to setCanceledOnTouchOutside. Cancelling with the back key is not controlled by
     * this flag.
     */
    protected boolean mCancelable = false;

    /**
     * CENTER applies only to instances not made by the Builder. build always overwrites it with
     * its own gravity, which is 0 unless setGravity was called.
     */
    protected int mGravity = Gravity.CENTER;

    protected VM mViewModel;

    protected View  mRootView;

    protected D mDataBinding;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        if (mRootView == null) {
            // Recreated by the system: the builder's view, view model and listener are gone, so the
            // dialog closes instead of showing empty.
            dismiss();
        }
        try {
            dialog = new Dialog(getActivity(), R.style.basicres_custom_dialog_style);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(mCancelable);

            dialog.setContentView(getRootView());
            Window window = dialog.getWindow();

            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = mGravity;
            // Only the width is forced. The height comes from the layout params and the
            // basicres_custom_dialog_style style.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);

            // Both hooks run after the content view is set, with bindVariable first.
            bindVariable();

            bindView(getRootView());

        }catch (Exception e){
            // Any exception in the block, including one thrown by bindVariable or bindView, swaps
            // in the default DialogFragment dialog without this content.
            dialog = super.onCreateDialog(savedInstanceState);
        }

        return dialog;
    }

    abstract protected void bindVariable();

    /**
     * An optional hook, empty by default, that receives the same root view set as the dialog
     * content.
     */
    protected void bindView(View rootView){

    }

    public D getDataBinding() {
        return mDataBinding;
    }

    public View getRootView() {
        return mRootView;
    }

    public VM getViewModel() {
        return mViewModel;
    }


    /**
     * Unset options stay at their Java defaults, so cancelable is false and gravity is 0.
     */
    public static class Builder {

        private LayoutInflater layoutInflater;

        private int layoutId;

        private ViewModel viewModel;

        private boolean cancelable;

        public Builder setViewModel(ViewModel viewModel) {
            this.viewModel = viewModel;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setContext(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        private int gravity;

        public Builder setGravity(int gravity){
            this.gravity = gravity;
            return this;
        }

        /**
         * Class.newInstance needs a public no-argument constructor. setContext and setLayoutId
         * must come first, because inflation uses both. Reflection failures are printed and give
         * null.
         */
        public <T extends DataBindingDialogFragment> T build(Class<T> dialogFragmentClazz) {
            try {
                DataBindingDialogFragment dialogFragment = dialogFragmentClazz.newInstance();
                dialogFragment.mLayoutInflater = layoutInflater;
                dialogFragment.mLayoutId = layoutId;
                dialogFragment.mViewModel = viewModel;
                dialogFragment.mDataBinding = DataBindingUtil.inflate(layoutInflater, layoutId, null, false);
                dialogFragment.mRootView = dialogFragment.mDataBinding.getRoot();
                dialogFragment.mCancelable = this.cancelable;
                dialogFragment.mGravity = this.gravity;
                return (T) dialogFragment;
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
