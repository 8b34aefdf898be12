/*
 * Shows a data-binding layout in a full-screen dialog. Callers configure a Builder with a context,
 * layout id, view model and window options, and build() inflates the binding and copies every
 * option into the dialog's private fields. When the dialog is created, onCreate runs
 * applyWindowLayout once. That step binds the view model, sets the content view, sizes and
 * positions the window, applies dimming and wires up cancelling. A Builder without a context
 * yields null from build().
 */
package com.selravo.wjz.budget.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.op.dialog.CustomImmersiveDialog;

public class BaseBindingDialog<T extends ViewDataBinding
        ,VM extends BaseViewModel
        > extends CustomImmersiveDialog{
    /**
     * Builder.build overwrites these defaults. A dialog made with the plain constructor has no
     * binding, so applyWindowLayout never reads them.
     */
    private int gravity=Gravity.TOP;
    //dim
    private float dimAmount=0.4f;
    private boolean dimEnabled=true;

    //on touch outside canceled
    private boolean cancelable=true;
    private boolean canceledOnTouchOutside=true;

    /**
     * Set only by Builder.build; while it is null, onCreate leaves the dialog with no content and
     * an untouched window.
     */
    private T binding;
    private VM viewModel;
    /**
     * Reported through isImmersive and copied from the builder, where it starts as true.
     */
    private boolean immersive;

    public BaseBindingDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public boolean isImmersive(){
        return immersive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are read only here, during creation, so the builder's values must be in place
        // before the dialog is first shown.
        applyWindowLayout();
    }

    private void applyWindowLayout() {
        if(binding!=null)
        {
            // 10 is the generated binding variable id of the view model
            binding.setVariable(10,viewModel);
            setContentView(binding.getRoot());
            //Setting content,size,layoutMode,on touch canceled
            WindowManager.LayoutParams mWlp = getWindow().getAttributes();
            // The attributes object is changed in place, with no setAttributes call afterwards;
            // width and height both fill the parent.
            mWlp.width=ViewGroup.LayoutParams.MATCH_PARENT;
            mWlp.height=ViewGroup.LayoutParams.MATCH_PARENT;
            mWlp.gravity=gravity;
            // Disabled dimming forces zero whatever dimAmount holds: dimAmount 0.4 with dimEnabled
            // false gives 0.
            if(dimEnabled){
                mWlp.dimAmount=dimAmount;
            }else{
                mWlp.dimAmount=0;
            }
            setCancelable(cancelable);
            setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The window fills the screen, so the root view receives taps on its empty area. An
            // ACTION_DOWN there dismisses the dialog, and returning false leaves the event
            // unconsumed.
            if(canceledOnTouchOutside)
            {
                binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction()==MotionEvent.ACTION_DOWN)
                        {
                            BaseBindingDialog.this.dismiss();
                        }
                        return false;
                    }
                });
            }
        }
    }

    public T getBinding() {
        return binding;
    }

    public static class Builder<T extends ViewDataBinding, VM extends BaseViewModel> {
        private Context context;
        private LayoutInflater inflater;
        /**
         * Unlike the dialog's own fields, these start at 0 or false. Without the setters, the
         * built dialog has gravity 0, no dimming and no cancel on outside touch.
         */
        private int gravity;
        //dim
        private float dimAmount;
        private boolean dimEnabled;

        //on touch outside canceled
        private boolean cancelable=true;
        private boolean canceledOnTouchOutside;

        private int layoutId;

        /**
         * Held as BaseViewModel and cast to VM without a runtime check in build().
         */
        private BaseViewModel viewModel;
        private boolean immersive=true;

        public Builder() {
        }

        /**
         * Also creates the inflater that build() needs; build() returns null unless this was
         * called.
         */
        public Builder<T, VM> setContext(Context context) {
            this.context = context;
            this.inflater=LayoutInflater.from(this.context);
            return this;
        }

        public Builder<T, VM> setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder<T, VM> setViewModel(BaseViewModel viewModel){
            this.viewModel=viewModel;
            return this;
        }

        public Builder<T, VM> setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder<T, VM> setDimEnabled(boolean dimEnabled) {
            this.dimEnabled = dimEnabled;
            return this;
        }

        public Builder<T, VM> setCancelable3(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder<T, VM> setCanceledOnTouchOutside3(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Delegates to setCancelable3, so both setters write the same field.
         */
        public Builder<T, VM> setCancelable(boolean cancelable) {
            return setCancelable3(cancelable);
        }

        public Builder<T, VM> setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            return setCanceledOnTouchOutside3(canceledOnTouchOutside);
        }

        public Builder<T, VM> setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder<T, VM> setImmersive(boolean immersive) {
            this.immersive = immersive;
            return this;
        }

        /**
         * Each call makes a new dialog with a freshly inflated binding; the layout is inflated
         * with no parent and is not attached.
         */
        public  BaseBindingDialog<T, VM> build(){
            BaseBindingDialog<T, VM> dialog=null;

            if(context!=null){
                dialog=new BaseBindingDialog<>(context);
                dialog.binding=DataBindingUtil.inflate(inflater,layoutId,null,false);
                dialog.viewModel=(VM) viewModel;
                // builder flags are handed over to the dialog's flags
                dialog.cancelable=this.cancelable;
                dialog.dimAmount=dimAmount;
                dialog.dimEnabled=dimEnabled;
                dialog.cancelable=this.cancelable;
                dialog.canceledOnTouchOutside=this.canceledOnTouchOutside;
                dialog.gravity=gravity;
                dialog.immersive=immersive;
            }
            return dialog;
        }
    }
}
