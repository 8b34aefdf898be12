package com.selravo.wjz.shoplist.weight.base;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selravo.wjz.R;
import com.selravo.wjz.shoplist.vm.base.ViewModel;

/**
 * DialogFragment which supports Data Binding. Create concrete subclass of it
 * and write your custom dialog layout xml and inflate using generated
 * DialogFragment DataBinding object.
 * @param <D> your binding class
 * @param <VM> your view model class
 */
public class DataBindingDialogFragment<D extends ViewDataBinding,VM extends ViewModel> extends DialogFragment {


    protected LayoutInflater inflater;
    protected int layoutRes;
    protected D binding;
    protected VM viewModel;
    protected View rootView;
    protected boolean cancelOnTouchOutside = false;
    protected int gravity = Gravity.CENTER;


    /**
     * @return root view of binding
     */
    public View getContentView() {
        return rootView;
    }


    /**
     * @return view model of binding
     */
    public VM getViewModel() {
        return viewModel;
    }


    /**
     * Called when this dialog is ready to go.
     */
    protected void onContentViewReady(View contentView) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layoutRes", layoutRes);
        outState.putBoolean("cancelOnTouchOutside", cancelOnTouchOutside);
        outState.putInt("gravity", gravity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        try {
            if (rootView == null && savedInstanceState != null) {
                layoutRes = savedInstanceState.getInt("layoutRes");
                cancelOnTouchOutside = savedInstanceState.getBoolean("cancelOnTouchOutside");
                gravity = savedInstanceState.getInt("gravity", gravity);
                binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), layoutRes, null, false);
                rootView = binding.getRoot();
            }
            // This uses the app's CustomDialogStyle with no title bar. Only the gravity and a
            // full-screen width are overridden.
            Dialog dialog =  new Dialog(getActivity(), R.style.CustomDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            // rootView comes from build() or is re-inflated after recreation. Any exception thrown
            // here or later falls through to the catch.
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            dialog.setContentView(getContentView());


            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Width always matches the parent. The height is left to the layout.
            window.setAttributes(params);

            if (binding != null)
                binding.setVariable(10, getViewModel());

            onContentViewReady(getContentView());


            return dialog;

        }catch (Exception exe){
            // Any failure falls back to a plain dialog without the bound content, and
            // onContentViewReady is not called.
            return super.onCreateDialog(savedInstanceState);
        }

    }



    /**
     * DataBindingDialogFragment Builder.
     */
    public static class Builder {

        private int layoutRes;
        private ViewModel viewModel;
        private boolean cancelOnTouchOutside;
        private int gravity;
        private LayoutInflater inflater;


        /**
         * @param viewModel to be attached.
         */
        public Builder setViewModel(ViewModel viewModel) {
            this.viewModel = viewModel;
            return this;
        }

        /**
         * dialog fragment layout res
         * @param layoutRes which layout res be inflated
         */
        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * This must be called before build(). Otherwise inflater is null when the layout is
         * inflated.
         */
        public Builder setContext(Context context) {
            this.inflater = LayoutInflater.from(context);
            return this;
        }

        /**
         * @param cancel true if be canceled on touch outside.
         */
        public Builder setCancelOnTouchOutside(boolean cancel) {
            this.cancelOnTouchOutside = cancel;
            return this;
        }

        /**
         * Gravity defaults to 0 here, not CENTER, so an unset builder value overrides the
         * fragment's default.
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * @param <T> concrete type of DataBindingDialogFragment
         */
        public <T extends DataBindingDialogFragment> T build(Class<T> type) {

            // The type must have an accessible no-argument constructor, otherwise this returns
            // null.
            try {
                DataBindingDialogFragment bindingDialogFragment = type.newInstance();
                bindingDialogFragment.inflater = inflater;
                bindingDialogFragment.layoutRes = layoutRes;
                bindingDialogFragment.viewModel = viewModel;
                // The layout is inflated right away with no parent, so build() must run on a
                // thread that can inflate views.
                bindingDialogFragment.binding = DataBindingUtil.inflate(inflater, layoutRes, null, false);
                bindingDialogFragment.rootView = bindingDialogFragment.binding.getRoot();
                bindingDialogFragment.cancelOnTouchOutside = cancelOnTouchOutside;
                bindingDialogFragment.gravity = gravity;
                return (T) bindingDialogFragment;
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }

    }



}
